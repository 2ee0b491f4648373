/*
 * Lists member records in a RecyclerView, one adapter_update row per UpdateListBean, showing
 * avatar, member code, nickname, level and KPI. The display language is read once at construction,
 * so a language change shows only after a new adapter is built. loadMore and clear change the
 * caller's list in place and redraw every row.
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
import com.cymevik.taomi.bean.UpdateListBean;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.List;

public class UpdateAdapter extends BaseRecyclerAdapter<UpdateAdapter.UpdateHolder> {
    private Context context;
    private List<UpdateListBean> list;
    /**
     * Read from the stored key "LAN", defaulting to "cn" when unset; "cn" picks Chinese labels and
     * any other value picks the second language.
     */
    private final String lan;

    public UpdateAdapter(Context context, List<UpdateListBean> list) {
        this.context = context;
        // Keeps the caller's list by reference, so loadMore and clear change that same list.
        this.list = list;
        lan = SharedPreferencesUtil.getInstance().getString("LAN", "cn");
    }

    public void loadMore(List<UpdateListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears then copies, so passing the adapter's own list would leave it empty.
     */
    public void clear(List<UpdateListBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_update, parent, false);
        return new UpdateHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        UpdateListBean bean = list.get(position);
        UpdateHolder updateHolder = (UpdateHolder) holder;
        // The avatar is loaded circle-cropped through GlideUtils before the text fields are
        // filled.
        GlideUtils.glideCircleCrop(context, bean.getHead_pic(), updateHolder.image);
        if (("cn").equals(lan)) {
            updateHolder.user_id.setText("会员编码：" + bean.getOrigin_user());
            updateHolder.name.setText("昵称：" + bean.getNickname());
            updateHolder.level.setText("等级：" + bean.getLevel());
            updateHolder.kpi.setText("业绩：" + bean.getKpi());
        } else {
            updateHolder.user_id.setText("ئەزالىق كودى：" + bean.getOrigin_user());
            updateHolder.name.setText("نامى：" + bean.getNickname());
            updateHolder.level.setText("دەرىجىسى：" + bean.getLevel());
            updateHolder.kpi.setText("نەتىجە：" + bean.getKpi());
        }

    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    /**
     * Looks up the row views once per inflated item, so each bind only sets text and the image.
     */
    class UpdateHolder extends BaseRecyclerViewHolder {

        private final ImageView image;
        private final TextView user_id;
        private final TextView name;
        private final TextView level;
        private final TextView kpi;

        public UpdateHolder(View itemView) {
            super(itemView);
            user_id = (TextView) itemView.findViewById(R.id.user_id);
            name = (TextView) itemView.findViewById(R.id.name);
            level = (TextView) itemView.findViewById(R.id.level);
            kpi = (TextView) itemView.findViewById(R.id.kpi);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
