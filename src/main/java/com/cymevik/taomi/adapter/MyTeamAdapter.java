/*
 * Renders team members (Leader_membersBean) as rows with a circular avatar, a nickname, a level
 * label and a total-money figure. Avatars load through GlideUtils.glideCircleCrop with the hosting
 * activity. clear swaps the whole contents of the list held by the adapter and redraws, so callers
 * can reuse one adapter across refreshes.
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
import com.cymevik.taomi.bean.Leader_membersBean;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

public class MyTeamAdapter extends BaseRecyclerAdapter<MyTeamAdapter.MyTeamHolder> {

    private Activity activity;
    private ArrayList<Leader_membersBean> list;

    public MyTeamAdapter(Activity activity, ArrayList<Leader_membersBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_myteam, parent, false);
        MyTeamHolder holder = new MyTeamHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int position) {
        MyTeamHolder holder = (MyTeamHolder) viewHolder;
        Leader_membersBean bean = list.get(position);
        // The rank and achievement texts are a fixed caption plus the raw bean value; for example,
        // a total money of 120.5 shows as the caption followed by 120.5, with no formatting or
        // unit handling applied.
        String s = "会员等级：" + bean.getLevel_name();
        holder.rank.setText(s);
        holder.name.setText(bean.getNickname());
        GlideUtils.glideCircleCrop(activity,bean.getHead_pic(),holder.headImg);
        String s1 = "业绩:" + bean.getTotal_money();
        holder.achievement.setText(s1);
    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    public class MyTeamHolder extends BaseRecyclerViewHolder {
        ImageView headImg;
        TextView name;
        TextView rank;
        TextView achievement;
        private final View layout;

        public MyTeamHolder(View view) {
            super(view);
            headImg = (ImageView) view.findViewById(R.id.headimg);
            name = (TextView) view.findViewById(R.id.name);
            rank = (TextView) view.findViewById(R.id.rank);
            achievement = (TextView) view.findViewById(R.id.achievement);
            layout = view.findViewById(R.id.layout);
        }
    }

    /**
     * Empties the list in place and refills it from data, keeping the same list object; data must
     * not be that same list, or clear() would empty it before addAll copies anything.
     */
    public void clear(ArrayList<Leader_membersBean> data) {
        this.list.clear();
        this.list.addAll(data);
        notifyDataSetChanged();
    }
}
