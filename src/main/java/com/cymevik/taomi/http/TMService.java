/*
 * Declares the client's HTTP API as a Retrofit interface. Retrofit builds an implementation whose
 * methods each return an unsent Call, which the caller runs with execute or enqueue. Most methods
 * pass the session string in a "token" header. A few calls send no header at all: the login,
 * SMS-code and WeChat-binding calls, plus log, checkIsEnd, androidUpdate and getUpdateInfo.
 * Several server paths are declared more than once, with different fields or result types; the
 * caller chooses a declaration by the parameters it holds and the bean it wants back. Calls typed
 * Call<String> hand back the raw body, so the caller parses it.
 */
package com.cymevik.taomi.http;

import com.cymevik.taomi.action.YKUPdateContentBean;
import com.cymevik.taomi.bean.AdressBean;
import com.cymevik.taomi.bean.AdressEditBean;
import com.cymevik.taomi.bean.BannerGoodsBean;
import com.cymevik.taomi.bean.CalOrderBean;
import com.cymevik.taomi.bean.CashDetailBean;
import com.cymevik.taomi.bean.CateBean;
import com.cymevik.taomi.bean.CateChildFragmentBean;
import com.cymevik.taomi.bean.Cate_Bean;
import com.cymevik.taomi.bean.ChangeAddressBean;
import com.cymevik.taomi.bean.ChongzhiBean;
import com.cymevik.taomi.bean.ChongzhiDataBean;
import com.cymevik.taomi.bean.ChongzhiVirtualOrderBean;
import com.cymevik.taomi.bean.ClassFicationBean;
import com.cymevik.taomi.bean.CollectionBean;
import com.cymevik.taomi.bean.CreatOrderBean;
import com.cymevik.taomi.bean.ExJifenGoodsBean;
import com.cymevik.taomi.bean.FansBean;
import com.cymevik.taomi.bean.FenrunTotalBean;
import com.cymevik.taomi.bean.FillOrderGoodsBean;
import com.cymevik.taomi.bean.Fill_OrderBean;
import com.cymevik.taomi.bean.FootBean;
import com.cymevik.taomi.bean.GetCashBean;
import com.cymevik.taomi.bean.GoodsDetailBean;
import com.cymevik.taomi.bean.GoodsList_Bean;
import com.cymevik.taomi.bean.GuessYouLike;
import com.cymevik.taomi.bean.HistoryBean;
import com.cymevik.taomi.bean.HomePageBean;
import com.cymevik.taomi.bean.InSertTableBean;
import com.cymevik.taomi.bean.IncomeManagerBean;
import com.cymevik.taomi.bean.IntegralBean;
import com.cymevik.taomi.bean.IntegralCouponMoreBean;
import com.cymevik.taomi.bean.IntegralFillBean;
import com.cymevik.taomi.bean.IntegralGoodsMoreBean;
import com.cymevik.taomi.bean.IntegralRankBean;
import com.cymevik.taomi.bean.JiaGouGoodsBean;
import com.cymevik.taomi.bean.KeyWordBean;
import com.cymevik.taomi.bean.KpiBean;
import com.cymevik.taomi.bean.LookLikeBean;
import com.cymevik.taomi.bean.ManagerBean;
import com.cymevik.taomi.bean.MemberBean;
import com.cymevik.taomi.bean.Member_LevelBean;
import com.cymevik.taomi.bean.MyCouponBean;
import com.cymevik.taomi.bean.MyIntegralBean;
import com.cymevik.taomi.bean.MyMessageBean;
import com.cymevik.taomi.bean.MyTeamBean;
import com.cymevik.taomi.bean.MyTeamBeanV2;
import com.cymevik.taomi.bean.NewBankBean;
import com.cymevik.taomi.bean.NewCateBean;
import com.cymevik.taomi.bean.NewGetCashBean;
import com.cymevik.taomi.bean.OrderBean;
import com.cymevik.taomi.bean.OrderDetailBean;
import com.cymevik.taomi.bean.OrderDetailListBean;
import com.cymevik.taomi.bean.OrderShouhouBean;
import com.cymevik.taomi.bean.PackageGoodsDetailBean;
import com.cymevik.taomi.bean.PackageQRCode;
import com.cymevik.taomi.bean.PayListBean;
import com.cymevik.taomi.bean.PerformBean;
import com.cymevik.taomi.bean.PersonBean;
import com.cymevik.taomi.bean.QRBean;
import com.cymevik.taomi.bean.RankBean;
import com.cymevik.taomi.bean.RefundDataBean;
import com.cymevik.taomi.bean.RewardsWithdraw;
import com.cymevik.taomi.bean.RushBuyBean;
import com.cymevik.taomi.bean.RushGoodsDetailBean;
import com.cymevik.taomi.bean.SalesDetailBean;
import com.cymevik.taomi.bean.SendMsgBean;
import com.cymevik.taomi.bean.ShippingBean;
import com.cymevik.taomi.bean.ShopCarBean;
import com.cymevik.taomi.bean.ShouhouDetailBean;
import com.cymevik.taomi.bean.SignGoodsBean;
import com.cymevik.taomi.bean.SignOrderList;
import com.cymevik.taomi.bean.SpreeBean;
import com.cymevik.taomi.bean.Team_InfoBean;
import com.cymevik.taomi.bean.Team_InfoBeanV2;
import com.cymevik.taomi.bean.TuiDanRefundDataBean;
import com.cymevik.taomi.bean.UpdateBean;
import com.cymevik.taomi.bean.UpdateCarBean;
import com.cymevik.taomi.bean.VipBean;
import com.cymevik.taomi.bean.YoupinGoodsBean;
import com.cymevik.taomi.bean.YuJiShouYiDetailTotalBean;
import com.cymevik.taomi.bean.YujiShouyiTotalBean;
import com.cymevik.taomi.bean.ZfbBean;
import com.cymevik.taomi.bean.ZfbGetCashBean;
import com.cymevik.taomi.bean.ZiXingBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface TMService {

    /**
     * Sends mobile, password and os as form fields. It takes no token header, so it can run before
     * any session exists. The result is the raw response text, so the caller must extract any
     * token from it.
     */
    @FormUrlEncoded
    @POST("token/mobile")
    Call<String> login(@Field("mobile") String mobile, @Field("password") String password,@Field("os") String os);

    /**
     * param is sent as one query parameter exactly as given. Any structure inside it is built by
     * the caller; this method never splits it.
     */
    @GET("order_list")
    Call<OrderBean> getOrderList(
            @Header("token") String token,
            @Query("param") String param
    );

    @GET("user_info")
    Call<MemberBean> getMemberInfo(
            @Header("token") String token
    );

    /**
     * Reads the same team_base_info path as getTeamInfoV2, but parses the body into Team_InfoBean.
     */
    @GET("team_base_info")
    Call<Team_InfoBean> getTeamInfo(
            @Header("token") String token
    );

    @GET("user_centre")
    Call<PersonBean> getPersonInfo(
            @Header("token") String token
    );

    /**
     * sort_type and day are plain strings, so the caller picks their format. Retrofit drops a
     * query parameter whose value is null.
     */
    @GET("leader")
    Call<RankBean> getRank(
            @Header("token") String token,
            @Query("sort_type") String sort_type,
            @Query("day") String day
    );

    /**
     * Has neither parameters nor a token header, so the request is the same on every call.
     */
    @GET("get_test3")
    Call<String> getUpdateInfo(
    );

    /**
     * Each map entry becomes one query parameter, with its Integer value turned to text; for
     * example {page=2} adds page=2. Retrofit rejects a null map, key or value with an exception
     * when the call is built.
     */
    @GET("supply_goods")
    Call<Cate_Bean> getSupplyChainGoods(@Header("token") String token, @QueryMap Map<String, Integer> params);

    @GET("cate")
    Call<ClassFicationBean> getCate(
            @Header("token") String token
    );

    /**
     * The int id replaces {id} in the path, so id 15 requests cate_goods/15. As a primitive it can
     * never be null.
     */
    @GET("cate_goods/{id}")
    Call<CateBean> getCateList(
            @Header("token") String token,
            @Path("id") int id
    );

    @GET("goods_detail/{id}")
    Call<GoodsDetailBean> getGoodsDetail(
            @Header("token") String token,
            @Path("id") int id
    );

    /**
     * Shares the get_goods_by_term path with get_goods. The param1 argument is sent under the name
     * goods_type, and page is added; the body is parsed into YoupinGoodsBean.
     */
    @GET("get_goods_by_term")
    Call<YoupinGoodsBean> getGoodsList(
            @Header("token") String token,
            @Query("param") String param,
            @Query("goods_type") String param1,
            @Query("page") int page

    );

    /**
     * Same path as getGoodsList, but without goods_type or page, and parsed into GoodsList_Bean.
     */
    @GET("get_goods_by_term")
    Call<GoodsList_Bean> get_goods(
            @Header("token") String token,
            @Query("param") String param
    );

    @GET("goods_collect")
    Call<CollectionBean> getCollection(
            @Header("token") String token
    );

    /**
     * Uses a GET with goods_id in the query, and returns the raw body text.
     */
    @GET("collect")
    Call<String> collectGoods(
            @Header("token") String token,
            @Query("goods_id") int goods_id
    );

    @GET("goods_visit")
    Call<FootBean> getFootList(
            @Header("token") String token
    );

    /**
     * Reads the same team_rewards_list path as the paged getCashList, but without page and into
     * HistoryBean.
     */
    @GET("team_rewards_list")
    Call<HistoryBean> getHistory(
            @Header("token") String token
    );

    /**
     * Here goods_id is a String, while most other goods_id parameters in this interface are int.
     * The item argument is sent as spec_item.
     */
    @GET("get_spec_id")
    Call<String> getItem_id(
            @Header("token") String token,
            @Query("goods_id") String id,
            @Query("spec_item") String item
    );

    /**
     * Form POST with user_id and an int goods_id, parsed into QRBean.
     */
    @FormUrlEncoded
    @POST("share_goods_code")
    Call<QRBean> getGoodsQRCode(
            @Header("token") String token,
            @Field("user_id") String user_id,
            @Field("goods_id") int id
    );

    /**
     * The Java parameter pkg is sent under the field name goods_id, as a String, and the body is
     * parsed into PackageQRCode.
     */
    @FormUrlEncoded
    @POST("share_vip_goods_code")
    Call<PackageQRCode> getGoodsQRCodeBigP(
            @Header("token") String token,
            @Field("user_id") String user_id,
            @Field("goods_id") String pkg
    );


    @GET("user_address")
    Call<AdressBean> getUserAdress(
            @Header("token") String token
    );

    @GET("getJifenLog")
    Call<MyIntegralBean> getJifenLog(
            @Header("token") String token,
            @Query("page") int page
    );

    @GET("bank_wd")
    Call<GetCashBean> getCashList(
            @Header("token") String token
    );

    @GET("zfb/list")
    Call<ZfbBean> getZfbList(
            @Header("token") String token
    );

    @GET("zfb/detail")
    Call<String> getZfbDetail(
            @Header("token") String token
    );

    /**
     * money and paypwd travel as form text, so the caller formats the amount before the call; for
     * example 12.5 must already be the string "12.5".
     */
    @FormUrlEncoded
    @POST("zfb/withdrawals")
    Call<String> getZfbCash(
            @Header("token") String token,
            @Field("zfb_id") String zfb_id,
            @Field("money") String money,
            @Field("paypwd") String paypwd
    );

    @GET("zfb/record_list")
    Call<ZfbGetCashBean> zfbGetCashList(
            @Header("token") String token
    );

    @GET("wx_wd")
    Call<GetCashBean> getCashWXList(
            @Header("token") String token
    );
    /**
     * Overloads getCashList(String) by adding page. Java picks the overload by its argument list.
     * This one hits team_rewards_list and wraps a list of CashDetailBean in FFResponse.
     */
    @GET("team_rewards_list")
    Call<FFResponse<List<CashDetailBean>>> getCashList(
            @Header("token") String token,@Query("page") int page
    );


    /**
     * Requests one address by its int address_id, parsed into AdressEditBean.
     */
    @GET("get_address")
    Call<AdressEditBean> getEditAdressInfo(
            @Header("token") String token,
            @Query("address_id") int id
    );

    /**
     * Form-encoded call to edit_person_info that sends only nickname.
     */
    @FormUrlEncoded
    @POST("edit_person_info")
    Call<String> changePersonInfo(
            @Header("token") String token,
            @Field("nickname") String nickname
    );

    @Multipart
    @POST("edit_person_info")
    Call<String> uploadHeadImg(
            @Header("token") String token,
            @Part MultipartBody.Part file
    );

    /**
     * month is sent as text in whatever format the caller builds.
     */
    @GET("income")
    Call<IncomeManagerBean> getIncome(
            @Header("token") String token,
            @Query("month") String month
    );


    /**
     * Shares income_detail with getIncomeDetail, with the same query fields, but parses into
     * ManagerBean.
     */
    @GET("income_detail")
    Call<ManagerBean> getIncomeDetail2(@Header("token") String token, @Query("month") String month,
                                          @Query("income_type") int income_type);

    /**
     * Same request as getIncomeDetail2, parsed into ZiXingBean instead.
     */
    @GET("income_detail")
    Call<ZiXingBean> getIncomeDetail(
            @Header("token") String token,
            @Query("month") String month,
            @Query("income_type") int income_type
    );

    /**
     * Filters by month and nickname; a null nickname drops that query parameter.
     */
    @GET("sales_detail")
    Call<SalesDetailBean> getSalesDetail(
            @Header("token") String token,
            @Query("month") String month,
            @Query("nickname") String nickname
    );

    @GET("team_base_info")
    Call<Team_InfoBeanV2> getTeamInfoV2(@Header("token") String token);

    /**
     * Sends month and sort to mine_team, parsed into MyTeamBean.
     */
    @GET("mine_team")
    Call<MyTeamBean> getMyTeam(
            @Header("token") String token,
            @Query("month") String month,
            @Query("sort") int sort
    );

    /**
     * Same mine_team path without month, parsed into MyTeamBeanV2.
     */
    @GET("mine_team")
    Call<MyTeamBeanV2> getMyTeamV2(@Header("token") String token, @Query("sort") int sort);

    /**
     * Pages through fans_list for one fans_type, using page.
     */
    @GET("fans_list")
    Call<FansBean> getFans(
            @Header("token") String token,
            @Query("fans_type") int fans_type,
            @Query("page") int page
    );

    /**
     * Same fans_list path, filtered by nick_name instead of paged.
     */
    @GET("fans_list")
    Call<FansBean> searchUser(
            @Header("token") String token,
            @Query("fans_type") int fans_type,
            @Query("nick_name") String nick_name
    );

    @GET("get_group_kpi")
    Call<KpiBean> getKpiBean(
            @Header("token") String token,
            @Query("month") String month
    );

    @GET("get_vip_group_kpi")
    Call<VipBean> getMemberSearch(
            @Header("token") String token,
            @Query("month") String month
    );

    /**
     * get_total_kpi and get_own_kpi both parse into UpdateBean. Only the own variant takes page.
     */
    @GET("get_total_kpi")
    Call<UpdateBean> get_total_kpi(
            @Header("token") String token
    );

    @GET("get_own_kpi")
    Call<UpdateBean> getupdatelist(
            @Header("token") String token,
            @Query("page") int page
    );

    /**
     * Form POST carrying a single int id, with the raw reply returned.
     */
    @FormUrlEncoded
    @POST("group_kpi_apply")
    Call<String> group_kpi_apply(
            @Header("token") String token,
            @Field("id") int id
    );

    @GET("get_key_words")
    Call<KeyWordBean> getKeyWord(
            @Header("token") String token
    );

    /**
     * key_word goes out as a URL-encoded query value, so spaces and non-ASCII text need no
     * escaping by the caller.
     */
    @GET("get_search_info")
    Call<GoodsList_Bean> search(
            @Header("token") String token,
            @Query("key_word") String key_word
    );

    /**
     * The int argument is sent under the query name cat_id.
     */
    @GET("goods_similar")
    Call<LookLikeBean> getLookLike(
            @Header("token") String token,
            @Query("cat_id") int id
    );

    /**
     * province, city and district are sent as int ids rather than names, and is_default is sent as
     * an int.
     */
    @FormUrlEncoded
    @POST("add_address")
    Call<String> addAddress(
            @Header("token") String token,
            @Field("consignee") String consignee,
            @Field("province") int id1,
            @Field("city") int id2,
            @Field("district") int id3,
            @Field("address") String address,
            @Field("mobile") String mobile,
            @Field("is_default") int is_default

    );

    /**
     * Form POST that sends only address_id.
     */
    @FormUrlEncoded
    @POST("del_address")
    Call<String> delete_address(
            @Header("token") String token,
            @Field("address_id") int id
    );

    /**
     * Takes the same fields as addAddress plus address_id, in a different parameter order. Callers
     * must pass address_id before is_default.
     */
    @FormUrlEncoded
    @POST("edit_address")
    Call<String> edit_address(
            @Header("token") String token,
            @Field("consignee") String consignee,
            @Field("province") int id1,
            @Field("city") int id2,
            @Field("district") int id3,
            @Field("address") String address,
            @Field("mobile") String mobile,
            @Field("address_id") int address_id,
            @Field("is_default") int is_default
    );


    /**
     * level and parent_id are both ints, and the raw response text is returned.
     */
    @GET("get_region")
    Call<String> getRegion(
            @Header("token") String token,
            @Query("level") int level,
            @Query("parent_id") int id
    );

    /**
     * user_id is sent in the form body in addition to the token header.
     */
    @FormUrlEncoded
    @POST("sign_list")
    Call<String> getSignList(
            @Header("token") String token,
            @Field("user_id") String user_id
    );

    @FormUrlEncoded
    @POST("sign_goods")
    Call<SignGoodsBean> sign_goods(
            @Header("token") String token,
            @Field("user_id") String user_id
    );

    @FormUrlEncoded
    @POST("share_user_code")
    Call<QRBean> getQRCode(
            @Header("token") String token,
            @Field("user_id") String user_id
    );

    /**
     * One of four send_sms declarations. This one has no token or type and parses into
     * SendMsgBean.
     */
    @FormUrlEncoded
    @POST("send_sms")
    Call<SendMsgBean> send_sms(
            @Field("mobile") String mobile,
            @Field("model") int id
    );

    /**
     * Sends mobile, password, sms_code and sms_key with no token header.
     */
    @FormUrlEncoded
    @POST("mobile_sign")
    Call<String> moblieRegist(@Field("mobile") String mobile, @Field("password") String password, @Field("sms_code") String sms_code, @Field("sms_key") String sms_key);

    /**
     * Same form as send_sms, but returns the raw text instead of SendMsgBean.
     */
    @FormUrlEncoded
    @POST("send_sms")
    Call<String> send_sms2(
            @Field("mobile") String mobile,
            @Field("model") int id
    );

    /**
     * Checks an sms_code against its sms_key, without a token.
     */
    @FormUrlEncoded
    @POST("check_sms_code")
    Call<String> check_old_sms(
            @Field("sms_code") String code,
            @Field("sms_key") String key
    );

    /**
     * The only send_sms variant that sends a token header, plus a type field.
     */
    @FormUrlEncoded
    @POST("send_sms")
    Call<String> send_sms_pay(
            @Header("token") String token,
            @Field("mobile") String mobile,
            @Field("model") int id,
            @Field("type") String type
    );

    /**
     * Each map entry becomes one form field, so the caller's map decides the full field set.
     * Retrofit rejects null keys or values.
     */
    @FormUrlEncoded
    @POST("reset_pass")
    Call<String> reset_pass(
            @FieldMap Map<String, String> params
    );

    /**
     * Like reset_pass, but with a token header.
     */
    @FormUrlEncoded
    @POST("reset_pay_pass")
    Call<String> reset_pay_pass(
            @Header("token") String token,
            @FieldMap Map<String, String> params
    );

    /**
     * Same getCateList path as getNewCate, returning the raw text instead of NewCateBean.
     */
    @GET("getCateList")
    Call<String> getNewCate2(
            @Header("token") String token
    );

    @GET("getCateList")
    Call<NewCateBean> getNewCate(
            @Header("token") String token
    );

    @GET("getGoodsListByCate")
    Call<CateChildFragmentBean> getNewCateGoodsById(
            @Header("token") String token,
            @Query("id") int id
    );


    /**
     * type and id are both strings here, unlike the int ids used elsewhere.
     */
    @GET("selectAddress")
    Call<IntegralFillBean> selectAddress(
            @Header("token") String token,
            @Query("type") String type,
            @Query("id") String id
    );

    /**
     * Sends sms_code, sms_key and the new mobile together with the token.
     */
    @FormUrlEncoded
    @POST("reset_mobile")
    Call<String> reset_mobile(
            @Header("token") String token,
            @Field("sms_code") String sms_code,
            @Field("sms_key") String sms_key,
            @Field("mobile") String mobile

    );

    /**
     * send_sms variant with a type field but no token header.
     */
    @FormUrlEncoded
    @POST("send_sms")
    Call<String> send_sms_resetphone(
            @Field("mobile") String mobile,
            @Field("model") int id,
            @Field("type") String type

    );

    @GET("getMoreGoodsList")
    Call<IntegralGoodsMoreBean> getMoreGoodsList(
            @Header("token") String token
    );

    /**
     * Reuses IntegralGoodsMoreBean, the same bean as getMoreGoodsList, with a type filter added.
     */
    @GET("getMonthRankPrize")
    Call<IntegralGoodsMoreBean> getMonthRankPrize(
            @Header("token") String token,
            @Query("type") String type

    );

    /**
     * getMonthRank and getYearRank both parse into IntegralRankBean; they differ only in path and
     * in a month versus year query value.
     */
    @GET("getMonthRank")
    Call<IntegralRankBean> getMonthRank(
            @Header("token") String token,
            @Query("month") String month

    );

    @GET("getYearRank")
    Call<IntegralRankBean> getYearRank(
            @Header("token") String token,
            @Query("year") String year

    );

    @GET("getIndexData")
    Call<IntegralBean> getIndexData(
            @Header("token") String token
    );


    @GET("rechargeGoods")
    Call<ChongzhiBean> getRechargeGoods(
            @Header("token") String token
    );

    @GET("rechargeList")
    Call<ChongzhiDataBean> getchongzhiHistory(
            @Header("token") String token
    );

    /**
     * The POST returns a parsed ChongzhiVirtualOrderBean built from action, goods_id and
     * goods_num.
     */
    @FormUrlEncoded
    @POST("setVirtualOrder")
    Call<ChongzhiVirtualOrderBean> setVirtualOrder(
            @Header("token") String token,
            @Field("action") String action,
            @Field("goods_id") String goods_id,
            @Field("goods_num") int goods_num
    );

    /**
     * Takes the same three fields as setVirtualOrder plus is_virtual, mobile and item_id, and
     * returns raw text.
     */
    @FormUrlEncoded
    @POST("createVirtualOrder")
    Call<String> createVirtualOrder(
            @Header("token") String token,
            @Field("action") String action,
            @Field("goods_id") String goods_id,
            @Field("goods_num") int goods_num,
            @Field("is_virtual") int is_virtual,
            @Field("mobile") String mobile,
            @Field("item_id") int item_id
    );

    /**
     * Refers to an order only by its order_sn string.
     */
    @FormUrlEncoded
    @POST("saveVirtualOrder")
    Call<String> saveVirtualOrder(
            @Header("token") String token,
            @Field("order_sn") String order_sn
    );

    @GET("all")
    Call<HomePageBean> getIndex(
            @Header("token") String token
    );

    /**
     * id and type are both sent as query strings.
     */
    @GET("getGoodsInfo")
    Call<ExJifenGoodsBean> getGoodsInfo(
            @Header("token") String token,
            @Query("id") String id,
            @Query("type") String type
    );


    /**
     * rules is sent as one form field, so any structure inside it is built by the caller.
     */
    @FormUrlEncoded
    @POST("markUpGoogds")
    Call<JiaGouGoodsBean> markUpGoogds(
            @Header("token") String token,
            @Field("rules") String rules
    );

    /**
     * The Java parameter is named rules, but Retrofit sends it under the field name goods_list.
     */
    @FormUrlEncoded
    @POST("markUpBatchAdd")
    Call<String> markUpBatchAdd(
            @Header("token") String token,
            @Field("goods_list") String rules
    );

    /**
     * The whole form comes from the map; null keys or values are rejected by Retrofit.
     */
    @FormUrlEncoded
    @POST("markUpCart")
    Call<String> markUpCartPost(
            @Header("token") String token,
            @FieldMap Map<String, String> params
    );

    /**
     * A GET that takes only the token.
     */
    @GET("markUpClear")
    Call<String> markUpClear(
            @Header("token") String token
    );

    @GET("getLike")
    Call<GuessYouLike> getLike(
            @Header("token") String token,
            @Query("page") int page
    );

    @GET("getUserInfo")
    Call<NewGetCashBean> getCashBean(
            @Header("token") String token
    );

    /**
     * ids is sent as one query string exactly as the caller joins it.
     */
    @GET("getGoodsByIds")
    Call<BannerGoodsBean> getGoodsByIds(@Header("token") String token, @Query("ids") String ids);

    @GET("bank_list")
    Call<NewBankBean> getBankList(
            @Header("token") String token
    );

    /**
     * cash_unionpay is sent as a query parameter, so it appears in the request URL.
     */
    @GET("check_bank_card")
    Call<String> checkBank(
            @Header("token") String token,
            @Query("cash_unionpay") String cash_unionpay
    );

    /**
     * All six card fields are strings and are sent as form fields.
     */
    @FormUrlEncoded
    @POST("add_bank_card")
    Call<String> addBankCard(
            @Header("token") String token,
            @Field("realname") String realname,
            @Field("idcard") String idcard,
            @Field("cash_unionpay") String cash_unionpay,
            @Field("card_type") String card_type,
            @Field("open_bank") String open_bank,
            @Field("mobile") String mobile

    );

    /**
     * A POST whose only input is the token header.
     */
    @POST("seckillList")
    Call<RushBuyBean> getRushBuyLsit(
            @Header("token") String token

    );

    /**
     * Form fields come from a map of Integer values, each sent as text; a null value fails when
     * the call is built.
     */
    @FormUrlEncoded
    @POST("seckillGoods")
    Call<RushGoodsDetailBean> rush_goods_detail(
            @Header("token") String token,
            @FieldMap Map<String, Integer> params
    );

    /**
     * The field set comes entirely from the map.
     */
    @FormUrlEncoded
    @POST("addCart")
    Call<String> addShopCar(
            @Header("token") String token,
            @FieldMap Map<String, String> params
    );

    /**
     * Both cart_id and goods_num are ints, so zero is sent as "0" rather than being dropped.
     */
    @FormUrlEncoded
    @POST("changeNum")
    Call<String> changeGoodsNum(
            @Header("token") String token,
            @Field("cart_id") int id,
            @Field("goods_num") int num
    );

    /**
     * A GET whose query string comes from the map, parsed into UpdateCarBean.
     */
    @GET("updateCart")
    Call<UpdateCarBean> updateCart(
            @Header("token") String token,
            @QueryMap Map<String, String> params
    );

    /**
     * The field is named cart_ids, but the declared type holds a single int.
     */
    @FormUrlEncoded
    @POST("deleteCart")
    Call<String> deleteCarGoods(
            @Header("token") String token,
            @Field("cart_ids") int id

    );


    @GET("getCartList")
    Call<ShopCarBean> getCarList(
            @Header("token") String token
    );

    /**
     * One of three setOrder declarations that share a map-driven form. This one parses into
     * FillOrderGoodsBean.
     */
    @FormUrlEncoded
    @POST("setOrder")
    Call<FillOrderGoodsBean> fillGoodsOrder(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * Same setOrder request, parsed into CalOrderBean.
     */
    @FormUrlEncoded
    @POST("setOrder")
    Call<CalOrderBean> calGoodsOrder(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * Same setOrder request, returning the raw body text.
     */
    @FormUrlEncoded
    @POST("setOrder")
    Call<String> fillGoodsOrder2(@Header("token") String token,@FieldMap Map<String, String> params);

    /**
     * The createOrder form is also built wholly from the caller's map.
     */
    @FormUrlEncoded
    @POST("createOrder")
    Call<CreatOrderBean> postOrder(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * type and order_sn go in the form body with the token.
     */
    @FormUrlEncoded
    @POST("getPayList")
    Call<PayListBean> getPayList(@Header("token") String token, @Field("type") String type, @Field("order_sn") String order_sn);

    /**
     * rewards_id, bank_id and zfb_id are all int query values, so each is always sent, with 0 sent
     * as "0".
     */
    @GET("rewards_withdraw")
    Call<FFResponse<RewardsWithdraw>> rewards_withdraw(@Header("token") String token, @Query("rewards_id") int rewards_id
    ,@Query("bank_id") int bank_id
    ,@Query("zfb_id") int zfb_id);

    /**
     * The reply is wrapped in FFResponse around a String payload.
     */
    @FormUrlEncoded
    @POST("rewards_withdraw_apply")
    Call<FFResponse<String>> rewards_withdraw_apply(@Header("token") String token,
                                                    @Field("rewards_id") int rewards_id,
                                                    @Field("paypwd") String paypwd,
                                                    @Field("type") String type,
                                                    @Field("card_id") int card_id
    );

    @GET("sign_order_list")
    Call<SignOrderList> getSignOrderList(@Header("token") String token);

    /**
     * Sends user_id and an int goods_id.
     */
    @FormUrlEncoded
    @POST("sign_exchange")
    Call<String> sign_exchange(@Header("token") String token, @Field("user_id") String user_id,
                               @Field("goods_id") int goods_id);

    @FormUrlEncoded
    @POST("sign_add")
    Call<String> sign(@Header("token") String token, @Field("user_id") String user_id);

    /**
     * Parses the reply into GoodsDetailBean, the same bean getGoodsDetail uses.
     */
    @FormUrlEncoded
    @POST("sign_goods_info")
    Call<GoodsDetailBean> sign_goodsdetail(@Header("token") String token, @Field("id") int id);

    @GET("get_user_scope")
    Call<String> get_user_scope(@Header("token") String token);

    @GET("getMoreCouponList")
    Call<IntegralCouponMoreBean> getMoreCouponList(@Header("token") String token);

    @GET("refresh_jpush_msg")
    Call<String> refresh_jpush_message(@Header("token") String token);

    /**
     * Pages the message list with an int page.
     */
    @GET("get_jpush_msg")
    Call<MyMessageBean> getMessage(@Header("token") String token, @Query("page") int page);

    @GET("set_read_status")
    Call<String> setReadStatus(@Header("token") String token);

    @GET("user_level")
    Call<Member_LevelBean> getMemberLevel(@Header("token") String token);

    /**
     * Posts errlog text without a token header.
     */
    @FormUrlEncoded
    @POST("get_err_log")
    Call<String> log(@Field("errlog") String log);

    @GET("getPreCommissionList")
    Call<FenrunTotalBean> getPreCommissionList(@Header("token") String token);

    @GET("getPointsList")
    Call<YujiShouyiTotalBean> getPointsList(@Header("token") String token);

    /**
     * order_id is sent as a query string.
     */
    @GET("getPreOrderDetail")
    Call<YuJiShouYiDetailTotalBean> getYuJiShouYiDetail(@Header("token") String token, @Query("order_id") String order_id);

    @GET("getOrderRefundList")
    Call<OrderShouhouBean> getShouHouList(@Header("token") String token, @Query("page") int page);

    @GET("getNeedRefundOrderInfo")
    Call<ShouhouDetailBean> getShouhouDetail(@Header("token") String token, @Query("order_sn") String order_sn);

    /**
     * Four string form fields; null ones are omitted by Retrofit.
     */
    @FormUrlEncoded
    @POST("applyRefundOrder")
    Call<String> submitShouhou(@Header("token") String token, @Field("order_id") String order_id,
                               @Field("reason") String reason, @Field("describe") String describe,
                               @Field("type") String type);

    @FormUrlEncoded
    @POST("cancelApply")
    Call<String> cancelApply(@Header("token") String token, @Field("id") String id);

    @GET("getRefundGoodsInfo")
    Call<RefundDataBean> getRefundGoodsInfo(@Header("token") String token, @Query("order_id") String id);

    /**
     * Five string form fields, each of which is omitted when null.
     */
    @FormUrlEncoded
    @POST("saveRefundShippingInfo")
    Call<String> saveRefundShippingInfo(@Header("token") String token,
                                        @Field("order_id") String order_id,
                                        @Field("refund_id") String refund_id,
                                        @Field("shipping_code") String shipping_code,
                                        @Field("shipping_name") String shipping_name,
                                        @Field("invoice_no") String invoice_no
    );

    @FormUrlEncoded
    @POST("getAddressForRefund")
    Call<TuiDanRefundDataBean> getAddressForRefund(@Header("token") String token,
                                                   @Field("order_id") String order_id
    );

    /**
     * Takes only the token, with no order key.
     */
    @GET("order_detail")
    Call<OrderDetailListBean> getOrder_detail(@Header("token") String token);

    /**
     * status is an int form field.
     */
    @FormUrlEncoded
    @POST("coupon_list")
    Call<MyCouponBean> getMyCouponList(@Header("token") String token,@Field("status") int status);

    @FormUrlEncoded
    @POST("forCoupon")
    Call<String> forCoupon(@Header("token") String token,@Field("id") String id);

    /**
     * A GET with int id and address_id, plus a goods_ids string.
     */
    @GET("spree_order")
    Call<Fill_OrderBean> getPackageOrder(@Header("token") String token, @Query("id") int id, @Query("goods_ids") String goods_ids, @Query("address_id") int address_id);

    /**
     * Reads the same get_spree_detail path as getGiftPackageGoodsDetailString, parsed into
     * PackageGoodsDetailBean.
     */
    @GET("get_spree_detail")
    Call<PackageGoodsDetailBean> getGiftPackageGoodsDetail(@Header("token") String token, @Query("id") int id);

    /**
     * Same request, returning the raw text.
     */
    @GET("get_spree_detail")
    Call<String> getGiftPackageGoodsDetailString(@Header("token") String token, @Query("id") int id);

    /**
     * category_id is sent as a query string.
     */
    @GET("get_spree_list")
    Call<SpreeBean> getGiftPackage(@Header("token") String token, @Query("category_id") String category_id);

    @GET("get_order_detail")
    Call<OrderDetailBean> getOrderDetail(@Header("token") String token, @Query("order_sn") String order_sn);

    /**
     * insertTable, confirm_order, cancel_order and delete_order each post only order_sn.
     */
    @FormUrlEncoded
    @POST("insertTable")
    Call<InSertTableBean> insertTable(@Header("token") String token, @Field("order_sn") String order_sn);

    @FormUrlEncoded
    @POST("confirm_order")
    Call<String> confirmOrder(@Header("token") String token, @Field("order_sn") String order_sn);

    @FormUrlEncoded
    @POST("cancel_order")
    Call<String> cancelOrder(@Header("token") String token, @Field("order_sn") String order_sn);

    @FormUrlEncoded
    @POST("delete_order")
    Call<String> delete_order(@Header("token") String token, @Field("order_sn") String order_sn);

    /**
     * goods_ids and attr are both free strings built by the caller.
     */
    @FormUrlEncoded
    @POST("del_att")
    Call<String> deleteCollectorLike(@Header("token") String token, @Field("goods_ids") String goods_ids, @Field("attr") String attr);

    /**
     * begin_time and end_time are strings, so the caller sets their format.
     */
    @FormUrlEncoded
    @POST("user_perform")
    Call<PerformBean> queryPerform(@Header("token") String token, @Field("begin_time") String begin_time, @Field("end_time") String end_time, @Field("type") String type);

    //checkStorage
    @FormUrlEncoded
    @POST("checkStorage")
    Call<String> checkStorage(@Header("token") String token, @Field("order_id") String order_id);

    /**
     * Same checkStorage path as checkStorage, but the argument goes out under the field name
     * order_sn, although the Java parameter is named order_id.
     */
    @FormUrlEncoded
    @POST("checkStorage")
    Call<String> checkStorage2(@Header("token") String token, @Field("order_sn") String order_id);

    //pay_order
    @FormUrlEncoded
    @POST("pay_order")
    Call<String> pay_order(@Header("token") String token, @Field("pay_type") String pay_type, @Field("order_sn") String order_sn, @Field("pay_pass") String pay_pass);

    /**
     * Overloads pay_order with order_id and order_amount instead of pay_pass. Java chooses between
     * them by argument count.
     */
    @FormUrlEncoded
    @POST("pay_order")
    Call<String> pay_order(@Header("token") String token, @Field("pay_type") String pay_type, @Field("order_id") String orderId, @Field("order_sn") String order_sn, @Field("order_amount") String order_amount);

    /**
     * Same pay_order path, with an added PayMode field taken from the parameter named type.
     */
    @FormUrlEncoded
    @POST("pay_order")
    Call<String> pay_order_bank(@Header("token") String token, @Field("pay_type") String pay_type, @Field("order_id") String orderId, @Field("order_sn") String order_sn, @Field("order_amount") String order_amount, @Field("PayMode") String type);

    /**
     * The double amounts are sent via their text form, so 10.0 goes out as "10.0". goods_price and
     * id are strings, and province, city and district are int ids.
     */
    @FormUrlEncoded
    @POST("add_spree_order")
    Call<String> add_spree_order(@Header("token") String token,        //用户令牌
                                 @Field("goods_ids") String goods_ids,
                                 @Field("goods_price") String goods_price,
                                 @Field("shipping_price") double shipping_price,
                                 @Field("total_amount") double total_amount,
                                 @Field("order_amount") double order_amount,
                                 @Field("id") String id,
                                 @Field("consignee") String consignee,
                                 @Field("province") int province,
                                 @Field("city") int city,
                                 @Field("district") int district,
                                 @Field("address") String address,
                                 @Field("mobile") String mobile,
                                 @Field("user_note") String user_note);


    /**
     * All six fields are strings and are sent as given.
     */
    @FormUrlEncoded
    @POST("forGoods")
    Call<String> forGoods(@Header("token") String token, @Field("id") String id, @Field("address_id") String address_id, @Field("note") String note, @Field("type") String type, @Field("item_id") String item_id);

    /**
     * Sends mac_id with no token header.
     */
    @FormUrlEncoded
    @POST("androidUpdate")
    Call<YKUPdateContentBean> getAndroidUpdateInfo(@Field("mac_id") String macId);

    /**
     * type and v travel in the form body.
     */
    @FormUrlEncoded
    @POST("versionUpdate")
    Call<String> updateAPK(@Header("token") String token, @Field("type") String type, @Field("v") String v);

    /**
     * name and identity are sent as form fields.
     */
    @FormUrlEncoded
    @POST("zfb/save")
    Call<String> addZfb(@Header("token") String token, @Field("name") String name, @Field("identity") String identity);

    /**
     * Deletion goes through a GET with id in the query.
     */
    @GET("zfb/del")
    Call<String> deleteZfb(@Header("token") String token, @Query("id") String id);

    /**
     * Form POST with an int id.
     */
    @FormUrlEncoded
    @POST("del_bank_card")
    Call<String> deleteBankCard(
            @Header("token") String token,
            @Field("id") int id
    );

    @GET("recommend")
    Call<String> getRecommend(@Header("token")String token);

    @GET("get_order_address")
    Call<ChangeAddressBean> getChangeAddress(@Header("token") String token, @Query("order_sn") String order_sn);

    /**
     * Sends the same address fields as edit_address, keyed by order_sn instead of address_id.
     */
    @FormUrlEncoded
    @POST("modify_order_address")
    Call<String> modify_order_address(@Header("token") String token, @Field("consignee") String consignee,
                                      @Field("province") int id1, @Field("city") int id2, @Field("district") int id3,
                                      @Field("address") String address, @Field("mobile") String mobile, @Field("order_sn") String order_sn);

    /**
     * Map-driven form with no token header.
     */
    @FormUrlEncoded
    @POST("bind_wx")
    Call<String> bind_wx(@FieldMap Map<String, String> params);
    /**
     * Map-driven form with no token header.
     */
    @FormUrlEncoded
    @POST("bind_wx_by_mobile")
    Call<String> bind_wx_by_mobile(@FieldMap Map<String, String> params);

    /**
     * Map-driven form with no token header, returning the raw reply for the caller to read.
     */
    @FormUrlEncoded
    @POST("token/wx")
    Call<String> wxlogin(@FieldMap Map<String, String> params);
    /**
     * Map-driven form with no token header.
     */
    @FormUrlEncoded
    @POST("bind_mobile")
    Call<String> wxBindPhone(@FieldMap Map<String, String> params);

    /**
     * Sends an int id with no token header.
     */
    @FormUrlEncoded
    @POST("checkIsEnd")
    Call<String> checkIsEnd(@Field("id") int id);

    /**
     * The Java parameter is named refund_id, but it is sent as the query value order_id.
     */
    @GET("getExpressInfoForRefund")
    Call<ShippingBean> getTuihuoShippingList(@Header("token") String token,@Query("order_id") String refund_id);

    /**
     * Parses into ShippingBean, the same bean getTuihuoShippingList uses.
     */
    @GET("shipping_info")
    Call<ShippingBean> getShippingList(@Header("token") String token, @Query("order_sn") String order_sn);


    /**
     * money, realname and paypwd are strings, so the caller formats the amount.
     */
    @FormUrlEncoded
    @POST("wxWithdraw")
    Call<String> getWxCash(
            @Header("token") String token,
            @Field("money") String money,
            @Field("realname") String realname,
            @Field("paypwd") String paypwd
    );
    /**
     * Sends the wxWithdraw fields plus bank_card and usermoney.
     */
    @FormUrlEncoded
    @POST("withdraw")
    Call<String> getCardCash(
            @Header("token") String token,
            @Field("money") String money,
            @Field("realname") String realname,
            @Field("paypwd") String paypwd,
            @Field("bank_card") String bank_card,
            @Field("usermoney") String usermoney
    );


}
