/*
 * Sets the presenter field of a BonusFragment. Each injectMembers call takes a presenter from the
 * held Provider and assigns it through the static injectPresenter.
 */
package com.al.retailerclub.ui.fragments.bonus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BonusFragment_MembersInjector implements MembersInjector<BonusFragment> {
  private final Provider<BonusPresenter> presenterProvider;

  public BonusFragment_MembersInjector(Provider<BonusPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BonusFragment> create(Provider<BonusPresenter> presenterProvider) {
    return new BonusFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BonusFragment instance) {
    // The field is overwritten on every call, so injecting twice replaces the presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(BonusFragment instance, BonusPresenter presenter) {
    instance.presenter = presenter;
  }
}
