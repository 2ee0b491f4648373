/*
 * Lists ZfbListBean accounts, each row showing a name label and an identity, and lets the user
 * delete an entry or pick it. Tapping delete opens a confirmation dialog whose positive button
 * calls delete. delete sends the removal request through Retrofit using a token cached in a field
 * and, on a success status, drops the matching row from the list. Tapping the row itself hands the
 * bean to the ZfbClickListener set through setListener. clear replaces the contents and also
 * creates the list when it is null.
 */
package com.cymevik.taomi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.ZfbListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.ui.activity.ZfbClickListener;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyZfbListAdapter extends BaseRecyclerAdapter<MyZfbListAdapter.ZfbListHolder> {

    private List<ZfbListBean> list;
    private Context context;
    private ZfbClickListener listener;

    /**
     * Must be called before any row is tapped, because the row click calls listener.click with no
     * null check.
     */
    public void setListener(ZfbClickListener listener) {
        this.listener = listener;
    }

    public MyZfbListAdapter(List<ZfbListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_myzfblist, parent, false);
        ZfbListHolder holder = new ZfbListHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, final int position) {
        ZfbListHolder holder = (ZfbListHolder) viewHolder;
        final ZfbListBean bean = list.get(position);
        String s = "姓名:" + bean.getName();
        holder.card_type.setText(s);
        holder.card_code.setText(bean.getIdentity());

        // A new click listener is attached at every bind and replaces the one left by the previous
        // row in this recycled holder, so the captured bean and position belong to the current
        // row.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(context)
                        .title("提示")
                        .positiveText("确定")
                        .negativeText("取消")
                        .content("是否删除该支付宝?")
                        .negativeColor(context.getResources().getColor(R.color.black))
                        .positiveColor(context.getResources().getColor(R.color.black))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                delete(bean.getId(),position);
                            }
                        }).show();
            }
        });


        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.click(bean);
            }
        });
    }

    /**
     * Runs asynchronously: the request is enqueued, and the list only changes later in onResponse.
     * The token is loaded from SharedPreferences the first time it is empty and is then reused
     * from the field.
     */
    private void delete(final String id, final int position) {
        if (StringUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        TMService tmService = HttpUtils.getRetrofit().create(TMService.class);
        Call<String> call = tmService.deleteZfb(token, id);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only codes 200, 401 and 500 are handled; any other HTTP code returns with no
                // feedback.
                int code = response.code();
                if (code == 200) {
                    String body = response.body();
                    // Only a non-blank body is parsed; a body that is not JSON or lacks status
                    // throws JSONException, which is caught and printed, with no message shown.
                    if (StringUtils.isNotBlank(body)) {
                        try {
                            JSONObject object = new JSONObject(body);
                            int status = object.getInt("status");
                            // A JSON status of 1 means the delete succeeded; any other value shows
                            // the server's msg text.
                            if (status == 1) {
                                ToastUtil.showL(context, "删除成功");
                                // Removes the row whose id matches, since the list may have
                                // changed since this row was bound.
                                for (int i = 0; i < list.size(); i++) {
                                    String itemId = list.get(i).getId();
                                    if (id == null ? itemId == null : id.equals(itemId)) {
                                        list.remove(i);
                                        break;
                                    }
                                }
                                notifyDataSetChanged();
                            } else {
                                ToastUtil.showL(context, object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (code == 401) {
                    ToastUtil.showL(context, context.getString(R.string.overtime));
                } else if (code == 500) {
                    ToastUtil.showL(context, context.getString(R.string.servererror));
                }
            }

            // Network failures are ignored, so the row stays in place and the user sees nothing.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * Cached across delete calls; when it is empty, it is fetched again from preferences.
     */
    private String token;

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    /**
     * Creates the list when it is null so that later binds and counts have a list to read, then
     * clears it and copies in data; data must not be the held list itself.
     */
    public void clear(List<ZfbListBean> data) {
        if (this.list==null){
            this.list = new ArrayList<>();
        }
        this.list.clear();
        this.list.addAll(data);
        notifyDataSetChanged();
    }

    class ZfbListHolder extends BaseRecyclerViewHolder {
        private final TextView card_type;
        private final TextView card_code;
        private final TextView bank_name;
        private final View delete;
        private final View root;

        public ZfbListHolder(View view) {
            super(view);
            card_type = (TextView) view.findViewById(R.id.card_type);
            card_code = (TextView) view.findViewById(R.id.card_code);
            bank_name = (TextView) view.findViewById(R.id.bank_name);
            delete = view.findViewById(R.id.delete);
            root = view.findViewById(R.id.root);
        }
    }
}
