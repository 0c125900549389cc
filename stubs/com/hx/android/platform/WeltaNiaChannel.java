package com.hx.android.platform;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.hx.android.bean.WeltaNiaPay;
import com.hx.android.bean.WeltaNiaRole;
import com.hx.android.bean.WeltaNiaState;
import com.hx.android.event.BRLifecycleListener;
import com.hx.android.utils.BRLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the WeltaNia platform's channel base, the part of the host that loads a channel.
 * It holds the host's activity, the sdk code and name and the lifecycle listeners, hands the
 * activity's lifecycle to those listeners, and logs and keeps each result the channel reports.
 */
public abstract class WeltaNiaChannel {

    /** Each reported result, in order, as "name" or "name value". */
    public final List<String> reported = new ArrayList<>();

    private final List<BRLifecycleListener> lifecycleListeners = new ArrayList<>();
    private Activity activity;
    private String sdkCode;
    private String sdkName;

    /** What the host does on loading a channel: gives it the activity and the sdk code and name. */
    public void attach(final Activity hostActivity, String code, String name) {
        activity = hostActivity;
        setSdkCode(code, name);
        hostActivity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                for (BRLifecycleListener l : listenersOf(a)) l.onActivityCreated(a, savedInstanceState);
            }

            @Override
            public void onActivityStarted(Activity a) {
                for (BRLifecycleListener l : listenersOf(a)) l.onActivityStarted(a);
            }

            @Override
            public void onActivityResumed(Activity a) {
                for (BRLifecycleListener l : listenersOf(a)) l.onActivityResumed(a);
            }

            @Override
            public void onActivityPaused(Activity a) {
                for (BRLifecycleListener l : listenersOf(a)) l.onActivityPaused(a);
            }

            @Override
            public void onActivityStopped(Activity a) {
                for (BRLifecycleListener l : listenersOf(a)) l.onActivityStopped(a);
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                for (BRLifecycleListener l : listenersOf(a)) l.onActivitySaveInstanceState(a, outState);
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                for (BRLifecycleListener l : listenersOf(a)) l.onActivityDestroyed(a);
            }
        });
    }

    /** Only the host's own activity reaches the listeners. */
    private List<BRLifecycleListener> listenersOf(Activity a) {
        return a == activity ? lifecycleListeners : Collections.<BRLifecycleListener>emptyList();
    }

    public Activity getActivity() {
        return activity;
    }

    public String getSdkCode() {
        return sdkCode;
    }

    public String getSdkName() {
        return sdkName;
    }

    protected void setSdkCode(String sdkCode, String sdkName) {
        this.sdkCode = sdkCode;
        this.sdkName = sdkName;
    }

    protected void addOnLifecycleListener(BRLifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    public abstract void onProtocol();

    public abstract void onInit(WeltaNiaState state);

    public abstract void onLogin(boolean relogin);

    public abstract void onUpRole(WeltaNiaState state, WeltaNiaRole role);

    public abstract void onPayment(WeltaNiaPay pay);

    public abstract void onLogout(WeltaNiaState state);

    public abstract void onExit();

    public abstract void onFloating(boolean show);

    protected abstract String getChannelPackageNamePrefix();

    private void report(String result) {
        BRLogger.d("WELTANIA.RESULT: %s", result);
        reported.add(result);
    }

    protected void onProtocolEnd(boolean accepted) {
        report("onProtocolEnd " + accepted);
    }

    protected void onInitSuccess() {
        report("onInitSuccess");
    }

    protected void onInitFailure(String msg) {
        report("onInitFailure " + msg);
    }

    protected void onLoginSuccess(String uid) {
        report("onLoginSuccess " + uid);
    }

    protected void onLoginFailure(String msg) {
        report("onLoginFailure " + msg);
    }

    protected void onUpRoleSuccess(WeltaNiaRole role) {
        report("onUpRoleSuccess " + role.getRoleId());
    }

    protected void onUpRoleFailure(WeltaNiaRole role) {
        report("onUpRoleFailure " + role.getRoleId());
    }

    protected void onPaymentSuccess(WeltaNiaPay pay) {
        report("onPaymentSuccess " + pay.getOrderNum());
    }

    protected void onPaymentFailure(WeltaNiaPay pay) {
        report("onPaymentFailure " + pay.getOrderNum());
    }

    protected void onLogoutSuccess() {
        report("onLogoutSuccess");
    }

    protected void onLogoutFailure() {
        report("onLogoutFailure");
    }
}
