/*
 * Backs a RecyclerView of shopping-cart rows, each drawn from a ShopCarDataBean in a list the
 * adapter holds by reference and shares with its caller. Row controls for quantity, deletion and
 * selection change the bean and send the change to the server through a Retrofit TMService call
 * carrying the stored token. When the server reports success, they call the owning fragment's
 * getUpdate. Selection lives in each bean's selected flag (1 or 0), which isAllSel and getListSize
 * read and which the row checkbox keeps in step with the fragment's all-select checkbox.
 */
package com.cymevik.taomi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.ShopCarDataBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.ui.fragment.ShoppingcarFragment;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ShoppingCarAdapter extends BaseRecyclerAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so quantity, selection and removal changes made here are seen
     * by whoever passed the list in, and clear(ArrayList) refills this same instance.
     */
    private ArrayList<ShopCarDataBean> list;
    /**
     * Owning fragment: the adapter calls its getUpdate after each successful server change and
     * reads and sets its allcheckBox.
     */
    ShoppingcarFragment fragment;

    /**
     * Sent with every changeGoodsNum and deleteCarGoods request made by this adapter.
     */
    private String token;
    public ShoppingCarAdapter(Context context,ArrayList<ShopCarDataBean> list,String token,ShoppingcarFragment fragment){
        this.context = context;
        this.list = list;
        this.token = token;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_shoppingcargoods,parent,false);
        return new ShoppingGoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast relies on onCreateViewHolder creating only ShoppingGoodsHolder instances.
        final ShoppingGoodsHolder holder1 = (ShoppingGoodsHolder) holder;
        bindOnItemClickListener(holder1,position);
        final ShopCarDataBean bean = list.get(position);
        GlideUtils.glideLoad(context, bean.getOriginal_img(), holder1.imageView);
        // A language of "cn" shows goods_name; any other value returned by LanUtils.getLan shows
        // goods_name_wy.
        if("cn".equals(LanUtils.getLan())){
            holder1.goodsName.setText(bean.getGoods_name());
        }else{
            holder1.goodsName.setText(bean.getGoods_name_wy());
        }

        holder1.goodsPrice.setText("¥ "+bean.getMember_goods_price());
        holder1.goodsIntroduce.setText(bean.getSpec_key_name());
        int goods_num = bean.getGoods_num();
        holder1.goodsSum.setText(String.valueOf(goods_num));
        // A quantity of 1 greys the minus control out with colour c999; reduceGoodsNum also checks
        // the count itself, so the quantity cannot go below 1 from this row.
        if(goods_num == 1){
            holder1.reduce.setClickable(false);
            holder1.reduce.setTextColor(context.getResources().getColor(R.color.c999));
        }else{
            holder1.reduce.setClickable(true);
            holder1.reduce.setTextColor(context.getResources().getColor(R.color.black));
        }

        //增加购物车内商品的数量
        holder1.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean and position are captured at bind time; the position is used only to
                // redraw this row after the count changes.
                addGoodsSum(bean,position);
            }
        });

        //减少购物车内商品的数量
        holder1.reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    reduceGoodsNum(bean,position);
            }
        });

        //删除购物车内的商品
        holder1.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion waits for the user to confirm in the dialog; choosing cancel leaves the
                // cart unchanged.
                new MaterialDialog.Builder(context)
                        .title("提示")
                        .positiveText("确定")
                        .negativeText("取消")
                        .content("是否删除该商品?")
                        .negativeColor(context.getResources().getColor(R.color.black))
                        .positiveColor(context.getResources().getColor(R.color.black))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                delete(bean,position);
                            }
                        })
                        .show();
            }
        });

        // On a recycled holder, the listener from the previous bind is still attached when
        // setChecked runs here, so it fires for this programmatic change; the isPressed guard
        // inside the listener ignores it.
        if(bean.getSelected() == 1){
            holder1.checkBox.setChecked(true);
        }else{
            holder1.checkBox.setChecked(false);
        }
        holder1.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only a user touch passes this guard. Programmatic setChecked calls, from
                        // binding and from the lines just below, also fire this listener but leave
                        // isPressed false, so they send no update and cannot recurse.
                        if(holder1.checkBox.isPressed()){
                            HashMap<String,String> map = new HashMap<>();
                            // The key "ids" holds the cart row id (getId) here, while the quantity
                            // and delete callbacks put goods_id under the same key.
                            map.put("ids",String.valueOf(bean.getId()));
                            fragment.getUpdate(map);
                            if(isChecked){
                                bean.setSelected(1);
                                holder1.checkBox.setChecked(true);
                            }else{
                                bean.setSelected(0);
                                holder1.checkBox.setChecked(false);
                            }
                            //判断是否全选 并修改总的 选择框
                            if(isAllSel()){
                                if(!fragment.allcheckBox.isChecked()){
                                    fragment.allcheckBox.setChecked(true);
                                }
                            }else{
                                if(fragment.allcheckBox.isChecked()){
                                    fragment.allcheckBox.setChecked(false);
                                }
                            }
                        }
                    }
                });
    }
    //判断是否全选
    public boolean isAllSel(){
        // A null or empty list counts as not all selected, so an empty cart never ticks the master
        // box. For example, flags [1,1,0] return false at the third bean, and [1,1] return true.
        if(list!=null) {
            if(list.size() == 0 ){
                return false;
            }
            for (ShopCarDataBean d : list) {
                if (d.getSelected() == 0) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    //减少商品数量
    private void reduceGoodsNum(final ShopCarDataBean bean,final int position){
        // At a count of 1 the click does nothing. For example, 3 becomes 2 on the bean, the row is
        // redrawn, and then 2 is sent to the server.
        if(bean.getGoods_num() > 1){
            int i = bean.getGoods_num() - 1;
            bean.setGoods_num(i);
            // The bean and row change before the server answers, and nothing in the callbacks
            // restores the old count when the status or code is not a success.
            notifyItemChanged(position);
            Retrofit retrofit = HttpUtils.getRetrofit();
            TMService service = retrofit.create(TMService.class);
            Call<String> call = service.changeGoodsNum(token, bean.getId(), i);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    int code = response.code();
                    // Success requires both HTTP 200 and a JSON "code" of 1. A 401 shows the
                    // overtime message and a 500 the server-error message; any other status, and
                    // the failure callback, show nothing.
                    if (code == 200) {
                        String body = response.body();
                        if(StringUtils.isNotBlank(body)){
                            try {
                                JSONObject js = new JSONObject(body);
                                // getInt throws JSONException when "code" is missing or not
                                // numeric; the catch below only prints it.
                                int cd = js.getInt("code");
                                if(cd == 1){
                                    HashMap<String,String> map = new HashMap<>();
                                    map.put("ids",String.valueOf(bean.getGoods_id()));
                                    fragment.getUpdate(map);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }else if(code == 401){
                        ToastUtil.showL(context,context.getString(R.string.overtime));
                    }else if(code == 500){
                        ToastUtil.showL(context,context.getString(R.string.servererror));
                    }
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        }
    }

    //增加商品数量
    private void addGoodsSum(final ShopCarDataBean bean,final int position){
        // No upper limit is checked. For example, 2 becomes 3 locally and 3 is sent to the server.
        int i = bean.getGoods_num() + 1;
        bean.setGoods_num(i);
        notifyItemChanged(position);
        //修改数量
        Retrofit retrofit = HttpUtils.getRetrofit();
        TMService service = retrofit.create(TMService.class);
        // The request carries the new absolute count, not a step of one, keyed by the cart row id.
        Call<String> call = service.changeGoodsNum(token, bean.getId(), i);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                if (code == 200) {
                    String body = response.body();
                    if(StringUtils.isNotBlank(body)){
                        try {
                            JSONObject js = new JSONObject(body);
                            int cd = js.getInt("code");
                            if(cd == 1){
                                HashMap<String,String> map = new HashMap<>();
                                map.put("ids",String.valueOf(bean.getGoods_id()));
                                fragment.getUpdate(map);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else if(code == 401){
                    ToastUtil.showL(context,context.getString(R.string.overtime));
                }else if(code == 500){
                    ToastUtil.showL(context,context.getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    //删除某个商品
    private void delete(final ShopCarDataBean bean, final int position) {
        // Unlike the quantity changes, nothing changes locally until the server answers with HTTP
        // 200 and code 1; only then is the bean removed and the list redrawn.
        Retrofit retrofit = HttpUtils.getRetrofit();
        TMService service = retrofit.create(TMService.class);
        Call<String> call = service.deleteCarGoods(token, bean.getId());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                if (code == 200) {
                    String body = response.body();
                    if(StringUtils.isNotBlank(body)){
                        try {
                            JSONObject js = new JSONObject(body);
                            int cd = js.getInt("code");
                            if(cd == 1){
                                HashMap<String,String> map = new HashMap<>();
                                map.put("ids",String.valueOf(bean.getGoods_id()));
                                fragment.getUpdate(map);
                                // Removes the bean itself, not the position captured at bind
                                // time, since the list may have changed while the request was in
                                // flight.
                                list.remove(bean);
                                notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else if(code == 401){
                    ToastUtil.showL(context,context.getString(R.string.overtime));
                }else if(code == 500){
                    ToastUtil.showL(context,context.getString(R.string.servererror));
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
     * Replaces the contents in place instead of swapping the reference, so getList and the caller
     * keep the same list object. Passing the adapter's own list leaves it empty, because clear
     * runs before addAll.
     */
    public void clear(ArrayList<ShopCarDataBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Skips the redraw when the list is null or already empty.
     */
    public void clear(){
        if(list!=null&&list.size()>0){
            list.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, so changes a caller makes to it alter the rows shown after the next
     * redraw.
     */
    public ArrayList<ShopCarDataBean> getList(){
        return list;
    }

    /**
     * Every bean is flagged 1 and all rows are rebound. The rebind calls setChecked
     * programmatically, so the isPressed guard keeps it from sending a per-row update.
     */
    public void allSelected() {
        for (int i = 0;i< list.size(); i++) {
            list.get(i).setSelected(1);
        }
        notifyDataSetChanged();
    }

    /**
     * Every bean is flagged 0 and all rows are rebound, with the same isPressed guard keeping the
     * rebind from sending per-row updates.
     */
    public void cancelAllSelected(){
        for (int i = 0;i< list.size(); i++) {
            list.get(i).setSelected(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns 1 as soon as any bean is selected and 0 otherwise. For example, flags [0,1,0] give
     * 1, and [0,0] or an empty list give 0.
     */
    public int getListSize() {
        int listSize = Utils.listSize(list);
        if(listSize == 0){
            return 0;
        }
        for (ShopCarDataBean bean : list) {
            if(bean.getSelected( ) == 1){
                return 1;
            }
        }
        return 0;
    }

    /**
     * Views are looked up once per created holder and reused on every bind. goodsSum is an
     * EditText whose text is reset from goods_num on each bind.
     */
    public class ShoppingGoodsHolder extends BaseRecyclerViewHolder{
        private final CheckBox checkBox;
        private final ImageView imageView;
        private final TextView goodsName;
        private final TextView goodsIntroduce;
        private final TextView goodsPrice;
        private final View delete;
        private final View add;
        private final TextView reduce;
        private final EditText goodsSum;

        public ShoppingGoodsHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.ck_chose);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            goodsName = (TextView) itemView.findViewById(R.id.goodsname);
            goodsIntroduce = (TextView)itemView.findViewById(R.id.goodsintroduce);
            goodsPrice = (TextView) itemView.findViewById(R.id.goodsprice);
            delete = itemView.findViewById(R.id.delete);
            add = itemView.findViewById(R.id.add);
            reduce = (TextView) itemView.findViewById(R.id.reduce);
            goodsSum = (EditText) itemView.findViewById(R.id.goods_sum);
        }
    }
}
