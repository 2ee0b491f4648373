/*
 * Nested read-only holder that mirrors a result.data JSON shape: DemoBean wraps ResultBean, which
 * wraps a list of DataBean rows. Any level is null when its key is missing, so callers walking
 * getResult().getData() check each step; albums is a list of image strings per row.
 */
package com.cymevik.taomi.bean;

import java.util.List;

/**
 * Sample rows for RecommendProfitAdapter and RevenueManageAdapter: result.data, each with a title,
 * tags, ingredients and album images.
 */
public class DemoBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String title;
            private String tags;
            private String ingredients;
            private List<String> albums;

            public String getTitle() {
                return title;
            }

            public String getTags() {
                return tags;
            }

            public String getIngredients() {
                return ingredients;
            }

            public List<String> getAlbums() {
                return albums;
            }
        }
    }
}
