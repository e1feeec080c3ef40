/*
 * Retrofit interface that declares the app's backend calls for store listings and registration,
 * coupons, favourites, reward tasks and shares, payment orders, project questions, city lists and
 * the version check. Each method only builds a Call, and nothing is sent until the caller executes
 * or enqueues it. Every argument travels as a URL query parameter, POST methods included. Replies
 * parse into GSResponse2, typed by a bean or a list of beans where one is given and left raw
 * otherwise. Paths with a leading slash resolve from the host root, while those without one are
 * appended to the base URL's path.
 */
package org.sellerix.app.service;

import java.util.List;

import org.sellerix.app.bean.AppVersionBean;
import org.sellerix.app.bean.CityInforBean;
import org.sellerix.app.bean.CouponReceiveUserBean;
import org.sellerix.app.bean.HomeStoreBean;
import org.sellerix.app.bean.InforAdBean;
import org.sellerix.app.bean.MoneyRewardBean;
import org.sellerix.app.bean.MoneyRewardDetailsBean;
import org.sellerix.app.bean.MyRewardBean;
import org.sellerix.app.bean.PayResultBean;
import org.sellerix.app.bean.ProjectShareBean;
import org.sellerix.app.bean.RewardInfoDetailBean;
import org.sellerix.app.bean.RewardShareInfoBean;
import org.sellerix.app.bean.StoreActivityBean;
import org.sellerix.app.bean.StoreCouponBean;
import org.sellerix.app.bean.WechatPayBean;
import org.sellerix.library.api.GSResponse2;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit leaves out any query parameter whose value is null. This means the boxed Integer and
 * Long arguments, and any String, may be omitted from the request, while int arguments are always
 * sent, including 0. Query names are sent exactly as written, and their spelling differs between
 * methods, such as userid and userId or cityid and cityId, so renaming a Java parameter must not
 * change its annotation string. Paging also varies: some lists take startRow, while others take
 * page together with limit.
 */
public interface PayService {

    // 申请成为小区站长
    @GET("/app/admin/add")
    Call<GSResponse2> stationMasterApply(
            @Query("userid") String userid,@Query("typeid") String typeid,@Query("cityid") Integer cityid
            , @Query("areaid") Integer areaid, @Query("streetid") Integer streetid, @Query("tname") String tname
    );

    //获取小区站长详情
    @GET("/app/admin/getUserId")
    Call<GSResponse2> getMyStationMaster(
            @Query("userId") String userId);

    //获取订单状态
    @POST("app/pay/getOrderState")
    Call<GSResponse2<PayResultBean>> getOrderState(
            @Query("outOrderNo") String outOrderNo);
    // 获取商家列表
    @GET("app/business/list")
    Call<GSResponse2<List<HomeStoreBean>>> getStoreList(
          @Query("type") int type, @Query("bCatetoryId") int catetoryId,
          @Query("lat") String lat, @Query("lng")String lng,
          @Query("cityId") String cityid, @Query("startRow") int startRow
    );

    //获取商家注册费用
    @GET("/app/business/getIsCharge")
    Call<GSResponse2> getStoreRegisterFee(
            @Query("cityId") String cityId);

    //判断用户是否付款完成
    @GET("app/business/isChargeByUserType")
    Call<GSResponse2>  getFeeCat(
            @Query("userid") String userid,
            @Query("cityId") String cityId);

    //商家注册接口
    @POST("/app/business/add")
    Call<GSResponse2>  storeRegister(
            @Query("businessType") String businessType,
            @Query("businessName") String businessName,
            @Query("businessManName") String businessManName,
            @Query("mobile") String mobile,
            @Query("businessScope") String businessScope,
            @Query("areaName") String areaName,
            @Query("cityid") String cityid,
            @Query("areaid") String areaid,
            @Query("streetid") String streetid,
            @Query("address") String address,
            @Query("joinTime") String joinTime,
            @Query("userid") String userid,
            @Query("keywords") String keywords,
            @Query("latitude") String latitude,
            @Query("longitude") String longitude,
            @Query("businessIntroduct") String businessIntroduct,
            @Query("businessImg") String businessImg,
            @Query("businessLogo") String businessLogo
            );

    //商家重新注册
    @POST("/app/business/update")
    Call<GSResponse2>  storeReset(
            @Query("id") String id,
            @Query("businessType") String businessType,
            @Query("businessName") String businessName,
            @Query("businessManName") String businessManName,
            @Query("mobile") String mobile,
            @Query("businessScope") String businessScope,
            @Query("areaName") String areaName,
            @Query("cityid") String cityid,
            @Query("areaid") String areaid,
            @Query("streetid") String streetid,
            @Query("address") String address,
            @Query("keywords") String keywords,
            @Query("latitude") String latitude,
            @Query("longitude") String longitude,
            @Query("businessIntroduct") String businessIntroduct,
            @Query("businessImg") String businessImg,
            @Query("businessLogo") String businessLogo
    );

