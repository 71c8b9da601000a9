/*
 * A Dagger factory for TransationPresenter, used by both transaction screens' injectors. create
 * returns one shared factory, and each get returns a new presenter.
 */
package com.al.retailerclub.ui.fragments.transactionhistory;

import dagger.internal.Factory;

public final class TransationPresenter_Factory implements Factory<TransationPresenter> {
  private static final TransationPresenter_Factory INSTANCE = new TransationPresenter_Factory();

  @Override
  public TransationPresenter get() {
    return new TransationPresenter();
  }

  public static Factory<TransationPresenter> create() {
    return INSTANCE;
  }
}
