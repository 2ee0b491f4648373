/*
 * Holds one record with money values as Strings, identifiers mixed between int and String, and a
 * nested FenunOrderBean. Fields declared after their getters, such as status, order_info,
 * order_type and o_id, behave the same as the others.
 */
package com.cymevik.taomi.bean;

public class FenunBean {

    private String amount;
    private String create_time;
    private String from_id;
    private int id;
    /**
     * type, status and order_type are ints that read 0 when unset, so a 0 cannot be told apart
     * from a missing value.
     */
    private int type;
    private String money;
    private String addtime;
    private String uid;
    private String status_msg;
    private String order_uid;

    public String getAmount() {
        return amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getFrom_id() {
        return from_id;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getUid() {
        return uid;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    public String getOrder_uid() {
        return order_uid;
    }

    public int getStatus() {
        return status;
    }

    private int status;
    private FenunOrderBean order_info;


    /**
     * Returns null when no nested order object was filled, so callers must check before reading
     * its fields.
     */
    public FenunOrderBean getOrder_info() {
        return order_info;
    }

    public int getOrder_type() {
        return order_type;
    }

    private int order_type;

    public String getO_id() {
        return o_id;
    }

    private String o_id;

}
