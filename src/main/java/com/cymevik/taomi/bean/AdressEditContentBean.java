/*
 * Read-only record of one delivery address. It holds the contact name and mobile, and the
 * province, city and district each as a numeric id plus a display name. It also holds the street
 * address and an int default flag.
 */
package com.cymevik.taomi.bean;

public class AdressEditContentBean {
    private int address_id;
    private String consignee;
    private String mobile;
    /**
     * Each region level is stored twice, as an int id here and as text in the paired *_name field.
     */
    private int province;
    private String province_name;
    private int city;
    private String city_name;
    private int district;
    private String district_name;
    private String address;
    private int is_default;

    public int getAddress_id() {
        return address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }
    public int getProvince() {
        return province;
    }

    public String getProvince_name() {
        return province_name;
    }

    public int getCity() {
        return city;
    }

    public String getCity_name() {
        return city_name;
    }

    public int getDistrict() {
        return district;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getAddress() {
        return address;
    }

    public int getIs_default() {
        return is_default;
    }
}
