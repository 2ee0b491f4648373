/*
 * Gathers the parts of one response: a ZhiboBean, a category list, goods_for_you and get_like
 * lists, a FlashSaleBean, a NoticeBean, new and hot goods lists and a banner list, plus
 * read_status and user_id strings. Some lists are typed as List and others as ArrayList. The
 * getters return the stored references, so callers can change them in place.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;
import java.util.List;

public class HomePageContent {

    private ZhiboBean mini_studio;
    private List<UserGoodsBean> user_goods_category;
    private String read_status;
    private List<GoodsForYou> goods_for_you;
    /**
     * get_like holds GuessYourLikeBean entries, the same type that GuessYouLike wraps.
     */
    private List<GuessYourLikeBean> get_like;
    private String user_id;
    private FlashSaleBean flashSale;
    private NoticeBean notice;
    private ArrayList<NewGoodsBean> newGoods;
    private ArrayList<Hot_GoodsBean> hot_goods;
    private ArrayList<BannerBean> banner;

    public ZhiboBean getMini_studio() {
        return mini_studio;
    }

    public List<UserGoodsBean> getUser_goods_category() {
        return user_goods_category;
    }

    public String getRead_status() {
        return read_status;
    }

    public List<GoodsForYou> getGoods_for_you() {
        return goods_for_you;
    }

    public List<GuessYourLikeBean> getGet_like() {
        return get_like;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * Returns the FlashSaleBean as stored; its start and end getters scale by 1000, while its
     * current_time getter does not.
     */
    public FlashSaleBean getFlashSale() {
        return flashSale;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public ArrayList<NewGoodsBean> getNewGoods() {
        return newGoods;
    }

    public ArrayList<Hot_GoodsBean> getHot_goods() {
        return hot_goods;
    }

    public ArrayList<BannerBean> getBanner() {
        return banner;
    }

}
