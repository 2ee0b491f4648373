/*
 * Describes one spec definition: string id, type_id, name, order, search_index and
 * is_upload_image, plus its Item_List_Bean entries. The two sample comments show a header and one
 * item.
 */
package com.cymevik.taomi.bean;

import java.util.List;

public class Spec_Lsit_Bean {

    /**
     * id : 7
     * type_id : 0
     * name : 尺码2
     * order : 50
     * search_index : 1
     * is_upload_image : 0
     */

    private String id;
    private String type_id;
    private String name;
    /**
     * order is a string, so sorting specs by it needs parsing; as text, "100" sorts before "50".
     */
    private String order;
    private String search_index;
    private String is_upload_image;
    /**
     * id : 34
     * spec_id : 7
     * item : 猫猫尺码大小
     */

    private List<Item_List_Bean> item_list;

    /**
     * Returns the item list itself, so changes to the list are seen by this bean.
     */
    public List<Item_List_Bean> getItem_list() {
        return item_list;
    }


    public String getId() {
        return id;
    }

    public String getType_id() {
        return type_id;
    }

    public String getName() {
        return name;
    }

    public String getOrder() {
        return order;
    }

    public String getIs_upload_image() {
        return is_upload_image;
    }

    public String getSearch_index() {
        return search_index;
    }

}
