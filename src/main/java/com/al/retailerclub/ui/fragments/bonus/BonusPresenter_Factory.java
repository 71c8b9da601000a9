/*
 * A Dagger factory for BonusPresenter: create returns one shared factory, and each get constructs
 * a new presenter.
 */
package com.al.retailerclub.ui.fragments.bonus;

import dagger.internal.Factory;

public final class BonusPresenter_Factory implements Factory<BonusPresenter> {
  private static final BonusPresenter_Factory INSTANCE = new BonusPresenter_Factory();

  @Override
  public BonusPresenter get() {
    return new BonusPresenter();
  }

  public static Factory<BonusPresenter> create() {
    return INSTANCE;
  }
}
