/*
 * Sets the presenter field of a DownloadDetailsActivity. The constructor keeps a Provider; each
 * injectMembers call takes one presenter from it and hands it to the static injectPresenter, which
 * performs the only write, a plain field assignment.
 */
package com.al.retailerclub.ui.downloads.downloadDetails;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadDetailsActivity_MembersInjector implements MembersInjector<DownloadDetailsActivity> {
  private final Provider<DownloadDetailsPresenter> presenterProvider;

  public DownloadDetailsActivity_MembersInjector(
      Provider<DownloadDetailsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DownloadDetailsActivity> create(
      Provider<DownloadDetailsPresenter> presenterProvider) {
    return new DownloadDetailsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DownloadDetailsActivity instance) {
    // Repeating this on the same activity overwrites the earlier presenter with the Provider's
    // next result.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(DownloadDetailsActivity instance,
      DownloadDetailsPresenter presenter) {
    instance.presenter = presenter;
  }
}
