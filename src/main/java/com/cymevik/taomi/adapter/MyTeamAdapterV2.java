/*
 * Team list for MyTeamContentListBeanV2 rows; it inflates the adapter_myteam layout and fills in
 * the avatar, the nickname and a level label. The level caption is chosen from a language code
 * that is read once from SharedPreferences when the adapter is built. clear replaces the list
 * contents in place and redraws.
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
import com.cymevik.taomi.bean.MyTeamContentListBeanV2;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.List;

public class MyTeamAdapterV2 extends BaseRecyclerAdapter<MyTeamAdapterV2.MyTeamHolder> {

    private Activity activity;
    private List<MyTeamContentListBeanV2> list;
    private final String lan;

    public MyTeamAdapterV2(Activity activity, List<MyTeamContentListBeanV2> list) {
        this.activity = activity;
        this.list = list;
        // Read once here, under the key "LAN" with "cn" as the default; a language change made
        // later only takes effect in an adapter created afterwards.
        lan = SharedPreferencesUtil.getInstance().getString("LAN", "cn");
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
        MyTeamContentListBeanV2 bean = list.get(position);
        holder.name.setText(bean.getNickname());
        GlideUtils.glideCircleCrop(activity, bean.getHead_pic(), holder.headImg);
        // Only the exact value "cn" picks the Chinese caption; any other stored code, including
        // unknown ones, gets the second caption.
        if ("cn".equals(lan)) {
            holder.rank.setText("会员等级：" + bean.getLevel());
        } else {
            holder.rank.setText("دەرىجىسى："+bean.getLevel());
        }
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
     * Replaces the list in place by calling clear and then addAll on the held list, so passing
     * that list itself as data would leave it empty.
     */
    public void clear(List<MyTeamContentListBeanV2> data) {
        this.list.clear();
        this.list.addAll(data);
        notifyDataSetChanged();
    }
}