    // 获取商家详情
    @GET("app/business/findById")
    Call<GSResponse2<HomeStoreBean>> getStoreDetails2(@Query("id") String id);

    // 获取用户通过微信的信息
    @POST("/app/member/addwxuser")
    Call<GSResponse2>  uploadUserMessage(
            @Query("openid") String openid,
            @Query("nickname") String nickname,
            @Query("sex") int sex,
            @Query("language") String language,
            @Query("city") String city,
            @Query("province") String province,
            @Query("country") String country,
            @Query("headimgurl") String headimgurl,
            @Query("privilege") String privilege,
            @Query("unionid") String unionid,
            @Query("userid") String userid
    );

    //获取微信支付信息
    @POST("app/pay/getWxPrePayOrder")
    Call<GSResponse2<WechatPayBean>> getWechatPayParam(
            @Query("userId") String userId,
            @Query("orderNo") String orderNo,
            @Query("payType") String payType,
            @Query("attachment") String attachment,
            @Query("body") String body,
            @Query("fee") String fee
    );

    //获取专业问答信息
    @GET("app/project/list")
    Call<GSResponse2<List<ProjectShareBean>>> getProject(
            @Query("cityid") String cityid,
            @Query("page") int page
    );

    //获取专业问答详细信息
    @GET("app/project/detail")
    Call<GSResponse2<ProjectShareBean>> getProjectInfor(
            @Query("id") String id
    );


    //获取免费发布赏金信息
    @GET("/app/getStreetTopInforList")
    Call<GSResponse2<List<MyRewardBean>>> getMyRewardInforList(
            @Query("limit") int limit,
            @Query("page") int page
    );

    //赏金任务信息列表
    @GET("/app/infor/listtaskinfor")
    Call<GSResponse2<List<MoneyRewardBean>>> getMoneyRewardInforList(
            @Query("startRow") Integer startRow,
            @Query("cityId") String city_id,
            @Query("lng") String lng,
            @Query("lat") String lat,
            @Query("limit") int page_size,
            @Query("page") int page
    );

    //获取任务分享信息详情
    @GET("/app/infor/infortaskdetail")
    Call<GSResponse2<RewardInfoDetailBean>> getRewardInfoDetail(
            @Query("infoId") String infoId
    );

    //分享二维码URL接口
    @GET("/app/share/shareinfor")
    Call<GSResponse2<RewardShareInfoBean>> getRewardShareInfoData(
            @Query("userId") String userId,
            @Query("infoId") String infoId
    );


    //任务分享用户列表
    @GET("/app/share/shareuser")
    Call<GSResponse2<List<MoneyRewardDetailsBean>>> getMoneyRewardInforDetailList(
            @Query("infoId") String infoId,
            @Query("page") int page,
            @Query("limit") int limit
    );

    //获取用户领取的福豆数量
    @GET("/app/member/account")
    Call<GSResponse2> getMyRewardTotal(
            @Query("userId") String userId
    );

    //获取用户提福豆
    @POST("/app/pay/getWithdraw")
    Call<GSResponse2> getMyRewardCash(
            @Query("openId") String openId,
            @Query("userId") String userId
    );

    //获取商城轮播广告
    @GET("/app/appbottomad/getimage")
    Call<GSResponse2<List<InforAdBean>>> getInforAd(
            @Query("cityId") String city_id
    );

    // 获取相同区域城镇的列表
    @GET("app/city/samedarea")
    Call<GSResponse2<List<CityInforBean>>> getSameAreaCity(
            @Query("cityId") String cityId
    );

    //检查主要用户的身份
    @GET("app/business/getUserType")
    Call<GSResponse2<HomeStoreBean>> getStoreDetails(
            @Query("userid") String userId
    );

    //获取商家列表
    @GET("app/business/findBusiness")
    Call<GSResponse2<List<HomeStoreBean>>> getSearchStoreList(
            @Query("keyWords") String keyWords,
            @Query("cityId") String cityId
    );

    // 获取商铺活动列表
    @GET("/app/salesinfor/list")
    Call<GSResponse2<List<StoreActivityBean>>> getStoreActivityList(
           @Query("cityId") String cityId, @Query("startRow") int startRow
    );

