/*
 * Runs an SDK init callback only after the user accepts the privacy terms, asking through
 * DialogSDKPrivate when no agreement is recorded and ending the process on refusal.
 */
package com.zenrotor.gamesdk.util;

import android.app.Activity;

/**
 *    Description: 用户同意隐私协议后再执行初始化，拒绝则退出
 */
public final class UnityPrivacyHelper {

    private UnityPrivacyHelper() {}

    public interface InitCallback { void onInit(); }

    public static void runAfterPrivacy(final Activity activity,
                                       final InitCallback cb) {
        if (activity == null || cb == null) return;

        // When already agreed, the callback runs at once on the caller's thread; otherwise it runs
        // later from the agree tap.
        if (PrivacyGate.isPrivacyAgreed(activity)) {
            cb.onInit();
            return;
        }

        DialogSDKPrivate.showDialog(activity, new DialogSDKPrivate.OnPrivateListener() {
            @Override
            public void onPrivateSuccess() {
                // Recorded before init so later launches skip the dialog.
                PrivacyGate.markAgreed(activity);
                cb.onInit();
            }

            @Override
            public void onPrivateFail() {
                activity.finish();
                // finish alone would leave the process alive; exit(0) stops it outright.
                System.exit(0);
            }
        });
    }
}
