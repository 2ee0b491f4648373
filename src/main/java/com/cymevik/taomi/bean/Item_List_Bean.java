/*
 * Holds one item row of id, spec_id, item and order_index, all Strings; as text, order_index sorts
 * "10" before "2" unless parsed.
 */
package com.cymevik.taomi.bean;

public class Item_List_Bean {
    private String id;
    private String spec_id;
    private String item;
    private String order_index;

    public String getId() {
        return id;
    }

    public String getSpec_id() {
        return spec_id;
    }

    public String getItem() {
        return item;
    }

    public String getOrder_index() {
        return order_index;
    }
}
