/*
 * Checks for a usable network each time this receiver gets a broadcast, using the application-wide
 * connectivity service. With a network it asks ApiService for the VPN setting and stores any
 * "needvpn" value from the JSON reply in GoldenApplication.needVpnFlag. With no network it shows a
 * short toast instead.
 */
package com.lorrilio.today.news.boardcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.lorrilio.today.news.application.GoldenApplication;

import org.json.JSONObject;

import unnamed.ApiService;
import unnamed.ResponseCallback;

/**
 * 自定义网络变化的广播接收器
 */

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    private static final String TAG = NetworkConnectChangedReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "netwok change");
        ConnectivityManager connectivityManager = (ConnectivityManager) GoldenApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network or one that is not available counts as offline, so no request is
        // made.
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            fetchData();
        } else {
            Toast.makeText(context, "当前无网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    void fetchData() {
        // The reply arrives asynchronously, so needVpnFlag keeps its old value until a successful,
        // parseable response comes back.
        ApiService.getInstance().getNeedVpn(new ResponseCallback() {
            @Override public void onSuccess(Object o) {
                // The success payload is cast to String before parsing, so the callback is
                // expected to deliver the raw JSON text.
                parseResponse((String) o);
            }

            public void parseResponse(String data) {
                try {
                    Log.i(TAG, "data = " + data);
                    JSONObject mData = new JSONObject(data);
                    // A reply without the "needvpn" key leaves the flag unchanged; malformed JSON
                    // is caught below and also leaves it unchanged.
                    if (mData.has("needvpn")) {
                        GoldenApplication.needVpnFlag = mData.getString("needvpn");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are only logged, with no retry; the next network-change broadcast triggers
            // a new request.
            @Override public void onError(int code, String message) {
                Log.i(TAG, "onFail = " + message);
            }
        });
    }
}
