/*
 * Uses ButterKnife to connect the btn_product_brouchers view to openProductBrouchers$app_release
 * and removes that link on unbind. Construction looks the view up and adds a debouncing click
 * listener. unbind clears target, so it works only once.
 */
package com.al.retailerclub.ui.downloads;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.al.retailerclub.R;

public final class DownloadsActivity_ViewBinding implements Unbinder {
  private DownloadsActivity target;

  private View btnProductBrouchers;

  public DownloadsActivity_ViewBinding(DownloadsActivity target) {
    // The search root is the window's decor view, so the activity's layout must contain the button
    // or findRequiredView throws.
    this(target, target.getWindow().getDecorView());
  }

  public DownloadsActivity_ViewBinding(final DownloadsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_product_brouchers, "method 'openProductBrouchers$app_release'");
    btnProductBrouchers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openProductBrouchers$app_release();
      }
    });
  }

  @Override
  public void unbind() {
    // Removing the listener matters because it captures target, so the view would otherwise keep
    // the activity reachable.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btnProductBrouchers.setOnClickListener(null);
    btnProductBrouchers = null;
  }
}
