package com.huosdk.gamesdk.listener;

/** Stand-in for the huosdk SDK, which is not rebuilt here. */
public interface SubmitRoleInfoCallBack {
    void submitSuccess();

    void submitFail(String msg);
}
