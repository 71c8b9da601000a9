/*
 * Sets the presenter field of a TransactionFragment with a TransationPresenter. It is the same
 * type that DetailedTransaction_MembersInjector injects. The held Provider is queried on each
 * injectMembers call, and the static injectPresenter assigns the result.
 */
package com.al.retailerclub.ui.fragments.transactionhistory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransactionFragment_MembersInjector implements MembersInjector<TransactionFragment> {
  private final Provider<TransationPresenter> presenterProvider;

  public TransactionFragment_MembersInjector(Provider<TransationPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TransactionFragment> create(
      Provider<TransationPresenter> presenterProvider) {
    return new TransactionFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TransactionFragment instance) {
    // Injecting again overwrites the field with the Provider's next presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(TransactionFragment instance, TransationPresenter presenter) {
    instance.presenter = presenter;
  }
}
