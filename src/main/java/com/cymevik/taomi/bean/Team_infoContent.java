package com.cymevik.taomi.bean;

/**
 * Holds two int member counts and a double total_money. As a double, an amount like 462.6 may pick
 * up binary rounding in later sums.
 */
public class Team_infoContent {
    private int total_member;
    private int my_member;
    private double total_money;

    public int getMy_member() {
        return my_member;
    }

    public int getTotal_member() {
        return total_member;
    }

    public double getTotal_money() {
        return total_money;
    }
}
