/*
 * Declares the app's HTTP endpoints as a Retrofit interface, and callers get an implementation
 * from RetrofitManager.getService(UserService.class). Each method only builds an unexecuted Call,
 * and the request goes out when the caller enqueues it with a GCallBack. Relative paths resolve
 * against the Retrofit instance's base URL. @Query values go into the URL, and @Field values go
 * into a form-encoded body, which needs @FormUrlEncoded. @Part and @Body values make a multipart
 * body. Most replies come wrapped in GResponse, and the data type is given by its generic
 * argument.
 */
package org.sellerix.app.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.sellerix.app.bean.CheckUpdateBean;
import org.sellerix.app.bean.CountryAttentionBean;
import org.sellerix.app.bean.CountryInforBean;
import org.sellerix.app.bean.CountryRollViewBean;
import org.sellerix.app.bean.FavoritesBean;
import org.sellerix.app.bean.HomeAdvBean;
import org.sellerix.app.bean.InfoCommentBean;
import org.sellerix.app.bean.InfoDetailBean;
import org.sellerix.app.bean.LaunchAdBean;
import org.sellerix.app.bean.LocationBean;
import org.sellerix.app.bean.MyPublishBean;
import org.sellerix.app.bean.NewsBean;
import org.sellerix.app.bean.NewsInforBean;
import org.sellerix.app.bean.SignBean;
import org.sellerix.app.bean.User;
import org.sellerix.app.bean.WechatPayBean;
import org.sellerix.app.service.response.BusinessRegisterResponse;
import org.sellerix.app.service.response.HomeCompexResponse;
import org.sellerix.app.service.response.LoginResponse;
import org.sellerix.app.service.response.PostInformationResponse;
import org.sellerix.app.service.response.RegisterResponse;
import org.sellerix.app.service.response.RichInfoResponse;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.GSResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface UserService {
    /**
     * userid and code travel as query parameters, so this POST has an empty body.
     */
    @POST("checkcode.php")
    Call<GResponse> checkVerficationCode(@Query("userid") String userid, @Query("code") String code);

    @POST("verification.php")
    Call<GResponse> sendVerficationCode(@Query("userid") String userid, @Query("mod") String mod);

    /**
     * Register and login both post to mmr.php; only the mod value and the extra parameters tell
     * the two calls apart. The password goes in the form body, never in the URL.
     */
    @FormUrlEncoded
    @POST("mmr.php")
    Call<RegisterResponse> register(@Query("mod") String mod, @Query("userid") String userid, @Field("userpwd") String userpwd, @Query("code") String code, @Query("cityid") String cityid);

    /**
     * Returns LoginResponse, which adds signid to the common GResponse fields.
     */
    @FormUrlEncoded
    @POST("mmr.php")
    Call<LoginResponse> login(@Query("mod") String mod, @Query("userid") String userid, @Field("userpwd") String userpwd);

    /**
     * The new password goes in the form body, while userid and code stay in the URL.
     */
    @FormUrlEncoded
    @POST("mupwd.php")
    Call<GResponse> modifyPassword(@Query("userid") String userid, @Field("userpwd") String userpwd, @Query("code") String code);

    @GET("getfocus.php")
    Call<GResponse<List<HomeAdvBean>>> getHomeAdvList(@Query("cityid") String cityid);

    @GET("mfa.php")
    Call<GResponse<List<LocationBean>>> getLocationList();

    /**
     * Looks up one user by signid rather than by userid.
     */
    @GET("mfu.php")
    Call<GResponse<User>> getUserInfoByImId(@Query("signid") String signid);

    /**
     * All ids are sent together in the single signids form field, and the reply holds a list of
     * users.
     */
    @FormUrlEncoded
    @POST("mfus.php")
    Call<GResponse<List<User>>> getUserInfos(@Field("userid") String userid, @Field("signids") String signids);

    @GET("msu.php")
    Call<GResponse<List<User>>> searchContactByKey(@Query("key") String key);

    @GET("app/getBusinessTypeTree.php")
    Call<GResponse<String>> getCYP();

    @GET("getqiniutoken.php")
    Call<GResponse<String>> getQiNiuUploadToken(@Query("catid") String catid);

    @Multipart
    @POST("muf.php")
    Call<GResponse> uploadUserAvatar(@Part("member_logo") RequestBody memberLogo, @Query("userid") String userId, @Query("time") long time);

    /**
     * Each map entry becomes its own query parameter. With Retrofit, a null key or value makes the
     * request fail when it is built.
     */
    @POST("muu.php")
    Call<GResponse> updateUserProfile(@QueryMap Map<String, String> params);

    /**
     * The caller builds the whole multipart body. The reply data is a list of strings.
     */
    @POST("upi.php")
    Call<GResponse<ArrayList<String>>> uploadImages(@Body MultipartBody requestBody);

    /**
     * The nine-argument overload posts to app/mpostNovelty.php without a userid. Java picks an
     * overload by argument list, so adding or reordering parameters can silently switch the
     * endpoint.
     */
    @FormUrlEncoded
    @POST("app/mpostNovelty.php")
    Call<GResponse<PostInformationResponse>> publishRichInformation(@Field("catid") String catId, @Field("cityid") String cityId, @Field("areaid") String areaId, @Field("streetid") String streetId, @Field("web_address") String address, @Field("lat") double lat, @Field("lng") double lng, @Field("title") String title, @Field("content") String content);

    /**
     * The thirteen-argument overload posts to mpost.php and also sends userid, phone, contact name
     * and imagepath. lat and lng are sent as the string form of the doubles.
     */
    @POST("mpost.php")
    @FormUrlEncoded
    Call<GResponse<PostInformationResponse>> publishRichInformation(@Field("userid") String userid, @Field("catid") String catId, @Field("cityid") String cityId, @Field("areaid") String areaId, @Field("streetid") String streetId, @Field("title") String title, @Field("content") String content, @Field("lat") double lat, @Field("lng") double lng, @Field("web_address") String address, @Field("tel") String phone, @Field("contact_who") String username, @Field("imagepath") String imagepath);

    @GET("app/getNoveltyInfor.php")
    Call<GResponse<RichInfoResponse>> getRichInformation(@Query("userid") String userid, @Query("infoid") String infoId);

    /**
     * This GET deletes the info item. Its id parameter is named id, not infoid as in the
     * neighbouring calls.
     */
    @GET("mdi.php")
    Call<GResponse> infoDelete(@Query("userid") String userid, @Query("id") String infoId);

    @GET("onekey.php")
    Call<GResponse> infoRePublish(@Query("userid") String userid, @Query("infoid") String infoId);

    @GET("mginfor.php")
    Call<GResponse<InfoDetailBean>> getInfoDetail(@Query("userid") String userid, @Query("infoid") String infoid);

    /**
     * The page number is sent as an int query parameter, as in the other paged list calls.
     */
    @GET("getfavorites.php")
    Call<GResponse<List<FavoritesBean>>> getFavorites(@Query("userid") String userid, @Query("page") int page);

    @GET("getmpost2.php")
    Call<GResponse<List<MyPublishBean>>> getMyPublish(@Query("userid") String userid, @Query("page") int page);

    @GET("getmemberstreet.php")
    Call<GResponse<List<CountryAttentionBean>>> getMyAttention(@Query("userid") String userid);

    @GET("app/getStreetTopInforList.php")
    Call<GResponse<List<CountryInforBean>>> getCountryInforList(@Query("cityid")String cityid, @Query("areaid")String areaid, @Query("streetid")String streetid, @Query("page")int page);

    @GET("app/getStreetFocus.php")
    Call<GResponse<List<CountryRollViewBean>>> getCountryRollView(@Query("areaid")String areaid, @Query("streetid")String streetid);

    @GET("addfavorites.php")
    Call<GResponse> favoritesInfo(@Query("userid")String userid, @Query("infoid")String infoid);

    @POST("signin.php")
    Call<GResponse<SignBean>> sign(@Query("userid")String userid);
    /**
     * All five comment values, including the text, are URL-encoded into the query string, not sent
     * in a body.
     */
    @POST("app/addReply.php")
    Call<GResponse> publishComment(@Query("reply_info_id")String infoId, @Query("reply_text")String text, @Query("reply_user_id")String replyUserId, @Query("reply_parent_id")String parentReplyId, @Query("reply_to_user_id")String replyToUserId);

    @GET("app/getReply.php")
    Call<GResponse<List<InfoCommentBean>>> getInfoComment(@Query("info_id")String infoid, @Query("reply_id")String replyid, @Query("reply_parent_id")String parentReplyid, @Query("page")int page);

    @GET("app/getNewsList.php")
    Call<GResponse<List<NewsBean>>> getNewsAndNotice(@Query("cityid")String cityid, @Query("page")int page);

    @GET("app/getNewsInfor.php")
    Call<GResponse<NewsInforBean>> getNewsInfor(@Query("infoid")String infoid);

    /**
     * All thirteen values are sent as form fields in a single POST body.
     */
    @FormUrlEncoded
    @POST("app/addBusiness.php")
    Call<GResponse<BusinessRegisterResponse>> businessRegister(@Field("business_type")String business_type, @Field("business_man_name")String business_man_name,
                                                               @Field("mobile")String mobile, @Field("business_scope")String business_scope, @Field("area")String area,
                                                               @Field("cityid")String cityid, @Field("areaid")String areaid, @Field("streetid")String streetid,
                                                               @Field("location")String location, @Field("address")String address, @Field("business_introduct")String business_introduct,
                                                               @Field("business_img")String business_img, @Field("userid")String userid);

    @POST("addsharemsg.php")
    Call<GResponse> saveShareRecord(@Query("userid")String userid, @Query("infoid") String infoid, @Query("platform_type")int platformType);


    @POST("app/pay/getWxPrePayOrder")
    Call<GResponse<WechatPayBean>> getWechatPayParam();

    /**
     * Sends the caller's version code and gets back a CheckUpdateBean.
     */
    @GET("download/index.php")
    Call<GResponse<CheckUpdateBean>> checkUpdate(@Query("versioncode")int versioncode);

    /**
     * This call and checkRandomCode reply with GSResponse instead of GResponse.
     */
    @POST("app/getRandomCode.php")
    Call<GSResponse> getRandomCode(@Query("userid")String userid);

    @POST("app/checkRandomCode.php")
    Call<GSResponse> checkRandomCode(@Query("userid")String userid, @Query("code")String code, @Query("mod")String mod);

    @POST("setfriendname.php")
    Call<GResponse> updateFeiendNickName(@Query("userid")String userid, @Query("friendid")String friendid, @Query("friendname")String friendname);

    @POST("mghm.php")
    Call<GResponse<HomeCompexResponse>> getMainCompexInfo(@Query("cityid")String cityid);

    /**
     * Pages through the same LatestPublishBean type that is nested in HomeCompexResponse, the type
     * returned by getMainCompexInfo.
     */
    @POST("app/getTopInforList.php")
    Call<GResponse<List<HomeCompexResponse.LatestPublishBean>>> getHomeMainInfo(@Query("cityid")String cityid, @Query("page")int page);

    @GET("getad.php")
    Call<GResponse<LaunchAdBean>> getLaunchAd();
}
