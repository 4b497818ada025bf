/*
 * Wraps the WeChat Open SDK. init creates and registers the API and must run before share, which
 * builds a web-page message from a News and sends it. The result arrives later through the static
 * onResponse, so the listener sits in a static field shared by all instances, and the latest
 * setListener call receives every result.
 */
package com.lorrilio.today.news.share;

import android.content.Context;

import com.lorrilio.today.news.model.entity.News;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.AppUtils;

/**
 * Shares a news card to a WeChat chat (scene 0) or the moments timeline (scene 1). WeChat answers
 * through WXEntryActivity, which hands the reply to the listener.
 */
public class WXShare {
    public static final String APP_ID = "YOUR_WX_APP_ID";

    private static ShareListener listener;
    private final Context context;
    private IWXAPI api;

    public WXShare(Context context) {
        // Keeps the application context, so this object never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public void init() {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public void setListener(ShareListener shareListener) {
        listener = shareListener;
    }

    public void share(int scene, News news) {
        if (!api.isWXAppInstalled()) {
            listener.onFailure("未安装微信");
            return;
        }
        WXWebpageObject page = new WXWebpageObject();
        // Appends "&from=weixin" to the formatted share address, so ".../a?id=5" becomes
        // ".../a?id=5&from=weixin".
        page.webpageUrl = AppUtils.formatUrl(news.getShare_url()) + "&from=weixin";
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = news.getShare_title();
        message.description = news.getShare_subtitle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based transaction id that tags this request.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Any scene other than 1 goes to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // false only means the hand-off to WeChat failed; success or cancel arrive later through
        // onResponse.
        if (!api.sendReq(req)) {
            listener.onFailure("发送失败");
        }
    }

    /** WeChat's reply to a share, handed in by WXEntryActivity. */
    public static void onResponse(BaseResp resp) {
        // With no listener set, the reply is dropped.
        if (listener == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onSuccess();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel();
        } else {
            listener.onFailure(resp.errStr);
        }
    }

    public interface ShareListener {
        void onSuccess();

        void onCancel();

        void onFailure(String msg);
    }
}
