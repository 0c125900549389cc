/*
 * Adapts the WeltaNiaChannel flow of init, login, role upload, payment and logout to the
 * ZenroTorManager SDK singleton, and turns each SDK callback into the matching base-class success
 * or failure report. onInit must run first. It stores the SDK manager in sdkManager, sets the
 * platform login mode by reflection, and registers the login and logout listeners that onLogin and
 * onLogout later rely on for their results. Role and payment data are kept in fields, so the
 * builders and the asynchronous callbacks read the same objects. Activity lifecycle events are
 * only logged, except that a destroy event recycles the SDK.
 */
package com.weltania.android.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenrotor.gamesdk.ZenroTorManager;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.hx.android.bean.WeltaNiaPay;
import com.hx.android.bean.WeltaNiaRole;
import com.hx.android.bean.WeltaNiaState;
import com.hx.android.core.c;
import com.hx.android.event.BRLifecycleListener;
import com.hx.android.platform.WeltaNiaChannel;
import com.hx.android.utils.BRJson;
import com.hx.android.utils.BRLogger;
import com.hx.android.utils.BRUtils;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Channel adapter that forwards WeltaNiaChannel calls to ZenroTorManager and reports results through
 * the base class callbacks. It registers itself as its own lifecycle listener when constructed.
 */
public class YXGGameChannel extends WeltaNiaChannel implements BRLifecycleListener {

    /**
     * TAG prefixes toasts and tags the platform log calls; FLAG is the fixed sdk code passed to
     * the base class.
     */
    static final String TAG = "优翔";
    static final String FLAG = "youxiang";

    /**
     * Refreshed from getActivity() at init and at each login; the init call hands it to the SDK.
     */
    private Activity activity;
    private ZenroTorManager sdkManager;
    /**
     * Set by onUpRole and read by both role builders, so building a payment depends on an earlier
     * role upload.
     */
    private WeltaNiaRole weltaniaRole;
    /**
     * Set by onPayment before the order is built; the payment callbacks report whatever this holds
     * when they fire.
     */
    private WeltaNiaPay weltaniaPay;

    /**
     * Registering itself means the base class delivers the activity callbacks below to this same
     * instance.
     */
    public YXGGameChannel() {
        addOnLifecycleListener(this);
        BRLogger.d("WELTANIA.CHANNEL: %s", TAG);
    }

    @Override
    protected void setSdkCode(String sdkCode, String sdkName) {
        // Both arguments are ignored; the code and name passed up are always the fixed channel
        // values.
        super.setSdkCode(FLAG, "youxiang_sdk");
    }

    @Override
    public void onProtocol() {
        // No protocol screen is shown; completion is reported at once as accepted.
        super.onProtocolEnd(true);
    }

    private void channelToast(String sMsg) {
        BRUtils.longToast(TAG + ":" + sMsg);
    }

