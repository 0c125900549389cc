/*
 * Checks the privacy consent flow: the consent dialog with its links and buttons, and
 * PrivacyGate's two records of consent. One record is a static in-memory flag for this process;
 * the other is the boolean "granted" in the SharedPreferences file "granted". runAfterPrivacy
 * shows the dialog when no consent is known, runs the callback once the user agrees, and runs it
 * at once when stored consent is found. setUp clears the static flag because it survives between
 * tests, and tearDown dismisses any dialog left open.
 */
package com.zenrotor.gamesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.zenrotor.gamesdk.view.HuoPrivateWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {

    private Activity activity;
    /**
     * Listener calls in order, as "agree" or "cancel".
     */
    private final List<String> heard = new ArrayList<>();

    private final DialogSDKPrivate.OnPrivateListener listener = new DialogSDKPrivate.OnPrivateListener() {
        @Override
        public void onPrivateSuccess() {
            heard.add("agree");
        }

        @Override
        public void onPrivateFail() {
            heard.add("cancel");
        }
    };

    @Before
    public void setUp() {
        // The in-memory consent is static: each test starts from none.
        ReflectionHelpers.setStaticField(PrivacyGate.class, "runtimeAgreed", false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        DialogSDKPrivate.dismissDialog();
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one, so only a dialog that is showing counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static TextView view(Dialog dialog, String id) {
        return dialog.findViewById(MResource.getIdByName(dialog.getContext(), "R.id." + id));
    }

    private boolean storedConsent() {
        // False when consent was never written.
        return activity.getSharedPreferences("granted", Context.MODE_PRIVATE).getBoolean("granted", false);
    }

    @Test
    public void runAfterPrivacyAsksOnceThenRunsAtOnce() {
        final int[] inits = {0};
        UnityPrivacyHelper.InitCallback init = () -> inits[0]++;

        UnityPrivacyHelper.runAfterPrivacy(activity, init);
        Dialog dialog = shownDialog();
        assertEquals(0, inits[0]);
        view(dialog, "tv_diaglog_agree").performClick();
        // Agree closes the dialog, runs the callback exactly once and stores consent.
        assertFalse(dialog.isShowing());
        assertEquals(1, inits[0]);
        assertTrue(storedConsent());

        // Consent given earlier, in another process: no dialog, the callback runs at once.
        ReflectionHelpers.setStaticField(PrivacyGate.class, "runtimeAgreed", false);
        UnityPrivacyHelper.runAfterPrivacy(activity, init);
        assertNull(shownDialog());
        assertEquals(2, inits[0]);
    }

    @Test
    public void consentStateIsKeptAndReadBack() {
        assertFalse(PrivacyGate.isPrivacyAgreed(activity));
        // Before any agreement, device collection is refused, here for a null context.
        assertFalse(PrivacyGate.allowDeviceCollection(null));

        PrivacyGate.markAgreed(activity);
        // markAgreed sets the in-memory flag and writes the stored consent, so collection is then
        // allowed.
        assertTrue(PrivacyGate.allowDeviceCollection(activity));
        assertTrue(storedConsent());

        // With a null context only this process's agreement counts.
        ReflectionHelpers.setStaticField(PrivacyGate.class, "runtimeAgreed", false);
        assertFalse(PrivacyGate.isPrivacyAgreed(null));
        // With a context, the stored consent is still found after the in-memory flag is cleared.
        assertTrue(PrivacyGate.isPrivacyAgreed(activity));
        // markAgreed with a null context is expected to set at least the in-memory flag.
        PrivacyGate.markAgreed(null);
        assertTrue(PrivacyGate.isPrivacyAgreed(null));
    }

    @Test
    public void titlesAreLinksToTheirPages() {
        DialogSDKPrivate.showDialog(activity, listener);
        Spanned text = (Spanned) view(shownDialog(), "tv_diaglog_1").getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        String[][] pages = {
                {"《示例游戏许可及服务协议》", "user1", "示例游戏许可及服务协议"},
                {"《示例游戏隐私保护指引》", "user3", "示例游戏隐私保护指引"},
                {"《第三方SDK共享清单的各条款》", "user2", "第三方SDK共享清单的各条款"}};
        // Each of the three titles appears twice in the text, so there are six spans in page
        // order, repeated; span i maps to pages[i % 3], for example span 4 to pages[1], "user3".
        assertEquals(6, spans.length);
        for (int i = 0; i < spans.length; i++) {
            String[] page = pages[i % 3];
            assertEquals(page[0], text.subSequence(text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])).toString());
            // A click is expected to start HuoPrivateWebView with the page's URL and title as
            // extras.
            spans[i].onClick(null);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(HuoPrivateWebView.class.getName(), started.getComponent().getClassName());
            assertEquals("https://api.sdk.example/cfloat/test/" + page[1], started.getStringExtra("url"));
            assertEquals(page[2], started.getStringExtra("title"));
        }
    }

    @Test
    public void buttonsDismissAndCallTheirListener() {
        DialogSDKPrivate.showDialog(activity, listener);
        view(shownDialog(), "tv_diaglog_cancel").performClick();
        assertNull(shownDialog());
        DialogSDKPrivate.showDialog(activity, listener);
        view(shownDialog(), "tv_diaglog_agree").performClick();
        assertNull(shownDialog());
        assertEquals(List.of("cancel", "agree"), heard);
        // Agreeing in the dialog shown by showDialog only calls the listener and stores no
        // consent, unlike the agree of runAfterPrivacy in the first test.
        assertFalse(storedConsent());
    }

    @Test
    public void nullContextOrListenerShowsNothing() {
        DialogSDKPrivate.showDialog(null, listener);
        DialogSDKPrivate.showDialog(activity, null);
        // Neither a null context nor a null listener may create any dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
