/*
 * Uses ButterKnife to wire the fragment's save and send buttons to saveMailToLocal$app_release and
 * sendMailtoUser$app_release, and to remove that wiring on unbind. Only the two-argument
 * constructor exists, so the caller supplies the root view.
 */
package com.al.retailerclub.ui.fragments.bonus;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.al.retailerclub.R;

public final class BonusFragment_ViewBinding implements Unbinder {
  private BonusFragment target;

  private View btnSaveBonusPdf;

  private View btnSendBonusPdf;

  /**
   * source is the view tree that must hold both buttons; if either is absent, findRequiredView
   * throws and the second button is not bound.
   */
  public BonusFragment_ViewBinding(final BonusFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_save_bonus_pdf, "method 'saveMailToLocal$app_release'");
    btnSaveBonusPdf = view;
    // The debouncing listener ignores repeated clicks that arrive before the first click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveMailToLocal$app_release();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_bonus_pdf, "method 'sendMailtoUser$app_release'");
    btnSendBonusPdf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMailtoUser$app_release();
      }
    });
  }

  @Override
  public void unbind() {
    // Once target is null, a second unbind fails at the check; the listeners are cleared because
    // each captures target.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btnSaveBonusPdf.setOnClickListener(null);
    btnSaveBonusPdf = null;
    btnSendBonusPdf.setOnClickListener(null);
    btnSendBonusPdf = null;
  }
}
