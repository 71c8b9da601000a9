/*
 * Sets the presenter field of a BrochureDetailsActivity from a Dagger Provider held by this
 * injector. Each injectMembers call asks the Provider for a presenter and passes it to the static
 * injectPresenter, which only assigns the field.
 */
package com.al.retailerclub.ui.brochure;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrochureDetailsActivity_MembersInjector implements MembersInjector<BrochureDetailsActivity> {
  private final Provider<BrochureDetailsPresenter> presenterProvider;

  public BrochureDetailsActivity_MembersInjector(Provider<BrochureDetailsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BrochureDetailsActivity> create(Provider<BrochureDetailsPresenter> presenterProvider) {
    return new BrochureDetailsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BrochureDetailsActivity instance) {
    // The Provider decides whether this is a new or shared presenter; the injector does nothing
    // more than assign it.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(BrochureDetailsActivity instance, BrochureDetailsPresenter presenter) {
    instance.presenter = presenter;
  }
}
