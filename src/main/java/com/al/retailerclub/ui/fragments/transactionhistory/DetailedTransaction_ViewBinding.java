/*
 * Uses ButterKnife to bind five views of a DetailedTransaction to its handlers: two date-picker
 * icons, a show-history button, and save-PDF and email-PDF buttons. The constructor finds each
 * view, keeps it in a field, and adds a debouncing click listener. unbind reverses each step and
 * can run only once.
 */
package com.al.retailerclub.ui.fragments.transactionhistory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.al.retailerclub.R;

public final class DetailedTransaction_ViewBinding implements Unbinder {
  private DetailedTransaction target;

  private View ivFromDate;

  private View ivToDate;

  private View btnShowHistory;

  private View btnSavePdf;

  private View btnEmailPdf;

  /**
   * The caller supplies source; all five ids must be in it. findRequiredView throws at the first
   * missing one, which leaves the views before it already wired.
   */
  public DetailedTransaction_ViewBinding(final DetailedTransaction target, View source) {
    this.target = target;

    View view;
    // The from-date and to-date icons open separate pickers; openDateRange$app_release, on the
    // show-history button, is the handler that presumably uses the chosen range.
    view = Utils.findRequiredView(source, R.id.iv_from_date, "method 'openFromDatePicker$app_release'");
    ivFromDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFromDatePicker$app_release();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_to_date, "method 'openToDatePicker$app_release'");
    ivToDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openToDatePicker$app_release();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show_history, "method 'openDateRange$app_release'");
    btnShowHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDateRange$app_release();
      }
    });
    // These two ids and handler names are the same ones TransactionFragment_ViewBinding binds, so
    // both targets must provide saveMailToLocal$app_release and sendMailtoUser$app_release.
    view = Utils.findRequiredView(source, R.id.btn_save_pdf, "method 'saveMailToLocal$app_release'");
    btnSavePdf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveMailToLocal$app_release();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_email_pdf, "method 'sendMailtoUser$app_release'");
    btnEmailPdf = view;
    // Each listener is debounced, so a rapid second tap is dropped until the first click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMailtoUser$app_release();
      }
    });
  }

  @Override
  public void unbind() {
    // Setting target to null makes a repeated unbind throw at the check, before any view field is
    // dereferenced while null.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener is removed before its field is cleared; the listeners capture target, so
    // leaving them in place would keep it reachable from the views.
    ivFromDate.setOnClickListener(null);
    ivFromDate = null;
    ivToDate.setOnClickListener(null);
    ivToDate = null;
    btnShowHistory.setOnClickListener(null);
    btnShowHistory = null;
    btnSavePdf.setOnClickListener(null);
    btnSavePdf = null;
    btnEmailPdf.setOnClickListener(null);
    btnEmailPdf = null;
  }
}
