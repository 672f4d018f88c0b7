/*
 * Adapts the YLSDK game SDK to the inherited SDKWrapper interface. init registers login and logout
 * listeners, locks portrait orientation, starts the SDK, starts the GroMore ad manager once the
 * SDK reports success, and then starts the headline statistics SDK. Login, logout, init and pay
 * outcomes arrive asynchronously through listeners and go back through the inherited
 * onLoginResult, onLogoutResult, onInitResult and onPayResult helpers, while ad events go out
 * through EventDispatcher as JSON strings. Game requests arrive as JSON strings that are parsed
 * into SDK parameter objects, and submitRoleData also routes ad loading and showing by its type
 * code. The inherited mIsLogined flag is shared by the login and logout listeners.
 */
package com.ralvarex.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.huosdk.gamesdk.YLSDK;
import com.huosdk.gamesdk.listener.OnDialogListener;
import com.huosdk.gamesdk.listener.OnGMAdLoadRewardListener;
import com.huosdk.gamesdk.listener.OnGMAdRewardListener;
import com.huosdk.gamesdk.listener.OnInitSdkListener;
import com.huosdk.gamesdk.listener.OnLoginListener;
import com.huosdk.gamesdk.listener.OnLogoutListener;
import com.huosdk.gamesdk.listener.OnPaymentListener;
import com.huosdk.gamesdk.listener.SubmitRoleInfoCallBack;
import com.huosdk.gamesdk.listener.TTInitCallBack;
import com.huosdk.gamesdk.model.CustomPayParam;
import com.huosdk.gamesdk.model.LoginErrorMsg;
import com.huosdk.gamesdk.model.LogincallBack;
import com.huosdk.gamesdk.model.PaymentCallbackInfo;
import com.huosdk.gamesdk.model.PaymentErrorMsg;
import com.huosdk.gamesdk.model.RoleInfo;
import com.huosdk.sdkmaster.GROMore.GMAdManagerHolder;
import com.huosdk.sdkmaster.GROMore.GroMoreADManager;
import com.ralvarex.game.event.EventDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

public class YLSDKWrapper extends SDKWrapper {

    /**
     * JSON text holding uid, token, username and channelName, built on each login success and
     * passed as the last argument of onLoginResult; it stays the empty string until the first
     * success and is not cleared by a later failure or logout.
     */
    private String mLoginInfo = "";
    private String TAG = "YLSDK";

    /**
     * Package-private, so only code in com.ralvarex.game can create this wrapper.
     */
    YLSDKWrapper() {
    }

