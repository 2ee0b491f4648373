/*
 * Shows a bottom sheet for redeeming a product with points, where the user picks one item from
 * each of up to three spec rows. The constructor fills list with one zero per spec row. init then
 * binds each row's items into a LabelsView, seeds list with each row's first item id, and wires
 * the selection listeners. Each selection writes the picked id into list at its row index, joins
 * the ids with underscores and looks that key up in spec_jifen to update the shown points price.
 * Pressing buy dismisses the sheet and hands the same joined key to the DuiHuanBuyListener.
 */
package com.cymevik.taomi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.bean.Item_List_Bean;
import com.cymevik.taomi.bean.Spec_Lsit_Bean;
import com.cymevik.taomi.bean.Spec_jifen;
import com.cymevik.taomi.listener.DuiHuanBuyListener;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.ScreenUtils;
import com.cymevik.taomi.view.labelsView.LabelsView;

import java.util.ArrayList;
import java.util.List;

/**
<!--    兑换时的对话框-->
 */
public class DuiHuanBuyDialog extends Dialog implements View.OnClickListener {
    private TextView buy;
    private TextView price;
    private DuiHuanBuyListener buyListener;
    private LabelsView lable1;
    private LabelsView lable2;
    private LabelsView lable3;
    private int size;
    private int goods_id;
    private int item_id;
    private String token;
    /**
     * Holds one selected item id per spec row, indexed by row number; the constructor sizes it to
     * the spec count with zero placeholders so sort can replace by index without going out of
     * bounds.
     */
    private List<Integer> list = new ArrayList<>();
    private Context context;
    private TextView tips;
    private String spec_price;

    public void setBuyListener(DuiHuanBuyListener buyListener) {
        this.buyListener = buyListener;
    }
    /**
     * Points price per spec combination, matched in sortAndChange by comparing getKey() with the
     * joined ids in list, for example "12_40".
     */
    List<Spec_jifen> spec_jifen;

    /**
     * spec_lsit must be non-null here because its size is read before init's null check; the
     * placeholders are added before init so the initial sort calls find a slot for each row.
     */
    public DuiHuanBuyDialog(Context context, String name, String price, List<String> img, List<Spec_Lsit_Bean> spec_lsit, List<Spec_jifen> spec_jifen) {
        super(context, R.style.BottomDialogStyle);
        setContentView(R.layout.dialog_duihuan_buy);
        this.context = context;
        this.spec_jifen = spec_jifen;
        for (int i = 0; i < spec_lsit.size(); i++) {
            list.add(0);
        }
        init(name, price, img, spec_lsit);
    }


