/*
 * One collected goods entry: collect and goods ids, category id, names, image path, prices and
 * status as strings, plus a checked flag.
 */
package com.cymevik.taomi.bean;

public class CollectionContentBean {
    private int collect_id;
    private int goods_id;
    private int cat_id;
    private String goods_name;
    private String goods_name_wy;
    private String original_img;
    private String market_price;
    private String shop_price;
    private String goods_status;

    /**
     * The only settable field; it holds selection state, starts false and changes only through
     * setChecked.
     */
    private boolean isChecked;

    public String getGoods_name_wy() {
        return goods_name_wy;
    }

    public String getGoods_status() {
        return goods_status;
    }

    public int getCollect_id() {
        return collect_id;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getCat_id() {
        return cat_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getShop_price() {
        return shop_price;
    }
}
