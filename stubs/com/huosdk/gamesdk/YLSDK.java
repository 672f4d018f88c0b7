package com.huosdk.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.widget.EditText;

import com.huosdk.gamesdk.listener.OnDialogListener;
import com.huosdk.gamesdk.listener.OnInitSdkListener;
import com.huosdk.gamesdk.listener.OnLoginListener;
import com.huosdk.gamesdk.listener.OnLogoutListener;
import com.huosdk.gamesdk.listener.OnPaymentListener;
import com.huosdk.gamesdk.listener.SubmitRoleInfoCallBack;
import com.huosdk.gamesdk.model.CustomPayParam;
import com.huosdk.gamesdk.model.LoginErrorMsg;
import com.huosdk.gamesdk.model.LogincallBack;
import com.huosdk.gamesdk.model.PaymentErrorMsg;
import com.huosdk.gamesdk.model.RoleInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the huosdk SDK, which is not rebuilt here: sign-in is an account name typed into a
 * dialog, billing always answers unpaid, and a role upload only checks its role and server ids.
 */
public class YLSDK {

    private static YLSDK sInstance;

    private final List<OnLoginListener> mLoginListeners = new ArrayList<>();
    private final List<OnLogoutListener> mLogoutListeners = new ArrayList<>();
    private int mOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    /** Set by a successful initSDK. */
    private Activity mActivity;

    public static YLSDK getInstance() {
        if (sInstance == null) {
            sInstance = new YLSDK();
        }
        return sInstance;
    }

    public void addLoginListener(OnLoginListener listener) {
        mLoginListeners.add(listener);
    }

    public void addLogoutListener(OnLogoutListener listener) {
        mLogoutListeners.add(listener);
    }

    public void setScreenOrientation(int orientation) {
        mOrientation = orientation;
    }

    public void initSDK(Activity activity, String channel, OnInitSdkListener listener) {
        if (activity == null || TextUtils.isEmpty(channel)) {
            listener.initError("-1", "no activity or channel");
            return;
        }
        mActivity = activity;
        activity.setRequestedOrientation(mOrientation);
        listener.initSuccess("0", "channel " + channel);
    }

    public void initHeadlineSDK(Activity activity, String appId, String channel, boolean debug) {
    }

    public void openLogin() {
        if (mActivity == null) {
            login("");
            return;
        }
        final EditText name = new EditText(mActivity);
        new AlertDialog.Builder(mActivity)
                .setTitle("Account")
                .setView(name)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> login(name.getText().toString().trim()))
                .setNegativeButton("Cancel", (dialog, which) -> login(""))
                .show();
    }

    /** Signs in the account name; an empty name is a failed sign-in. */
    private void login(String name) {
        LogincallBack callBack = new LogincallBack();
        callBack.mem_id = name;
        callBack.uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
        callBack.user_token = UUID.randomUUID().toString();
        for (OnLoginListener listener : mLoginListeners) {
            if (name.isEmpty()) {
                listener.loginError(new LoginErrorMsg());
            } else {
                listener.loginSuccess(callBack);
            }
        }
    }

    public void logout() {
        for (OnLogoutListener listener : mLogoutListeners) {
            if (mActivity == null) {
                listener.logoutError(-1, "not initialised", "");
            } else {
                listener.logoutSuccess(0, "logged out", "");
            }
        }
    }

    public void openPay(CustomPayParam param, OnPaymentListener listener) {
        listener.paymentError(new PaymentErrorMsg());
    }

    public void uploadRole(RoleInfo role, SubmitRoleInfoCallBack callBack) {
        if (TextUtils.isEmpty(role.getRole_id()) || TextUtils.isEmpty(role.getServer_id())) {
            callBack.submitFail("role id and server id are required");
        } else {
            callBack.submitSuccess();
        }
    }

    public void showExitDialog(Activity activity, String message, OnDialogListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> listener.onConfirm())
                .setNegativeButton("Cancel", (dialog, which) -> listener.onCancel())
                .show();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
