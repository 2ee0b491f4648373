/*
 * Shows a points ranking, one row per user with rank number, circular avatar, nickname and points.
 * Rank labels are taken from the row position, so the list must already be in rank order, and the
 * first three positions get their own colours. load replaces the contents in place and redraws
 * every row, creating the backing list first if the constructor got null.
 */
package com.cymevik.taomi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.IntegralRankListBean;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class IntegralRankAdapter extends BaseRecyclerAdapter<IntegralRankAdapter.RankHolder> {
    private Context context;
    private List<IntegralRankListBean> list;


    public IntegralRankAdapter(Context context, List<IntegralRankListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_integralranklist, parent, false);

        return new RankHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        RankHolder rankHolder = (RankHolder) holder;
        IntegralRankListBean rankListBean = list.get(position);
        // Positions 0 to 8 get a leading zero so single-digit ranks line up: position 0 shows 01.
        // and position 8 shows 09., while position 9 takes the else branch and shows 10.
        if (position <= 8) {
            rankHolder.rank_txt.setText("0" + (position + 1) + ".");
            //设置前三名的文字颜色
            if (position == 0) {
                rankHolder.rank_txt.setTextColor(context.getResources().getColor(R.color.rk1));
            } else if (position == 1) {
                rankHolder.rank_txt.setTextColor(context.getResources().getColor(R.color.rk2));
            } else if (position == 2) {
                rankHolder.rank_txt.setTextColor(context.getResources().getColor(R.color.rk3));
            } else {
                rankHolder.rank_txt.setTextColor(context.getResources().getColor(R.color.rk_default));
            }
        } else {
            // Two-digit ranks need no padding. The default colour is set again because a recycled
            // holder may still carry a top-three colour.
            rankHolder.rank_txt.setText((position + 1) + ".");
            rankHolder.rank_txt.setTextColor(context.getResources().getColor(R.color.rk_default));
        }

        rankHolder.name.setText(rankListBean.getNickname());
        rankHolder.jifen.setText(rankListBean.getJifen());
        // The avatar is cropped to a circle through GlideUtils.glideCircleCrop.
        GlideUtils.glideCircleCrop(context, rankListBean.getHead_pic(), rankHolder.headImg);
    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }


    class RankHolder extends BaseRecyclerViewHolder {

        private final TextView rank_txt;
        private final ImageView headImg;
        private final TextView name;
        private final TextView jifen;

        public RankHolder(View view) {
            super(view);
            rank_txt = (TextView) view.findViewById(R.id.rank_txt);
            headImg = (ImageView) view.findViewById(R.id.headimg);
            name = (TextView) view.findViewById(R.id.name);
            jifen = (TextView) view.findViewById(R.id.jifen);
        }
    }

    /**
     * Clears and refills the same list object rather than swapping the reference, so a list shared
     * with the caller changes too. A null argument leaves the adapter empty, and
     * notifyDataSetChanged then rebinds every row.
     */
    public void load(List<IntegralRankListBean> rankListBean) {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.clear();
        if (rankListBean != null) {
            list.addAll(rankListBean);
        }
        notifyDataSetChanged();
    }
}
