/*
 * Shows fans as rows with a circular avatar, a nickname, a referrer and a browse time, plus a
 * contact button that opens a dialog with the fan's mobile number. Labels switch between two
 * caption sets using LanUtils.getLan() on each bind. Paging works through clear, which replaces
 * the list contents for a fresh load, and loadMore, which appends the next page; both redraw every
 * row.
 */
package com.cymevik.taomi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.FansUserBean;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

public class NewFansAdapter extends BaseRecyclerAdapter<NewFansAdapter.FansHolder> {
    private Activity context;
    ArrayList<FansUserBean> list;

    public NewFansAdapter(Activity context, ArrayList<FansUserBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_newfans, parent, false);
        FansHolder holder = new FansHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int position) {
        FansHolder holder = (FansHolder) viewHolder;
        final FansUserBean bean = list.get(position);
        // A null entry is skipped entirely, so its recycled holder keeps the texts, image and
        // click handler from whatever row it showed before.
        if (bean!=null){
            GlideUtils.glideCircleCrop(context,bean.getHeadimgurl(),holder.headImage);
            holder.username.setText(bean.getNickname());
            // The dialog has one positive button with no callback attached; it only displays the
            // nickname as the title and the mobile number as the content.
            holder.lianxi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new MaterialDialog.Builder(context)
                            .title(bean.getNickname())
                            .positiveText("确定")
                            .content("手机号:"+bean.getMobile())
                            .negativeColor(context.getResources().getColor(R.color.black))
                            .positiveColor(context.getResources().getColor(R.color.black))
                            .show();
                }
            });
            // Exactly "cn" selects the Chinese captions; any other language code gets the second
            // set, with the bean values appended unchanged.
            if ("cn".equals(LanUtils.getLan())){
                holder.recommed_user.setText("推荐人："+bean.getT_leader());
                holder.time.setText("浏览时间："+bean.getBrowse_time());
            }else{
                holder.recommed_user.setText("تەۋسىيە قىلغۇچى："+bean.getT_leader());
                holder.time.setText("ۋاقتى："+bean.getBrowse_time());
            }
        }
    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    public class FansHolder extends BaseRecyclerViewHolder {
        ImageView headImage;
        TextView username;
        TextView recommed_user;
        TextView time;
        View layout;
        private final View lianxi;

        public FansHolder(View view) {
            super(view);
            headImage = (ImageView) view.findViewById(R.id.headimg);
            username = (TextView) view.findViewById(R.id.user_name);
            recommed_user = (TextView) view.findViewById(R.id.recommed_user);
            time = (TextView) view.findViewById(R.id.time);
            layout = view.findViewById(R.id.layout);
            lianxi = view.findViewById(R.id.lianxi);
        }
    }

    /**
     * Empties and refills the same list object in place; passing that list itself as data would
     * leave it empty.
     */
    public void clear(ArrayList<FansUserBean> data) {
        this.list.clear();
        this.list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends the next page after the current rows and refreshes the whole data set, not only the
     * inserted range.
     */
    public void loadMore(ArrayList<FansUserBean> data) {
        this.list.addAll(data);
        notifyDataSetChanged();
    }
}
