/*
 * Uses ButterKnife to wire the activity's btnRedemption view to doRedemption$app_release, and
 * undoes that on unbind. The constructor finds the view and sets a debouncing click listener.
 * After one unbind, target is null, so any later unbind throws.
 */
package com.al.retailerclub.ui.cashredmption;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.al.retailerclub.R;

public final class CashRedemptionActivity_ViewBinding implements Unbinder {
  private CashRedemptionActivity target;

  private View btnRedemption;

  public CashRedemptionActivity_ViewBinding(CashRedemptionActivity target) {
    // The window's decor view is the search root, so the button must already be in that view tree
    // or findRequiredView throws.
    this(target, target.getWindow().getDecorView());
  }

  public CashRedemptionActivity_ViewBinding(final CashRedemptionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnRedemption, "method 'doRedemption$app_release'");
    btnRedemption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doRedemption$app_release();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target and the listener drops the references the listener holds to the activity.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btnRedemption.setOnClickListener(null);
    btnRedemption = null;
  }
}