    // 获取商铺活动详情
    @GET("/app/salesinfor/detail")
    Call<GSResponse2<StoreActivityBean>> getStoreActivityDetails(
           @Query("id") Long id
    );

    //获取用户关注的商家列表
    @GET("/app/business/getFavBusinessByUser")
    Call<GSResponse2<List<HomeStoreBean>>> getAttentions(
            @Query("userid") String userid
    );

    //关注商家
    @GET("/app/business/addFavBusiness")
    Call<GSResponse2> attentionStore(
            @Query("userid") String userid,
            @Query("shopId") String shopId
    );

    //成为优质用户
    @GET("/app/business/addHighQualityUser")
    Call<GSResponse2> addHighQualityUser(
            @Query("userId") String userId,
            @Query("shopId") String shopId
    );

    //取消优质用户
    @GET("/app/business/deleteHighQualityUser")
    Call<GSResponse2> deleteHighQualityUser(
            @Query("userId") String userId,
            @Query("shopId") String shopId
    );

    //获取可以领取的附近优惠信息列表
    @GET("/app/business/getNearCouponList")
    Call<GSResponse2<List<StoreCouponBean>>> getCanReceiveCoupon(
            @Query("userId") String userId,
            @Query("cityId") String cityId,
            @Query("lat") String lat,
            @Query("lng") String lng,
            @Query("startRow") int startRow
    );

    //领取优惠券
    @GET("/app/business/receiveCouponForUser")
    Call<GSResponse2> receiveCoupon(
            @Query("couponId") String couponId,
            @Query("userId") String userId
    );

    //获取我的优惠券列表
    @GET("/app/business/getMyCoupon")
    Call<GSResponse2<List<StoreCouponBean>>> getMyCoupon(
            @Query("userId") String userId,
            @Query("userCouponState") int userCouponState
    );

    //使用优惠券
    @GET("/app/business/useCouponForUser")
    Call<GSResponse2> useCoupon(
            @Query("couponId") String couponId,
            @Query("userId") String userId
    );

    //获取商家已发布的优惠券列表
    @GET("/app/business/getPublishCoupon")
    Call<GSResponse2<List<StoreCouponBean>>> getMyStoreCoupon(
            @Query("businessId") String business_id
    );

    //获取优惠券被领取用户列表
    @GET("/app/business/getReceiveCouponList")
    Call<GSResponse2<List<CouponReceiveUserBean>>> getCouponReceiveList(
            @Query("couponId") String couponId
    );

    //获取优惠券被使用用户列表
    @GET("/app/business/getUseCouponList")
    Call<GSResponse2<List<CouponReceiveUserBean>>> getCouponUseList(
            @Query("couponId") String couponId
    );

    //获取店铺优质用户列表
    @GET("/app/business/getHighQualityUserList")
    Call<GSResponse2<List<CouponReceiveUserBean>>> getStoreHighQuantityUserList(
            @Query("shopId") String shopId,
            @Query("startRow") int startRow
    );

    //发布优惠券
    @POST("/app/business/addCoupon")
    Call<GSResponse2>  storeCouponPublish(
            @Query("cityId") String cityId,
            @Query("userId") String userId,
            @Query("businessId") String businessId,
            @Query("couponType") String couponType,
            @Query("couponName") String couponName,
            @Query("couponDetails") String couponDetails,
            @Query("total") String total,
            @Query("startTime") String startTime,
            @Query("endTime") String endTime
    );
    //商家活动推广申请接口
    @POST("/app/salesinfor/add")
    Call<GSResponse2> storeActivity(
            @Query("spType") String spType,
            @Query("spContent") String spContent,
            @Query("cityid") String cityId,
            @Query("userid") String userId,
            @Query("shopid") String shopId,
            @Query("dayNums") String dayNums,
            @Query("spImgs") String spImgs
    );

    // 应用更新
    @GET("/app/version/getNewVersion")
    Call<GSResponse2<AppVersionBean>> getNewVersion();

    // 获取申请信息
    @POST("app/project/applymem")
    Call<GSResponse2> applySubmit(
            @Query("userid") String userid, @Query("memName") String memName, @Query("memIdent") String memIdent
            , @Query("memPhone") String memPhone, @Query("memAddr") String memAddr, @Query("memIndustry") String memIndustry
    );

    // 获取申请商家验证结果
    @GET("app/project/getMemState")
    Call<GSResponse2> getMemState(@Query("userid") String userid);

    // 百度地图位置反编译
    @GET("/app/location/poi")
    Call<GSResponse2> getLocationPoi(@Query("location") String location);
}
