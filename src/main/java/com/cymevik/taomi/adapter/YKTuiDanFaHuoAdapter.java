/*
 * Drives a return-shipping screen whose header, at position 0, lets the user pick a courier from
 * the refund's shipping list in a full-screen popup, type a waybill number, copy the return
 * address and submit. The rows after the header show tracking events, with the same placeholder
 * and index-offset rules as the plain tracking adapter. The chosen courier lives in
 * currentChooseIndex: the popup's row clicks set it, as does the prefill from an existing shipping
 * record, and the submit click reads it, where 99 means nothing chosen. Submit sends the token,
 * order id, refund id, the courier's code and name, and the waybill through
 * saveRefundShippingInfo. It finishes the hosting TuiDanFaHuoActivity when the JSON reply carries
 * code 1.
 */
package com.cymevik.taomi.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.ShippingContentBean;
import com.cymevik.taomi.bean.ShippingListBean;
import com.cymevik.taomi.bean.TuiDanRefundBean;
import com.cymevik.taomi.bean.TuiDanRefundShippingListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.ui.activity.TuiDanFaHuoActivity;
import com.cymevik.taomi.utils.LanUtils;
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

public class YKTuiDanFaHuoAdapter extends BaseRecyclerAdapter {
    /**
     * 99 means no courier has been chosen, and the submit click refuses to continue while this
     * value holds. Any other value is an index into tuiDanRefundBean.getShipping_list().
     */
    private int currentChooseIndex=99;
    private Context context;
    private ShippingContentBean content;
    /**
     * The constructor sets this to an empty list when content is null. content.getList() may still
     * return null, so the null checks below remain.
     */
    private final ArrayList<ShippingListBean> list;
    private TuiDanRefundBean tuiDanRefundBean;
    /**
     * Filled on the first submit from SharedPreferences key "token" when blank, then reused for
     * later submits.
     */
    private String token;
    /**
     * The most recent submit request, replaced on every submit tap.
     */
    private Call<String> call1;
    private String refund_id;
    private String order_id;
    private String currentReasonStr;
    /**
     * Assigned each time the courier chooser opens. The row and close-icon listeners dismiss the
     * popup through this field.
     */
    private PopupWindow popupWindow;
    private View customView;
    /**
     * The option rows of the currently open popup, in shipping-list order. The single-select loop
     * walks this list.
     */
    private ArrayList<View> reasonViews;
    private TextView titleTextView;

