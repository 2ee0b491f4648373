/*
 * Read-only record that keeps four address parts apart, so any joining, or skipping of null parts,
 * happens in the caller.
 */
package com.cymevik.taomi.bean;

/**
 * The place goods ship from, in parts that the detail screens join.
 */
public class GoodsDetal_address {
    private String province;
    private String city;
    private String district;
    private String area;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getArea() {
        return area;
    }
}
