/*
 * Read-only response for a package's share card. Callers check code before reading data, which
 * holds the qcode string, the sharing user and the package. The nested UserBean and GoodsBean
 * declare no members of their own and take their fields from QRUserBean and Spree_listBean.
 */
package com.cymevik.taomi.bean;

/**
 * The share card of a VIP package: code 1 with data, or 2 with msg.
 */
public class PackageQRCode {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String qcode;
        private UserBean user;
        private GoodsBean goods;

        public String getQcode() {
            return qcode;
        }

        public UserBean getUser() {
            return user;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        /** The sharing user, as on other share cards. */
        public static class UserBean extends QRUserBean {
        }

        /** The package, as in the package list. */
        public static class GoodsBean extends Spree_listBean {
        }
    }
}
