/*
 * Read-only, with no setters, so the fields hold whatever deserialization put in them, or zero and
 * null when a key is absent.
 */
package com.cymevik.taomi.bean;

/**
 * One region (province, city or district) from get_region; level and parent_id lead to the next
 * level down.
 */
public class AddressBean {
    private int id;
    private String name;
    private int level;
    private int parent_id;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public int getParent_id() {
        return parent_id;
    }
}
