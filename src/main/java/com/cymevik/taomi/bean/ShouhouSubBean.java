/*
 * Describes one record: the order it concerns, an add_time, status and description texts each with
 * a _wy counterpart, int type and status, a string id and new_order, and the ShouhouGoodsBean
 * groups it covers.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class ShouhouSubBean {


    /**订单号
     * order_id : 10
     * add_time : 1492585645
     * order_sn : 20170419141405536725
     * status_msg : 商家审核中
     * description_msg : 卖家同意买家申请的退货行为，请及时寄回货物。
     * type : 2
     */

    private String order_id;
    /**
     * add_time is a string even though the sample above shows a plain number, so sorting by it as
     * text can misorder values of different lengths.
     */
    private String add_time;
    private String order_sn;
    /**
     * Each message has a _wy counterpart declared on the same line. The two are separate strings,
     * and neither getter falls back to the other when one is null.
     */
    private String status_msg, status_msg_wy;
    private String description_msg, description_msg_wy;
    /**
     * type and status are ints with no constants here, so their values mean something only to the
     * code that reads them.
     */
    private int type;
    private ArrayList<ShouhouGoodsBean> goods;
    private String id;
    private int status;
    private String new_order;

    public int getType() {
        return type;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getDescription_msg() {
        return description_msg;
    }

    public String getDescription_msg_wy() {
        return description_msg_wy;
    }

    public ArrayList<ShouhouGoodsBean> getGoods() {
        return goods;
    }

    public String getId() {
        return id;
    }

    public String getNew_order() {
        return new_order;
    }


    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_id() {
        return order_id;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    public String getStatus_msg_wy() {
        return status_msg_wy;
    }
}
