/*
 * Has the same code-plus-content shape as Team_InfoBean, but its content is a Team_infoContentV2
 * with string fields.
 */
package com.cymevik.taomi.bean;

public class Team_InfoBeanV2 {

    /**
     * code : 200
     */

    private int code;
    private Team_infoContentV2 content;

    public int getCode() {
        return code;
    }

    public Team_infoContentV2 getContent() {
        return content;
    }
}
