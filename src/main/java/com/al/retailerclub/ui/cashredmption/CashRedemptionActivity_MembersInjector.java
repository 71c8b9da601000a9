/*
 * Sets the presenter field of a CashRedemptionActivity. The Provider given at construction is
 * queried once per injectMembers call, and its result goes through the static injectPresenter,
 * which can also be called directly with a presenter already in hand.
 */
package com.al.retailerclub.ui.cashredmption;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CashRedemptionActivity_MembersInjector implements MembersInjector<CashRedemptionActivity> {
  private final Provider<CashRedemptionPresenter> presenterProvider;

  public CashRedemptionActivity_MembersInjector(Provider<CashRedemptionPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CashRedemptionActivity> create(Provider<CashRedemptionPresenter> presenterProvider) {
    return new CashRedemptionActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CashRedemptionActivity instance) {
    // A second call on the same activity asks the Provider again and overwrites the field.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CashRedemptionActivity instance,
      CashRedemptionPresenter presenter) {
    instance.presenter = presenter;
  }
}
