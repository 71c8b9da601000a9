/*
 * Tests the redemption screens against the seeded server: the points summary and its gauge, the
 * redeem-options menu, cash and gift redemption with their input checks and server refusals, and
 * the history with order tracking. Seeded entries are re-dated into the current or previous fiscal
 * year before sign-in, so the summary's sums per year are known. After each request the tests
 * compare the balance field, and the server's redemptions list (which starts with two entries), to
 * show what changed.
 */
package com.al.retailerclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.al.retailerclub.model.RedemptionSummary;
import com.al.retailerclub.ui.cashredmption.CashRedemptionActivity;
import com.al.retailerclub.ui.giftredemption.GiftRedemptionActivity;
import com.al.retailerclub.ui.redeemoptions.RedeemOptionsActivity;
import com.al.retailerclub.ui.redemption.Anim;
import com.al.retailerclub.ui.redemption.RedemptionActivity;
import com.al.retailerclub.ui.redemptionhistory.RedemptionHistoryActivity;
import com.al.retailerclub.utils.AppUtils;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RedemptionTest extends ClubTestBase {

    /**
     * Reads a private field by reflection. getDeclaredField searches only the object's own class,
     * so the field must be declared there, not in a superclass.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Sets the date of entry index in the named list of R1001's record, written in the server's
     * date format.
     */
    private static void date(String list, int index, LocalDate date) {
        server.user("R1001").getAsJsonArray(list).get(index).getAsJsonObject().addProperty("date", date.format(stub.ClubServer.DATE));
    }

    @Test
    public void summaryFillsEveryCellAndTheGaugeShowsTheLargerYear() throws Exception {
        int fy = AppUtils.INSTANCE.getCurrentFiscalYear();
        // The assertions below treat April 10 of fy as falling in the year fy to fy+1, and April
        // 10 of fy-1 in the previous year.
        LocalDate current = LocalDate.of(fy, 4, 10), previous = LocalDate.of(fy - 1, 4, 10);
        // Transactions 0 to 2 go to the current year and transaction 3 to the previous one. Both
        // redemptions are current. Points entries 0 and 2 are current and entry 1 is previous.
        for (int i = 0; i < 3; i++) date("transactions", i, current);
        date("transactions", 3, previous);
        date("redemptions", 0, current);
        date("redemptions", 1, current);
        date("points", 0, current);
        date("points", 1, previous);
        date("points", 2, current);
        signIn("R1001", "pass1001");
        RedemptionActivity a = launch(RedemptionActivity.class);
        // The total starts as "0" and changes once the summary arrives.
        await(() -> !"0".equals(text(a, R.id.tv_avialble_points)));
        assertEquals("Current Year " + fy + "-" + (fy + 1), text(a, R.id.tvCurrentYear));
        assertEquals("Previous Year " + (fy - 1) + "-" + fy, text(a, R.id.tvPreviousYear));
        assertEquals("Gold  TIER", text(a, R.id.tv_tier));
        assertEquals("3000", text(a, R.id.tv_cy_recived_base));
        assertEquals("100", text(a, R.id.tv_cy_on_hold_base));
        assertEquals("1300", text(a, R.id.tv_cy_redeemed_base));
        // The expected values agree: 3000 received, less 100 on hold, less 1300 redeemed, leaves
        // 1600 available.
        assertEquals("1600", text(a, R.id.tv_cy_avilable_base));
        assertEquals("250", text(a, R.id.tv_cy_rec_bonus));
        assertEquals("400", text(a, R.id.tv_cy_avilable_campaign));
        assertEquals("4000", text(a, R.id.tv_py_rec_base));
        assertEquals("50", text(a, R.id.tv_py_on_hold_bonus));
        assertEquals("1200", text(a, R.id.tv_old_points));
        assertEquals("7550", text(a, R.id.tv_avialble_points));

        Anim gauge = a.findViewById(R.id.speedometer);
        // The gauge shows 4000, the previous year's base points, because that is larger than the
        // current year's 3000.
        assertEquals(4000, field(gauge, "speed"));
        assertEquals(4, ((List<?>) field(gauge, "ranges")).size());

        // Only the current base points are set here. "2500.5" shows on the gauge as 2500, and the
        // unset previous-year field shows "0".
        RedemptionSummary partial = new RedemptionSummary();
        partial.setCurrentBasePoints("2500.5");
        a.setUI(partial);
        // An always-true await is used only as a settle step before the gauge is read.
        await(() -> true);
        assertEquals(2500, field(gauge, "speed"));
        assertEquals("0", text(a, R.id.tv_py_rec_base));

        click(a, R.id.btn_redeem_now);
        // next returns the activity intent most recently started from a.
        assertEquals(RedeemOptionsActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void redeemOptionsOpenCashGiftAndHistory() throws Exception {
        signIn("R1001", "pass1001");
        RedeemOptionsActivity a = launch(RedeemOptionsActivity.class);
        click(a, R.id.btn_cash_redemption);
        assertEquals(CashRedemptionActivity.class.getName(), next(a).getComponent().getClassName());
        click(a, R.id.btn_gift_redemption);
        assertEquals(GiftRedemptionActivity.class.getName(), next(a).getComponent().getClassName());
        click(a, R.id.btn_redemption_history);
        assertEquals(RedemptionHistoryActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /**
     * Waits until the balance field shows the retailer's 7550 points, so the form is loaded before
     * a test fills it.
     */
    private CashRedemptionActivity cash() throws Exception {
        signIn("R1001", "pass1001");
        CashRedemptionActivity a = launch(CashRedemptionActivity.class);
        await(() -> "7550".equals(text(a, R.id.et_account_balance)));
        return a;
    }

    @Test
    public void cashIsRedeemedAndTheBalanceDrops() throws Exception {
        CashRedemptionActivity a = cash();
        assertEquals("State Bank", text(a, R.id.et_bank_name));
        assertEquals("SBIN0000001", text(a, R.id.et_ifsc));
        ((EditText) a.findViewById(R.id.et_amount)).setText("550");
        click(a, R.id.btnRedemption);
        // 7550 - 550 = 7000. On success the amount field is cleared and the server holds a third
        // redemption.
        await(() -> "7000".equals(text(a, R.id.et_account_balance)));
        assertEquals("Redemption request ORD-101 placed for 550 points.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.et_amount));
        assertEquals(3, server.user("R1001").getAsJsonArray("redemptions").size());
    }

    @Test
    public void cashAmountIsCheckedAndTheServersRefusalsLeaveTheBalance() throws Exception {
        CashRedemptionActivity a = cash();
        EditText amount = a.findViewById(R.id.et_amount);
        // Checks run in this order: empty amount, then zero, then a number too large. Clearing the
        // error in between shows that the last attempt set it again.
        click(a, R.id.btnRedemption);
        assertEquals(a.getString(R.string.error_amount), amount.getError().toString());
        amount.setText("0");
        click(a, R.id.btnRedemption);
        assertEquals(a.getString(R.string.error_valid_amount), amount.getError().toString());
        amount.setError(null);
        // 3000000000 is above Integer.MAX_VALUE (2147483647) and is rejected just as zero is.
        amount.setText("3000000000");
        click(a, R.id.btnRedemption);
        assertEquals(a.getString(R.string.error_valid_amount), amount.getError().toString());

        // 9000 is more than the 7550 available, so the server refuses and the balance is left as
        // it was.
        amount.setText("9000");
        click(a, R.id.btnRedemption);
        awaitToast("Insufficient points to complete the Cash Redemption Request.");
        assertEquals("7550", text(a, R.id.et_account_balance));

        // With the bank name gone, the server refuses for missing bank details. Neither refusal
        // adds to the two seeded redemptions.
        server.user("R1001").remove("bankName");
        amount.setText("100");
        click(a, R.id.btnRedemption);
        awaitToast("Insufficient bank details.");
        assertEquals("7550", text(a, R.id.et_account_balance));
        assertEquals(2, server.user("R1001").getAsJsonArray("redemptions").size());
    }

    private GiftRedemptionActivity gift() throws Exception {
        signIn("R1001", "pass1001");
        GiftRedemptionActivity a = launch(GiftRedemptionActivity.class);
        // The product spinner lists four entries and the address spinner three. Position 0 of each
        // is a prompt, such as "Select Address".
        await(() -> "7550".equals(text(a, R.id.et_account_balance))
                && ((Spinner) a.findViewById(R.id.sp_product_name)).getCount() == 4
                && ((Spinner) a.findViewById(R.id.spAddress)).getCount() == 3);
        return a;
    }

    /**
     * Selects position, then gives the selection listener a turn through await before the test
     * reads the form.
     */
    private static void choose(GiftRedemptionActivity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        await(() -> true);
    }

    @Test
    public void giftIsRedeemedToTheShopAddress() throws Exception {
        GiftRedemptionActivity a = gift();
        assertEquals("Select Address", ((Spinner) a.findViewById(R.id.spAddress)).getItemAtPosition(0));
        Spinner products = a.findViewById(R.id.sp_product_name);
        // The closed spinner shows only the product code; its drop-down row adds the name on a
        // second line.
        assertEquals("TK-01", ((TextView) products.getAdapter().getView(1, null, products)).getText().toString());
        assertEquals("TK-01\nTool kit", ((TextView) products.getAdapter().getDropDownView(1, null, products)).getText().toString());
        choose(a, R.id.sp_product_name, 1);
        choose(a, R.id.spAddress, 1);
        // Address 1 is the shop address and address 2 is another one. Picking either shows the
        // address block filled with it.
        assertEquals(View.VISIBLE, a.findViewById(R.id.llAddress).getVisibility());
        assertEquals("12 Market Road", text(a, R.id.et_address1));
        choose(a, R.id.spAddress, 2);
        assertEquals("44 Lake View", text(a, R.id.et_address1));
        ((EditText) a.findViewById(R.id.et_product_qty)).setText("2");
        click(a, R.id.btnRedemption);
        // Two units cost 1600 points, 800 each, so 7550 - 1600 leaves 5950, and the quantity field
        // is cleared.
        await(() -> "5950".equals(text(a, R.id.et_account_balance)));
        assertEquals("Redemption request ORD-101 placed for 1600 points.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.et_product_qty));
    }

    @Test
    public void giftNeedsProductAddressQuantityPointsAndAMailingAddress() throws Exception {
        GiftRedemptionActivity a = gift();
        EditText qty = a.findViewById(R.id.et_product_qty);
        // Each press stops at the first missing input: first the product, then the address (both
        // reported by toast), then the quantity (reported as a field error).
        click(a, R.id.btnRedemption);
        assertEquals(a.getString(R.string.please_select_product), ShadowToast.getTextOfLatestToast());
        choose(a, R.id.sp_product_name, 2);
        click(a, R.id.btnRedemption);
        assertEquals(a.getString(R.string.please_select_address), ShadowToast.getTextOfLatestToast());
        choose(a, R.id.spAddress, 2);
        click(a, R.id.btnRedemption);
        assertEquals(a.getString(R.string.error_qty), qty.getError().toString());

        qty.setText("9");
        click(a, R.id.btnRedemption);
        awaitToast("Insufficient points to complete the Product Redemption Request.");
        assertEquals("7550", text(a, R.id.et_account_balance));

        // With the mailing address gone, the server refuses. Unlike a success, the refusal leaves
        // the quantity in the field.
        server.user("R1001").remove("resAddressLine1");
        qty.setText("1");
        click(a, R.id.btnRedemption);
        awaitToast("Insufficient mailing address");
        assertEquals("1", qty.getText().toString());
        assertEquals(2, server.user("R1001").getAsJsonArray("redemptions").size());
    }

    @Test
    public void historyListsOrdersAndTracksAProductOrder() throws Exception {
        // The first order loses its product details, which the list then shows as "N/A".
        server.user("R1001").getAsJsonArray("redemptions").get(0).getAsJsonObject().remove("productDetails");
        signIn("R1001", "pass1001");
        RedemptionHistoryActivity a = launch(RedemptionHistoryActivity.class);
        await(() -> count(a, R.id.rl_redemption_list) == 2);
        // Here the header has no spaces before the code, unlike the profile screen's header.
        assertEquals("Asha Traders(R1001)", text(a, R.id.tv_header_name));
        View product = row(a, R.id.rl_redemption_list, 0);
        View cashRow = row(a, R.id.rl_redemption_list, 1);
        assertEquals("ORD-1", text(product, R.id.tv_order_code));
        assertEquals("800", text(product, R.id.tv_value));
        assertEquals("N/A", text(product, R.id.tv_product_details));
        // Only the product order has a track button; the cash order's button is hidden.
        assertEquals(View.VISIBLE, product.findViewById(R.id.btn_track).getVisibility());
        assertEquals(View.GONE, cashRow.findViewById(R.id.btn_track).getVisibility());

        product.findViewById(R.id.btn_track).performClick();
        Dialog track = ShadowDialog.getLatestDialog();
        assertTrue(track instanceof AlertDialog);
        // In the tracking dialog the in-transit step is drawn at full opacity and the accepted
        // step is not.
        assertEquals(1f, track.findViewById(R.id.tv_transist).getAlpha(), 0f);
        assertFalse(track.findViewById(R.id.tv_accepted).getAlpha() == 1f);
    }
}
