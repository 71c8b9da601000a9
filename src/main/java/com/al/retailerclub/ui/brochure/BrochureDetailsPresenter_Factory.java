/*
 * A Dagger factory for BrochureDetailsPresenter, which has no dependencies: create hands out one
 * shared factory, and each get builds a new presenter.
 */
package com.al.retailerclub.ui.brochure;

import dagger.internal.Factory;

public final class BrochureDetailsPresenter_Factory implements Factory<BrochureDetailsPresenter> {
  private static final BrochureDetailsPresenter_Factory INSTANCE = new BrochureDetailsPresenter_Factory();

  @Override
  public BrochureDetailsPresenter get() {
    return new BrochureDetailsPresenter();
  }

  public static Factory<BrochureDetailsPresenter> create() {
    return INSTANCE;
  }
}
