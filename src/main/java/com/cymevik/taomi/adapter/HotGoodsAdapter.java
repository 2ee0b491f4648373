/*
 * Shows a product list beneath one fixed header row. mHeaderCount reserves positions before the
 * data, and the view-type, create, bind and count methods all shift by it: position 0 is the
 * header, and a position p above that shows list item p - 1. Content rows show a name and sales
 * label by language, a price and an image. Tapping the cart posts an add-to-cart request using the
 * stored token, and tapping the row opens GoodsDetialActivity. clear and loadMore edit the shared
 * list in place and then redraw everything.
 */
package com.cymevik.taomi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.YoupinGoods_content;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.ui.activity.GoodsDetialActivity;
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

/**
 * 类名：热门商品
 */
public class HotGoodsAdapter extends BaseRecyclerAdapter<HotGoodsAdapter.HotAdapter> {

    /**
     * 头部视图
     */
    public static final int ITEM_TYPE_HEADER = 0;
    /**
     * 内容视图
     */
    public static final int ITEM_TYPE_CONTENT = 1;

    /**
     * This is the number of header rows placed before the data. isHeaderView, getItemViewType,
     * onBindViewHolder and getItemCount all depend on it, so changing it shifts every data
     * position.
     */
    private int mHeaderCount = 1;//头部View个数

    private LayoutInflater mLayoutInflater;
    private Context mContext;

    private Activity activity;
    /**
     * Held by reference; clear and loadMore change this same list object.
     */
    ArrayList<YoupinGoods_content>list;
    /**
     * Sent as the first argument of addShopCar.
     */
    String token;
    /**
     * Compared with "optional" when opening the detail screen. Any other value, including null,
     * adds no type extra.
     */
    private String goods_type;
    /**
     * Two contexts are kept. mContext builds the inflater used only for the header. activity
     * inflates content rows, loads images, shows toasts and starts the detail screen.
     */
    public HotGoodsAdapter(Activity activity,ArrayList<YoupinGoods_content>list,String token,String goods_type,Context mContext) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.activity=activity;
        this.list=list;
        this.token=token;
        this.goods_type=goods_type;
    }

    /**
     * Counts data rows only, without the header.
     */
    public int getContentItemCount()
    {
        return Utils.listSize(list);
    }

    /**
     * 判断是否是头
     *
     * @param position
     * @return
     */
    public boolean isHeaderView(int position) {
        // With mHeaderCount at 1, only position 0 is a header. With 0, no position is a header.
        return mHeaderCount != 0 && (position < mHeaderCount);
    }

    @Override
    public int getItemViewType(int position) {
        int dataItemCount = getContentItemCount();
        // This is the same test as isHeaderView. For example, position 0 gives the header type and
        // position 3 gives the content type.
        if (mHeaderCount !=0 && position < mHeaderCount)
        {
            return ITEM_TYPE_HEADER;
        }
        else
        {
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER)
        {
            // The header holder gets no binding, so the header layout is shown exactly as
            // inflated.
            return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.header_view,parent,false));
        }
        View view= LayoutInflater.from(activity).inflate(R.layout.item_hotgoods,parent,false);
        return new HotAdapter(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // Header rows skip binding. Content rows subtract the header count, so position 1 reads
        // list index 0.
        if (!(holder instanceof HeaderViewHolder)) {
            final YoupinGoods_content bean = list.get(position - mHeaderCount);
            HotAdapter hotAdapter = (HotAdapter) holder;
            // The click is registered with the adapter position, which includes the header offset,
            // not with the list index.
            bindOnItemClickListener(hotAdapter, position);
            if ("cn".equals(LanUtils.getLan())) {
                hotAdapter.goods_name.setText(bean.getGoods_name());
                hotAdapter.xiaoliang.setText("销量："+bean.getXiaoshou_num());
            } else {
                hotAdapter.goods_name.setText(bean.getGoods_name_wy());
                // For any language other than "cn", the sales label uses this fixed non-Chinese
                // string.
                hotAdapter.xiaoliang.setText("سېتىلىش مىقتارى："+bean.getXiaoshou_num());
            }
            hotAdapter.price.setText("¥ "+bean.getShop_price());
            GlideUtils.glideLoad(activity, bean.getOriginal_img(), hotAdapter.img);
            // Both listeners are set again on every bind and capture the final bean, so a recycled
            // row acts on its current product.
            hotAdapter.shopingcar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCar(bean.getGoods_id());
                }
            });
            hotAdapter.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(activity,GoodsDetialActivity.class);
                    // The "type" extra of 2 is added only for "optional"; goods_id is sent in
                    // every case.
                    if ("optional".equals(goods_type)) {
                        intent.putExtra("type",2);
                    }
                    intent.putExtra("goods_id", bean.getGoods_id());
                    activity.startActivity(intent);

                }
            });
        }
    }

    /**
     * 加入购物车
     * @param goods_id
     */
    private void addCar(int goods_id) {
        // The request body holds goods_id as a string and a fixed quantity of 1.
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id + "");
        map.put("goods_num", 1 + "");
        // Retrofit's enqueue sends the request asynchronously, and the result arrives later in the
        // callback.
        HttpUtils.getRetrofit().create(TMService.class)
                .addShopCar(token,map)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        int code = response.code();
                        // On HTTP 200 the body is parsed as JSON and the server's msg is shown
                        // whatever its code value is. A missing code or msg key throws
                        // JSONException, which is only printed, so no toast appears.
                        if (code == 200) {
                            String s = response.body();
                            if (StringUtils.isNotBlank(s)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    int code1 = jsonObject.getInt("code");
                                    String msg = jsonObject.getString("msg");
                                    ToastUtil.showL(activity, msg);
                                } catch (JSONException e) {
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
        // The total is the data rows plus the header rows. For example, 10 items give 11
        // positions, and an empty list still shows the header.
        return Utils.listSize(list)+mHeaderCount;
    }
    /**
     * Replaces the contents of the held list in place. If the held list itself is passed in, it
     * ends up empty.
     */
    public void clear(ArrayList<YoupinGoods_content> list){
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Appends to the held list and then redraws every row.
     */
    public void loadMore(ArrayList<YoupinGoods_content>list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * This is the holder for content rows. shopingcar and layout are the two click targets set
     * during binding.
     */
    class HotAdapter extends BaseRecyclerViewHolder{
        private final ImageView img;
        private final TextView goods_name;
        private final TextView price;
        private final TextView xiaoliang;
        private final View shopingcar;
        private final View layout;
        public HotAdapter(View view) {
            super(view);
            img = (ImageView)view.findViewById(R.id.img);
            goods_name = (TextView)view.findViewById(R.id.goods_name);
            price = (TextView)view.findViewById(R.id.price);
            xiaoliang = (TextView)view.findViewById(R.id.xiaoliang);
            shopingcar = view.findViewById(R.id.shoppingcar);
            layout = view.findViewById(R.id.layout);
        }
    }
    /**
     * This holder has no fields. onBindViewHolder uses an instanceof check on it to recognise
     * header rows.
     */
    public static class HeaderViewHolder extends BaseRecyclerViewHolder
    {

        public HeaderViewHolder(View itemView) {
            super(itemView);

        }
    }
}
