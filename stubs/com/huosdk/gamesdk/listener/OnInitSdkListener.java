package com.huosdk.gamesdk.listener;

/** Stand-in for the huosdk SDK, which is not rebuilt here. */
public interface OnInitSdkListener {
    void initSuccess(String code, String msg);

    void initError(String code, String msg);
}
