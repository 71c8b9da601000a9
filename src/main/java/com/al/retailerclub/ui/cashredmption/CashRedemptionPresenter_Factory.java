/*
 * A Dagger factory for CashRedemptionPresenter: create returns a single shared factory, and each
 * get call constructs a fresh presenter with no arguments.
 */
package com.al.retailerclub.ui.cashredmption;

import dagger.internal.Factory;

public final class CashRedemptionPresenter_Factory implements Factory<CashRedemptionPresenter> {
  private static final CashRedemptionPresenter_Factory INSTANCE = new CashRedemptionPresenter_Factory();

  @Override
  public CashRedemptionPresenter get() {
    return new CashRedemptionPresenter();
  }

  public static Factory<CashRedemptionPresenter> create() {
    return INSTANCE;
  }
}
