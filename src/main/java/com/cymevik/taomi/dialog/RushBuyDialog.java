/*
 * Bottom sheet for choosing a product's spec options and quantity before buying it or adding it to
 * the cart. The constructor fills up to three label groups from the spec list. Each new selection
 * joins the chosen option ids into a key and sends it to the server to resolve item_id, which
 * callers read back with getItem_id; getNum gives the quantity. The plus and minus buttons keep
 * num and the quantity text in step, never below 1. Buy and add-to-cart both close the dialog,
 * then hand off to the RushBuyListener given to setBuyListener.
 */
package com.cymevik.taomi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.bean.SpecList;
import com.cymevik.taomi.bean.SpecListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.RushBuyListener;
import com.cymevik.taomi.utils.GlideUtils;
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

/**
 * 规格商品Dialog
 */

public class RushBuyDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * One label group per spec dimension. With one or two specs, the layouts of the unused groups
     * are hidden.
     */
    private LabelsView lable1, lable2, lable3;
    private RushBuyListener buyListener;
    private TextView price;
    private TextView add, reduce;
    private EditText goods_sum;
    /**
     * spec_price is filled by the same server response that sets item_id.
     */
    private String token, spec_price;
    /**
     * size is the number of spec dimensions. It stays 0 when the list is null, and getSpec uses it
     * to decide how many groups to read.
     */
    private int goods_id, item_id, size;

    /**
     * Current quantity, mirrored into goods_sum by onClick. It starts at 1, which is why reduce
     * starts disabled.
     */
    private int num = 1;

    /**
     * token and goods_id must be stored before initView runs, because initView may call getItemID,
     * which reads both to build the request.
     */
    public RushBuyDialog(Context context, String goodsname, String money, String imgurl, ArrayList<SpecList> specLists, String token, int goods_id) {
        super(context, R.style.BottomDialogStyle);
        setContentView(R.layout.dialog_rushbuy);
        this.context = context;
        this.token = token;
        this.goods_id = goods_id;
        initView(goodsname, money, imgurl, specLists);
    }

    /**
     * Returns the server-resolved item_id. It is 0 until a lookup with code 1 has returned, and
     * again while a later lookup runs or after it fails, so no earlier spec's item is bought.
     */
    public int getItem_id() {
        return item_id;
    }

    /**
     * Parses the quantity text rather than returning num, so the result is whatever goods_sum
     * currently shows.
     */
    public int getNum() {
        return Integer.parseInt(goods_sum.getText().toString());
    }

    public void setBuyListener(RushBuyListener buyListener) {
        this.buyListener = buyListener;
    }

    private void initView(String goodsname, String money, String imgurl, ArrayList<SpecList> specLists) {
        LinearLayout view = findViewById(R.id.layout);
        findViewById(R.id.label_layout1);
        View label_layout2 = findViewById(R.id.label_layout2);
        View label_layout3 = findViewById(R.id.label_layout3);
        TextView title1 = findViewById(R.id.title1);
        TextView title2 = findViewById(R.id.title2);
        TextView title3 = findViewById(R.id.title3);
        lable1 = findViewById(R.id.label1);
        lable2 = findViewById(R.id.label2);
        lable3 = findViewById(R.id.label3);
        // A null list hides the whole spec area and leaves size at 0, so getSpec then yields an
        // empty key.
        if (specLists == null) {
            view.setVisibility(View.GONE);
        } else {
            size = specLists.size();
            if (size > 0) {
                if (size == 1) {//一个规格
                    SpecList specList = specLists.get(0);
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
                } else if (size == 2) {//二个规格
                    label_layout3.setVisibility(View.GONE);
                    SpecList specList1 = specLists.get(0);
                    title1.setText(specList1.getSpec_title());
                    lable1.setLabels(specList1.getSpec_list(), new LabelsView.LabelTextProvider<SpecListBean>() {
                        @Override
                        public CharSequence getLabelText(TextView label, int position, SpecListBean data) {
                            return data.getItem().trim();
                        }
                    });
                    SpecList specList2 = specLists.get(1);
                    title2.setText(specList2.getSpec_title());
                    lable2.setLabels(specList2.getSpec_list(), new LabelsView.LabelTextProvider<SpecListBean>() {
                        @Override
                        public CharSequence getLabelText(TextView label, int position, SpecListBean data) {
                            return data.getItem().trim();
                        }
                    });
                } else if (size == 3) {//三个规格
                    SpecList specList1 = specLists.get(0);
                    title1.setText(specList1.getSpec_title());
                    lable1.setLabels(specList1.getSpec_list(), new LabelsView.LabelTextProvider<SpecListBean>() {
                        @Override
                        public CharSequence getLabelText(TextView label, int position, SpecListBean data) {
                            return data.getItem().trim();
                        }
                    });
                    SpecList specList2 = specLists.get(1);
                    title2.setText(specList2.getSpec_title());
                    lable2.setLabels(specList2.getSpec_list(), new LabelsView.LabelTextProvider<SpecListBean>() {
                        @Override
                        public CharSequence getLabelText(TextView label, int position, SpecListBean data) {
                            return data.getItem().trim();
                        }
                    });
                    SpecList specList3 = specLists.get(2);
                    title3.setText(specList3.getSpec_title());
                    lable3.setLabels(specList3.getSpec_list(), new LabelsView.LabelTextProvider<SpecListBean>() {
                        @Override
                        public CharSequence getLabelText(TextView label, int position, SpecListBean data) {
                            return data.getItem().trim();
                        }
                    });
                }
                // Initial lookup with whatever is selected now. If any needed group has no
                // selection yet, getSpec returns an empty key.
                getItemID(getSpec());
            } else {
                view.setVisibility(View.GONE);
            }
        }

        //选项改变事件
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

        findViewById(R.id.buy).setOnClickListener(this);
        findViewById(R.id.addcar).setOnClickListener(this);
        ((TextView) findViewById(R.id.goodsname)).setText(goodsname);
        price = findViewById(R.id.price);
        // The amount is shown as given, after a yuan sign and a space, e.g. "99" shows as "¥ 99".
        price.setText("¥ " + money);
        ImageView img = findViewById(R.id.img);
        GlideUtils.glideLoad(context, imgurl, img);
        add = findViewById(R.id.add);
        reduce = findViewById(R.id.reduce);
        goods_sum = findViewById(R.id.goods_sum);

        // num starts at 1, so reduce begins disabled; onClick enables it again once num exceeds 1.
        reduce.setClickable(false);

        add.setOnClickListener(this);
        reduce.setOnClickListener(this);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        // Full screen width and 65% of screen height, anchored to the bottom. For example, a 1920
        // px tall screen gives (int)(1920*0.65) = 1248 px.
        lp.width = ScreenUtils.getScreenWidth(context);    // 宽度
        lp.height = (int) (ScreenUtils.getScreenHeight(context) * 0.65);    // 高度

        dialogWindow.setAttributes(lp);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add: //加
                // The pre-increment updates num before it is shown. For example, 1 becomes 2, and
                // reduce is then enabled and turned black.
                goods_sum.setText(String.valueOf(++num));
                if (num > 1) {
                    reduce.setClickable(true);
                    reduce.setTextColor(context.getResources().getColor(R.color.black));
                }
                break;
            case R.id.reduce://减
                //数量最少为1
                if (num <= 1) {
                    break;
                }
                // For example, num 2 becomes 1 here, and reduce is then disabled and greyed again.
                goods_sum.setText(String.valueOf(--num));
                if (num == 1) {//不可点击
                    reduce.setClickable(false);
                    reduce.setTextColor(context.getResources().getColor(R.color.c999));
                }
                break;
            case R.id.buy:
                // Dismisses first, then calls the listener. setBuyListener must have been called
                // by now, since buyListener is used without a check.
                dismiss();
                buyListener.buy();
                break;
            case R.id.addcar:
                dismiss();
                buyListener.addcar();
                break;
        }
    }

    //判断lable选种的ID组合
    private String getSpec() {
        // Builds the lookup key from the first selected option id of each group, joined by
        // underscores, so ids 12 and 40 give "12_40". It returns an empty string when size is not
        // 1 to 3, or when any needed group has nothing selected.
        if (size > 0) {
            if (size == 1) {
                List<SpecListBean> lablesOneName = lable1.getSelectLabelDatas();
                if (lablesOneName != null && lablesOneName.size() > 0) {
                    return String.valueOf(lablesOneName.get(0).getId());
                }
            } else if (size == 2) {
                List<SpecListBean> lablesOneName = lable1.getSelectLabelDatas();
                List<SpecListBean> lablesTwoNumber = lable2.getSelectLabelDatas();
                if (lablesOneName != null && lablesOneName.size() > 0 && lablesTwoNumber != null && lablesTwoNumber.size() > 0) {
                    return lablesOneName.get(0).getId() + "_" + lablesTwoNumber.get(0).getId();
                }
            } else if (size == 3) {
                List<SpecListBean> lablesOneName = lable1.getSelectLabelDatas();
                List<SpecListBean> lablesTwoNumber = lable2.getSelectLabelDatas();
                List<SpecListBean> lablesThreeNumber = lable3.getSelectLabelDatas();

                if (lablesOneName != null && lablesOneName.size() > 0 && lablesTwoNumber != null && lablesTwoNumber.size() > 0 && lablesThreeNumber != null && lablesThreeNumber.size() > 0) {
                    return lablesOneName.get(0).getId() + "_" + lablesTwoNumber.get(0).getId() + "_" + lablesThreeNumber.get(0).getId();
                }
            }
        }

        return "";
    }

    //从服务器获取ITEM_ID
    private void getItemID(String spec) {
        // The reset also happens when token is blank; then no request is sent and item_id stays 0.
        item_id = 0;
        if (StringUtils.isNotBlank(token)) {
            TMService taoMiService = HttpUtils.getRetrofit().create(TMService.class);
            // The request is asynchronous. The callback writes item_id and spec_price later, so
            // the result is not yet there when getItemID returns.
            Call<String> call = taoMiService.getItem_id(token, String.valueOf(goods_id), spec);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Only an HTTP 200 with a non-blank body is parsed. Any other status, and any
                    // network failure, leaves item_id at 0 with no message.
                    if (response.code() == 200) {
                        String success = response.body();
                        if (StringUtils.isNotBlank(success)) {
                            try {
                                JSONObject result = new JSONObject(success);
                                // Only code 1 sets item_id and spec_price. Any other code shows
                                // a toast and leaves item_id at 0.
                                if (result.getInt("code") == 1) {
                                    item_id = result.getInt("item_id");
                                    spec_price = result.getString("spec_price");
                                } else {
                                    ToastUtil.showL(context, "没有找到规格");
                                }
                            } catch (JSONException e) {
                                // A body that is not JSON, or lacks code, item_id or spec_price,
                                // ends up here. item_id may already be set when only spec_price is
                                // missing.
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
