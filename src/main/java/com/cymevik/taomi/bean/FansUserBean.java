/*
 * Carries one user entry that is read only through getters; no field is assigned inside the class.
 */
package com.cymevik.taomi.bean;

public class FansUserBean {

    private String browse_time;
    private String headimgurl;
    private int id;
    /**
     * is_VIP and is_subscribe are plain ints with no range set here, and they read 0 when not
     * filled.
     */
    private int is_VIP;
    private int is_subscribe;
    /**
     * Typed as Object rather than String or a number, so callers must check its runtime type
     * before using it.
     */
    private Object join_time;
    private String mobile;
    private String nickname;
    private String openid;
    private String t_leader;
    private int user_id;

    public String getMobile() {
        return mobile;
    }

    public int getId() {
        return id;
    }

    public String getT_leader() {
        return t_leader;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getIs_VIP() {
        return is_VIP;
    }

    public int getIs_subscribe() {
        return is_subscribe;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getBrowse_time() {
        return browse_time;
    }

    public Object getJoin_time() {
        return join_time;
    }
}