    @Override
    public void onInit(WeltaNiaState weltaniaState) {
        activity = getActivity();
        try {
            // Writes the string "2" into the private loginMode field of the object returned by
            // c.v(), found through its runtime class; any reflection failure is only logged and
            // init continues.
            Class<?> clzBRPlatform = c.v().getClass();
            Field field = clzBRPlatform.getDeclaredField("loginMode");
            field.setAccessible(true);
            field.set(c.v(), "2");
        } catch (Throwable tr) {
            BRLogger.e(tr, "set loginMode failed");
        }

        // The host configuration is handed over as one JSON string literal before the SDK is
        // started.
        c.a().b("{\n" +
                "        \"PayPhone\": \"https://pay.phone.gamehost.example\",\n" +
                "        \"Platform\": \"yunji\",\n" +
                "        \"SDKWebHost\": \"https://sdk.gamehost.example\",\n" +
                "        \"UserApi\": \"https://user.api.gamehost.example\",\n" +
                "        \"UserPhone\": \"https://user.phone.gamehost.example\"\n" +
                "    }");

        BRLogger.d("onInit...start...");

        sdkManager = ZenroTorManager.getInstance();
        // The init result is asynchronous: onInitSuccess or onInitFailure is reported from this
        // listener, not when initSdk returns.
        sdkManager.initSdk(activity, new OnInitSdkListener() {

            @Override
            public void initSuccess(String code, String msg) {
                Log.e(TAG, "initSdk=" + msg);
                Log.e("MainActivity", "初始化成功了");
                onInitSuccess();

            }

            @Override
            public void initError(String code, String msg) {
                Log.e(TAG, "initSdk=" + msg);
                Log.e("MainActivity", "初始化失败了");
                onInitFailure(msg);
            }
        });

        // This listener is the only path by which the result of onLogin is reported, because
        // showLogin returns nothing to this class.
        sdkManager.addLoginListener(new OnLoginListener() {

            @Override
            public void loginSuccess(LogincallBack logincallBack) {
                Log.i("dfaafa--->", "chenggong,uid:" + logincallBack.uid + ",mem:" + logincallBack.mem_id);
                // The SDK's mem_id, not its uid, is reported to the base class as the logged-in
                // user id.
                onLoginSuccess(logincallBack.mem_id);
            }

            @Override
            public void loginError(LoginErrorMsg errorMsg) {
                Log.e(TAG, "登录失败 code=" + errorMsg.code + " msg=" + errorMsg.msg);
                onLoginFailure(errorMsg.msg);
            }

        });

        sdkManager.addLogoutListener(new OnLogoutListener() {

            @Override
            public void logoutSuccess(int logoutType, String code, String msg) {
                // Success is reported first; a logout of type 2 then reopens the login screen with
                // showLogin(false), while any other type stops there.
                onLogoutSuccess();
                if (logoutType == 2) {
                    sdkManager.showLogin(false);
                }
            }

            @Override
            public void logoutError(int logoutType, String code, String msg) {
                Log.e(TAG, "登出失败，类型type=" + logoutType + " code=" + code + " msg=" + msg);
                onLogoutFailure();
            }
        });

        sdkManager.setFloatInitXY(200, 700);
        BRLogger.d("onInit....end....");
    }

