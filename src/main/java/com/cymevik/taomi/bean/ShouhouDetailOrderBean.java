/*
 * Holds the order header of a detail payload: the ids as strings, and the order, shipping and pay
 * states as ints.
 */
package com.cymevik.taomi.bean;

public class ShouhouDetailOrderBean {

   /**
    * order_id is a string here, though Sales_logsBean holds its order_id as an int.
    */
   private String order_id;
   private String order_sn;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    /**
     * order_id : 22
     *      order_sn : 20171122113549639334
     * user_id : 1
     * order_status : 1
     * shipping_status : 1
     * pay_status : 1
     * pay_time : 2017-11-22 11:46:21
     */

    private String user_id;
    /**
     * The three status fields are ints, while user_id and pay_time are strings. The sample above
     * shows pay_time as date-time text, so it must be parsed before times can be compared.
     */
    private int order_status;
    private int shipping_status;
    private int pay_status;
    private String pay_time;

    public String getUser_id() {
        return user_id;
    }

    public int getOrder_status() {
        return order_status;
    }

    public int getShipping_status() {
        return shipping_status;
    }

    public int getPay_status() {
        return pay_status;
    }

    public String getPay_time() {
        return pay_time;
    }
}
