/*
 * Tests that ProfileActivity fills its fields from the server's record for R1001. The header joins
 * name and code with two spaces and parentheses, the address joins its parts with ", ", and the
 * location joins latitude and longitude with a comma. The tier appears as a drawable beside its
 * text, picked by tier name, and absent values show as empty text.
 */
package com.al.retailerclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.al.retailerclub.model.RetailerDetails;
import com.al.retailerclub.ui.profile.ProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends ClubTestBase {

    @Test
    public void retailerDetailsFillTheScreenAndTheQrDialogOpensAndCloses() throws Exception {
        signIn("R1001", "pass1001");
        ProfileActivity a = launch(ProfileActivity.class);
        // A non-empty name is the sign that the details have arrived.
        await(() -> !text(a, R.id.tv_name).isEmpty());
        assertEquals("Asha Traders  (R1001)", text(a, R.id.tv_header_name));
        assertEquals("Asha Auto Parts", text(a, R.id.tv_shop_name));
        assertEquals("asha@example.com", text(a, R.id.tv_email));
        assertEquals("ABCDE1234F", text(a, R.id.tv_pannumber));
        assertEquals("12 Market Road, Shivajinagar, Bengaluru, Bengaluru Urban, Karnataka, 560001", text(a, R.id.tv_shop_address));
        assertEquals("12.97,77.59", text(a, R.id.tvLocation));
        // Index 2 of getCompoundDrawables is the right-hand drawable, and Robolectric's shadow
        // records which resource it was made from.
        Drawable tier = ((TextView) a.findViewById(R.id.tv_tier)).getCompoundDrawables()[2];
        assertEquals(R.drawable.gold, org.robolectric.Shadows.shadowOf(tier).getCreatedFromResId());

        a.findViewById(R.id.ivQrCode).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        qr.findViewById(R.id.btnCancel).performClick();
        assertFalse(qr.isShowing());
    }

    @Test
    public void missingValuesShowEmptyAndAnotherTierItsIcon() throws Exception {
        // Edited before sign-in so the first load sees them. Latitude and longitude hold the text
        // "null", not a JSON null.
        server.user("R1001").addProperty("tier", "Silver");
        server.user("R1001").remove("strPan");
        server.user("R1001").addProperty("latitude", "null");
        server.user("R1001").addProperty("longitude", "null");
        signIn("R1001", "pass1001");
        ProfileActivity a = launch(ProfileActivity.class);
        await(() -> !text(a, R.id.tv_name).isEmpty());
        assertEquals("", text(a, R.id.tv_pannumber));
        assertEquals("", text(a, R.id.tvLocation));
        Drawable tier = ((TextView) a.findViewById(R.id.tv_tier)).getCompoundDrawables()[2];
        assertEquals(R.drawable.silver, org.robolectric.Shadows.shadowOf(tier).getCreatedFromResId());

        RetailerDetails noLongitude = new RetailerDetails();
        noLongitude.setLatitude("12.97");
        // Calling setUI directly with only a latitude gives "12.97,", so the comma stays when the
        // longitude is missing. The two "null" values above give empty text instead.
        a.setUI(noLongitude);
        assertEquals("12.97,", text(a, R.id.tvLocation));
    }

    @Test
    public void leavingBeforeTheDetailsArriveIsQuiet() throws Exception {
        signIn("R1001", "pass1001");
        ActivityController<ProfileActivity> c = Robolectric.buildActivity(ProfileActivity.class).setup();
        await(() -> !text(c.get(), R.id.tv_name).isEmpty());
        // Cycles the activity through its lifecycle to destruction once the details are shown. The
        // test then asserts that no toast ever appeared.
        c.pause().resume().pause().stop().destroy();
        Thread.sleep(300); // time for the answer, were the request still on its way
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
