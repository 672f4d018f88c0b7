package com.huosdk.gamesdk.listener;

/** Stand-in for the huosdk SDK, which is not rebuilt here. */
public interface TTInitCallBack {
    void initSuccess();

    void initFail(int code, String msg);
}
