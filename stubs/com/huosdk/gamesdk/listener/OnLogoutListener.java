package com.huosdk.gamesdk.listener;

/** Stand-in for the huosdk SDK, which is not rebuilt here. */
public interface OnLogoutListener {
    void logoutSuccess(int code, String msg, String extra);

    void logoutError(int code, String msg, String extra);
}
