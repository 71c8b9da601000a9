/*
 * Drives the home screen end to end. Each test signs in through ClubTestBase, builds HomeActivity
 * and waits until the sync has filled the last-visited line and the ad pager. It then checks
 * tiles, menu actions, dialogs and what the server recorded. The controller is kept in a field so
 * the @After hook can tear down a Home that is still alive, stopping its ad rotation before the
 * next test. Notification taps go straight through the handler OneSignal holds.
 */
package com.al.retailerclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.al.retailerclub.model.User;
import com.al.retailerclub.ui.home.HomeActivity;
import com.al.retailerclub.ui.login.LoginActivity;
import com.al.retailerclub.ui.mailbox.MailBoxActivity;
import com.al.retailerclub.utils.PrefUtil;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import io.paperdb.Paper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends ClubTestBase {

    private ActivityController<HomeActivity> controller;

    /** Each test's Home is left at its end, so its ad rotation stops there. */
    @After
    public void leaveHome() {
        // Skips an activity the test has already destroyed itself, as
        // leavingHomeStopsTheAdRotation does.
        if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
    }

    /**
     * Waits for two signs that the first sync has answered: a non-empty last-visited text and an
     * adapter set on the pager.
     */
    private HomeActivity home() throws Exception {
        signIn("R1001", "pass1001");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity a = controller.get();
        await(() -> !text(a, R.id.tv_last_visited).isEmpty() && ((ViewPager) a.findViewById(R.id.vp_home)).getAdapter() != null);
        return a;
    }

    @Test
    public void syncFillsTheHeaderTilesAndAdsAndRecordsTheDevice() throws Exception {
        HomeActivity a = home();
        assertEquals("Asha Traders", text(a, R.id.tv_header_name));
        assertEquals("R1001", text(a, R.id.tv_sap_id));
        assertEquals("Gold", text(a, R.id.tv_tier));
        assertTrue(text(a, R.id.tv_last_visited).startsWith(a.getString(R.string.last_logged) + " : "));
        assertTrue(a.findViewById(R.id.ll_passbook).isEnabled());
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_home)).getAdapter().getCount());
        // The device's push id is read from OneSignal and must equal what the sync stored on the
        // server user under pushNotificationToken.
        String device = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
        assertNotNull(device);
        assertEquals(device, server.user("R1001").get("pushNotificationToken").getAsString());
    }

    @Test
    public void leavingHomeStopsTheAdRotation() throws Exception {
        // Counts threads named Timer-, the name java.util.Timer gives its thread by default,
        // before Home starts, so that timers left over elsewhere don't count.
        long running = adTimers();
        home();
        assertEquals(running + 1, adTimers());
        controller.pause().stop().destroy();
        // The timer thread may outlive destroy for a moment, so the count is polled until it drops
        // back.
        await(() -> adTimers() == running);
    }

    private static long adTimers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void tilesStayDisabledUntilTheOneTimeServiceIsDone() throws Exception {
        // The server user changes before home(), so the first sync already sees the flag; only the
        // one-time tile stays enabled.
        server.user("R1001").addProperty("bitOneTimeServiceExecuted", false);
        HomeActivity a = home();
        assertFalse(a.findViewById(R.id.ll_passbook).isEnabled());
        assertFalse(a.findViewById(R.id.ll_downloads).isEnabled());
        assertTrue(a.findViewById(R.id.ll_one_time).isEnabled());
    }

    @Test
    public void logoutReturnsToSignIn() throws Exception {
        HomeActivity a = home();
        // The menu handler is called directly with a fake item, so no menu has to be inflated.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.act_logout));
        assertTrue(a.isFinishing());
        assertFalse(new PrefUtil(a).getIsLoggedIn());
        // Logout must clear both the logged-in flag in PrefUtil and the stored LoginUser.
        assertNull(Paper.book().read("LoginUser"));
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void changePasswordChecksItsFieldsAndChangesItOnTheServer() throws Exception {
        HomeActivity a = home();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.act_change_password));
        Dialog d = ShadowDialog.getLatestDialog();
        EditText current = d.findViewById(R.id.et_current_password);
        EditText fresh = d.findViewById(R.id.et_new_password);
        EditText confirm = d.findViewById(R.id.et_confrim_password);

        // Three bad inputs are tried in turn, each confirmed by its toast, and the dialog is still
        // open after all of them.
        current.setText("nope");
        d.findViewById(R.id.btn_submit_password).performClick();
        awaitToast(a.getString(R.string.error_password_match));
        current.setText("pass1001");
        fresh.setText("new1001");
        confirm.setText("other");
        d.findViewById(R.id.btn_submit_password).performClick();
        awaitToast(a.getString(R.string.error_new_password));
        fresh.setText("pass1001");
        confirm.setText("pass1001");
        d.findViewById(R.id.btn_submit_password).performClick();
        awaitToast("New Password cannot be same as old password.");
        assertTrue(d.isShowing());

        fresh.setText("new1001");
        confirm.setText("new1001");
        d.findViewById(R.id.btn_submit_password).performClick();
        // A valid change finishes Home and opens sign-in, and the server now holds the new
        // password.
        await(a::isFinishing);
        assertEquals("new1001", server.user("R1001").get("password").getAsString());
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void syncUpdatesTheStoredUser() throws Exception {
        HomeActivity a = home();
        // The server changes after Home's first sync, so only the menu sync can bring Platinum in;
        // the stored LoginUser must follow as well.
        server.user("R1001").addProperty("tier", "Platinum");
        a.onOptionsItemSelected(new RoboMenuItem(R.id.act_sync));
        await(() -> "Platinum".equals(text(a, R.id.tv_tier)));
        assertEquals("Platinum", ((User) Paper.book().read("LoginUser")).getTier());
    }

    @Test
    public void aHomeStartSyncsOnceAndNewVersionAndMaintenanceShowTheirDialogs() throws Exception {
        // Setting appVersion to 2.0 before sign-in makes the Home start show the update dialog.
        server.data().addProperty("appVersion", "2.0");
        signIn("R1001", "pass1001");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity a = controller.get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Thread.sleep(300); // time for a second sync, were there one, to answer
        // One more idle of the main looper, so that any late answer is delivered before counting.
        await(() -> true);
        assertEquals(2, server.served("POST /api/user")); // the sign-in, then the Home start's sync
        String update = a.getString(R.string.update);
        // Exactly one update dialog among all those shown, so a doubled sync would show up here
        // too.
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && update.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))).count());

        // Reset so that the next wait for the latest dialog can only see the maintenance one.
        ShadowAlertDialog.reset();
        server.data().addProperty("maintenance", "Down for maintenance till 6 PM");
        a.onOptionsItemSelected(new RoboMenuItem(R.id.act_sync));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Down for maintenance till 6 PM", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void tappingANotificationOpensTheMailboxWhenSignedInAndSignInOtherwise() throws Exception {
        OneSignal.NotificationOpenedHandler handler = OneSignal.getNotificationOpenedHandler();
        // Before sign-in, the handler opens LoginActivity with FLAG_ACTIVITY_NEW_TASK, which
        // Android requires when starting from the application context rather than an activity.
        handler.notificationOpened(new OSNotificationOpenResult());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Once signIn has stored the user and set the logged-in flag, the same handler opens the
        // mailbox instead.
        signIn("R1001", "pass1001");
        handler.notificationOpened(new OSNotificationOpenResult());
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MailBoxActivity.class.getName(), intent.getComponent().getClassName());
    }
}