    /**
     * Looks up all views first, then fills as many label rows as there are specs (one, two or
     * three) and hides the unused rows. The whole spec area is hidden for zero or more than three
     * specs. A null spec list returns early and skips all the wiring below, including the buy
     * button, price, name and image.
     */
    private void init(String name, String price, List<String> img, List<Spec_Lsit_Bean> spec_lsit) {
        LinearLayout layout = findViewById(R.id.layout);
        View layout1 = findViewById(R.id.label_layout1);
        View layout2 = findViewById(R.id.label_layout2);
        View layout3 = findViewById(R.id.label_layout3);
        final TextView title1 = findViewById(R.id.title1);
        final TextView title2 = findViewById(R.id.title2);
        final TextView title3 = findViewById(R.id.title3);
        lable1 = findViewById(R.id.label1);
        lable2 = findViewById(R.id.label2);
        lable3 = findViewById(R.id.label3);
        tips = findViewById(R.id.tips);
        if (spec_lsit == null) {
            return;
        }
        size = spec_lsit.size();

        if (size > 0) {
            if (size == 1) {
                Spec_Lsit_Bean spec_Lsit_bean1 = spec_lsit.get(0);
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                title1.setText(spec_Lsit_bean1.getName());
                List<Item_List_Bean> item_list = spec_Lsit_bean1.getItem_list();
                // Seeds row 0's slot in list with the first item's id; the price text is not
                // refreshed here, so it keeps the price passed in until the user picks a label.
                if (item_list.size()>0){
                    sort(item_list.get(0),0);
                }
                lable1.setLabels(item_list, new LabelsView.LabelTextProvider<Item_List_Bean>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, Item_List_Bean data) {
                        return data.getItem().trim();
                    }
                });
            } else if (size == 2) {
                layout3.setVisibility(View.GONE);
                Spec_Lsit_Bean spec_Lsit_bean1 = spec_lsit.get(0);
                title1.setText(spec_Lsit_bean1.getName());
                List<Item_List_Bean> item_list = spec_Lsit_bean1.getItem_list();
                if (item_list.size()>0){
                    sort(item_list.get(0),0);
                }
                lable1.setLabels(item_list, new LabelsView.LabelTextProvider<Item_List_Bean>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, Item_List_Bean data) {
                        return data.getItem().trim();
                    }
                });
                Spec_Lsit_Bean spec_Lsit_bean2 = spec_lsit.get(1);
                title2.setText(spec_Lsit_bean2.getName());
                List<Item_List_Bean> item_list2 = spec_Lsit_bean2.getItem_list();
                if (item_list2.size()>0){
                    sort(item_list2.get(0),1);
                }
                lable2.setLabels(item_list2, new LabelsView.LabelTextProvider<Item_List_Bean>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, Item_List_Bean data) {
                        return data.getItem().trim();
                    }
                });
            } else if (size == 3) {
                Spec_Lsit_Bean spec_Lsit_bean1 = spec_lsit.get(0);
                title1.setText(spec_Lsit_bean1.getName());
                List<Item_List_Bean> item_list = spec_Lsit_bean1.getItem_list();
                if (item_list.size()>0){
                    sort(item_list.get(0),0);
                }
                lable1.setLabels(item_list, new LabelsView.LabelTextProvider<Item_List_Bean>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, Item_List_Bean data) {
                        return data.getItem().trim();
                    }
                });
                Spec_Lsit_Bean spec_Lsit_bean2 = spec_lsit.get(1);
                title2.setText(spec_Lsit_bean2.getName());
                List<Item_List_Bean> item_list2 = spec_Lsit_bean2.getItem_list();
                if (item_list2.size()>0){
                    sort(item_list2.get(0),1);
                }
                lable2.setLabels(item_list2, new LabelsView.LabelTextProvider<Item_List_Bean>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, Item_List_Bean data) {
                        return data.getItem();
                    }
                });
                Spec_Lsit_Bean spec_Lsit_bean3 = spec_lsit.get(2);
                title3.setText(spec_Lsit_bean3.getName());
                List<Item_List_Bean> item_list3 = spec_Lsit_bean3.getItem_list();
                if (item_list3.size()>0){
                    sort(item_list3.get(0),2);
                }
                lable3.setLabels(item_list3, new LabelsView.LabelTextProvider<Item_List_Bean>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, Item_List_Bean data) {
                        return data.getItem();
                    }
                });
            }else {
                // More than three specs have no rows to show, yet list still holds a zero per
                // spec, so the buy key ends with zeros for the extra rows.
                layout.setVisibility(View.GONE);
            }
        }else {
            layout.setVisibility(View.GONE);
        }


        // Every row also refreshes the displayed price for the combination picked so far.
        lable1.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView textview, Object data, boolean isSelect, int position) {
                // The cast holds because every row was given a List<Item_List_Bean> in setLabels.
                Item_List_Bean bean = (Item_List_Bean) data;
                // sort records the id even when spec_jifen is null or empty, which keeps the buy
                // key current; sortAndChange then repeats the update and refreshes the price when
                // a table exists.
                sort(bean,0);
                sortAndChange(bean,0);

            }
        });
        lable2.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView textview, Object data, boolean isSelect, int position) {
                Item_List_Bean bean = (Item_List_Bean) data;
                sort(bean,1);
                sortAndChange(bean,1);
            }
        });
        lable3.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView textview, Object data, boolean isSelect, int position) {
                Item_List_Bean bean = (Item_List_Bean) data;
                sort(bean,2);
                sortAndChange(bean,2);

            }
        });
        buy = findViewById(R.id.buy);
        buy.setOnClickListener(this);
        buy.setEnabled(true);
        TextView namet = findViewById(R.id.goodsname);
        namet.setText(name);
        this.price = findViewById(R.id.price);
        // The points unit is appended here and again whenever sortAndChange finds a matching
        // price.
        this.price.setText(price+"积分");
        ImageView imgv = findViewById(R.id.img);
        // Only the first image is shown; an empty list leaves the ImageView as laid out.
        if (img.size() > 0) {
            GlideUtils.glideLoad(context, img.get(0), imgv);
        }
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = ScreenUtils.getScreenWidth(context);
        // Full screen width and 65% of screen height, anchored to the bottom by the gravity set
        // above.
        attr.height = (int) (ScreenUtils.getScreenHeight(context)*0.65);
        window.setAttributes(attr);
    }

    /**
     * Returns before touching list when there is no price table, so the price shown stays as
     * given; sort has already stored the id in that case.
     */
    private void sortAndChange(Item_List_Bean bean, int position) {
        if (spec_jifen==null){
            return;
        }
        if (spec_jifen.size()<=0){
            return;
        }
        // getId must parse as an int, otherwise a NumberFormatException escapes from the label
        // listener.
        int id = Integer.parseInt(bean.getId());
        if (list.get(position)!=id){
            list.remove(position);
            list.add(position,id);
        }
        // Joins the ids in row order with underscores: list [12, 40] gives "12_40", and a single
        // row gives "12".
        StringBuffer stringBuffer = new StringBuffer();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    stringBuffer.append(list.get(i));
                }else {
                    stringBuffer.append(list.get(i)+"_");
                }
            }
        }
        String key = stringBuffer.toString();
        // Every entry is scanned without stopping, so if several share the key the last one's
        // points are shown; with no match the previous price stays.
        for (Spec_jifen s:spec_jifen){
            if (s.getKey().equals(key)){
                price.setText(s.getJifen()+"积分");
            }
        }
    }

    /**
     * Dismisses first, then rebuilds the same underscore-joined key as sortAndChange and passes it
     * to buyListener. A row the user never touched contributes its seeded first-item id, or 0 if
     * its item list was empty; with no specs the key is an empty string.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buy) {
            dismiss();
            StringBuffer stringBuffer = new StringBuffer();
            if (list.size()>0){
                for (int i = 0 ; i <list.size();i++){
                    if (i==list.size()-1){
                        stringBuffer.append(list.get(i));
                    }else {
                        stringBuffer.append(list.get(i)+"_");
                    }
                }
            }
            buyListener.buy(stringBuffer.toString());
        }
    }

    /**
     * Overwrites the slot for row position with the item's id; position must be below list's size,
     * which the constructor ensures for every row init creates.
     */
    private void sort(Item_List_Bean bean,int position){
        int id = Integer.parseInt(bean.getId());
        if (list.get(position)==id){
            return;
        }
        list.remove(position);
        list.add(position,id);
    }
}
