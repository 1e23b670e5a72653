/*
 * Declares the app's HTTP API as a Retrofit service interface, and MyPushIntentService gets an
 * instance through Constance.getHttpInterface(). Each method maps one endpoint path, relative to
 * the Retrofit base URL, and returns a Call that sends nothing until the caller runs execute or
 * enqueue. @Query arguments become URL parameters, @Path arguments fill the {id} or {tid}
 * placeholders, @Body objects are serialized by the configured converter, and each @QueryMap entry
 * becomes one parameter. Many write or delete operations decode into LoginResponse, whose getCode
 * and getMsg are the only parts read in the shown callers.
 */
package com.brisavia.morebenefittravel.util;

import com.brisavia.morebenefittravel.entity.request.AgencyReq;
import com.brisavia.morebenefittravel.entity.request.BargainReq;
import com.brisavia.morebenefittravel.entity.request.BuyAlonePayReq;
import com.brisavia.morebenefittravel.entity.request.ContactReq;
import com.brisavia.morebenefittravel.entity.request.EvaluateReq;
import com.brisavia.morebenefittravel.entity.request.KanjiaPayReq;
import com.brisavia.morebenefittravel.entity.request.LoginRequest;
import com.brisavia.morebenefittravel.entity.request.PayReq;
import com.brisavia.morebenefittravel.entity.request.PersonInfoReq;
import com.brisavia.morebenefittravel.entity.request.PintuanPayReq;
import com.brisavia.morebenefittravel.entity.response.LoginResponse;
import com.brisavia.morebenefittravel.entity.response.VersionRes;
import com.brisavia.morebenefittravel.entity.response.alipay.AlipayRes;
import com.brisavia.morebenefittravel.entity.response.bargain.AddBargainRes;
import com.brisavia.morebenefittravel.entity.response.bargainDetail.BargainDetailRes;
import com.brisavia.morebenefittravel.entity.response.buyNotes.BuyNotesRes;
import com.brisavia.morebenefittravel.entity.response.checkKanjia.CheckKanjiaRes;
import com.brisavia.morebenefittravel.entity.response.classify.ClassifyRes;
import com.brisavia.morebenefittravel.entity.response.contacts.ContactRes;
import com.brisavia.morebenefittravel.entity.response.coupon.CouponRes;
import com.brisavia.morebenefittravel.entity.response.editOrder.EditAloneOrderRes;
import com.brisavia.morebenefittravel.entity.response.editOrder.EditOrderRes;
import com.brisavia.morebenefittravel.entity.response.evaluate.EvaluateRes;
import com.brisavia.morebenefittravel.entity.response.friendPayDetial.FriendPayDetialRes;
import com.brisavia.morebenefittravel.entity.response.getUserInfo.GetUserInfoRes;
import com.brisavia.morebenefittravel.entity.response.home.HomeScenisRes;
import com.brisavia.morebenefittravel.entity.response.homeCount.HomeCountRes;
import com.brisavia.morebenefittravel.entity.response.inviteFriends.InviteFriendsRes;
import com.brisavia.morebenefittravel.entity.response.message.MessageRes;
import com.brisavia.morebenefittravel.entity.response.msgClassify.MsgClassifyRes;
import com.brisavia.morebenefittravel.entity.response.myKanjia.MyKanjiaRes;
import com.brisavia.morebenefittravel.entity.response.myPintuan.MyPintuanRes;
import com.brisavia.morebenefittravel.entity.response.officialMsg.OfficialMsgRes;
import com.brisavia.morebenefittravel.entity.response.order.OrderRes;
import com.brisavia.morebenefittravel.entity.response.orderDetail.OrderDetailRes;
import com.brisavia.morebenefittravel.entity.response.orderInfo.OrderInfoRes;
import com.brisavia.morebenefittravel.entity.response.pay.PayRes;
import com.brisavia.morebenefittravel.entity.response.pindanDetial.PindanDetialRes;
import com.brisavia.morebenefittravel.entity.response.pindanList.PindanListRes;
import com.brisavia.morebenefittravel.entity.response.pindansOrkanjias.PindansOrKanjiasRes;
import com.brisavia.morebenefittravel.entity.response.question.QuestionRes;
import com.brisavia.morebenefittravel.entity.response.scenicDetail.ScenicDetailRes;
import com.brisavia.morebenefittravel.entity.response.tickets.TicketRes;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface HttpInterface {

    //获取验证码
    @POST("api/acc/code/app_code")
    Call<LoginResponse> getCode(@Body LoginRequest loginRequest);

    //    账号登录
    @POST("api/acc/code/login")
    Call<LoginResponse> login(@Body LoginRequest loginRequest);

    //    微信登录
    @GET("api/acc/code/openid?")
    Call<LoginResponse> wxLogin(@Query("code") String code);

    //    单独购买下单
    @POST("api/bscen/scenery/ordinary_pay_tw")
    Call<PayRes> pay(@Body PayReq payReq);

    //寻找好友代付
    @POST("api/bscen/scenery/friend_pay")
    Call<LoginResponse> findFriend(@Body BuyAlonePayReq payReq);

    //    请求支付宝
    @GET("api/ord/order/alipay_tw")
    Call<AlipayRes> alipay(@Query("id") String oid);

    /*我的订单模块*/
    //    获取全部订单
    @GET("api/ord/order/find_page?")
    Call<OrderRes> getAllOrders(@Query("pageNum") int pageNum);

    //    获取指定类型订单
    @GET("api/ord/order/find_page?")
    Call<OrderRes> getOrders(@Query("pageNum") int pageNum, @Query("mark") int mark);

    //    获取订单详情
    @GET("api/bscen/scenery/find_odetail")
    Call<OrderDetailRes> getOrderDetial(@Query("oid") String oid);

    //    获取订单详细信息
    @GET("api/bscen/scenery/find_odetail")
    Call<OrderInfoRes> getOrderInfo(@Query("oid") String oid);

    //    获取拼单或砍价列表
    @GET("api/bscen/scenery/find_channels")
    Call<PindansOrKanjiasRes> getPindansOrKanjias(@Query("tid") String tid, @Query("type") int type);

    //    退款
    @GET("api/ord/order/apply_order")
    Call<LoginResponse> refund(@Query("id") String oid, @Query("refundQuantity") int refundQuantity);

    //    删除订单
    @GET("api/ord/order/delete_by_id")
    Call<LoginResponse> deleteOrder(@Query("id") String id);
    /*end*/


    /*版本更新*/
    @GET("android/v.json")
    Call<VersionRes> checkNewVersion();

    /*我的模块*/
    //    获取用户信息
    @GET("api/acc/account/find_acc_by_token")
    Call<GetUserInfoRes> getUserInfo();

    //    更新用户信息
    @PUT("api/acc/account/update_account")
    Call<LoginResponse> updatePersonInfo(@Body PersonInfoReq personInfo);

    //    修改联系人
    @POST("api/acc/linkman/save_linkman")
    Call<ContactRes> saveContact(@Body ContactReq contactReq);
    /**
     * Posts to the same path with the same body type as saveContact, so both methods send
     * identical requests, and any difference comes from how the caller fills the ContactReq.
     */
    @POST("api/acc/linkman/save_linkman")
    Call<ContactRes> updateContact(@Body ContactReq contactReq);
    //    删除联系人
    @DELETE("api/acc/linkman?")
    Call<ContactRes> deleteContact(@Query("id") String id);
    //    联系人列表
    @GET("api/acc/linkman/find_by_account_id?")
    Call<ContactRes> getContacts(@Query("pageNum") int pageNum);

    //    上传图片
    @Multipart
    @POST("api/qn/qiniu/uploadurl1")
    Call<LoginResponse> uploadImg(@Part MultipartBody.Part file);
//    上传个推cid
    @GET("api/acc/account/cid")
    Call<LoginResponse> updateCid(@Query("cid")String cid,@Query("mesType")int type);
    /*end*/


    /*单购*/
    //    单购页面景区列表
    @GET("api/bscen/scenery/find_scenery_page?")
    Call<HomeScenisRes> getScenicList(@QueryMap Map<String, Object> param);

    //    首页景区列表
    @GET("api/bscen/scenery/find_scenery_page")
    Call<HomeScenisRes> getHomeList(@Query("pageNum") int pageNum, @Query("areaCode") String areaCode);

    //    景区详情
    @GET("api/bscen/scenery/find_tdetail/{id}")
    Call<ScenicDetailRes> getScenicDetail(@Path("id") String tid, @Query("activity") int activity);

    //    景区购票信息
    @GET("api/bscen/scenery/find_tickets/{id}")
    Call<TicketRes> getScenicTickets(@Path("id") String tid);

    //    景区购票信息
    @GET("api/bscen/scenery/find_tickets/{id}")
    Call<TicketRes> getScenicTicketsByType(@Path("id") String tid, @Query("type") int type);

    //    查找景点购票须知
    @GET("api/bscen/scenery/find_tid")
    Call<BuyNotesRes> getBuyNote(@Query("tid") String tid);
    /*end*/


    /*砍价模块*/
    //    获取我的砍价
    @GET("api/bar/bargainList/find_userid_List?")
    Call<MyKanjiaRes> getMyKanjia(@Query("pageNum") int pageNum);

    //    获取指定的砍价
    @GET("api/bar/bargainList/find_id")
    Call<BargainDetailRes> getBargainDetail(@Query("id") String bid);

    //    获取单项砍价编辑信息
    @GET("api/bar/bargain/{id}")
    Call<EditOrderRes> getKanjiaInfo(@Path("id") String tid);

    //    删除留言
    @DELETE("api/msg/message/{id}")
    Call<LoginResponse> deleteMsg(@Path("id") String id);

    //    砍价微信支付
    @POST("api/bar/bargainList/frwxpay")
    Call<LoginResponse> getKanjiaOrder(@Body KanjiaPayReq payReq);

    //查看是否已经有人砍过价
    @GET("api/bar/bargainList/find_bar")
    Call<CheckKanjiaRes> checkKanjia(@Query("id") String kanjiaId);

    //手动砍价
    @POST("api/bar/bargainList/add_BargainList")
    Call<AddBargainRes> addBargainList(@Body BargainReq bargainReq);
    /*end*/

    /*拼团模块*/
    //    获取我的拼团
    @GET("api/who/wholesaleDetail/find_userid_List?")
    Call<MyPintuanRes> getMyPintuan(@Query("pageNum") int pageNum);

    //删除砍价
    @GET("api/bar/bargainList/delect/{id}")
    Call<LoginResponse> deleteKanjia(@Path("id") String kanjiaId);

    //    获取指定拼团
    @GET("api/who/wholesaleList/find_Detail_id")
    Call<PindanDetialRes> getPindanDetial(@Query("id") String tid);

    //    发起拼团
    @GET("api/who/wholesaleList/find_id")
    Call<InviteFriendsRes> inviteFriends(@Query("id") String tid);

    //    获取拼团列表
    @GET("api/who/wholesaleList/page")
    Call<PindanListRes> getPindanList(@Query("wholesaleId") String wholesaleId, @Query("mark") int mark);

    //    获取指定的拼团列表
    @GET("api/who/wholesaleList/page")
    Call<PindanListRes> getPindanListByTid(@Query("ticketsId") String ticketsId, @Query("mark") int mark);

    //    获取拼团编辑信息
    @GET("api/who/wholesale/{id}")
    Call<EditOrderRes> getPindanInfo(@Path("id") String tid);

    //    拼团微信支付
    @POST("api/who/wholesaleDetail/frwxpay")
    Call<LoginResponse> findFriendPayPindan(@Body PintuanPayReq pintuanPayReq);

    //    代付微信页面请求
    @GET("api/who/wholesaleDetail/tenpay_fw")
    Call<FriendPayDetialRes> friendPayDetial(@Query("id") String id);

    //    删除拼团
    @DELETE("api/who/wholesaleDetail/{id}")
    Call<LoginResponse> deletePindan(@Path("id") String id);
    /*end*/


    /*资讯留言*/
    //    获取留言类型
    @GET("api/msg/message/msglist")
    Call<MsgClassifyRes> getMsgClassify();

    //    获取留言数量
    @GET("api/msg/message/find_count")
    Call<HomeCountRes> getHomeCount();

    //    获取留言列表
    @GET("api/msg/message/find_user_msg")
    Call<MessageRes> getMsgList(@Query("msgtype") int type, @Query("pageNum") int pageNum);

    //    获取官方消息
    @GET("api/msg/activepush/find_active")
    Call<OfficialMsgRes> getOfficialMsgs();

    //    评价
    @POST("api/cmt/comment/add")
    Call<LoginResponse> submitEvaluate(@Body EvaluateReq comment);

    //    获取评价
    @GET("api/bscen/scenery/find_comment_page")
    Call<EvaluateRes> getEvaluate(@Query("pageNum") int pageNum, @Query("sid") String sid);

    //    获取优惠券
    @GET("api/acc/coupon/find_by_account_id?")
    Call<CouponRes> getCoupons(@Query("pageNum") int pageNum);

    //   常见问题列表
    @GET("api/msg/question/find_all")
    Call<QuestionRes> getQuestions();

    /*代理商*/
    //    获取开通
    @POST("api/bscen/scenery/proxy")
    Call<LoginResponse> agency(@Body AgencyReq agencyReq);
    /*end*/

    //刷新token
    @GET("api/acc/account/refresh")
    Call<LoginResponse> refreshToken();

    //获取指定门票的信息
    @GET("api/bscen/scenery/ticket/{tid}")
    Call<EditAloneOrderRes> getAloneInfo(@Path("tid") String tid);

    //查询类型
    @GET("api/bscen/scenery/find_type")
    Call<ClassifyRes> getClassify(@Query("areaCode") String areaCode);
}