    @Override
    public void init() {
        // 登录回调
        YLSDK.getInstance().addLoginListener(new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack logincallBack) {
                Log.d("huosdk", "登陆成功！" + "mem_id=" + logincallBack.mem_id + "\n uuid==" + logincallBack.uuid);
                // Mapping is uid from uuid, token from user_token and username from mem_id. If a
                // put throws, the keys already added are still serialized and the login is still
                // reported as a success.
                JSONObject json = new JSONObject();
                try {
                    json.put("uid", logincallBack.uuid);
                    json.put("token", logincallBack.user_token);
                    json.put("username", logincallBack.mem_id);
                    json.put("channelName", getChannelName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mLoginInfo = json.toString();
                // The flag is set before onLoginResult, so code reacting to the result already
                // sees the logged-in state.
                mIsLogined = true;
                onLoginResult("success", "", "", mLoginInfo);
            }

            @Override
            public void loginError(LoginErrorMsg loginErrorMsg) {
                // The failure is reported with empty info; mLoginInfo keeps whatever a previous
                // success stored.
                mIsLogined = false;
                onLoginResult("fail", "", "", "");
            }
        });
        // 监听注销
        YLSDK.getInstance().addLogoutListener(new OnLogoutListener() {
            @Override
            public void logoutSuccess(int code, String msg, String extra) {
                // A logout arriving while not logged in is dropped, so a second logoutSuccess
                // after the first reports nothing.
                if (!mIsLogined) {
                    return;
                }
                mIsLogined = false;
                onLogoutResult("success", "", "");
            }

            @Override
            public void logoutError(int code, String msg, String extra) {
                // The login flag is left unchanged, so the session still counts as logged in after
                // a failed logout.
                onLogoutResult("fail", "", "");
            }
        });
        // 设置竖屏
        YLSDK.getInstance().setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 初始化
        YLSDK.getInstance().initSDK(mActivity, getChannelName(), new OnInitSdkListener() {
            @Override
            public void initSuccess(String code, String msg) {
                Log.e(TAG, "initSdk=" + msg);
                Log.e("initSuccess", "初始化成功了");
                //初始化穿山甲sdk
                GMAdManagerHolder.init(mActivity, "YOUR_GROMORE_APP_ID", false, new TTInitCallBack() {
                    @Override
                    public void initSuccess() {
                        Log.e("GMAd", "GMAD初始化成功了");
                        JSONObject json = new JSONObject();
                        try {
                            json.put("result", "success");
                            EventDispatcher.getInstance().dispatchEvent("ad_init", json.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void initFail(int code, String msg) {
                        Log.e("initSuccess", "初始化失败了" + code + "==msg=" + msg);

                    }
                });
                // Success is reported right after the ad SDK init is started, without waiting for
                // its callback, so game init does not depend on ads.
                onInitResult("success", "", "");
            }

            @Override
            public void initError(String code, String msg) {
                Log.e(TAG, "initSdk=" + msg);
                Log.e("MainActivity", "初始化失败了code=" + code + "==msg=" + msg);
                // On failure the ad SDK is never started and the failure is reported with empty
                // fields.
                onInitResult("fail", "", "");
            }
        });

        // 初始化字节跳动头条统计
        YLSDK.getInstance().initHeadlineSDK(mActivity, "YOUR_HEADLINE_APP_ID", "channel", false);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
    }

    @Override
    public void login() {
        // The result comes back through the login listener registered in init.
        YLSDK.getInstance().openLogin();
    }

    @Override
    public void logout() {
        // The outcome is reported by the logout listener from init, which ignores success while
        // not logged in.
        YLSDK.getInstance().logout();
    }

    @Override
    public void pay(String payInfo) {
        try
        {
            // Every key read below is required: getString and getInt throw JSONException on a
            // missing key, which is caught at the end, so openPay is never called and onPayResult
            // never fires. For example, a payload without "roleVip" stops at that read and reports
            // nothing. getInt also accepts numeric strings, so "productPrice":"6" parses as 6.
            JSONObject json = new JSONObject(payInfo);
            String productId = json.getString("productId");
            String productName = json.getString("productName");
            String productDesc = json.getString("productDesc");
            int productPrice = json.getInt("productPrice");

            String orderId = json.getString("orderId");
            String ext = json.getString("ext"); // 透传字段

            CustomPayParam payParam = new CustomPayParam();

            payParam.setCp_order_id(orderId);

            payParam.setProduct_price(productPrice);
            payParam.setProduct_id(productId);
            payParam.setProduct_name(productName);
            payParam.setProduct_desc(productDesc);

            // Currency is fixed to CNY whatever the payload says.
            payParam.setCurrency("CNY");
            payParam.setExt(ext);

            // 角色信息
            String roleName = json.getString("roleName");
            String roleId = json.getString("roleId");
            int roleLevel = json.getInt("roleLevel");
            String serverId = json.getString("serverId");
            String serverName = json.getString("serverName");
            int roleVip = json.getInt("roleVip");
            RoleInfo roleInfo = new RoleInfo();
            roleInfo.setRole_id(roleId);
            roleInfo.setRole_level(roleLevel);
            roleInfo.setRole_name(roleName);
            roleInfo.setRole_vip(roleVip);
            roleInfo.setServer_id(serverId);
            roleInfo.setServer_name(serverName);
            // The role event for payment is fixed at 5, a value that submitRoleData's mapping
            // never produces.
            roleInfo.setEvent(5);
            payParam.setRole(roleInfo);
            YLSDK.getInstance().openPay(payParam, new OnPaymentListener() {
                @Override
                public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                    Log.e("huosdk", "--->success");
                    // Payment details from the callback are not forwarded; only the status is.
                    onPayResult("success", "", "", "");
                }

                @Override
                public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                    Log.e("huosdk", "--->error");
                    // The failure status here is "failed", unlike the "fail" used for login,
                    // logout and init, so callers matching on status must expect both.
                    onPayResult("failed", "", "", "");
                }
            });
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * 根据游戏的进行上传对应的数据
     *
     * @param roleData 角色数据 JSON
     */
    @Override
    public void submitRoleData(String roleData) {
        // Stored before parsing, so even payloads that fail to parse, carry an ad type, or have an
        // unmapped type are remembered.
        this.mLastRoleInfo = roleData;
        try
        {
            JSONObject json = new JSONObject(roleData);
            int type = json.getInt("type"); // 类型
            int event = 0;
            // Game type codes map to SDK event codes as follows: 1 gives 2, 2 gives 1, 4 gives 3,
            // and 6 and 7 keep their value. Any other type, such as 3 or 5, leaves event at 0 and
            // returns without doing anything.
            switch(type) {
                case 1:
                    event = 2;
                    break;
                case 2:
                    event = 1;
                    break;
                case 4:
                    event = 3;
                    break;
                case 6:
                    event = 6;
                    break;
                case 7:
                    event = 7;
                    break;
            }

            if (event == 0) {
                return;
            }
            // Type 6 loads a rewarded ad instead of uploading role data. Load errors are only
            // logged, while both the loaded and cached callbacks dispatch "load_ad", told apart by
            // func_name.
            if (event == 6) { // 广告
                GroMoreADManager.getInstance().loadAdWithCallback(mActivity, "YOUR_REWARD_AD_UNIT_ID", "", new OnGMAdLoadRewardListener() {
                    @Override
                    public void onError(int errCode, String msg) {
                        Log.w("huosdk", "onError" + msg);
                    }

                    @Override
                    public void onRewardVideoAdLoad() {
                        Log.w("huosdk", "onRewardVideoAdLoad");
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("func_name", "onRewardVideoAdLoad");
                            EventDispatcher.getInstance().dispatchEvent("load_ad", jo.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRewardVideoCached() {
                        Log.w("huosdk", "onRewardVideoAdLoad");
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("func_name", "onRewardVideoCached");
                            EventDispatcher.getInstance().dispatchEvent("load_ad", jo.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                return;
            }
            // Type 7 shows the loaded ad. Only onRewardArrived, onVideoComplete and onAdClose
            // dispatch "show_reward_ad"; the other callbacks only log.
            if(event==7) {
                GroMoreADManager.getInstance().showRewardAd(new OnGMAdRewardListener() {
                    @Override
                    public void onVideoError() {
                        Log.w("showRewardAd", "onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean verified, int amount, String name, int code, String msg) {
                        Log.w("showRewardAd", "onRewardVerifyb:" + verified + "i:" + amount + "s:" + name + "i1:" + code + "s1:" + msg);
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle bundle) {
                        Log.w("showRewardAd", "onRewardArrived");
                        Log.w("showRewardAd", "onRewardArrivedb:" + isRewardValid + "i:" + rewardType);
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("func_name", "onRewardArrived");
                            // Both values are sent as strings, so a valid reward of type 0 gives
                            // {"func_name":"onRewardArrived","result":"true","index":"0"}.
                            jo.put("result", ""+isRewardValid);
                            jo.put("index", ""+rewardType);
                            EventDispatcher.getInstance().dispatchEvent("show_reward_ad", jo.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.w("showRewardAd", "onSkippedVideo");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.w("showRewardAd", "onVideoComplete");
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("func_name", "onVideoComplete");
                            EventDispatcher.getInstance().dispatchEvent("show_reward_ad", jo.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        Log.w("showRewardAd", "onAdClose");
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("func_name", "onAdClose");
                            EventDispatcher.getInstance().dispatchEvent("show_reward_ad", jo.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.e("showRewardAd", "onAdVideoBarClick");
                    }

                    @Override
                    public void onAdShow() {
                        Log.w("onAdShow", "onAdShow");
                    }

                    public void onRewardedVideoAdLoaded() {
                        Log.w("showRewardAd", "onRewardedVideoAdLoaded");
                    }

                    public void onRewardedVideoAdPlayStart(String adInfo) {
                        Log.w("showRewardAd", "onRewardedVideoAdPlayStart");
                    }

                    public void onRewardedSuccess(String adInfo) {
                        Log.w("showRewardAd", "onRewardedSuccess");
                    }

                    public void onRewardedFailed(String adInfo) {
                        Log.w("showRewardAd", "onRewardedFailed");
                    }

                    public void onRewardedClosed() {
                        Log.w("showRewardAd", "onRewardedClosed");
                    }
                }, "");
                return;
            }

            // Only types 1, 2 and 4 get here. Role fields are required, and a missing key aborts
            // the upload silently through the catch below.
            String roleName = json.getString("roleName");
            String roleId = json.getString("roleId");
            int roleLevel = json.getInt("roleLevel");
            String serverId = json.getString("serverId");
            String serverName = json.getString("serverName");
            int roleVip = json.getInt("roleVip");
            RoleInfo roleInfo = new RoleInfo();
            roleInfo.setRole_id(roleId);
            roleInfo.setRole_level(roleLevel);
            roleInfo.setRole_name(roleName);
            roleInfo.setRole_vip(roleVip);
            roleInfo.setServer_id(serverId);
            roleInfo.setServer_name(serverName);
            // This is the mapped event, 1, 2 or 3, not the game's type code.
            roleInfo.setEvent(event);
            // Upload success and failure are only logged; nothing is reported back to the game.
            YLSDK.getInstance().uploadRole(roleInfo, new SubmitRoleInfoCallBack() {
                @Override
                public void submitSuccess() {
                    Log.e("huosdk", "submitRoleSuccess");
                }

                @Override
                public void submitFail(String msg) {
                    Log.e("huosdk", "submitRoleFail"+msg);
                }
            });
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void logoff()
    {
        // 无需处理
    }

    @Override
    public void agreement(String info)
    {
        try
        {
            // "type" and "url" are both required, and a missing key throws, so nothing opens. Type
            // 1 opens ProtocolActivity, type 2 opens PrivacyActivity, and any other type is
            // ignored.
            JSONObject json = new JSONObject(info);
            int type = json.getInt("type");
            String url = json.getString("url");
            switch(type)
            {
                case 1:
                {
                    Intent protocolIntent = new Intent(mActivity, ProtocolActivity.class);

                    // An empty url is replaced by a default page for that screen before it is
                    // passed as the "url" extra.
                    if (url.equals("")) {
                        url = "https://sdk-portal.example/g1/privacy/id/74";
                    }
                    protocolIntent.putExtra("url", url);
                    mActivity.startActivity(protocolIntent);
                    break;
                }
                case 2:
                {
                    Intent privacyIntent = new Intent(mActivity, PrivacyActivity.class);
                    if (url.equals("")) {
                        url = "https://sdk-portal.example/g1/privacy/id/71";
                    }
                    privacyIntent.putExtra("url", url);
                    mActivity.startActivity(privacyIntent);
                    break;
                }
            }
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
        // The wrapper's own teardown runs first, then the SDK's.
        super.onDestroy();
        YLSDK.getInstance().onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The SDK lifecycle call is made only when an instance exists; the wrapper's own onResume
        // runs either way.
        if (YLSDK.getInstance() != null) {
            YLSDK.getInstance().onResume();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (YLSDK.getInstance() != null) {
            YLSDK.getInstance().onPause();
        }
    }

    public void onBackPressed()
    {
        // Back press opens the SDK's exit confirmation dialog instead of closing at once; without
        // an SDK instance it does nothing.
        if (YLSDK.getInstance() != null) {
            exitAPP("确定要退出游戏吗？");
        }
    }

    private void exitAPP(String message) {
        YLSDK.getInstance().showExitDialog(this.mActivity, message, new OnDialogListener() {
            @Override
            public void onConfirm() {
                // The qualified this is needed because a plain this inside the anonymous listener
                // would be the listener, not the wrapper. Cancel does nothing, so the game keeps
                // running.
                YLSDKWrapper.this.finish();
            }

            @Override
            public void onCancel() { }
        });
    }

    @Override
    public String getChannelName() {
        // This fixed channel is used both for initSDK and as channelName in the login JSON.
        return "yl_a";
    }
}
