/*
 * Lets the user edit the delivery address of one order, whose order number arrives as the
 * "order_sn" intent extra. When views are found, the order's current consignee, phone, detail
 * address and region ids are fetched, and the top-level region list is loaded into the first list
 * of a drawer. Picking an entry at one level requests the next level into the following list and
 * resets every lower level. Saving checks the form and sends the order number, the three region
 * ids and the text fields in one request. The token field and the three Call fields are shared by
 * all requests, and onDestroy cancels the calls.
 */
package com.cymevik.taomi.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.ChangeGoodsAddressAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.AddressBean;
import com.cymevik.taomi.bean.ChangeAddressBean;
import com.cymevik.taomi.bean.AdressEditContentBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改物流地址
 */

public class ChangeGoodsAdressActivity extends BaseActivity implements View.OnClickListener {

    private EditText name;
    private EditText phone_num;
    private EditText adress;
    private TextView province;
    private TextView city;
    private TextView area;
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;
    public DrawerLayout drawerLayout;
    private View layout1;
    /**
     * The region ids use 0 to mean "not chosen". Save refuses any 0, so lowering a level always
     * resets it to 0.
     */
    private int provinceId=0;
    private int cityId=0;
    private int areaId=0;
    private ChangeGoodsAddressAdapter adapter2;
    private ChangeGoodsAddressAdapter adapter3;
    /**
     * Read lazily from SharedPreferences by the first request that finds it empty. saveAddress
     * does not refresh it itself and uses whatever the earlier requests stored.
     */
    private String token;
    /**
     * Each Call field holds only the latest request of its kind. A new request replaces the old
     * one, so onDestroy can cancel only the newest.
     */
    private Call<ChangeAddressBean> changeAddress;
    private Call<String> regionCall;
    private String order_sn;
    private Call<String> modify_order_address;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_changegoodsadress);
    }

    @Override
    protected void findViews() {
        name = (EditText) findViewById(R.id.name);
        phone_num = (EditText) findViewById(R.id.phone_num);
        adress = (EditText) findViewById(R.id.adress);
        province = (TextView) findViewById(R.id.province);
        city = (TextView) findViewById(R.id.city);
        area = (TextView) findViewById(R.id.area);
        TextView title = (TextView) findViewById(R.id.title);

        layout1 = findViewById(R.id.layout1);
        layout1.setOnClickListener(this);

        drawerLayout = (DrawerLayout) findViewById(R.id.parent);
        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerview1);
        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerview2);
        recyclerView3 = (RecyclerView) findViewById(R.id.recyclerview3);
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        recyclerView3.setLayoutManager(new LinearLayoutManager(this));

        // A missing extra gives null, and that null is sent to the server unchanged by both the
        // load and the save requests.
        order_sn = getIntent().getStringExtra("order_sn");
        get_order_address(order_sn);
        // Level 1 with parent 0 and type 0 fills the first drawer list. Types 1 and 2 are used
        // later for the second and third lists.
        getAddress(1, 0, 0);
    }

    /**
     * Fills the form from the server. Response code 1 carries the content, 2 shows a "no data"
     * toast, and any other code is ignored.
     */
    private void get_order_address(String order_sn) {
        if (StringUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
           changeAddress= HttpUtils.getRetrofit().create(TMService.class).getChangeAddress(token, order_sn);
        changeAddress
                .enqueue(new Callback<ChangeAddressBean>() {
                    @Override
                    public void onResponse(Call<ChangeAddressBean> call, Response<ChangeAddressBean> response) {
                        int code = response.code();
                        if (code == 200) {
                            ChangeAddressBean changeAddressBean = response.body();
                            if(changeAddressBean!=null){
                                int code1 = changeAddressBean.getCode();
                                if(code1==1){
                                    AdressEditContentBean content = changeAddressBean.getContent();
                                    name.setText(content.getConsignee());
                                    phone_num.setText(content.getMobile());
                                    // Only ids are stored for the region. The province, city and
                                    // area labels stay empty here, and save requires non-blank
                                    // labels, so the user still has to pick a region in the
                                    // drawer.
                                    adress.setText(content.getAddress());
                                    provinceId = content.getProvince();
                                    cityId = content.getCity();
                                    areaId = content.getDistrict();
                                }else if(code1==2){
                                    ToastUtil.showL(context,"暂无数据");
                                }
                            }
                        } else if (code == 401) {
                            ToastUtil.showL(context, getString(R.string.overtime));
                        } else if (code == 500) {
                            ToastUtil.showL(context, getString(R.string.servererror));
                        }
                    }

                    // Network failures and cancellations end here silently, with no message to the
                    // user.
                    @Override
                    public void onFailure(Call<ChangeAddressBean> call, Throwable t) {

                    }
                });
    }

    /**
     * Fetches one level of regions under a parent id. The JSON array is parsed into AddressBean
     * items and routed to a list by type. The first list gets a new adapter on every call. The
     * second and third create their adapter once and afterwards refill it through clear(list,
     * type). HTTP 401 and 500 show toasts, and other statuses are dropped.
     */
    public void getAddress(int level,int pid,final int type) {
        if (StringUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        //获取省市区
         regionCall = HttpUtils.getRetrofit().create(TMService.class).getRegion(token, level, pid);
        regionCall
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        int code = response.code();
                        if (code == 200) {
                            String body = response.body();
                            if(StringUtils.isNotBlank(body)){

                                Gson gson = new Gson();
                                // The anonymous TypeToken subclass keeps the
                                // ArrayList<AddressBean> element type, which erasure would
                                // otherwise lose, so Gson builds AddressBean objects instead of
                                // maps.
                                Type listType = new TypeToken<ArrayList<AddressBean>>() {
                                }.getType();
                                ArrayList<AddressBean> addressBeen = gson.fromJson(body, listType);
                                if(type==0){
                                    // This cast requires the context set up by BaseActivity to be
                                    // this activity.
                                    recyclerView1.setAdapter(new ChangeGoodsAddressAdapter((ChangeGoodsAdressActivity) context, addressBeen, type));
                                }else if(type==1){
                                    if(adapter2==null){
                                        adapter2 = new ChangeGoodsAddressAdapter((ChangeGoodsAdressActivity) context, addressBeen, type);
                                        recyclerView2.setAdapter(adapter2);
                                    }else{
                                        adapter2.clear(addressBeen,type);
                                    }
                                }else if(type==2){
                                    if(adapter3==null){
                                        adapter3 = new ChangeGoodsAddressAdapter((ChangeGoodsAdressActivity) context, addressBeen, type);
                                        recyclerView3.setAdapter(adapter3);
                                    }else{
                                        adapter3.clear(addressBeen,type);
                                    }
                                }
                            }
                        } else if (code == 401) {
                            ToastUtil.showL(context, getString(R.string.overtime));
                        } else if (code == 500) {
                            ToastUtil.showL(context, getString(R.string.servererror));
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
    }


    /**
     * Records a province pick and starts loading its cities. For example, a bean with level 1 and
     * id 5 requests level 2 under parent 5 into the second list. The request is only queued here,
     * so the clear() calls below run before its response is delivered and cannot wipe the new
     * cities.
     */
    public void selectAddress1(AddressBean addressBean){
        if(addressBean!=null){
            provinceId = addressBean.getId();
            province.setText(addressBean.getName());

            // The next level down, under the picked province.
            getAddress(addressBean.getLevel() + 1, addressBean.getId(), 1);
            city.setText("");
            cityId = 0;
            if(adapter2!=null){
                adapter2.clear();
            }
            area.setText("");
            areaId=0;
            if(adapter3!=null){
                adapter3.clear();
            }
        }
    }
    /**
     * Same pattern one level lower. A city pick loads its areas into the third list and resets
     * only the area, keeping the province.
     */
    public void selectAddress2(AddressBean addressBean){
        if(addressBean!=null){
            cityId = addressBean.getId();
            city.setText(addressBean.getName());

            getAddress(addressBean.getLevel() + 1, addressBean.getId(), 2);
            area.setText("");
            areaId=0;
            if(adapter3!=null){
                adapter3.clear();
            }
        }
    }

    /**
     * Closes the drawer even when the bean is null, so a null pick dismisses the drawer without
     * changing the area.
     */
    public void selectAddress3(AddressBean addressBean){
        drawerLayout.closeDrawers();
        if(addressBean!=null){
            areaId = addressBean.getId();
            area.setText(addressBean.getName());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isExecuted is true once a call has been enqueued. Cancelling stops a late response from
        // updating views of a destroyed screen, and the empty onFailure handlers absorb the
        // cancellation.
        if(changeAddress !=null && changeAddress.isExecuted())changeAddress.cancel();
        if(regionCall!=null && regionCall.isExecuted())regionCall.cancel();
        if(modify_order_address!=null&&modify_order_address.isExecuted())modify_order_address.cancel();
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.choose_adress).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.choose_adress:
                // layout1 is the drawer panel holding the three region lists.
                drawerLayout.openDrawer(layout1);
                break;
            // The checks run in this order and stop at the first failure: recipient, phone,
            // region, then detail address. The region check needs both non-zero ids and non-blank
            // labels.
            case R.id.save://保存
                String name1 = name.getText().toString();
                if(StringUtils.isBlank(name1)){
                    ToastUtil.showL(context,"收件人不能为空");
                    return;
                }
                String tel = phone_num.getText().toString();
                if(StringUtils.isBlank(tel)){
                    ToastUtil.showL(context,"请填写手机号码");
                    return;
                }
                String tip1 = province.getText().toString();//省
                String tip2 = city.getText().toString();//市
                String tip3 = area.getText().toString();//区域
                if(provinceId==0|| cityId==0||areaId==0||StringUtils.isBlank(tip1)||StringUtils.isBlank(tip2)||StringUtils.isBlank(tip3)){
                    ToastUtil.showL(context,"请选择地址");
                    return;
                }
                String address = adress.getText().toString();
                if(StringUtils.isBlank(address)){
                    ToastUtil.showL(context,"请填写详细地址");
                    return;
                }
                saveAddress(name1,tel,address);
                break;
        }
    }

    /**
     * Sends the edited address. Response code 1 toasts and closes the screen. Any other code shows
     * the server's message in a dialog whose buttons have no handlers and only dismiss it, or a
     * generic failure toast when the message is blank. Malformed JSON is only printed.
     */
    private void saveAddress(String name, String tel,  String address) {
        //修改物流地址
        modify_order_address= HttpUtils.getRetrofit().create(TMService.class).modify_order_address(token, name, provinceId, cityId, areaId, address, tel, order_sn);
        modify_order_address
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        int code = response.code();
                        if (code == 200) {
                            String body = response.body();
                            if(StringUtils.isNotBlank(body)){
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    int code1 = jsonObject.getInt("code");
                                    if(code1==1){
                                        ToastUtil.showL(context,"修改地址成功");
                                        finish();
                                    }else{
                                        String message = jsonObject.getString("message");
                                        if(StringUtils.isNotBlank(message)){
                                            MaterialDialog build = new MaterialDialog.Builder(context)
                                                    .title("提示")
                                                    .positiveText("确定")
                                                    .negativeText("取消")
                                                    .content(message)
                                                    .negativeColor(context.getResources().getColor(R.color.black))
                                                    .positiveColor(context.getResources().getColor(R.color.black))
                                                    .build();
                                            build.show();
                                        }else{
                                            ToastUtil.showL(context,"修改地址失败");
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (code == 401) {
                            ToastUtil.showL(context, getString(R.string.overtime));
                        } else if (code == 500) {
                            ToastUtil.showL(context, getString(R.string.servererror));
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
    }
}
