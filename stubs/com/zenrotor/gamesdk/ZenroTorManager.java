package com.zenrotor.gamesdk;

import android.app.Activity;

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

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ZenroTor SDK core, a sign-in and billing service that can't be had here. It
 * shows no screens: signIn stands for the user's sign-in, and billing answers unpaid unless a
 * test's own call to setPays says otherwise.
 */
public class ZenroTorManager {

    private static ZenroTorManager instance;

    private final List<OnLoginListener> loginListeners = new ArrayList<>();
    private final List<OnLogoutListener> logoutListeners = new ArrayList<>();
    private Activity activity;
    private int[] floatXY;
    private LogincallBack account;
    private LogincallBack login;
    private RoleInfo role;
    private CustomPayParam pay;
    private boolean pays;

    public static synchronized ZenroTorManager getInstance() {
        if (instance == null) {
            instance = new ZenroTorManager();
        }
        return instance;
    }

    public void initSdk(Activity activity, OnInitSdkListener listener) {
        this.activity = activity;
        if (activity == null) {
            listener.initError("-1", "no activity");
        } else {
            listener.initSuccess("200", "init success");
        }
    }

    public void addLoginListener(OnLoginListener listener) {
        loginListeners.add(listener);
    }

    public void addLogoutListener(OnLogoutListener listener) {
        logoutListeners.add(listener);
    }

    public void setFloatInitXY(int x, int y) {
        floatXY = new int[]{x, y};
    }

    /** Stands for the user signing in with this account on the SDK's login screen. */
    public void signIn(String uid, String memId) {
        account = new LogincallBack(uid, memId);
    }

    public void showLogin(boolean showFloat) {
        login = account;
        for (OnLoginListener listener : new ArrayList<>(loginListeners)) {
            if (login == null) {
                listener.loginError(new LoginErrorMsg(-1, "no account signed in"));
            } else {
                listener.loginSuccess(login);
            }
        }
    }

    public void setRole(RoleInfo role, SubmitRoleInfoCallBack callBack) {
        if (login == null) {
            callBack.submitFail("not logged in");
            return;
        }
        this.role = role;
        callBack.submitSuccess();
    }

    /** The test's own call: whether billing answers paid. */
    public void setPays(boolean pays) {
        this.pays = pays;
    }

    public void showPay(CustomPayParam pay, OnPaymentListener listener) {
        this.pay = pay;
        if (pays) {
            listener.paymentSuccess(new PaymentCallbackInfo(pay.cp_order_id));
        } else {
            listener.paymentError(new PaymentErrorMsg(-1, "unpaid"));
        }
    }

    public void logout() {
        logout(1);
    }

    /** logoutType 1 is a logout, 2 the account switch of the SDK's own screens. */
    public void logout(int logoutType) {
        boolean loggedIn = login != null;
        login = null;
        for (OnLogoutListener listener : new ArrayList<>(logoutListeners)) {
            if (loggedIn) {
                listener.logoutSuccess(logoutType, "200", "logout success");
            } else {
                listener.logoutError(logoutType, "-1", "not logged in");
            }
        }
    }

    /** Lets go of the activity and of this session's listeners, account, login and role. */
    public void recycle() {
        activity = null;
        loginListeners.clear();
        logoutListeners.clear();
        account = null;
        login = null;
        role = null;
    }

    public Activity getActivity() {
        return activity;
    }

    public int[] getFloatXY() {
        return floatXY;
    }

    public RoleInfo getRole() {
        return role;
    }

    public CustomPayParam getPay() {
        return pay;
    }
}
