/*
 * Sets the presenter field of a DetailedTransaction using a TransationPresenter, the same
 * presenter type that TransactionFragment_MembersInjector injects. Each injectMembers call takes
 * one presenter from the held Provider and assigns it through the static injectPresenter.
 */
package com.al.retailerclub.ui.fragments.transactionhistory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailedTransaction_MembersInjector implements MembersInjector<DetailedTransaction> {
  private final Provider<TransationPresenter> presenterProvider;

  public DetailedTransaction_MembersInjector(Provider<TransationPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DetailedTransaction> create(
      Provider<TransationPresenter> presenterProvider) {
    return new DetailedTransaction_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DetailedTransaction instance) {
    // Whether DetailedTransaction and TransactionFragment share a presenter instance depends on
    // the Provider; nothing here ties them together.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(DetailedTransaction instance, TransationPresenter presenter) {
    instance.presenter = presenter;
  }
}
