/*
 * Uses ButterKnife to bind the fragment's save-PDF and email-PDF buttons to
 * saveMailToLocal$app_release and sendMailtoUser$app_release. It uses the same ids and handler
 * names that DetailedTransaction_ViewBinding binds. The caller passes the root view, and unbind
 * removes the listeners and works only once.
 */
package com.al.retailerclub.ui.fragments.transactionhistory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.al.retailerclub.R;

public final class TransactionFragment_ViewBinding implements Unbinder {
  private TransactionFragment target;

  private View btnSavePdf;

  private View btnEmailPdf;

  /**
   * Both ids must be present under source, or findRequiredView throws; if the email button is the
   * missing one, the save button is already wired when it throws.
   */
  public TransactionFragment_ViewBinding(final TransactionFragment target, View source) {
    this.target = target;

    View view;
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
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMailtoUser$app_release();
      }
    });
  }

  @Override
  public void unbind() {
    // Once target is cleared, a second unbind throws; the listeners are removed because each holds
    // target.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btnSavePdf.setOnClickListener(null);
    btnSavePdf = null;
    btnEmailPdf.setOnClickListener(null);
    btnEmailPdf = null;
  }
}
