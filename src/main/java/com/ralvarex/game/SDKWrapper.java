/*
 * Keeps one process-wide wrapper, created lazily as a YLSDKWrapper, which the Activity feeds with
 * itself and its lifecycle and which the game drives through the abstract jobs. Subclasses report
 * outcomes through the protected onXxxResult methods. These all funnel into dispatchResult, which
 * packs result, code, msg and optional data into JSON and hands its string to EventDispatcher
 * under the job's name.
 */
package com.ralvarex.game;

import android.app.Activity;
import android.os.Bundle;

import com.ralvarex.game.event.EventDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the channel wrappers. The game calls the jobs on getInstance(); the onXxxResult
 * callbacks send each result back to it as an EventDispatcher event carrying a JSON string.
 */
public abstract class SDKWrapper {

    /**
     * Only getInstance assigns it here, so the first call fixes the subclass for the rest of the
     * process; the tests reset it by reflection.
     */
    private static SDKWrapper sInstance;

    /**
     * Null until onCreate stores the Activity, so init and finish depend on MainActivity having
     * been created first.
     */
    protected Activity mActivity;
    protected boolean mIsLogined;
    /**
     * The tests expect this to hold the last string given to submitRoleData, even one whose upload
     * is refused.
     */
    protected String mLastRoleInfo;

    public static SDKWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new YLSDKWrapper();
        }
        return sInstance;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void finish() {
        mActivity.finish();
    }

    public abstract void init();

    public abstract void login();

    public abstract void logout();

    public abstract void pay(String payInfo);

    public abstract void submitRoleData(String roleData);

    public abstract void logoff();

    public abstract void agreement(String info);

    public abstract String getChannelName();

    public abstract void onBackPressed();

    protected void onInitResult(String result, String code, String msg) {
        dispatchResult("init", result, code, msg, null);
    }

    protected void onLoginResult(String result, String code, String msg, String data) {
        dispatchResult("login", result, code, msg, data);
    }

    protected void onLogoutResult(String result, String code, String msg) {
        dispatchResult("logout", result, code, msg, null);
    }

    protected void onPayResult(String result, String code, String msg, String data) {
        dispatchResult("pay", result, code, msg, data);
    }

    private void dispatchResult(String event, String result, String code, String msg, String data) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
            json.put("code", code);
            json.put("msg", msg);
            // Data is left out instead of being put as null, so init and logout events carry only
            // result, code and msg. org.json's put with a null value drops the key, so a null code
            // or msg is missing too, not sent as null.
            if (data != null) {
                json.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example: onLoginResult("success","0","ok",d) sends "login" with
        // {"result":"success","code":"0","msg":"ok","data":d}. Because d is put as a string,
        // nested JSON arrives escaped and listeners must parse it a second time.
        EventDispatcher.getInstance().dispatchEvent(event, json.toString());
    }
}
