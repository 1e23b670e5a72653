/*
 * Wraps the WeChat SDK for login, payment and sharing through one lazily created instance that
 * holds an IWXAPI registered at construction. WxLogin sends an auth request only when WeChat is
 * installed, and wxPay sends a pay request built from server-supplied PayParams. share first has
 * LinkedME build a short deep link asynchronously. In that callback it picks the page URL and
 * sends a webpage message whose thumbnail comes from getBitmap. shareH5 sends a fixed page with
 * the bundled logo.
 */
package com.brisavia.morebenefittravel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Toast;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.response.pay.PayParams;
import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.referral.LMError;
import com.microquation.linkedme.android.util.LinkProperties;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxUtil {
    public static int WECHAT_FRIEND = 0;
    public static int WECHAT_MOMENT = 1;
    private IWXAPI iwxapi;
    private Context mContext;

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static WxUtil wxUtil = null;

    /**
     * Registering the app here comes before any sendReq, so every instance is ready to send once
     * it is built.
     */
    private WxUtil(Context mContext) {
        iwxapi = WXAPIFactory.createWXAPI(mContext, APP_ID, false);
        iwxapi.registerApp(APP_ID);
        this.mContext = mContext;
    }


    /**
     * The first caller's context is stored in the instance and kept, and the contexts of later
     * calls are ignored.
     */
    public static WxUtil getWXAPI(Context context) {

        if (wxUtil == null)
            wxUtil = new WxUtil(context);
        return wxUtil;
    }


    /**
     * 微信登陆回调 -> WXEntryActivity
     */
    public void WxLogin(String value) {
        // When WeChat is missing, judgeCanGo shows a toast and returns false, so no auth request
        // is sent.
        if (judgeCanGo(mContext)) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state comes back unchanged in the auth response, and WXEntryActivity compares it
            // with "middle" and "update" to decide where to go after login.
            req.state = value;
            iwxapi.sendReq(req);
        }
    }

    /**
     * 微信支付
     */
    public void wxPay(PayParams params) {
        // Unlike WxLogin, no installation check is made here, and every signed field comes from
        // the server's PayParams.
        final PayReq req = new PayReq();
        req.appId = params.getAppId();//String
        req.partnerId = params.getPartnerId();//String
        req.prepayId = params.getPrepayId();//String
        req.nonceStr = params.getNonceStr();//String
        req.timeStamp = params.getTimeStamp();//String
        // The package value is the fixed "Sign=WXPay" string of the SDK's app-pay request rather
        // than a value from the server.
        req.packageValue = "Sign=WXPay";
        req.sign = params.getSign();//String
        req.extData = params.getParams();

        iwxapi.sendReq(req);
    }

    /**
     * 判断是否安装微信
     */
    private boolean judgeCanGo(Context context) {
        boolean isOk = false;
        getWXAPI(context);
        if (!iwxapi.isWXAppInstalled()) {
            Toast.makeText(context, "请先安装微信应用", Toast.LENGTH_SHORT)
                    .show();
        } else {
            isOk = true;
        }
        return isOk;
    }

    /**
     * This field is shared between getBitmap and its Picasso Target callback, and each call
     * overwrites it.
     */
    Bitmap map;

    /**
     * Returns map as it stands when the call returns: the 100×100 image when Picasso already holds
     * it in memory (onBitmapLoaded then runs at once), else null, never an earlier call's image.
     */
    public Bitmap getBitmap(String urlpath) {
        map = null;
        Picasso.with(mContext).load(urlpath).resize(100, 100).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                map = bitmap;
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
        return map;
    }

    /**
     * @param imgPath          分享图片链接地址
     */
    public void share(final String title, final String content, final String to, final String id, final int type, final String imgPath) {
        // The control parameters travel inside the deep link; type is turned into text by
        // concatenation, so 2 becomes "2".
        LinkProperties linkProperties = new LinkProperties()
                .setChannel("wechat")
                .setFeature("Share")
                .addTag("LinkedME")
                .addTag("Demo")//Tag，可选
                .setStage("Live")
                .setH5Url("https://linkedme.cc/h5/feature")
                //添加自定义参数，可选
                .addControlParameter("to", to)
                .addControlParameter("id", id)
                .addControlParameter("type", type + "");

        LMUniversalObject universalObject = new LMUniversalObject()
                .setTitle("demo");
        // Link creation is asynchronous, so share returns before anything is sent, and every later
        // step runs inside this callback.
        universalObject.generateShortUrl(mContext, linkProperties, new LMLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, LMError error) {
                if (error == null) {
                    //输出创建的深度链接地址url
                    Log.i("linkedme", "创建深度链接成功！创建的深度链接为：" + url);
                    String shareUrl = url;

                    WXWebpageObject webpage = new WXWebpageObject();
                    if (to.equals("friendPay")) {
                        shareUrl = "https://travel.example/paymentpage/?id=" + id + "&linkedme=" + url;
                    } else if (to.equals("invitedFriendKanjia")) {
                        shareUrl = "https://travel.example/bargainpage?id=" + id + "&linkedme=" + url;
                    } else if (to.equals("invitedFriendPindan")) {
                        shareUrl = "https://travel.example/singlepage?id=" + id + "&linkedme=" + url;
                    }
                    webpage.webpageUrl = shareUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = title;
                    msg.description = content;

                    // The thumbnail is whatever getBitmap returns at this moment, and that is null
                    // unless Picasso already holds the image in memory.
                    msg.thumbData = Util.bmpToByteArray(getBitmap(imgPath), false);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    // The message always goes to a chat session, because type only reaches the
                    // link parameters and never the scene.
                    req.scene = SendMessageToWX.Req.WXSceneSession;

                    iwxapi.sendReq(req);
                } else {
                    //输出错误信息
                    Log.i("linkedme", "创建深度链接失败！失败原因：" + error.getMessage());
                }
            }
        });
    }

    /**
     * 分享到好友
     */
    public void shareH5() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "https://travel.example/hdlyh5";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "示例旅游";
        msg.description = "示例旅游，特价多多";

        // The thumbnail here is decoded from the app's logo resource, so it does not depend on a
        // network load.
        msg.thumbData = Util.bmpToByteArray(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.logo), true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        iwxapi.sendReq(req);
    }

    /**
     * The transaction is echoed back in the response. For example, "webpage" at 1234 ms gives
     * "webpage1234", and a null type gives "1234".
     */
    private String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
