/*
 * Lets the user enter a delivery address, either as a new one or as an edit of an existing one,
 * chosen by the "type" intent extra (1 add, 2 edit). The region is picked in three levels inside a
 * drawer. getAddress loads one level from the server into one of three RecyclerViews, and
 * selectAddress1/2/3 record the picked id and name for each level and reset the levels below it.
 * In edit mode, getEditAdressInfo first fills the form and the three ids from the server. On save,
 * onClick checks the fields and ids, then saveAddress posts either an add or an edit request.
 * Separately, a Handler starts a background thread that parses a bundled province JSON file into
 * three nested option lists.
 */
package com.cymevik.taomi.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.AddressAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.AddressBean;
import com.cymevik.taomi.bean.AdressEditBean;
import com.cymevik.taomi.bean.AdressEditContentBean;
import com.cymevik.taomi.bean.JsonBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.GetJsonDataUtil;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.view.ToggleButton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddAdressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Region ids for the three levels, where 0 means nothing is picked; save refuses while any of
     * them is 0. They are set by the selectAddress methods or by the edit-info response.
     */
    private int provinceId = 0;
    private int cityId = 0;
    private int areaId = 0;
    public DrawerLayout drawerLayout;
    private RecyclerView recyclerView1, recyclerView2, recyclerView3;
    private View layout1;
    private String token;//用户token
    private TextView province, city, area;
    private EditText name, phone_num, adress;
    private ToggleButton toggleButton;
    private int is_default;//是否默认地址  1 是
    private int type;//1 新增  2 修改
    private int address_id;//地址id

    /**
     * Keeps the most recent region request and the edit-info request so onDestroy can cancel them.
     */
    private Call<String> regionCall;
    private Call<AdressEditBean> call;

    /**
     * 三级联动
     */

    private static final int MSG_LOAD_DATA = 0x0001;
    /**
     * MSG_LOAD_SUCCESS is posted by initJsonData when it finishes, and MSG_LOAD_FAILED by
     * parseData when parsing throws.
     */
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    /**
     * Background thread that runs initJsonData; the handler starts it only while this is null, so
     * it runs at most once.
     */
    private Thread thread;

    /**
     * Filled by initJsonData. Index i of options2Items holds the city names of province i, and
     * options3Items.get(i).get(c) holds the area names of city c in that province.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private String opt1tx, opt2tx, opt3tx;
    /**
     * Set to true on the handler's thread once the option lists are built.
     */
    private boolean isSuccess = false;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_addadress);
    }

    @Override
    protected void findViews() {
        name = findViewById(R.id.name);
        phone_num = findViewById(R.id.phone_num);
        adress = findViewById(R.id.adress);
        province = findViewById(R.id.province);
        city = findViewById(R.id.city);
        area = findViewById(R.id.area);
        toggleButton = findViewById(R.id.togglebt);

        // Queues the asset load; the handler receives it after findViews returns, and the parsing
        // then runs off the UI thread.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);

        TextView titleTx = findViewById(R.id.title);
        layout1 = findViewById(R.id.layout1);
        layout1.setOnClickListener(this);
        drawerLayout = findViewById(R.id.parent);
        recyclerView1 = findViewById(R.id.recyclerview1);
        recyclerView2 = findViewById(R.id.recyclerview2);
        recyclerView3 = findViewById(R.id.recyclerview3);
        recyclerView1.setLayoutManager(new LinearLayoutManager(AddAdressActivity.this));
        recyclerView2.setLayoutManager(new LinearLayoutManager(AddAdressActivity.this));
        recyclerView3.setLayoutManager(new LinearLayoutManager(AddAdressActivity.this));

        // A missing extra defaults to 1, so the screen is treated as "add".
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {//新增
            if ("cn".equals(LanUtils.getLan())) {
                titleTx.setText("添加地址");
            } else {
                titleTx.setText("ئادرېسى قوشۇش");
            }
            // A new address starts as the default address, which matches is_default = 1 set below.
            toggleButton.setToggleOn();
        } else if (type == 2) {//编辑
            if ("cn".equals(LanUtils.getLan())) {
                titleTx.setText("编辑地址");
            } else {
                titleTx.setText("编辑地址");
            }
            // -1 is used when no id was passed, and that value is still sent to the server.
            address_id = getIntent().getIntExtra("address_id", -1);
            getEditAdressInfo(address_id);
        }
        // This runs right after the edit-info request is only enqueued, so in edit mode the
        // server's is_default overwrites this 1 when the response arrives.
        is_default = 1;
        // Loads level 1 with parent 0 into the first list; the last argument 0 selects
        // recyclerView1.
        getAddress(1, 0, 0);

    }

    /**
     * level and parent_id are sent to the server, while the parameter type (0, 1 or 2) picks which
     * list gets the result. This parameter shadows the type field that means add or edit.
     */
    public void getAddress(int level, int parent_id, int type) {
        // The token is read from preferences only while the cached field is empty, then reused.
        if (StringUtils.isEmpty(token))
            token = SharedPreferencesUtil.getInstance().getString("token");
        TMService tmService = HttpUtils.getRetrofit().create(TMService.class);
        regionCall = tmService.getRegion(token, level, parent_id);
        regionCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int resultCode = response.code();
                if (resultCode == 200) {
                    String string = response.body();
                    if (StringUtils.isNotBlank(string)) {
                        Gson gson = new Gson();
                        ArrayList<AddressBean> beans = gson.fromJson(string, new TypeToken<ArrayList<AddressBean>>() {
                        }.getType());
                        // The first list gets a new adapter on every call. The second and third
                        // reuse their adapter and swap its data through clear(beans, type).
                        if (type == 0) {
                            recyclerView1.setAdapter(new AddressAdapter((AddAdressActivity) context, beans, type));
                        } else if (type == 1) {
                            if (adapter2 == null) {
                                adapter2 = new AddressAdapter((AddAdressActivity) context, beans, type);
                                recyclerView2.setAdapter(adapter2);
                            } else {
                                adapter2.clear(beans, type);
                            }
                        } else if (type == 2) {
                            if (adapter3 == null) {
                                adapter3 = new AddressAdapter((AddAdressActivity) context, beans, type);
                                recyclerView3.setAdapter(adapter3);
                            } else {
                                adapter3.clear(beans, type);
                            }
                        }
                    }
                } else if (resultCode == 401) {
                    ToastUtil.showL(context, getString(R.string.overtime));
                } else if (resultCode == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * Created on the first city or area response and reused after that.
     */
    private AddressAdapter adapter2, adapter3;

    /**
     * A province pick asks for the next level under it. For example, a bean with level 1 and id 5
     * requests level 2 with parent 5 into the second list.
     */
    public void selectAddress1(AddressBean bean) {
        if (bean != null) {
            provinceId = bean.getId();
            province.setText(bean.getName());
            // The next level down, under the picked province.
            getAddress(bean.getLevel() + 1, bean.getId(), 1);

            //每当改变时 重新选择
            city.setText("");
            // Resetting the id to 0 makes save fail until a new city is picked. The clear here
            // runs right after the request is only enqueued, and the new list arrives later in
            // onResponse, so the new data is not wiped.
            cityId = 0;
            if (adapter2 != null) {
                adapter2.clear();
            }

            area.setText("");
            areaId = 0;
            if (adapter3 != null) {
                adapter3.clear();
            }
        }
    }

    /**
     * Same as selectAddress1 one level down; only the area level is reset.
     */
    public void selectAddress2(AddressBean bean) {
        if (bean != null) {
            cityId = bean.getId();
            city.setText(bean.getName());
            getAddress(bean.getLevel() + 1, bean.getId(), 2);

            //每当改变时 重新选择
            area.setText("");
            areaId = 0;
            if (adapter3 != null) {
                adapter3.clear();
            }
        }
    }

    public void selectAddress3(AddressBean bean) {
        // The drawer closes even when bean is null, because picking an area ends the three-level
        // selection.
        drawerLayout.closeDrawers();
        if (bean != null) {
            areaId = bean.getId();
            area.setText(bean.getName());

        }
    }

    private Call<String> addAddressCall;

    /**
     * Shows the loading view and hides it on every response. On failure it returns early when the
     * call was cancelled by onDestroy, which avoids a toast after the screen is gone.
     */
    private void getEditAdressInfo(int address_id) {
        showLoading();
        if (StringUtils.isEmpty(token))
            token = SharedPreferencesUtil.getInstance().getString("token");
        TMService tmService = HttpUtils.getRetrofit().create(TMService.class);
        call = tmService.getEditAdressInfo(token, address_id);
        call.enqueue(new Callback<AdressEditBean>() {
            @Override
            public void onResponse(Call<AdressEditBean> call, Response<AdressEditBean> response) {
                dissLoading();
                int resultCode = response.code();
                if (resultCode == 200) {
                    AdressEditBean body = response.body();
                    if (body != null) {
                        int code = body.getCode();
                        // Code 1 carries the address content; code 2 means no data, and any other
                        // code is ignored.
                        if (code == 1) {
                            AdressEditContentBean content = body.getContent();
                            name.setText(content.getConsignee());
                            phone_num.setText(content.getMobile());
                            province.setText(content.getProvince_name());
                            city.setText(content.getCity_name());
                            area.setText(content.getDistrict_name());
                            adress.setText(content.getAddress());

                            // Copying the ids lets the save checks pass without picking the region
                            // again.
                            provinceId = content.getProvince();
                            cityId = content.getCity();
                            areaId = content.getDistrict();
                            is_default = content.getIs_default();
                            // Only switches the toggle on. A value of 0 leaves the toggle as it
                            // is, and is_default already holds 0.
                            if (is_default == 1) {
                                toggleButton.setToggleOn();
                            }
                        } else if (code == 2) {
                            ToastUtil.showL(context, "暂无数据");
                        }
                    }
                } else if (resultCode == 401) {
                    ToastUtil.showL(context, getString(R.string.overtime));
                } else if (resultCode == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<AdressEditBean> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                dissLoading();
                ToastUtil.showL(context, getString(R.string.servererror));
            }
        });
    }

    @Override
    protected void setViews() {
        // After loading, the toggle is the only thing that changes is_default, so the saved value
        // follows what the user sees.
        toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    is_default = 1;
                } else {
                    is_default = 0;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isExecuted is true once the call is enqueued. Cancelling makes the edit-info callback
        // reach onFailure with isCanceled() true.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
        if (regionCall != null && regionCall.isExecuted()) {
            regionCall.cancel();
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.choose_adress).setOnClickListener(this);
        findViewById(R.id.choose_adress_layout).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Save checks name, phone, region and detail address in that order; the first missing
        // value shows a toast and stops.
        switch (v.getId()) {
            case R.id.save:
                String nameTx = name.getText().toString();
                if (StringUtils.isBlank(nameTx)) {
                    ToastUtil.showL(context, "收件人不能为空");
                    return;
                }
                String phone_numTx = phone_num.getText().toString();
                if (StringUtils.isBlank(phone_numTx)) {
                    ToastUtil.showL(context, "请填写手机号码");
                    return;
                }
                String provinceTx = province.getText().toString();
                String cityTx = city.getText().toString();
                String areaTx = area.getText().toString();
                // Both the id and the shown name must be set. Edit loading and the selectAddress
                // methods set both, and the reset paths clear both together.
                if (provinceId == 0 || cityId == 0 || areaId == 0 || StringUtils.isBlank(provinceTx) || StringUtils.isBlank(cityTx) || StringUtils.isBlank(areaTx)) {
                    ToastUtil.showL(context, "请选择地址");
                    return;
                }
                String adressTx = adress.getText().toString();
                if (StringUtils.isBlank(adressTx)) {
                    ToastUtil.showL(context, "请填写详细地址");
                    return;
                }
                saveAddress(nameTx, phone_numTx, adressTx);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.choose_adress:
            case R.id.choose_adress_layout:
                // layout1 is the drawer panel that holds the three region lists.
                drawerLayout.openDrawer(layout1);
                break;
        }
    }

    /**
     * type 1 calls addAddress; type 2 calls edit_address and also sends address_id. Both read the
     * body as JSON and finish the screen on code 1.
     */
    private void saveAddress(String name, String phone_numTx, String adressTx) {
        showLoading();
        if (type == 1) {
            if (StringUtils.isEmpty(token))
                token = SharedPreferencesUtil.getInstance().getString("token");
            TMService tmService = HttpUtils.getRetrofit().create(TMService.class);
            addAddressCall = tmService.addAddress(token, name, provinceId, cityId, areaId, adressTx, phone_numTx, is_default);
            addAddressCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    dissLoading();
                    int resultCode = response.code();
                    if (resultCode == 200) {
                        String string = response.body();
                        // Non-JSON bodies or a missing "code" land in the catch and only print the
                        // trace; the loading view is already hidden.
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            int code = jsonObject.getInt("code");
                            if (code == 1) {
                                ToastUtil.showL(context, "添加成功");
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (resultCode == 401) {
                        ToastUtil.showL(context, getString(R.string.overtime));
                    } else if (resultCode == 500) {
                        ToastUtil.showL(context, getString(R.string.servererror));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    dissLoading();
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            });
        } else if (type == 2) {
            if (StringUtils.isEmpty(token))
                token = SharedPreferencesUtil.getInstance().getString("token");
            TMService tmService = HttpUtils.getRetrofit().create(TMService.class);
            addAddressCall = tmService.edit_address(token, name, provinceId, cityId, areaId, adressTx, phone_numTx, address_id, is_default);
            addAddressCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    dissLoading();
                    int resultCode = response.code();
                    if (resultCode == 200) {
                        String string = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            int code = jsonObject.getInt("code");
                            if (code == 1) {
                                ToastUtil.showL(context, "修改成功");
                                finish();
                            } else if (code == 2) {
                                ToastUtil.showL(context, "修改失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (resultCode == 401) {
                        ToastUtil.showL(context, getString(R.string.overtime));
                    } else if (resultCode == 500) {
                        ToastUtil.showL(context, getString(R.string.servererror));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    dissLoading();
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            });
        }

    }


    /**
     * 三级联动
     */

    private Handler mHandler = new Handler() {
        // Created as a field on the UI thread, so messages posted from the background thread are
        // handled back on that thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    isSuccess = true;
                    break;
            }
        }
    };

    /**
     * Runs on the background thread. It builds, for each province, a list of city names and a
     * parallel list of area lists so the indexes line up. For example, a province with two cities
     * adds two names to options2Items and two area lists to options3Items.
     */
    private void initJsonData() {
        //获取assets目录下的json文件数据

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");
        // If parsing fails, this gets the entries parsed so far, possibly none, and the loop
        // builds lists only for those.
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃

                City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                // The area list is a fresh ArrayList filled by addAll, so it is separate from the
                // parsed bean's list.
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
        // Posted even after a parse failure, since parseData catches its own exceptions.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Parses the array one element at a time with Gson. Any exception stops the loop and keeps the
     * entries already added. For example, if element 3 is not an object, optJSONObject returns
     * null, toString throws, and elements 0 to 2 are returned.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

}
