/*
 * A Dagger factory for DownloadDetailsPresenter, which takes no constructor arguments: create
 * always returns one shared factory, and each get returns a new presenter.
 */
package com.al.retailerclub.ui.downloads.downloadDetails;

import dagger.internal.Factory;

public final class DownloadDetailsPresenter_Factory implements Factory<DownloadDetailsPresenter> {
  private static final DownloadDetailsPresenter_Factory INSTANCE = new DownloadDetailsPresenter_Factory();

  @Override
  public DownloadDetailsPresenter get() {
    return new DownloadDetailsPresenter();
  }

  public static Factory<DownloadDetailsPresenter> create() {
    return INSTANCE;
  }
}
