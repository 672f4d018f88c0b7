package com.huosdk.gamesdk.listener;

/** Stand-in for the huosdk SDK, which is not rebuilt here. */
public interface OnGMAdLoadRewardListener {
    void onError(int errCode, String msg);

    void onRewardVideoAdLoad();

    void onRewardVideoCached();
}
