/*
 * Shows one row per KpiListBean, filling in a member code, a performance figure, a nickname, a
 * level, and a circle-cropped avatar loaded through GlideUtils. The adapter keeps the list
 * reference given to its constructor and reads it by position. clear therefore changes that same
 * list object in place and then refreshes every row, so any caller holding the list sees the new
 * contents.
 */
package com.cymevik.taomi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.KpiListBean;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.List;

/**
 * 类名：团队查询
 */
public class GroupQueryAdapter extends BaseRecyclerAdapter<GroupQueryAdapter.MyTeamHolder> {
    private Activity activity;
    private List<KpiListBean>list;

    public GroupQueryAdapter(Activity activity, List<KpiListBean> list) {
        this.activity=activity;
        this.list=list;
    }
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take RecyclerView layout params
        // without being added to the parent at this point.
        View view= LayoutInflater.from(activity).inflate(R.layout.adapter_groupq,parent,false);
        return new MyTeamHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        MyTeamHolder myTeamHolder= (MyTeamHolder) holder;
        // Adapter positions map straight to list indexes, because this adapter has no header
        // offset.
        final KpiListBean bean=list.get(position);
        myTeamHolder.num.setText("会员编码："+bean.getUser_id());
        myTeamHolder.achievement.setText("业绩："+bean.getKpi());
        myTeamHolder.name.setText("昵称"+bean.getNickname());
        GlideUtils.glideCircleCrop(activity,bean.getHead_pic(),myTeamHolder.headImg);
        myTeamHolder.level.setText("等级："+bean.getLevel());
    }

    @Override
    public int getItemCount() {
        // The row count comes from Utils.listSize over the shared list.
        return Utils.listSize(list);
    }
    /**
     * This replaces the contents rather than only emptying them: the held list is cleared and then
     * refilled from beans. If beans is the held list itself, it is emptied before the copy and
     * ends up empty.
     */
    public void clear(List<KpiListBean>beans){
        list.clear();
        list.addAll(beans);
        notifyDataSetChanged();
    }

    /**
     * The holder looks up each row view once, so binding does not search the layout again. The
     * package-private fields are read directly in onBindViewHolder.
     */
    public class MyTeamHolder extends BaseRecyclerViewHolder{
         ImageView headImg;
         TextView name;
        private final TextView num;
         TextView achievement;
        private final TextView level;
        public MyTeamHolder(View view) {
            super(view);
            headImg=view.findViewById(R.id.headimg);
            name=view.findViewById(R.id.name);
            num=view.findViewById(R.id.num);
            achievement=view.findViewById(R.id.achievement);
            level=view.findViewById(R.id.level);
        }
    }
}
