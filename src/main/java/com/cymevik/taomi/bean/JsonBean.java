/*
 * Read-only three-level tree: this province holds City entries, each holding its areas as plain
 * strings. No name is kept for the province itself.
 */
package com.cymevik.taomi.bean;

import java.util.List;

/**
 * One province of assets/province.json, with its cities and each city's areas.
 */
public class JsonBean {
    private List<City> cityList;

    public List<City> getCityList() {
        return cityList;
    }

    public static class City {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
