/*
 * Fills a ranking list, one row per entry, each showing a circular avatar, a nickname and a rank
 * label built from the row position. The first three rows also show a medal icon, and every later
 * row hides it. The list is the caller's object, and both `clear` methods change it in place
 * before redrawing.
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
import com.cymevik.taomi.bean.RankListBean;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

/**
 *  排行榜适配器
  */
public class RankListAdapter extends BaseRecyclerAdapter<RankListAdapter.RankHolder> {
    /**
     * Only used as the inflater and image-loading context.
     */
    private Activity activity;
    //排行榜数据
    ArrayList<RankListBean> list;

    public RankListAdapter(Activity activity, ArrayList<RankListBean> rankAbleList) {
        this.activity = activity;
        this.list = rankAbleList;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_ranklist, parent, false);
        RankHolder rankHolder = new RankHolder(view);
        return rankHolder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        final RankHolder rankHolder = (RankHolder) holder;

        RankListBean bean = list.get(position);
        // Each branch sets the icon's visibility explicitly, because a recycled holder may still
        // carry the visibility its previous position left behind.
        if (position == 0) {  //排行榜中的第一名
            if (rankHolder.rank_icon.getVisibility() == View.GONE) {
                rankHolder.rank_icon.setVisibility(View.VISIBLE);
            }
            rankHolder.rank_icon.setImageResource(R.mipmap.rank1);
        } else if (position == 1) {  //排行榜中的第二名
            if (rankHolder.rank_icon.getVisibility() == View.GONE) {
                rankHolder.rank_icon.setVisibility(View.VISIBLE);
            }
            rankHolder.rank_icon.setImageResource(R.mipmap.rank2);
        } else if (position == 2) {  //排行榜中的第三名
            if (rankHolder.rank_icon.getVisibility() == View.GONE) {
                rankHolder.rank_icon.setVisibility(View.VISIBLE);
            }
            rankHolder.rank_icon.setImageResource(R.mipmap.rank3);
        } else {
            // Ranks after third show no medal. Hiding the icon here undoes a medal left by a
            // holder that was last bound to the top three.
            if (rankHolder.rank_icon.getVisibility() == View.VISIBLE) {
                rankHolder.rank_icon.setVisibility(View.GONE);
            }
        }
        // The avatar is loaded cropped to a circle.
        GlideUtils.glideCircleCrop(activity, bean.getHead_pic(), rankHolder.headImg);
        rankHolder.name.setText(bean.getNickname());
        // The rank is one-based; for example, position 4 shows 第5名.
        rankHolder.rank_txt.setText("第" + (position + 1) + "名");

    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    public class RankHolder extends BaseRecyclerViewHolder {

        private final ImageView rank_icon;
        private final TextView rank_txt;
        private final ImageView headImg;
        private final TextView name;

        public RankHolder(View view) {
            super(view);
            rank_icon = view.findViewById(R.id.rank_icon);
            rank_txt = view.findViewById(R.id.rank_txt);
            headImg = view.findViewById(R.id.headimg);
            name = view.findViewById(R.id.name);
        }
    }

    /**
     * Empties the shared list, so the caller's list is emptied too, and the view then shows no
     * rows.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * `list1` must be a different object from the held list, since the held list is cleared before
     * `list1` is copied into it.
     */
    public void clear(ArrayList<RankListBean> list1) {
        list.clear();
        list.addAll(list1);
        notifyDataSetChanged();
    }
}
