/*
 * Shows the user's saved addresses with name, phone, address and a default marker, and wires each
 * row's edit, delete and select actions. Edit opens AddAdressActivity with type 2 and the address
 * id. Delete asks for confirmation, then calls delete_address through Retrofit and, when the
 * server reports success, removes the matching row from the shared list. When the adapter's type
 * is 1, tapping a row returns that address to the calling activity as its result and finishes it.
 */
package com.cymevik.taomi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.AdressListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.ui.activity.AddAdressActivity;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AdressManageAdapter extends BaseRecyclerAdapter<AdressManageAdapter.AdressHolder> {
    private Activity activity;
    private ArrayList<AdressListBean> list;
    /**
     * Fixed for the adapter's lifetime; 1 turns on the pick-and-return behaviour on row taps.
     */
    private int type;
    /**
     * Null until the first delete, then cached for every later request from this adapter.
     */
    private String token;
    public AdressManageAdapter(Activity activity, ArrayList<AdressListBean> list,int type) {
        this.list = list;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_adressmanage, parent, false);
        return new AdressHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {
        AdressHolder adressHolder = (AdressHolder) holder;
        // The base class's item click is bound before this method attaches the row's own edit,
        // delete and layout listeners.
        bindOnItemClickListener(adressHolder, position);
        final AdressListBean bean = list.get(position);
        // Both branches set visibility because a recycled row may still show the marker from the
        // address it held before; only the value 1 shows it.
        if (bean.getIs_default() == 1) {
            adressHolder.default_adress.setVisibility(View.VISIBLE);
        } else {
            adressHolder.default_adress.setVisibility(View.GONE);
        }
        adressHolder.name.setText(bean.getName());
        adressHolder.phone_num.setText(bean.getMobile());
        adressHolder.adress.setText(bean.getAddress());
        adressHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//编辑地址
                Intent intent = new Intent(activity, AddAdressActivity.class);
                // The type extra 2 tells AddAdressActivity to open in its edit mode for this
                // address_id.
                intent.putExtra("type", 2);
                intent.putExtra("address_id", bean.getAddress_id());
                activity.startActivity(intent);
            }
        });
        adressHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//删除地址
                // Only the positive button has a callback, so cancelling just closes the dialog
                // and sends no request.
                new MaterialDialog.Builder(activity).title("提示").positiveText("确定").negativeText("取消")
                        .content("是否删除该地址?").negativeColor(activity.getResources().getColor(R.color.black))
                        .positiveColor(activity.getResources().getColor(R.color.black))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Passes the position captured at bind time; the row itself is
                                // removed by its address id when the server answers.
                                deleteAddress(bean.getAddress_id(), position);
                            }
                        }).show();
            }
        });
        // Because type never changes after construction, either every row gets this listener or
        // none does, so recycled rows cannot keep a stale one.
        if(type==1){
            adressHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.putExtra("address_id", bean.getAddress_id());
                    intent.putExtra("name",bean.getName());
                    intent.putExtra("mobile",bean.getMobile());
                    intent.putExtra("address",bean.getAddress());
                    // The result carries address_id as an int plus name, mobile and address as
                    // strings for the caller to read.
                    activity.setResult(Activity.RESULT_OK,intent);
                    activity.finish();
                }
            });
        }
    }

    private void deleteAddress(final int address_id, final int position) {
        // Once a non-empty token is cached it is reused as is; a token changed later in
        // preferences is not picked up by this adapter.
        if (StringUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        Retrofit retrofit = HttpUtils.getRetrofit();
        TMService tmService = retrofit.create(TMService.class);
        Call<String> delete = tmService.delete_address(token, address_id);
        delete.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                // Only an HTTP 200 body is parsed; it must be JSON with an integer "code", where 1
                // means deleted and any other value shows the server's "msg". A 401 shows the
                // overtime text, a 500 shows the server error text, and any other status shows
                // nothing.
                if (code == 200) {
                    String s = response.body();
                    if (StringUtils.isNotBlank(s)) {
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getInt("code") == 1) {
                                ToastUtil.showL(activity, "删除成功");
                                // Removes by address id, so an earlier delete finishing
                                // first cannot shift which row this removes.
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getAddress_id() == address_id) {
                                        list.remove(i);
                                        break;
                                    }
                                }
                                // Refreshes the whole list even when no row matched the id, for
                                // example if the row had already been replaced by clear.
                                notifyDataSetChanged();
                            } else {
                                String msg = object.getString("msg");
                                ToastUtil.showL(activity, msg);

                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged, so the user sees no message in that
                            // case.
                            e.printStackTrace();
                        }
                    }
                } else if (code == 401) {
                    ToastUtil.showL(activity, activity.getString(R.string.overtime));
                } else if (code == 500) {
                    ToastUtil.showL(activity, activity.getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }


    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    /**
     * Replaces the contents of the held list in place, so the caller's list object is changed too.
     */
    public void clear(ArrayList<AdressListBean> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Caches each row's views once at creation so binding does not look them up again.
     */
    public class AdressHolder extends BaseRecyclerViewHolder {


        private final View default_adress;
        private final TextView name;
        private final TextView phone_num;
        private final TextView adress;
        private final View edit;
        private final View delete;
        private final View layout;

        public AdressHolder(View itemView) {
            super(itemView);
            default_adress = itemView.findViewById(R.id.default_adress);
            name = itemView.findViewById(R.id.name);
            phone_num = itemView.findViewById(R.id.phone_num);
            adress = itemView.findViewById(R.id.adress);
            edit = itemView.findViewById(R.id.edit);
            delete = itemView.findViewById(R.id.delete);
            layout = itemView.findViewById(R.id.layot);
        }
    }
}