    /**
     * tuiDanRefundBean must not be null, because header binding reads its shipping list and
     * address without checks. A null content gives an empty list, so two rows are shown.
     */
    public YKTuiDanFaHuoAdapter(Context context, ShippingContentBean content, TuiDanRefundBean tuiDanRefundBean, String order_id, String refund_id){
        this.tuiDanRefundBean=tuiDanRefundBean;
        this.refund_id=refund_id;
        this.order_id=order_id;
        this.context=context;
        if(content!=null){
            this.content=content;
            list=content.getList();
        }else {
            list=new ArrayList<>();
        }
    }
    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        BaseRecyclerViewHolder viewHolder=null;
        if (i==0){
            View view = LayoutInflater.from(context).inflate(R.layout.yk_tuidanfahuo,viewGroup, false);
            viewHolder=new HeadView(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_viewlogic, viewGroup, false);
            viewHolder=new ViewLogicHodler(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, final int position) {
        if (position==0){
            final HeadView headView=(HeadView) holder;
            // The button reads "修改" when address info exists; the address lines below are only
            // filled when getAddress_info() is non-null.
            if (tuiDanRefundBean.getAddress_info()!=null){
                headView.sure.setText("修改");
            }else {
                headView.sure.setText("确定");
            }
            headView.fuzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read from the three TextViews, so it includes their label
                    // prefixes set further down. For example, a null mobile copies as "电话: " on
                    // the last line.
                    boolean b = copyStr(headView.address.getText() + "\n" + headView.shengfen.getText() + "\n" + headView.phone.getText());
                    if (b){
                        ToastUtil.showL(context,"复制成功");
                    }

                }
            });
            headView.sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No courier has been picked, either in the popup or by the prefill below.
                    if (currentChooseIndex==99){
                        ToastUtil.showL(context,"请选择物流");
                        return;
                    }
                    // A null or zero-length waybill field stops the submit with a prompt and sends
                    // no request.
                    if (headView.inputYunDan.getText()==null || headView.inputYunDan.getText().length()==0){
                        ToastUtil.showL(context,"请输入运单号");
                        return;
                    }
                    // currentChooseIndex was taken from a position in this same list, either by
                    // the popup or by the prefill. A null entry ends the click silently, before
                    // the loading indicator is shown.
                    TuiDanRefundShippingListBean tuiDanRefundShippingListBean = tuiDanRefundBean.getShipping_list().get(currentChooseIndex);
                    if (tuiDanRefundShippingListBean==null){
                        return;
                    }
                    // The submit path requires the adapter's context to be a TuiDanFaHuoActivity.
                    // showLoading runs before the request, and both callbacks call dissLoading.
                    final TuiDanFaHuoActivity activity = (TuiDanFaHuoActivity) context;
                    activity.showLoading();
                    if (StringUtils.isBlank(token)){
                        token= SharedPreferencesUtil.getInstance().getString("token");
                    }
                    call1 = HttpUtils.getRetrofit().create(TMService.class).saveRefundShippingInfo(token, order_id, refund_id, tuiDanRefundShippingListBean.getShipping_code(), tuiDanRefundShippingListBean.getShipping_name(),headView.inputYunDan.getText().toString());
                    // Retrofit runs the request in the background and delivers the callbacks on
                    // the Android main thread, which is why they can touch views and toasts
                    // directly.
                    call1.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            activity.dissLoading();
                            int code = response.code();
                            // HTTP 200 with a non-blank body is parsed as JSON with an int "code"
                            // and a string "msg". msg is always toasted, and only code 1 finishes
                            // the activity. A 401 triggers Utils.reLogion, a 500 shows the
                            // server-error string, and any other status shows nothing.
                            if (code==200){
                                String body = response.body();
                                if (StringUtils.isNotBlank(body)){
                                    try {
                                        JSONObject jsonObject=new JSONObject(body);
                                        int code1 = jsonObject.getInt("code");
                                        ToastUtil.showL(context,jsonObject.getString("msg"));
                                        if (code1==1){
                                            activity.finish();
                                        }
                                    } catch (JSONException e) {
                                        // A body that is not valid JSON, or lacks those keys, is
                                        // only printed. The screen stays open.
                                        e.printStackTrace();
                                    }
                                }
                            }else if (code==401){
                                Utils.reLogion(context);
                            }else if (code==500){
                                ToastUtil.showL(context,context.getString(R.string.servererror));
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // On a network failure the loading indicator is hidden and no message
                            // is shown.
                            activity.dissLoading();
                        }
                    });
                }
            });
            headView.chooseWuLiu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选择物流
                    customView = LayoutInflater.from(context).inflate(R.layout.tuidan_fahuo, null);
                    ImageView deleteIcon = (ImageView) customView.findViewById(R.id.deleteIcon);
                    titleTextView = (TextView) customView.findViewById(R.id.title);
                    // Any language value other than "cn" gets the non-Chinese title.
                    if (!"cn".equals(LanUtils.getLan())){
                        titleTextView.setText("\u0626\u06d5\u0634\u064a\u0627 \u0626\u0648\u0628\u0648\u0631\u0648\u062a\u0649\u0646\u0649 \u062a\u0627\u0644\u0644\u0627\u06ad");
                    }else {
                        titleTextView.setText("选择物流");
                    }
                    // Names are collected in shipping-list order, so index i here is index i in
                    // getShipping_list(). The submit click relies on that to look up the courier
                    // code.
                    final ArrayList<String> wuliuNames=new ArrayList<>();
                    for (int i=0; i < tuiDanRefundBean.getShipping_list().size(); i++){
                        TuiDanRefundShippingListBean tuiDanRefundShippingListBean = tuiDanRefundBean.getShipping_list().get(i);
                        wuliuNames.add(tuiDanRefundShippingListBean.getShipping_name());
                    }


                    reasonViews = new ArrayList<>();
                    if (wuliuNames.size()>0){
                        int i=0;
                        for (String reason:wuliuNames){
                            View view = LayoutInflater.from(context).inflate(R.layout.shouhou_detail_reason_item, null);
                            // Each row is tagged with its index, which the click handler uses to
                            // find the tapped row.
                            view.setTag(i);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //单选
                                    for (int i = 0; i < reasonViews.size(); i++) {
                                        View itemView = reasonViews.get(i);
                                        if (v.getTag()==itemView.getTag()){
                                            ImageView selectImageView = (ImageView) itemView.findViewById(R.id.imageview);
                                            selectImageView.setImageDrawable(context.getDrawable(R.mipmap.reason_select));
                                            currentChooseIndex=i;
                                            currentReasonStr=wuliuNames.get(i);
                                            headView.chooseWuLiu.setText(wuliuNames.get(i));
                                        }else {
                                            ImageView selectImageView = (ImageView) itemView.findViewById(R.id.imageview);
                                            selectImageView.setImageDrawable(context.getDrawable(R.mipmap.reason_unselecet));
                                        }
                                    }
                                    // Picking a courier closes the popup right away.
                                    popupWindow.dismiss();
                                }
                            });
                            ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
                            TextView textView = (TextView) view.findViewById(R.id.titleLabel);
                            textView.setText(reason);
                            reasonViews.add(view);

                            // The option container is sized to half the device screen height from
                            // the system display metrics. For example, a 1920-pixel-high screen
                            // gives 960 pixels. The same value is set on each pass of the loop.
                            LinearLayout lineralayout = (LinearLayout) customView.findViewById(R.id.rootlaobi);
                            ViewGroup.LayoutParams params = lineralayout.getLayoutParams();
                            DisplayMetrics dm2 = Resources.getSystem().getDisplayMetrics();
                            int height = dm2.heightPixels;
                            params.height=height/2;
                            lineralayout.setLayoutParams(params);
                            lineralayout.addView(view);
                            i++;
                        }
                    }

                    // Closing through the icon leaves the current choice unchanged.
                    deleteIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                    // The tapped view is passed to showAtLocation as the anchor view.
                    popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // popupWindow is assigned here, before it is shown, so the row and close
                    // listeners built above always find it set when tapped. MATCH_PARENT in both
                    // directions makes the popup cover the window.
                    popupWindow.showAtLocation(v,
                            Gravity.BOTTOM, 0, 0);
                }
            });
            // Prefill from an existing shipping record: the courier text and waybill are filled
            // in, and the choice becomes the index whose name equals the saved name. If several
            // names match, the last one wins. If none match, currentChooseIndex keeps its earlier
            // value, which is 99 on the first bind.
            if (tuiDanRefundBean.getShipping_info()!=null){
                headView.chooseWuLiu.setText(tuiDanRefundBean.getShipping_info().getShipping_name());
                headView.inputYunDan.setText(tuiDanRefundBean.getShipping_info().getInvoice_no());
                for (int i=0; i < tuiDanRefundBean.getShipping_list().size(); i++){
                    TuiDanRefundShippingListBean tuiDanRefundShippingListBean = tuiDanRefundBean.getShipping_list().get(i);
                    if (tuiDanRefundShippingListBean.getShipping_name().equals(tuiDanRefundBean.getShipping_info().getShipping_name())){
                        currentChooseIndex=i;
                        currentReasonStr=tuiDanRefundBean.getShipping_info().getShipping_name();
                    }
                }
            }
            // A null address, consignee or mobile becomes an empty string after its label. These
            // texts are also what the copy button puts on the clipboard.
            if (tuiDanRefundBean.getAddress_info()!=null){
            headView.address.setText("公司地址: "+(tuiDanRefundBean.getAddress_info().getAddress()!=null?tuiDanRefundBean.getAddress_info().getAddress():""));
            headView.shengfen.setText("省份: "+(tuiDanRefundBean.getAddress_info().getConsignee()!=null?tuiDanRefundBean.getAddress_info().getConsignee():""));
            headView.phone.setText("电话: "+(tuiDanRefundBean.getAddress_info().getMobile()!=null?tuiDanRefundBean.getAddress_info().getMobile():""));
            }
        }else {
            ViewLogicHodler hodler= (ViewLogicHodler) holder;
            // The empty case reaches only position 1, because getItemCount returns 2. It shows the
            // placeholder text with a green dot and hides the time.
            if (list==null ||list.size()<=0){
                hodler.message.setText("暂无物流信息");
                hodler.point.setBackgroundResource(R.drawable.shiping_point_green);
                hodler.time.setVisibility(View.GONE);

                //设置垂直居中
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hodler.message.getLayoutParams();
                // The cast above requires message's parent to be a RelativeLayout. Centering keeps
                // the lone message in the middle of the row once the time is gone.
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                hodler.message.setLayoutParams(params);
            }else {
                // The header takes position 0, so position 1 reads entry 0.
                ShippingListBean bean = list.get(position-1);
                hodler.message.setText(bean.getContext());
                hodler.time.setText(bean.getTime());
                // Only the first event row gets the black dot. Every later row gets the grey dot.
                if (position==1){
                    hodler.point.setBackgroundResource(R.drawable.shiping_point_black);
                }else {
                    hodler.point.setBackgroundResource(R.drawable.shiping_point_grey);
                }
            }
        }

    }
    /**
     * Puts the text on the system clipboard as plain text labelled "Label". Any exception on the
     * way is turned into false.
     */
    private boolean copyStr(String copyStr){
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", copyStr);
//            将ClipData内容放到系统剪贴板里。
            cmb.setPrimaryClip(mClipData);
            return true;
        }catch (Exception e){
            return false;
        }
    }
    @Override
    public int getItemCount() {
        // Adds one row for the header. A null or empty list still yields 2, for the header plus
        // the placeholder.
        return (list==null || list.size()==0)? 2:list.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header type.
        if (position==0){
            return 0;
        }else {
            return 1;
        }
    }
    /**
     * Holds the dot, message and time views of one tracking-event row.
     */
    class ViewLogicHodler extends BaseRecyclerViewHolder{

        private final ImageView point;
        private final TextView message;
        private final TextView time;

        public ViewLogicHodler(View itemView) {
            super(itemView);
           point = (ImageView) itemView.findViewById(R.id.point);
           message = (TextView) itemView.findViewById(R.id.message);
           time = (TextView) itemView.findViewById(R.id.time);
        }
    }
    /**
     * Holds the header's address, province and phone texts, the submit button, the courier
     * chooser, the waybill input and the copy button.
     */
    class HeadView extends BaseRecyclerViewHolder{

        private final TextView address;
        private final TextView shengfen;
        private final TextView phone;
        private final Button sure;
        private final TextView chooseWuLiu;
        private final EditText inputYunDan;
        private final Button fuzhi;

        public HeadView(View itemView) {
            super(itemView);
            address = (TextView) itemView.findViewById(R.id.address);
            shengfen = (TextView) itemView.findViewById(R.id.shengfen);
            phone = (TextView) itemView.findViewById(R.id.phone);
            sure = (Button) itemView.findViewById(R.id.sure);
            chooseWuLiu = (TextView) itemView.findViewById(R.id.chooseWuLiu);
            inputYunDan = (EditText) itemView.findViewById(R.id.inputYunDan);
            fuzhi = (Button) itemView.findViewById(R.id.fuzhi);
        }
    }
}
