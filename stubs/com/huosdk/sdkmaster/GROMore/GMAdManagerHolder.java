package com.huosdk.sdkmaster.GROMore;

import android.app.Activity;
import android.text.TextUtils;

import com.huosdk.gamesdk.listener.TTInitCallBack;

/** Stand-in for the GroMore ad SDK, which is not rebuilt here: it needs only an app id. */
public class GMAdManagerHolder {

    public static void init(Activity activity, String appId, boolean debug, TTInitCallBack callBack) {
        if (TextUtils.isEmpty(appId)) {
            callBack.initFail(-1, "no app id");
        } else {
            callBack.initSuccess();
        }
    }
}
