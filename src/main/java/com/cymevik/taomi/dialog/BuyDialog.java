/*
 * Shows a bottom dialog where the user picks a product's spec options and a quantity, then buys or
 * adds to cart. The constructor fills up to three label rows from the spec groups and hides unused
 * rows, or the whole spec area when the list is null or empty. Each time a label is selected,
 * getSpec joins the selected ids and getItemID sends them with the token and goods id to the
 * server. The reply either sets item_id and the shown price, or shows tips and disables both
 * action buttons. The add and reduce buttons keep num and the quantity field in step, and both
 * action buttons dismiss the dialog and then call BuyListener.
 */
package com.cymevik.taomi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.bean.SpecList;
import com.cymevik.taomi.bean.SpecListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.BuyListener;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.ScreenUtils;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.view.labelsView.LabelsView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuyDialog extends Dialog implements View.OnClickListener {

    /**
     * One label row per spec group, so at most three groups can be shown.
     */
    private LabelsView lable1, lable2, lable3;

    /**
     * Number of spec groups, which decides which rows getSpec reads; it stays 0 when the spec list
     * is null.
     */
    private int size;
    private TextView tips;
    private Context context;


    private EditText goods_sum;
    private TextView price;
    private TextView buy;
    private TextView addcar;
    /**
     * Price text from the last lookup that returned code 1.
     */
    private String spec_price;
    private TextView reduce;
    private TextView add;
    /**
     * Changed only by the add and reduce buttons. getNum reads the text field instead, so a typed
     * value reaches getNum but not this counter.
     */
    private int num = 1;


    private BuyListener buyListener;
    /**
     * Stays 0 until a lookup returns code 1, and afterwards keeps the value from the latest such
     * reply.
     */
    private int item_id;
    private String token;
    private int goods_id;

    /**
     * setContentView must run before init, because init looks up every view from this layout.
     */
    public BuyDialog(Context context, String goodsName, String mPriceString, String mImgUrlString, ArrayList<SpecList> spec_list, String token, int goods_id) {
        super(context, R.style.BottomDialogStyle);
        setContentView(R.layout.dialog_buy);
        this.context = context;
        this.token = token;
        this.goods_id = goods_id;
        init(goodsName, mPriceString, mImgUrlString, spec_list);
    }

    public int getItem_id() {
        return item_id;
    }

    /**
     * Parses the quantity field and caps it at 200, so "350" gives 200; Integer.parseInt throws
     * NumberFormatException on text that is not a number, and there is no lower bound.
     */
    public int getNum() {
        int num = Integer.parseInt(goods_sum.getText().toString());

        if (num > 200) {
            num = 200;
        }
        return num;
    }

    /**
     * Must be set before either action button is clicked, since onClick calls the listener without
     * a null check.
     */
    public void setBuyListener(BuyListener buyListener) {
        this.buyListener = buyListener;
    }

    private void init(String goodsName, String mPriceString, String mImgUrlString, ArrayList<SpecList> spec_list) {

        LinearLayout mLayout = (LinearLayout) findViewById(R.id.layout);
        View label_layout1 = findViewById(R.id.label_layout1);
        View label_layout2 = findViewById(R.id.label_layout2);
        View label_layout3 = findViewById(R.id.label_layout3);
        TextView title1 = (TextView) findViewById(R.id.title1);
        TextView title2 = (TextView) findViewById(R.id.title2);
        TextView title3 = (TextView) findViewById(R.id.title3);

        lable1 = (LabelsView) findViewById(R.id.label1);
        lable2 = (LabelsView) findViewById(R.id.label2);
        lable3 = (LabelsView) findViewById(R.id.label3);


        tips = findViewById(R.id.tips);


        // One group hides rows 2 and 3, two groups hide row 3, and three groups fill every row.
        // With more than three groups no row is filled, and getSpec returns an empty string.
        if (spec_list != null) {
            size = spec_list.size();
            if (size > 0) {
                if (size == 1) {
                    SpecList specList = spec_list.get(0);
                    label_layout2.setVisibility(View.GONE);
                    label_layout3.setVisibility(View.GONE);
                    title1.setText(specList.getSpec_title());
                    // Each label shows its item text with surrounding whitespace trimmed.
                    lable1.setLabels(specList.getSpec_list(), new LabelsView.LabelTextProvider<SpecListBean>() {
                        @Override
                        public CharSequence getLabelText(TextView label, int position, SpecListBean data) {
                            return data.getItem().trim();
                        }
                    });
                } else if (size == 2) {
                    label_layout3.setVisibility(View.GONE);
                    SpecList specList1 = spec_list.get(0);
                    title1.setText(specList1.getSpec_title());
                    lable1.setLabels(specList1.getSpec_list(), new LabelsView.LabelTextProvider<SpecListBean>() {
                        @Override
                        public CharSequence getLabelText(TextView label, int position, SpecListBean data) {
                            return data.getItem().trim();
                        }
                    });
                    SpecList specList2 = spec_list.get(1);
                    title2.setText(specList2.getSpec_title());
                    lable2.setLabels(specList2.getSpec_list(), new LabelsView.LabelTextProvider<SpecListBean>() {
                        @Override
                        public CharSequence getLabelText(TextView label, int position, SpecListBean data) {
                            return data.getItem().trim();
                        }
                    });
                } else if (size == 3) {
                    SpecList specList1 = spec_list.get(0);
                    title1.setText(specList1.getSpec_title());
                    lable1.setLabels(specList1.getSpec_list(), new LabelsView.LabelTextProvider<SpecListBean>() {
                        @Override
                        public CharSequence getLabelText(TextView label, int position, SpecListBean data) {
                            return data.getItem().trim();
                        }
                    });
                    SpecList specList2 = spec_list.get(1);
                    title2.setText(specList2.getSpec_title());
                    lable2.setLabels(specList2.getSpec_list(), new LabelsView.LabelTextProvider<SpecListBean>() {
                        @Override
                        public CharSequence getLabelText(TextView label, int position, SpecListBean data) {
                            return data.getItem().trim();
                        }
                    });
                    SpecList specList3 = spec_list.get(2);
                    title3.setText(specList3.getSpec_title());
                    lable3.setLabels(specList3.getSpec_list(), new LabelsView.LabelTextProvider<SpecListBean>() {
                        @Override
                        public CharSequence getLabelText(TextView label, int position, SpecListBean data) {
                            return data.getItem().trim();
                        }
                    });
                }
                // Looks up the item for whatever is selected at start; if some row has no
                // selection, the spec sent is empty.
                getItemID(getSpec());
            } else {
                mLayout.setVisibility(View.GONE);
            }
        } else {
            mLayout.setVisibility(View.GONE);
        }


        // Only a selection, not a deselection, triggers a new lookup. Hidden rows get listeners
        // too but hold no labels.
        lable1.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                if (isSelect) {
                    getItemID(getSpec());
                }
            }
        });
        lable2.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                if (isSelect) {
                    getItemID(getSpec());
                }
            }
        });
        lable3.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                if (isSelect) {
                    getItemID(getSpec());
                }
            }
        });


        // Both buttons start enabled; a code 2 reply from getItemID can disable them.
        buy = (TextView) findViewById(R.id.buy);
        buy.setOnClickListener(this);
        buy.setEnabled(true);

        addcar = (TextView) findViewById(R.id.addcar);
        addcar.setEnabled(true);
        addcar.setOnClickListener(this);

        // A language value of "cn" gets Chinese button labels, and any other value gets the
        // alternative-language labels.
        if ("cn".equals(LanUtils.getLan())) {
            buy.setText("立即购买");
            addcar.setText("加入购物车");
        } else {
            buy.setText("دەرھال سېتىۋېلىش");
            addcar.setText("مال سېتىۋېلىش ھارۋىسىغا كىرگۈزۈش");
        }


        TextView mNameTxtView = (TextView) findViewById(R.id.goodsname);
        mNameTxtView.setText(goodsName);

        price = (TextView) findViewById(R.id.price);
        // Shows the base price passed in until a lookup replaces it with the spec price.
        price.setText("¥ " + mPriceString);

        ImageView ivGoods = (ImageView) findViewById(R.id.img);
        GlideUtils.glideLoad(context, mImgUrlString, ivGoods);


        add = (TextView) findViewById(R.id.add);
        reduce = (TextView) findViewById(R.id.reduce);
        goods_sum = (EditText) findViewById(R.id.goods_sum);
        reduce.setClickable(false);
        add.setOnClickListener(this);
        reduce.setOnClickListener(this);


        // Pins the dialog to the bottom at full screen width and 65% of screen height; for
        // example, a 2000 px tall screen gives 1300 px.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        android.view.WindowManager.LayoutParams layoutparams = dialogWindow.getAttributes();
        int width = (int) ScreenUtils.getScreenWidth(context);// 宽度
        layoutparams.width = width;
        layoutparams.height = (int) (ScreenUtils.getScreenHeight(context) * 0.65);
        dialogWindow.setAttributes(layoutparams);
    }


    @Override
    public void onClick(View v) {
        // Quantity buttons change num and rewrite the field, and the action buttons dismiss the
        // dialog before calling the listener.
        switch (v.getId()) {
            case R.id.reduce: {
                // setOnClickListener makes the view clickable again, so guard the minimum here
                if (num <= 1) {
                    break;
                }
                // For example, num 2 becomes 1, the field shows "1", and reduce is greyed out and
                // made non-clickable.
                num--;
                goods_sum.setText(String.valueOf(num));
                if (num == 1) {
                    reduce.setClickable(false);
                    reduce.setTextColor(context.getResources().getColor(R.color.c999));
                }
            }
            break;
            case R.id.add: {
                // No upper bound here; getNum caps the value at 200 when it is read.
                num++;
                goods_sum.setText(String.valueOf(num));

                // Any increment makes num at least 2, so reduce is re-enabled and turned black.
                if (num > 1) {
                    reduce.setClickable(true);
                    reduce.setTextColor(context.getResources().getColor(R.color.black));
                }
            }
            break;
            case R.id.buy:

                dismiss();
                buyListener.buy();

                break;
            case R.id.addcar:
                dismiss();
                buyListener.addcar();
                break;
        }
    }

    /**
     * Joins the id of the first selected label in each used row with "_", so ids 3 and 7 give
     * "3_7". Returns an empty string if any used row has no selection or if size is not 1 to 3.
     */
    private String getSpec() {
        String spec = "";
        if (size > 0) {
            if (size == 1) {
                List<SpecListBean> one = lable1.getSelectLabelDatas();
                if (one != null && one.size() > 0) {
                    spec = String.valueOf(one.get(0).getId());
                    return spec;
                }
            } else if (size == 2) {
                List<SpecListBean> one = lable1.getSelectLabelDatas();
                List<SpecListBean> two = lable2.getSelectLabelDatas();
                if (one != null && one.size() > 0 && two != null && two.size() > 0) {
                    spec = one.get(0).getId() + "_" + two.get(0).getId();
                    return spec;
                }
            } else if (size == 3) {
                List<SpecListBean> one = lable1.getSelectLabelDatas();
                List<SpecListBean> two = lable2.getSelectLabelDatas();
                List<SpecListBean> three = lable3.getSelectLabelDatas();
                if (one != null && one.size() > 0 && two != null && two.size() > 0 && three != null && three.size() > 0) {
                    spec = one.get(0).getId() + "_" + two.get(0).getId() + "_" + three.get(0).getId();
                    return spec;
                }
            }
        }
        return spec;
    }


    /**
     * Does nothing when the token is blank. Otherwise the request runs asynchronously through
     * Retrofit enqueue, so several selections can have lookups in flight, and whichever reply
     * arrives last sets the state.
     */
    private void getItemID(String spec) {

        if (StringUtils.isNotBlank(token)) {
            TMService service = HttpUtils.getRetrofit().create(TMService.class);
            Call<String> call = service.getItem_id(token, String.valueOf(goods_id), spec);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Only an HTTP 200 response with a non-blank body is parsed. Other status
                    // codes, JSON errors and network failures leave the price, item_id and buttons
                    // unchanged.
                    if (response.code() == 200) {
                        String result = response.body();
                        if (StringUtils.isNotBlank(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int code = jsonObject.getInt("code");
                                // Code 1 means the spec is available, code 2 means it is not, and
                                // any other code only shows a toast.
                                if (code == 1) {
                                    item_id = jsonObject.getInt("item_id");
                                    spec_price = jsonObject.getString("spec_price");
                                    price.setText("¥ " + spec_price);
                                    if (tips.getVisibility() == View.VISIBLE) {
                                        tips.setVisibility(View.GONE);
                                    }
                                    if (!buy.isEnabled()) {
                                        buy.setEnabled(true);
                                    }
                                    if (!addcar.isEnabled()) {
                                        addcar.setEnabled(true);
                                    }
                                } else if (code == 2) {
                                    tips.setVisibility(View.VISIBLE);
                                    if (buy.isEnabled()) {
                                        buy.setEnabled(false);
                                    }
                                    if (addcar.isEnabled()) {
                                        addcar.setEnabled(false);
                                    }
                                } else {
                                    ToastUtil.showL(context, "没有找到规格");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        }
    }
}
