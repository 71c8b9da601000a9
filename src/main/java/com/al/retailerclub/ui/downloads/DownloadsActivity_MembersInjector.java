/*
 * Sets the presenter field of a DownloadsActivity. The held Provider is asked for a presenter on
 * each injectMembers call, and the static injectPresenter does the field assignment.
 */
package com.al.retailerclub.ui.downloads;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadsActivity_MembersInjector implements MembersInjector<DownloadsActivity> {
  private final Provider<DownloadsPresenter> presenterProvider;

  public DownloadsActivity_MembersInjector(Provider<DownloadsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DownloadsActivity> create(Provider<DownloadsPresenter> presenterProvider) {
    return new DownloadsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DownloadsActivity instance) {
    // Calling this again replaces the activity's presenter with whatever the Provider returns
    // next.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(DownloadsActivity instance, DownloadsPresenter presenter) {
    instance.presenter = presenter;
  }
}