    @Override
    public void onLogin(boolean relogin) {
        // sdkManager is only assigned in onInit, so this call needs init to have run; the login
        // outcome arrives through the listener registered there.
        activity = getActivity();

        BRLogger.d("onLogin...start...%s", String.valueOf(relogin));

        sdkManager.showLogin(true);

        BRLogger.d("onLogin....end....");
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either yields the placeholder; any
     * other text is returned unchanged.
     */
    protected String fmtNull(String sTxt) {
        if (TextUtils.isEmpty(sTxt)) {
            return "无";
        } else {
            return sTxt;
        }
    }

    /**
     * Role level, VIP level and power must parse as int. Otherwise NumberFormatException leaves
     * onUpRole before setRole is called. The event is fixed at 1.
     */
    private RoleInfo initRoleInfo() {
        RoleInfo role = new RoleInfo();
        role.setRole_id(weltaniaRole.getRoleId());
        role.setRole_level(Integer.parseInt(weltaniaRole.getRoleLevel()));
        role.setRole_name(weltaniaRole.getRoleName());
        role.setRole_vip(Integer.parseInt(weltaniaRole.getVipLevel()));
        role.setServer_id(weltaniaRole.getServerId());
        role.setServer_name(weltaniaRole.getServerName());
        role.setEvent(1);
        role.setCombat_num(Integer.parseInt(weltaniaRole.getRolePower()));
        return role;
    }

    /**
     * Builds role data for a given event. Unlike the no-argument version it does not set the
     * combat number, and only event 4 adds fixed scene, axis and last-operation text. Level and
     * VIP level must still parse as int.
     */
    private RoleInfo initRoleInfo(int event) {
        RoleInfo role = new RoleInfo();
        role.setRole_id(weltaniaRole.getRoleId());
        role.setRole_level(Integer.parseInt(weltaniaRole.getRoleLevel()));
        role.setRole_name(weltaniaRole.getRoleName());
        role.setRole_vip(Integer.parseInt(weltaniaRole.getVipLevel()));
        role.setServer_id(weltaniaRole.getServerId());
        role.setServer_name(weltaniaRole.getServerName());
        role.setEvent(event);
        if (event == 4) {
            role.setScene("峡谷秘境");
            role.setAxis("(100,100,100)");
            role.setLast_operation("峡谷秘境打怪");
        }
        return role;
    }

    @Override
    public void onUpRole(WeltaNiaState weltaniaState, WeltaNiaRole weltaniaRole) {

        // Stored before building so initRoleInfo reads the new role. The callbacks read the field
        // again, so if another onUpRole replaces it before the SDK answers, the newer role is the
        // one reported.
        this.weltaniaRole = weltaniaRole;

        BRLogger.d("onUpRole...start...%s", BRJson.toJson(weltaniaRole));

        // Calls getInstance() directly rather than using sdkManager; the upload result is reported
        // only from the callback.
        ZenroTorManager.getInstance().setRole(initRoleInfo(), new SubmitRoleInfoCallBack() {

            @Override
            public void submitSuccess() {
                onUpRoleSuccess(YXGGameChannel.this.weltaniaRole);
            }

            @Override
            public void submitFail(String msg) {
                onUpRoleFailure(YXGGameChannel.this.weltaniaRole);
            }

        });

        BRLogger.d("onUpRole....end....");
    }

    private CustomPayParam initPayInfo() {
        // The price is divided by 100, so a product price that fmtFloat reads as 600 becomes 6.0.
        float total_fee = BRUtils.fmtFloat(weltaniaPay.getProductPrice()) / 100.0f;
        CustomPayParam pay = new CustomPayParam();
        pay.setCp_order_id(weltaniaPay.getOrderNum());
        pay.setProduct_price(total_fee);
        pay.setProduct_id(weltaniaPay.getProductId());
        pay.setProduct_name(weltaniaPay.getProductName());
        pay.setProduct_desc(weltaniaPay.getProductDesc());
        pay.setCurrency("CNY");

        // The order number is sent twice, once as the CP order id and once as ext.
        pay.setExt(weltaniaPay.getOrderNum());

        // Payment carries role info built with event 5, so weltaniaRole must already be set by
        // onUpRole. VIP level must also parse as int.
        pay.setRole(initRoleInfo(5));
        return pay;
    }

    @Override
    public void onPayment(WeltaNiaPay weltaniaPay) {
        // Stored first because initPayInfo reads the field rather than the parameter.
        this.weltaniaPay = weltaniaPay;

        BRLogger.d("onPayment...start...%s", BRJson.toJson(weltaniaPay));

        // Both callbacks report the stored pay object, not the SDK's callback info or error
        // message.
        sdkManager.showPay(initPayInfo(), new OnPaymentListener() {

            @Override
            public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                onPaymentSuccess(YXGGameChannel.this.weltaniaPay);
            }

            @Override
            public void paymentError(PaymentErrorMsg errorMsg) {
                onPaymentFailure(YXGGameChannel.this.weltaniaPay);
            }

        });

        BRLogger.d("onPayment....end....");
    }

    @Override
    public void onLogout(WeltaNiaState weltaniaState) {

        BRLogger.d("onLogout...start...");

        // The result arrives through the logout listener from onInit, which reports
        // onLogoutSuccess or onLogoutFailure.
        sdkManager.logout();

        BRLogger.d("onLogout....end....");
    }

    @Override
    public void onExit() {
        BRLogger.d("onExit...start...");

        // do nothing

        BRLogger.d("onExit....end....");
    }

    @Override
    public void onFloating(boolean show) {
        BRLogger.d("onFloating...start...%s", String.valueOf(show));

        // do nothing

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        BRLogger.d("onActivityCreated...start...%s...%s", activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        BRLogger.d("onActivityStarted...start...%s", activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        BRLogger.d("onActivityResumed...start...%s", activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        BRLogger.d("onActivityPaused...start...%s", activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        BRLogger.d("onActivityStopped...start...%s", activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        BRLogger.d("onActivitySaveInstanceState...start...%s...%s", activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        BRLogger.d("onActivityDestroyed...start...%s", activity);

        // Runs on every destroy event delivered here, without checking which activity was
        // destroyed.
        ZenroTorManager.getInstance().recycle();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BRLogger.d("onRequestPermissionsResult...start...%d...%s...%s", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BRLogger.d("onActivityResult...start...%d...%d...%s", requestCode, resultCode, data);
    }

    @Override
    public void onConfiguration(Configuration configuration) {
        BRLogger.d("onConfiguration...start...%s", configuration);
    }

    @Override
    protected String getChannelPackageNamePrefix() {
        // Returns the SDK's package name as this channel's package prefix.
        return "com.zenrotor.gamesdk";
    }
}
