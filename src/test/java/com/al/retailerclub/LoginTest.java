/*
 * Drives the login screen under Robolectric against the test server held by the base class. It
 * covers sign-in with good, missing, wrong and blocked credentials, the shortcut taken when a
 * login is already stored, and the OTP flows for activating an account and resetting a password.
 * Each test launches a LoginActivity, fills fields with type, clicks buttons, and then checks one
 * or more of these: the user stored in Paper, the logged-in preference, toasts, field errors,
 * panel visibility or the next started activity. Two more tests cover the loading dialog kept by
 * the application object and the module that returns the running application.
 */
package com.al.retailerclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.al.retailerclub.application.ALRCapp;
import com.al.retailerclub.application.ApplicationModule;
import com.al.retailerclub.model.User;
import com.al.retailerclub.ui.home.HomeActivity;
import com.al.retailerclub.ui.login.LoginActivity;
import com.al.retailerclub.utils.PrefUtil;

import io.paperdb.Paper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ClubTestBase {

    /**
     * Sets the text directly on the EditText found by id, so no key events are sent. The cast
     * throws ClassCastException if the id names a view that is not an EditText.
     */
    private static void type(LoginActivity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void signInStoresTheUserAndOpensHome() {
        LoginActivity a = launch(LoginActivity.class);
        type(a, R.id.etUserName, "R1001");
        type(a, R.id.etPassword, "pass1001");
        click(a, R.id.btn_login);
        await(a::isFinishing);
        // The signed-in user is read back from the default Paper book under the key "LoginUser",
        // and it must hold both the server-supplied name and the typed password.
        User stored = Paper.book().read("LoginUser");
        assertEquals("Asha Traders", stored.getName());
        assertEquals("pass1001", stored.getPassword());
        assertTrue(new PrefUtil(a).getIsLoggedIn());
        // next(a) gives the intent this activity started, and its component must be the home
        // screen.
        assertEquals(HomeActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        LoginActivity a = launch(LoginActivity.class);
        // With both fields empty, only the user-name error is checked. The password error appears
        // only after a user name is typed, which shows that the user name is checked first.
        click(a, R.id.btn_login);
        assertEquals(a.getString(R.string.error_user), ((EditText) a.findViewById(R.id.etUserName)).getError().toString());
        type(a, R.id.etUserName, "R1001");
        click(a, R.id.btn_login);
        assertEquals(a.getString(R.string.error_password), ((EditText) a.findViewById(R.id.etPassword)).getError().toString());
        type(a, R.id.etPassword, "wrong");
        click(a, R.id.btn_login);
        // The wrong password reaches the server and is refused with a toast. The screen does not
        // finish and the logged-in flag stays unset.
        awaitToast(a.getString(R.string.invalid_sap_or_password));
        assertFalse(a.isFinishing());
        assertFalse(new PrefUtil(a).getIsLoggedIn());
    }

    @Test
    public void blockedAccountShowsTheServerMessageAndStays() {
        LoginActivity a = launch(LoginActivity.class);
        type(a, R.id.etUserName, "R3003");
        type(a, R.id.etPassword, "pass3003");
        click(a, R.id.btn_login);
        // The expected toast is the exact message the test server returns for this blocked
        // account, not a string resource.
        awaitToast("Your account is blocked: KYC pending");
        assertFalse(a.isFinishing());
        assertFalse(new PrefUtil(a).getIsLoggedIn());
    }

    @Test
    public void storedLoginOpensHomeAtOnce() throws Exception {
        // signIn stores a login before the screen starts. So LoginActivity is already finishing
        // right after launch and has started the home screen without any input.
        signIn("R1001", "pass1001");
        LoginActivity a = launch(LoginActivity.class);
        assertTrue(a.isFinishing());
        assertEquals(HomeActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void activationSendsAndValidatesTheOtpThenSetsThePassword() {
        LoginActivity a = launch(LoginActivity.class);
        click(a, R.id.tv_activate_Acc);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_user_activation).getVisibility());
        type(a, R.id.et_sap_code, "R2002");
        type(a, R.id.et_reg_mob_no, "9800000002");
        click(a, R.id.btn_send_otp);
        await(() -> a.findViewById(R.id.ll_validateotp).getVisibility() == View.VISIBLE);

        // Picks an OTP that cannot match: if the server's last OTP for R2002 is "000000" it types
        // "111111", otherwise "000000". This first validation therefore always fails.
        type(a, R.id.et_enter_otp, "000000".equals(server.lastOtp("R2002")) ? "111111" : "000000");
        click(a, R.id.btn_validate_otp);
        awaitToast("Invalid OTP.");
        assertEquals(View.GONE, a.findViewById(R.id.ll_set_password).getVisibility());

        // The real OTP sent for R2002 is now typed, which opens the set-password panel.
        type(a, R.id.et_enter_otp, server.lastOtp("R2002"));
        click(a, R.id.btn_validate_otp);
        await(() -> a.findViewById(R.id.ll_set_password).getVisibility() == View.VISIBLE);
        // The set-password panel shows the SAP code in et_mobile_number.
        assertEquals("R2002", text(a, R.id.et_mobile_number));
        type(a, R.id.et_set_password, "fresh2002");
        click(a, R.id.btn_set_password);
        await(() -> a.findViewById(R.id.ll_login).getVisibility() == View.VISIBLE);

        // Logging in with the new password proves the server stored it.
        type(a, R.id.etUserName, "R2002");
        type(a, R.id.etPassword, "fresh2002");
        click(a, R.id.btn_login);
        await(a::isFinishing);
        // The flag is read through a PrefUtil built on the application context, because the
        // activity is finishing.
        assertTrue(new PrefUtil(RuntimeEnvironment.getApplication()).getIsLoggedIn());
    }

    @Test
    public void otpIsRefusedForAnotherMobileNumberAndActivationOfAnActiveAccount() {
        LoginActivity a = launch(LoginActivity.class);
        // Forgot-password uses the same SAP code and mobile fields as activation.
        click(a, R.id.tv_forgot_password);
        type(a, R.id.et_sap_code, "R1001");
        type(a, R.id.et_reg_mob_no, "9899999999");
        click(a, R.id.btn_send_otp);
        awaitToast("SAP code and mobile number do not match.");
        // A mismatched mobile number must not cause any OTP to be issued for R1001.
        assertNull(server.lastOtp("R1001"));
        type(a, R.id.et_reg_mob_no, "9800000001");
        click(a, R.id.btn_send_otp);
        await(() -> a.findViewById(R.id.ll_validateotp).getVisibility() == View.VISIBLE);

        // Going back to login and then choosing activation resets the panel: the send-OTP button
        // is shown again and the mobile field is editable, even though an OTP was already sent.
        click(a, R.id.tv_login);
        click(a, R.id.tv_activate_Acc);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_send_otp).getVisibility());
        assertTrue(a.findViewById(R.id.et_reg_mob_no).isEnabled());
        type(a, R.id.et_reg_mob_no, "9800000001");
        click(a, R.id.btn_send_otp);
        // Activating an account that is already active is refused before the OTP panel opens.
        awaitToast("Account is already active.");
        assertEquals(View.GONE, a.findViewById(R.id.ll_validateotp).getVisibility());
        // Clears the toasts Robolectric has recorded during this test.
        ShadowToast.reset();
    }

    @Test
    public void aScreenLeftWhileLoadingLeavesTheNextOneItsDialog() {
        // The activity is built and set up by hand so that it can be finished and destroyed while
        // its loading dialog is still up.
        ActivityController<LoginActivity> left = Robolectric.buildActivity(LoginActivity.class).setup();
        left.get().showDialog();
        Dialog loading = ShadowDialog.getLatestDialog();
        left.get().finish();
        left.pause().stop().destroy();
        // A new screen calling showDialog gets a different Dialog instance, and that dialog is
        // showing, rather than the one owned by the destroyed screen.
        launch(LoginActivity.class).showDialog();
        assertNotSame(loading, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // stopDialog on the application's companion closes the dialog at the end of the test.
        ALRCapp.Companion.stopDialog();
    }

    @Test
    public void theModuleProvidesTheRunningApp() {
        ALRCapp app = (ALRCapp) RuntimeEnvironment.getApplication();
        // The module must hand back the very application instance it was built with.
        assertSame(app, new ApplicationModule(app).provideActivooApplication());
    }
}
