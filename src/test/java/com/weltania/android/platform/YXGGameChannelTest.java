/*
 * Checks how the channel turns the platform's calls into ZenroTor SDK calls and reports each
 * result through reported. Each test gets a fresh activity and channel but shares the SDK
 * singleton. That is why tearDown recycles it, clearing its activity, listeners, account, login
 * and role between tests. The billing answer set by setPays is not cleared by recycle, so the one
 * test that changes it resets it itself.
 */
package com.weltania.android.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.hx.android.bean.WeltaNiaPay;
import com.hx.android.bean.WeltaNiaRole;
import com.hx.android.bean.WeltaNiaState;
import com.hx.android.core.c;
import com.zenrotor.gamesdk.ZenroTorManager;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.RoleInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class YXGGameChannelTest {

    private final WeltaNiaState state = new WeltaNiaState();
    private final WeltaNiaRole role = new WeltaNiaRole("r1", "Hero", "10", "3", "5000", "s1", "Server 1");
    private ActivityController<Activity> host;
    private YXGGameChannel channel;
    private ZenroTorManager sdk;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup();
        channel = new YXGGameChannel();
        channel.attach(host.get(), "host_code", "host_name");
        sdk = ZenroTorManager.getInstance();
    }

    @After
    public void tearDown() {
        sdk.recycle();
    }

    private void assertReported(String... results) {
        assertEquals(Arrays.asList(results), channel.reported);
    }

    /**
     * Brings the channel to a logged-in state, then clears reported, so later assertReported calls
     * see only the test's own steps.
     */
    private void initAndLogin() {
        channel.onInit(state);
        sdk.signIn("u1", "m1");
        channel.onLogin(false);
        channel.reported.clear();
    }

    @Test
    public void codeAndProtocol() {
        assertEquals("youxiang", channel.getSdkCode());
        assertEquals("youxiang_sdk", channel.getSdkName());
        channel.onProtocol();
        assertReported("onProtocolEnd true");
    }

    @Test
    public void initSetsUpPlatformAndSdk() {
        // Starts loginMode at 1 so the test can see onInit change it to 2.
        ReflectionHelpers.setField(c.v(), "loginMode", "1");

        channel.onInit(state);

        assertReported("onInitSuccess");
        assertEquals("2", c.v().getLoginMode());
        assertEquals("https://sdk.gamehost.example", c.a().getHosts().get("SDKWebHost").getAsString());
        assertSame(host.get(), sdk.getActivity());
        // onInit is expected to place the floating button at x 200, y 700.
        assertEquals(200, sdk.getFloatXY()[0]);
        assertEquals(700, sdk.getFloatXY()[1]);
    }

    @Test
    public void initWithoutActivityReportsFailure() {
        YXGGameChannel unattached = new YXGGameChannel();
        unattached.onInit(state);
        assertEquals(Arrays.asList("onInitFailure no activity"), unattached.reported);
    }

    @Test
    public void loginReportsMemberIdOrFailure() {
        channel.onInit(state);
        // Called before signIn, so this login is expected to report onLoginFailure with the SDK's
        // message.
        channel.onLogin(false);
        sdk.signIn("u1", "m1");
        channel.onLogin(true);
        assertReported("onInitSuccess", "onLoginFailure no account signed in", "onLoginSuccess m1");
    }

    @Test
    public void upRoleSendsRoleInfo() {
        channel.onInit(state);
        channel.onUpRole(state, role);
        // Before any login the SDK refuses the role, so the channel is expected to report
        // onUpRoleFailure with the role id.
        assertReported("onInitSuccess", "onUpRoleFailure r1");

        sdk.signIn("u1", "m1");
        channel.onLogin(false);
        channel.onUpRole(state, role);

        RoleInfo sent = sdk.getRole();
        assertEquals("r1", sent.role_id);
        assertEquals("Hero", sent.role_name);
        // The role's text values are parsed to ints: level "10" to 10, vip "3" to 3, power "5000"
        // to combat_num 5000; a role upload is sent with event 1.
        assertEquals(10, sent.role_level);
        assertEquals(3, sent.role_vip);
        assertEquals("s1", sent.server_id);
        assertEquals("Server 1", sent.server_name);
        assertEquals(1, sent.event);
        assertEquals(5000, sent.combat_num);
        assertEquals("onUpRoleSuccess r1", channel.reported.get(channel.reported.size() - 1));
    }

    @Test
    public void upRoleWithUnparsableLevelStopsBeforeSetRole() {
        initAndLogin();
        // A level of "ten" throws NumberFormatException out of onUpRole before setRole is reached,
        // so no role is kept and nothing is reported.
        try {
            channel.onUpRole(state, new WeltaNiaRole("r2", "Hero", "ten", "3", "5000", "s1", "Server 1"));
            fail("level 'ten' must not parse");
        } catch (NumberFormatException expected) {
            assertNull(sdk.getRole());
            assertReported();
        }
    }

    @Test
    public void paymentSendsOrderAndReportsBillingAnswer() {
        initAndLogin();
        channel.onUpRole(state, role);
        WeltaNiaPay pay = new WeltaNiaPay("o1", "p1", "Gems", "60 gems", "600");

        channel.onPayment(pay);
        CustomPayParam sent = sdk.getPay();
        // Price "600" in fen becomes 6.0 in CNY, and the order number o1 is sent both as
        // cp_order_id and as ext.
        assertEquals(6.0f, sent.product_price, 0f);
        assertEquals("CNY", sent.currency);
        assertEquals("o1", sent.cp_order_id);
        assertEquals("o1", sent.ext);
        assertEquals("p1", sent.product_id);
        assertEquals("Gems", sent.product_name);
        assertEquals("60 gems", sent.product_desc);
        // The payment carries the role from the last upload, but with event 5 instead of the 1 of
        // a role upload.
        assertEquals(5, sent.role.event);
        assertEquals(3, sent.role.role_vip);

        sdk.setPays(true);
        // The singleton outlives this test and recycle leaves the billing answer alone, so finally
        // turns paying off again even if onPayment throws.
        try {
            channel.onPayment(pay);
        } finally {
            sdk.setPays(false);
        }
        assertReported("onUpRoleSuccess r1", "onPaymentFailure o1", "onPaymentSuccess o1");
    }

    @Test
    public void logoutAndAccountSwitch() {
        initAndLogin();
        channel.onLogout(state);
        // The second logout finds nobody logged in and is expected to report onLogoutFailure.
        channel.onLogout(state);
        channel.onLogin(false);
        // Logout type 2, the SDK's account switch, is expected to report the logout and then a new
        // login with the signed-in account m1.
        sdk.logout(2);
        assertReported("onLogoutSuccess", "onLogoutFailure", "onLoginSuccess m1",
                "onLogoutSuccess", "onLoginSuccess m1");
    }

    @Test
    public void destroyedHostActivityRecyclesSdk() {
        channel.onInit(state);
        assertSame(host.get(), sdk.getActivity());
        // Destroying the host activity is expected to reach the channel through the lifecycle
        // callbacks and recycle the SDK, clearing its activity.
        host.destroy();
        assertNull(sdk.getActivity());
    }
}
