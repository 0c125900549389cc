/*
 * Walks one game session through the channel in order and prints, after each step, only the
 * results the channel reported during that step. The channel is created, attached, and given
 * onProtocol and onInit inside the callback passed to runAfterPrivacy, so the channel field stays
 * null until the agree click runs that callback. Every later step uses that field. Those steps are
 * login of a signed-in account, role upload, payment, logout, exit and the host activity's
 * destruction.
 */
package com.weltania.android.platform;

import android.app.Activity;
import android.app.Dialog;

import com.hx.android.bean.WeltaNiaPay;
import com.hx.android.bean.WeltaNiaRole;
import com.hx.android.bean.WeltaNiaState;
import com.zenrotor.gamesdk.ZenroTorManager;
import com.zenrotor.gamesdk.util.MResource;
import com.zenrotor.gamesdk.util.UnityPrivacyHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The example: the game's and the WeltaNia platform's part around the channel, run under
 * Robolectric by `mvn -B test -Dtest=ExampleGame`. It prints what the channel reports at each step.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    private YXGGameChannel channel;

    /**
     * Records the size of reported before the action, so the printed sublist holds only what this
     * step reported; a step that reports nothing prints [].
     */
    private void step(String name, Runnable action) {
        int before = channel.reported.size();
        action.run();
        System.out.println(name + " -> " + channel.reported.subList(before, channel.reported.size()));
    }

    @Test
    public void play() {
        final ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        final Activity activity = game.get();
        final WeltaNiaState state = new WeltaNiaState();

        UnityPrivacyHelper.runAfterPrivacy(activity, () -> {
            System.out.println("privacy agreed, loading the channel");
            channel = new YXGGameChannel();
            channel.attach(activity, "host_code", "host_name");
            System.out.println("setSdkCode -> " + channel.getSdkCode() + " / " + channel.getSdkName());
            step("onProtocol", channel::onProtocol);
            step("onInit", () -> channel.onInit(state));
        });
        // The latest dialog is expected to be the consent dialog that runAfterPrivacy has just
        // shown, and its agree button is what runs the callback above.
        Dialog privacy = ShadowDialog.getLatestDialog();
        System.out.println("privacy dialog showing: " + privacy.isShowing() + ", the user taps agree");
        privacy.findViewById(MResource.getIdByName(activity, "R.id.tv_diaglog_agree")).performClick();

        // Signs in first because onLogin reports failure when no account is signed in.
        ZenroTorManager.getInstance().signIn("10001", "player_10001");
        step("onLogin", () -> channel.onLogin(false));
        step("onUpRole", () -> channel.onUpRole(state,
                new WeltaNiaRole("role_1", "Hero", "12", "3", "8800", "s1", "Server 1")));
        step("onPayment", () -> channel.onPayment(
                new WeltaNiaPay("order_1", "gems_60", "60 gems", "60 gems for the hero", "600")));
        step("onLogout", () -> channel.onLogout(state));
        step("onExit", channel::onExit);
        // Destroying the host activity is expected to make the SDK let go of it, so the next line
        // prints null.
        step("activity destroyed", game::destroy);
        System.out.println("SDK activity after destroy: " + ZenroTorManager.getInstance().getActivity());
    }
}
