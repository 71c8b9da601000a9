/*
 * Exercises the signed-in mailbox, schemes and downloads screens against the test server seeded by
 * the base class. Each test signs in, launches a screen and waits for server data to fill a
 * RecyclerView or table. It then checks row texts, dialogs, toasts and the intents the screen
 * starts. Some of those intents are launched as the next activity, such as scheme details,
 * performance and brochures. Others are followed over HTTP to check the served file. A few tests
 * edit the server's JSON first, to get empty lists or refused requests.
 */
package com.al.retailerclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.al.retailerclub.model.User;
import com.al.retailerclub.ui.brochure.BrochureDetailsActivity;
import com.al.retailerclub.ui.downloads.DownloadsActivity;
import com.al.retailerclub.ui.downloads.downloadDetails.DownloadDetailsActivity;
import com.al.retailerclub.ui.mailbox.MailBoxActivity;
import com.al.retailerclub.ui.scheme.SchemesActivity;
import com.al.retailerclub.ui.scheme.details.SchemeDetailsActivity;
import com.al.retailerclub.ui.scheme.schemePerformance.SchemePerformanceActivity;
import com.google.gson.JsonArray;

import io.paperdb.Paper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MailSchemesDownloadsTest extends ClubTestBase {

    @Test
    public void mailboxOpensOnTheInboxAndAPostedQueryShowsInTheOutbox() throws Exception {
        signIn("R1001", "pass1001");
        MailBoxActivity a = launch(MailBoxActivity.class);
        // R1001's inbox holds two mails, and row 1, the second, carries the campaign message.
        await(() -> count(a, R.id.rc_inbox) == 2);
        assertEquals("The monsoon campaign points have been credited.", text(row(a, R.id.rc_inbox, 1), R.id.tv_message));
        // Posting a query switches to the outbox, which is empty for this user, so the no-mail
        // text is shown.
        click(a, R.id.btn_post_a_quary);
        await(() -> a.findViewById(R.id.tv_no_mail_data).getVisibility() == View.VISIBLE);

        click(a, R.id.btn_post);
        // The compose dialog is the latest dialog Robolectric recorded after the post click.
        Dialog d = ShadowDialog.getLatestDialog();
        // Submitting with empty text keeps the dialog open and only shows a toast.
        d.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter mail", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.et_mail)).setText("When is the next campaign?");
        d.findViewById(R.id.btn_submit).performClick();
        // After a real submit, the outbox list gains one row and the dialog is dismissed.
        await(() -> count(a, R.id.rc_outbox) == 1);
        assertFalse(d.isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rc_outbox).getVisibility());
        assertEquals("When is the next campaign?", text(row(a, R.id.rc_outbox, 0), R.id.tv_message));
        // On the server, the new mail is the third entry (index 2), after the two inbox mails. Its
        // sender is the user's stored e-mail address.
        assertEquals("asha@example.com", server.user("R1001").getAsJsonArray("mail").get(2).getAsJsonObject().get("fromEmail").getAsString());

        // The current adapter is kept so the test can detect when switching back to the inbox
        // installs a new one, which marks the reload as done.
        RecyclerView inbox = a.findViewById(R.id.rc_inbox);
        RecyclerView.Adapter<?> shown = inbox.getAdapter();
        click(a, R.id.btn_inbox);
        await(() -> inbox.getAdapter() != shown);
        click(a, R.id.btn_post);
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.et_mail)).setText("And the one after?");
        again.findViewById(R.id.btn_submit).performClick();
        // Posting while the inbox is shown also switches to the outbox: it now has two rows and
        // the inbox list is hidden.
        await(() -> count(a, R.id.rc_outbox) == 2);
        assertEquals(View.GONE, inbox.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rc_outbox).getVisibility());
    }

    @Test
    public void aQueryNeedsAnEmailAddress() throws Exception {
        User user = signIn("R1001", "pass1001");
        // The stored user gets the literal text "null" as its e-mail and is written back under
        // "LoginUser", so the mailbox reads that value.
        user.setEMailId("null");
        Paper.book().write("LoginUser", user);
        MailBoxActivity a = launch(MailBoxActivity.class);
        click(a, R.id.btn_post);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_mail)).setText("Hello");
        d.findViewById(R.id.btn_submit).performClick();
        // Without an e-mail address, the submit is refused with a toast pointing to the one-time
        // form, and the dialog stays open.
        assertEquals(a.getString(R.string.updat_email_through_one_time), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
    }

    @Test
    public void schemesSplitIntoActiveAndInactiveAndOpenDetailsAndPerformance() throws Exception {
        signIn("R1001", "pass1001");
        SchemesActivity a = launch(SchemesActivity.class);
        // Only one scheme is active at first. The inactive tab shows the other scheme, and the
        // heading switches to the inactive title.
        await(() -> count(a, R.id.rcv_scheme) == 1);
        View monsoon = row(a, R.id.rcv_scheme, 0);
        assertEquals("MONSOON-26", text(monsoon, R.id.tv_scheme_name));
        click(a, R.id.btnInactive);
        assertEquals("WINTER-25", text(row(a, R.id.rcv_scheme, 0), R.id.tv_scheme_name));
        assertEquals(a.getString(R.string.inactive_schemes), text(a, R.id.tvTypeofSchemes));

        // The monsoon row view was captured before the tab switch and still answers clicks; its
        // details button passes scheme id 11.
        monsoon.findViewById(R.id.btn_details).performClick();
        Intent details = next(a);
        assertEquals(11L, details.getLongExtra("scheme_id", 0));
        SchemeDetailsActivity d = launch(SchemeDetailsActivity.class, details);
        await(() -> "MONSOON-26".equals(text(d, R.id.tv_scheme_name_big)));

        monsoon.findViewById(R.id.btn_performance).performClick();
        Intent performance = next(a);
        SchemePerformanceActivity p = launch(SchemePerformanceActivity.class, performance);
        TableLayout table = p.findViewById(R.id.tlOrder);
        // The table has three children. Child 1 is the first row after child 0, and its columns 0,
        // 2 and 3 hold the part number and two figures.
        await(() -> table.getChildCount() == 3);
        TableRow partRow = (TableRow) table.getChildAt(1);
        assertEquals("P-100", ((TextView) partRow.getChildAt(0)).getText().toString());
        assertEquals("54", ((TextView) partRow.getChildAt(2)).getText().toString());
        assertEquals("270", ((TextView) partRow.getChildAt(3)).getText().toString());

        // The report is written to the app's external Downloads directory, and both its file name
        // and the toast begin with the scheme name and a space.
        click(p, R.id.btn_scheme_download);
        File dir = p.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        await(() -> dir.listFiles((f, n) -> n.startsWith("MONSOON-26 ")).length == 1);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("MONSOON-26 "));

        // After the server-side password is changed, relaunching with the same performance intent
        // fails with the generic error toast.
        server.user("R1001").addProperty("password", "changed");
        launch(SchemePerformanceActivity.class, performance);
        awaitToast(p.getString(R.string.error_problem_occured));
    }

    @Test
    public void noSchemesShowsNoData() throws Exception {
        // Replaces the schemes array with an empty one before sign-in, so the list is hidden and
        // the no-data text is shown.
        server.data().add("schemes", new JsonArray());
        signIn("R1001", "pass1001");
        SchemesActivity a = launch(SchemesActivity.class);
        await(() -> a.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.rcv_scheme).getVisibility());
    }

    @Test
    public void downloadsOpenPdfsOutsideAndImagesInTheDetailsScreen() throws Exception {
        signIn("R1001", "pass1001");
        DownloadsActivity a = launch(DownloadsActivity.class);
        // Three downloads appear in row order: a PDF, an image and a second PDF.
        await(() -> count(a, R.id.rcv_download) == 3);
        View pdf = row(a, R.id.rcv_download, 0);
        assertEquals("Price list", text(pdf, R.id.tv_download_name));
        pdf.findViewById(R.id.btn_download).performClick();
        Intent view = next(a);
        // A PDF opens outside the app with ACTION_VIEW on the base URL plus images/Downloads/ and
        // the file name.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.baseUrl() + "images/Downloads/pricelist.pdf", view.getDataString());

        row(a, R.id.rcv_download, 1).findViewById(R.id.btn_download).performClick();
        // An image row instead starts the details screen, with the file name in the image_name
        // extra.
        Intent image = next(a);
        assertEquals("banner-large.png", image.getStringExtra("image_name"));
        DownloadDetailsActivity d = launch(DownloadDetailsActivity.class, image);
        assertEquals(View.VISIBLE, d.findViewById(R.id.iv_download_detail_image).getVisibility());

        row(a, R.id.rcv_download, 2).findViewById(R.id.btn_download).performClick();
        // The third row's URL is fetched from the test server. It must answer 200 with
        // application/pdf and a body that starts with the PDF signature.
        HttpURLConnection tds = (HttpURLConnection) new URL(next(a).getDataString()).openConnection();
        assertEquals(200, tds.getResponseCode());
        assertEquals("application/pdf", tds.getContentType());
        assertTrue(new String(tds.getInputStream().readAllBytes(), StandardCharsets.US_ASCII).startsWith("%PDF"));

        click(a, R.id.btn_product_brouchers);
        // Brochures follow the same split: the PDF row opens a view intent, and the image row
        // passes its name to the details screen.
        BrochureDetailsActivity b = launch(BrochureDetailsActivity.class, next(a));
        await(() -> count(b, R.id.rcv_brouchers) == 2);
        row(b, R.id.rcv_brouchers, 0).findViewById(R.id.card_view).performClick();
        assertEquals(server.baseUrl() + "images/Downloads/brake-pads.pdf", next(b).getDataString());
        row(b, R.id.rcv_brouchers, 1).findViewById(R.id.card_view).performClick();
        assertEquals("filters.png", next(b).getStringExtra("image_name"));
    }
}
