/*
 * Drives a signed-in retailer's one-time registration form under Robolectric, faking the device
 * parts it needs: granted camera and location permissions, shared picture storage, camera answers
 * and GPS fixes. The @Before step resets FileProvider's cached roots and the storage layout. form
 * signs in and builds the activity, and photo answers each camera request by writing a JPEG to the
 * path the app recorded. Save goes through the options menu, and expect saves and compares the
 * latest toast, so a chain of expect calls walks the validation rules in the order the form checks
 * them. Tests cover a full new submission, a form filled and locked from server data,
 * location-listener cleanup and the bank and relation rules.
 */
package com.al.retailerclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;

import com.al.retailerclub.ui.oneservice.OneTimeActivity;
import com.al.retailerclub.utils.AppUtils;
import com.al.retailerclub.utils.TouchImageView;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OneTimeTest extends ClubTestBase {
    /**
     * Kept so a test can drive the same activity's lifecycle later, as the location test does when
     * it destroys the screen.
     */
    private ActivityController<OneTimeActivity> controller;

    @Before
    public void device() throws Exception {
        // Each test is a fresh device: FileProvider must not keep the roots of an earlier one.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // Camera and both location permissions are granted up front, so each test runs with them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The public Pictures folder is created because photo counts its entries before and after
        // each tap.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // As on a device, the public folders lie in shared storage.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
    }

    private OneTimeActivity form(String sap, String password) throws Exception {
        signIn(sap, password);
        // Stored in the field so a test can later pause, stop and destroy this same activity.
        controller = Robolectric.buildActivity(OneTimeActivity.class).setup();
        OneTimeActivity a = controller.get();
        // The form counts as ready once the state spinner has four entries and the relations
        // spinner six; the state list starts with a "Select State" entry.
        await(() -> ((Spinner) a.findViewById(R.id.sp_res_state)).getCount() == 4
                && ((Spinner) a.findViewById(R.id.spRelations)).getCount() == 6);
        // The alert dialog showing once the form has loaded is dismissed before the test goes on.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Drains the queue of started activities, so the next one read in photo is the camera
        // intent.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // the permission request BaseActivity makes at start
        }
        return a;
    }

    /** Taps a photo slot and answers the camera intent as the camera app does: a JPEG in the given file. */
    private static void photo(OneTimeActivity a, int slot) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A tap on a slot must create exactly one new file in Pictures before the camera is asked
        // for.
        int before = pictures.list().length;
        a.findViewById(slot).performClick();
        assertEquals(before + 1, pictures.list().length);
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output URI handed to the camera must be a content URI under the app's FileProvider
        // authority.
        assertTrue(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().startsWith("content://com.al.retailerclub.fileprovider/"));
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        // The recorded path carries a "file:" prefix, which is cut off: "file:/x/p.jpg" becomes
        // "/x/p.jpg", a plain path FileOutputStream can open.
        try (FileOutputStream out = new FileOutputStream(AppUtils.INSTANCE.getMCurrentPhotoPath().substring("file:".length()))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera result is delivered as RESULT_OK with no data, since the image already lies
        // in the agreed file.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        await(() -> true);
    }

    private static void save(OneTimeActivity a) {
        // A RoboMenuItem with the save id is passed in, as if the toolbar save action were tapped.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.act_save));
    }

    private static void expect(OneTimeActivity a, int message) {
        save(a);
        // Only the latest toast is compared, so each expect checks the first rule the current form
        // breaks.
        assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast());
    }

    private static void type(OneTimeActivity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void aNewRetailerFillsTheFormWithPhotosAndLocationAndSubmitsIt() throws Exception {
        // Sets a known password on R2002's server record so that signIn succeeds.
        server.user("R2002").addProperty("password", "pass2002");
        OneTimeActivity a = form("R2002", "pass2002");
        assertEquals("Select State", text(((Spinner) a.findViewById(R.id.sp_res_state)).getSelectedView(), android.R.id.text1));
        // From here on, each expect names the next failing rule, and the photos and fields are
        // filled in one by one in that order.
        expect(a, R.string.please_capture_user_photo);
        photo(a, R.id.iv_person_photo);
        expect(a, R.string.error_email);
        type(a, R.id.et_email_id, "bala@");
        expect(a, R.string.error_email_valid);
        type(a, R.id.et_email_id, "bala@example.com");
        expect(a, R.string.please_capture_shop_photo_1);

        LocationManager location = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, tapping shop photo 2 shows a disabled-location alert. With GPS on, the
        // same tap is refused with a toast, because shop photo 1 must come first.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        a.findViewById(R.id.iv_shop_photo_2).performClick();
        assertEquals(a.getString(R.string.location_is_disabled), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        a.findViewById(R.id.iv_shop_photo_2).performClick();
        assertEquals(a.getString(R.string.please_capture_shop_photo_1), ShadowToast.getTextOfLatestToast());
        photo(a, R.id.iv_shop_photo_1);
        expect(a, R.string.please_capture_shop_photo);
        photo(a, R.id.iv_shop_photo_2);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(13.08);
        fix.setLongitude(80.27);
        fix.setTime(System.currentTimeMillis());
        shadowOf(location).simulateLocation(fix);
        // The simulated fix 13.08, 80.27 is shown as latitude and longitude joined by a comma.
        await(() -> "13.08,80.27".equals(text(a, R.id.tv_lat_lang)));

        expect(a, R.string.error_address);
        type(a, R.id.et_res_add_1, "9 Beach Road");
        type(a, R.id.et_res_add_2, "Mylapore");
        expect(a, R.string.error_district);
        type(a, R.id.et_res_distrct, "Chennai");
        expect(a, R.string.error_city);
        type(a, R.id.et_city, "Chennai");
        expect(a, R.string.please_select_state);
        ((Spinner) a.findViewById(R.id.sp_res_state)).setSelection(1);
        expect(a, R.string.error_pincode);
        // A pincode of 060004 is rejected, while 600004 passes.
        type(a, R.id.et_res_pincode, "060004");
        expect(a, R.string.valid_pincode);
        type(a, R.id.et_res_pincode, "600004");
        expect(a, R.string.please_capture_visiting_card);
        photo(a, R.id.iv_visiting_card);
        expect(a, R.string.please_Capture_photo_id_proof);
        photo(a, R.id.iv_photo_id_proof);
        expect(a, R.string.error_dob);
        type(a, R.id.et_dob, "4-05-1980");
        // An invalid GST or PAN number blocks save, but an empty field lets save go on, so both
        // fields are optional.
        type(a, R.id.et_gst_no, "33ABCDE");
        expect(a, R.string.error_gst_valid);
        type(a, R.id.et_gst_no, "");
        type(a, R.id.et_pan_no, "abcde1234f");
        expect(a, R.string.error_pan);
        type(a, R.id.et_pan_no, "");

        // A changed server password makes the submit fail with the error toast and keeps the form
        // open. Restoring the password lets the same data save and close the screen.
        server.user("R2002").addProperty("password", "changed");
        save(a);
        awaitToast(a.getString(R.string.error_problem_occured));
        assertFalse(a.isFinishing());
        server.user("R2002").addProperty("password", "pass2002");
        save(a);
        await(a::isFinishing);
        JsonObject saved = server.user("R2002");
        assertTrue(saved.get("bitOneTimeServiceExecuted").getAsBoolean());
        assertEquals("bala@example.com", saved.get("eMailId").getAsString());
        // State selection 1 is stored as Tamil Nadu.
        assertEquals("Tamil Nadu", saved.get("resState").getAsString());
        assertEquals("13.08", saved.get("latitude").getAsString());
        assertTrue(saved.get("photoImage").getAsString().endsWith(".jpg"));
        assertTrue(saved.get("shopImage2").getAsString().endsWith(".jpg"));
        // The bank fields were left empty, so no bankName key is stored.
        assertFalse(saved.has("bankName"));
        assertEquals("Your details have been submitted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedDetailsFillAndLockTheFormAndServerPhotosOpenEnlarged() throws Exception {
        // The service-request number and status on the server are shown joined as "SR No - SR-9,SR
        // Status - Open".
        server.user("R1001").addProperty("sr_srNo", "SR-9");
        server.user("R1001").addProperty("sr_status", "Open");
        OneTimeActivity a = form("R1001", "pass1001");
        await(() -> !text(a, R.id.et_email_id).isEmpty());
        assertEquals("SR No - SR-9,SR Status - Open", text(a, R.id.tvRequestDetails));
        assertEquals("asha@example.com", text(a, R.id.et_email_id));
        // Fields filled from the server are locked, while the date of birth stays editable and the
        // state spinner is hidden.
        assertFalse(a.findViewById(R.id.et_email_id).isEnabled());
        assertFalse(a.findViewById(R.id.et_ifsc_code).isEnabled());
        assertTrue(a.findViewById(R.id.et_dob).isEnabled());
        // The stored location is shown in the same latitude,longitude form.
        assertEquals("12.97,77.59", text(a, R.id.tv_lat_lang));
        assertEquals(android.view.View.GONE, a.findViewById(R.id.sp_res_state).getVisibility());

        // Tapping a photo that came from the server opens a dialog with a zoomable TouchImageView
        // instead of the camera.
        a.findViewById(R.id.iv_person_photo).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertNotNull(zoom.findViewById(R.id.ivOrderImage));
        assertTrue(zoom.findViewById(R.id.ivOrderImage) instanceof TouchImageView);
        assertTrue(zoom.isShowing());
    }

    @Test
    public void shopPhoto2FollowsTheServersShopPhoto1AndLeavingStopsTheLocationLookup() throws Exception {
        // With shop photo 1 already on the server, shop photo 2 can be captured straight away.
        server.user("R1001").addProperty("shopImage1", "R1001-shop1.jpg");
        OneTimeActivity a = form("R1001", "pass1001");
        await(() -> !text(a, R.id.et_email_id).isEmpty());
        photo(a, R.id.iv_shop_photo_2);
        LocationManager location = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        // After shop photo 2 is captured, one location listener is registered, and destroying the
        // activity must remove it.
        assertEquals(1, shadowOf(location).getLocationUpdateListeners().size());
        controller.pause().stop().destroy();
        assertEquals(0, shadowOf(location).getLocationUpdateListeners().size());
    }

    @Test
    public void anotherAccountHolderNeedsPhotosAndEveryBankField() throws Exception {
        JsonObject user = server.user("R1001");
        // Removing the bank fields and PAN from the record and setting a birth date leaves the
        // bank section empty and editable.
        for (String f : new String[]{"bankName", "bankBranch", "bankCity", "accountNo", "bankAccountName", "ifscCode", "strPan"}) user.remove(f);
        user.addProperty("dtBirthDate", "1-01-1980");
        OneTimeActivity a = form("R1001", "pass1001");
        await(() -> !text(a, R.id.et_email_id).isEmpty());
        photo(a, R.id.iv_shop_photo_1);
        photo(a, R.id.iv_shop_photo_2);
        photo(a, R.id.iv_visiting_card);
        photo(a, R.id.iv_photo_id_proof);

        ((android.widget.CheckBox) a.findViewById(R.id.cbRelations)).setChecked(true);
        // A ticked relation box requires a relation. Index 5, the last of the six entries, then
        // also requires the relation text.
        expect(a, R.string.select_relation);
        ((Spinner) a.findViewById(R.id.spRelations)).setSelection(5);
        await(() -> true);
        expect(a, R.string.enter_relation);
        type(a, R.id.etRelation, "Uncle");
        // Once an account number is typed, the other bank fields, the IFSC code, the cheque leaf
        // and both holder photos are required, in the order checked below.
        type(a, R.id.et_account_number, "998877");
        expect(a, R.string.error_account_name);
        // Each inner array holds one field id, and all four fields get the text "x".
        for (int[] f : new int[][]{{R.id.et_bank_account_name}, {R.id.et_bank_name}, {R.id.et_bank_city}, {R.id.et_bank_branch_name}}) {
            type(a, f[0], "x");
        }
        expect(a, R.string.error_ifsc);
        type(a, R.id.et_ifsc_code, "HDFC0000001");
        expect(a, R.string.error_cheque);
        photo(a, R.id.iv_cheque_leaf);
        expect(a, R.string.error_Account_holder_1);
        photo(a, R.id.iv_account_holder_1);
        expect(a, R.string.error_Account_holder_2);
        photo(a, R.id.iv_account_holder_2);
        save(a);
        await(a::isFinishing);
        // The saved record carries the typed relation, the IFSC code and a JPEG name for the
        // account-holder image.
        assertEquals("Uncle", server.user("R1001").get("relationship").getAsString());
        assertEquals("HDFC0000001", server.user("R1001").get("ifscCode").getAsString());
        assertTrue(server.user("R1001").get("bankAccHolderImage").getAsString().endsWith(".jpg"));
    }
}
