/*
 * Robolectric tests of the passbook screen, run against the seeded server held by ClubTestBase and
 * driven through its helpers. Each test signs in as R1001, opens PassbookActivity and checks four
 * things: the transaction list, the date-range view, the bonus and campaign lists, and the CSV
 * files and toasts that saving and mailing produce. Changes to the server's records are made
 * before sign-in and launch, so the screen's first requests already see them.
 */
package com.al.retailerclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;

import com.al.retailerclub.ui.passbook.PassbookActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class PassbookTest extends ClubTestBase {

    /**
     * Signs in before launching, so the activity's first requests run as retailer R1001.
     */
    private PassbookActivity passbook() throws Exception {
        signIn("R1001", "pass1001");
        PassbookActivity a = launch(PassbookActivity.class);
        return a;
    }

    /**
     * Returns the files in the app's external Downloads folder whose names start with prefix.
     * listFiles gives null when the folder cannot be listed, and that becomes an empty array, so
     * callers can just test the length.
     */
    private static File[] downloads(PassbookActivity a, String prefix) {
        File dir = a.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File[] files = dir.listFiles((d, name) -> name.startsWith(prefix));
        return files == null ? new File[0] : files;
    }

    /**
     * Opens the date picker behind button, sets the date and presses OK. DatePicker months start
     * at 0, so a LocalDate in March (month 3) is set as 2. Idling the main looper afterwards lets
     * the dialog's listener fill the date field before the caller reads it or presses another
     * button.
     */
    private static void pickDate(PassbookActivity a, int button, LocalDate date) {
        click(a, button);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void transactionsAreListedNewestFirst() throws Exception {
        PassbookActivity a = passbook();
        // The list fills asynchronously. The seeded retailer has four transactions, and the first
        // row must be the newest, INV-101.
        await(() -> count(a, R.id.rl_translist) == 4);
        View first = row(a, R.id.rl_translist, 0);
        assertEquals("INV-101", text(first, R.id.tv_invoice_no));
        assertEquals("500", text(first, R.id.tv_points));
        assertEquals("P-100", text(first, R.id.tvPartNo));
        assertEquals("200", text(row(a, R.id.rl_translist, 1), R.id.tv_transaction_available));
        assertEquals("100", text(row(a, R.id.rl_translist, 1), R.id.tv_transaction_hold));
        // The date-range controls stay hidden until the detailed view is chosen.
        assertEquals(View.GONE, a.findViewById(R.id.ll_date).getVisibility());
    }

    @Test
    public void noTransactionsShowsNoData() throws Exception {
        // An empty array replaces the seeded transactions before the screen loads.
        server.user("R1001").add("transactions", new com.google.gson.JsonArray());
        PassbookActivity a = passbook();
        await(() -> a.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.ll_transa_history).getVisibility());
    }

    @Test
    public void detailedTransactionsListOnlyTheChosenRange() throws Exception {
        PassbookActivity a = passbook();
        click(a, R.id.btn_detail);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_date).getVisibility());
        // Asking for history without a from date, and then without a to date, only raises a toast
        // each time.
        click(a, R.id.btn_show_history);
        awaitToast(a.getString(R.string.select_from_date));
        pickDate(a, R.id.iv_from_date, LocalDate.now().minusDays(50));
        click(a, R.id.btn_show_history);
        awaitToast(a.getString(R.string.select_to_date));
        pickDate(a, R.id.iv_to_date, LocalDate.now().minusDays(45));
        // No seeded transaction falls between 50 and 45 days ago, so the no-data view appears.
        // Widening the end to 30 days ago brings in exactly one transaction, INV-102.
        click(a, R.id.btn_show_history);
        await(() -> a.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        pickDate(a, R.id.iv_to_date, LocalDate.now().minusDays(30));
        // The to-date field shows the year last, after a dash.
        assertTrue(text(a, R.id.et_to_date).endsWith("-" + LocalDate.now().minusDays(30).getYear()));
        click(a, R.id.btn_show_history);
        await(() -> count(a, R.id.rl_translist) == 1);
        assertEquals("INV-102", text(row(a, R.id.rl_translist, 0), R.id.tv_invoice_no));
        assertEquals(View.GONE, a.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_transa_history).getVisibility());
    }

    @Test
    public void transactionCsvIsSavedAndMailed() throws Exception {
        PassbookActivity a = passbook();
        await(() -> count(a, R.id.rl_translist) == 4);
        // Despite its id, this button writes a CSV file named "Transaction History ...".
        click(a, R.id.btn_save_pdf);
        await(() -> downloads(a, "Transaction History ").length == 1);
        String csv = new String(Files.readAllBytes(downloads(a, "Transaction History ")[0].toPath()), StandardCharsets.UTF_8);
        // Five lines are the header plus one line per transaction. split drops trailing empty
        // strings, so a final newline does not add a sixth.
        assertEquals(5, csv.split("\n").length);
        assertTrue(csv.contains("INV-101,"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Downloaded to Download/Sample Retail"));

        click(a, R.id.btn_email_pdf);
        awaitToast("The report has been mailed to asha@example.com");
    }

    @Test
    public void mailWithoutAnAddressAsksForOne() throws Exception {
        server.user("R1001").remove("eMailId");
        PassbookActivity a = passbook();
        // The toast is checked right after the click, without waiting for any server reply.
        click(a, R.id.btn_email_pdf);
        assertEquals(a.getString(R.string.updat_email_through_one_time), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheBonusListBeforeItsPointsOrFileArriveIsQuiet() throws Exception {
        signIn("R1001", "pass1001");
        // Built with its own controller, so the test can destroy the activity while the download
        // is still in flight.
        ActivityController<PassbookActivity> c = Robolectric.buildActivity(PassbookActivity.class).setup();
        PassbookActivity a = c.get();
        click(a, R.id.btn_bonus);
        Spinner flag = a.findViewById(R.id.spFlag);
        // Position 1 of the flag spinner is the bonus list with two rows; position 2 is the
        // campaign list.
        flag.setSelection(1);
        await(() -> count(a, R.id.rl_bonusList) == 2);
        flag.setSelection(2);
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.btn_save_bonus_pdf).performClick();
        // The activity is destroyed straight after the click. The test then waits until the server
        // has received the download request, sleeps to let the reply arrive, and runs the main
        // looper so any late callback executes against the destroyed screen. The test passes when
        // nothing throws and the request is sent only once.
        c.pause().stop().destroy();
        await(() -> server.served("POST /api/transaction/download/excel") == 1);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, server.served("POST /api/transaction/download/excel"));
    }

    @Test
    public void bonusAndCampaignPointsAreListedDownloadedAndMailed() throws Exception {
        PassbookActivity a = passbook();
        click(a, R.id.btn_bonus);
        // Choosing the bonus view before a flag is picked asks for a selection.
        awaitToast(a.getString(R.string.select_from_dropdown));
        Spinner flag = a.findViewById(R.id.spFlag);
        flag.setSelection(1);
        await(() -> count(a, R.id.rl_bonusList) == 2);
        assertEquals("Festive bonus", text(row(a, R.id.rl_bonusList, 0), R.id.tv_total_bonus_points));
        assertEquals("100", text(row(a, R.id.rl_bonusList, 1), R.id.tv_total_available));

        flag.setSelection(2);
        await(() -> count(a, R.id.rl_bonusList) == 1);
        assertEquals("400", text(row(a, R.id.rl_bonusList, 0), R.id.tv_total_base_points));
        click(a, R.id.btn_save_bonus_pdf);
        await(() -> downloads(a, "Campaign Points ").length == 1);
        String csv = new String(Files.readAllBytes(downloads(a, "Campaign Points ")[0].toPath()), StandardCharsets.UTF_8);
        // The campaign CSV starts with this header. "Monsoon campaign,400,400,0" is the single
        // row's description, points, available and hold.
        assertEquals(Arrays.asList("date,desc,points,available,hold"), Arrays.asList(csv.split("\n")[0]));
        assertTrue(csv.contains("Monsoon campaign,400,400,0"));
        click(a, R.id.btn_send_bonus_pdf);
        awaitToast("The report has been mailed to asha@example.com");
    }
}
