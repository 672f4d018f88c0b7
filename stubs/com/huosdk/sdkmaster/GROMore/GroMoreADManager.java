package com.huosdk.sdkmaster.GROMore;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.huosdk.gamesdk.listener.OnGMAdLoadRewardListener;
import com.huosdk.gamesdk.listener.OnGMAdRewardListener;

/**
 * Stand-in for the GroMore reward-ad manager, which is not rebuilt here: a load readies one ad,
 * which a show plays through to its reward and uses up.
 */
public class GroMoreADManager {

    private static GroMoreADManager sInstance;

    private boolean mAdReady;

    public static GroMoreADManager getInstance() {
        if (sInstance == null) {
            sInstance = new GroMoreADManager();
        }
        return sInstance;
    }

    public void loadAdWithCallback(Activity activity, String adUnitId, String userId, OnGMAdLoadRewardListener listener) {
        if (TextUtils.isEmpty(adUnitId)) {
            listener.onError(-1, "no ad unit");
            return;
        }
        listener.onRewardVideoAdLoad();
        mAdReady = true;
        listener.onRewardVideoCached();
    }

    public void showRewardAd(OnGMAdRewardListener listener, String extra) {
        if (!mAdReady) {
            listener.onVideoError();
            return;
        }
        mAdReady = false;
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onRewardVerify(true, 0, "", 0, "");
        listener.onRewardArrived(true, 0, new Bundle());
        listener.onAdClose();
    }
}
