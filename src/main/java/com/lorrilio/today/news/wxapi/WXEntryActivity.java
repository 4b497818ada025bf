/*
 * Receives WeChat's reply to a share. It hands the intent to an IWXAPI built with WXShare.APP_ID,
 * which calls onResp, then forwards the response to WXShare and closes.
 */
package com.lorrilio.today.news.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorrilio.today.news.share.WXShare;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The activity WeChat opens with its answer to a share; the answer goes on to WXShare's listener.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXShare.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest delivery when the activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WXShare.onResponse(resp);
        // The activity only relays the reply, so it ends right after forwarding.
        finish();
    }
}
