package com.cymevik.taomi.bean;

/**
 * Holds team figures as strings rather than numbers: kpi values, a predicted income and two
 * counts.
 */
public class Team_infoContentV2 {

    /**
     * total_kpi : 0.00
     * predict_income : 0.00
     * direct_num : 0
     * total_num : 3
     */

    private String direct_kpi;
    private String person_kpi;
    private String total_kpi;
    private String predict_income;
    private String direct_num;
    /**
     * The counts are strings too, so a value like "3" must be parsed before arithmetic. The sample
     * shows money values with two decimals, such as 0.00.
     */
    private String total_num;

    public String getDirect_kpi() {
        return direct_kpi;
    }

    public String getPredict_income() {
        return predict_income;
    }

    public String getTotal_kpi() {
        return total_kpi;
    }

    public String getDirect_num() {
        return direct_num;
    }

    public String getTotal_num() {
        return total_num;
    }
}
