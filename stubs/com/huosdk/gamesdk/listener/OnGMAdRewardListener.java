package com.huosdk.gamesdk.listener;

import android.os.Bundle;

/** Stand-in for the huosdk SDK, which is not rebuilt here. */
public interface OnGMAdRewardListener {
    void onVideoError();

    void onRewardVerify(boolean verified, int amount, String name, int code, String msg);

    void onRewardArrived(boolean isRewardValid, int rewardType, Bundle bundle);

    void onSkippedVideo();

    void onVideoComplete();

    void onAdClose();

    void onAdVideoBarClick();

    void onAdShow();
}
