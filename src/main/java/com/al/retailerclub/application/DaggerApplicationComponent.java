/*
 * Gives each screen its presenter: builder() or create() yields a component, and a screen's
 * initDagger passes the screen itself to the matching inject overload. The component keeps no
 * fields, so nothing is cached between inject calls, and every call fetches or makes a presenter
 * anew. Injection has to finish before a screen's initPresenter uses its presenter; BaseFragment
 * keeps that order by calling initDagger first.
 */
package com.al.retailerclub.application;

import com.al.retailerclub.ui.brochure.BrochureDetailsActivity;
import com.al.retailerclub.ui.brochure.BrochureDetailsActivity_MembersInjector;
import com.al.retailerclub.ui.brochure.BrochureDetailsPresenter_Factory;
import com.al.retailerclub.ui.cashredmption.CashRedemptionActivity;
import com.al.retailerclub.ui.cashredmption.CashRedemptionActivity_MembersInjector;
import com.al.retailerclub.ui.cashredmption.CashRedemptionPresenter_Factory;
import com.al.retailerclub.ui.downloads.DownloadsActivity;
import com.al.retailerclub.ui.downloads.DownloadsActivity_MembersInjector;
import com.al.retailerclub.ui.downloads.DownloadsPresenter_Factory;
import com.al.retailerclub.ui.downloads.downloadDetails.DownloadDetailsActivity;
import com.al.retailerclub.ui.downloads.downloadDetails.DownloadDetailsActivity_MembersInjector;
import com.al.retailerclub.ui.downloads.downloadDetails.DownloadDetailsPresenter_Factory;
import com.al.retailerclub.ui.fragments.bonus.BonusFragment;
import com.al.retailerclub.ui.fragments.bonus.BonusFragment_MembersInjector;
import com.al.retailerclub.ui.fragments.bonus.BonusPresenter_Factory;
import com.al.retailerclub.ui.fragments.transactionhistory.DetailedTransaction;
import com.al.retailerclub.ui.fragments.transactionhistory.DetailedTransaction_MembersInjector;
import com.al.retailerclub.ui.fragments.transactionhistory.TransactionFragment;
import com.al.retailerclub.ui.fragments.transactionhistory.TransactionFragment_MembersInjector;
import com.al.retailerclub.ui.fragments.transactionhistory.TransationPresenter_Factory;
import com.al.retailerclub.ui.giftredemption.GiftRedemptionActivity;
import com.al.retailerclub.ui.giftredemption.GiftRedemptionPresenter;
import com.al.retailerclub.ui.home.HomeActivity;
import com.al.retailerclub.ui.home.HomePresenter;
import com.al.retailerclub.ui.login.LoginActivity;
import com.al.retailerclub.ui.login.LoginPresenter;
import com.al.retailerclub.ui.mailbox.MailBoxActivity;
import com.al.retailerclub.ui.mailbox.MailBoxPresenter;
import com.al.retailerclub.ui.oneservice.OneTimeActivity;
import com.al.retailerclub.ui.oneservice.OnetimePresenter;
import com.al.retailerclub.ui.passbook.PassbookActivity;
import com.al.retailerclub.ui.passbook.PassbookPresenter;
import com.al.retailerclub.ui.profile.ProfileActivity;
import com.al.retailerclub.ui.profile.ProfilePresenter;
import com.al.retailerclub.ui.redeemoptions.RedeemOptionsActivity;
import com.al.retailerclub.ui.redemption.RedemptionActivity;
import com.al.retailerclub.ui.redemption.RedemptionPresenter;
import com.al.retailerclub.ui.redemptionhistory.RedemptionHistoryActivity;
import com.al.retailerclub.ui.redemptionhistory.RedemptionHistoryPresenter;
import com.al.retailerclub.ui.scheme.SchemePresenter;
import com.al.retailerclub.ui.scheme.SchemesActivity;
import com.al.retailerclub.ui.scheme.details.SchemeDetailsActivity;
import com.al.retailerclub.ui.scheme.details.SchemeDetailsPresenter;
import com.al.retailerclub.ui.scheme.schemePerformance.SchemePerformanceActivity;
import com.al.retailerclub.ui.scheme.schemePerformance.SchemePerformancePresenter;

import dagger.internal.Preconditions;

/**
 * ApplicationComponent in the form Dagger generates, written by hand because no annotation
 * processor runs in this build. Each inject sets the screen's presenter: through the checked-in
 * members injector and factory where they exist, directly on the @Inject field otherwise.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Private, so a component can only come from Builder, through builder() or create().
   */
  private DaggerApplicationComponent() {
  }

  /**
   * The module given to the builder is checked for null, but build() creates the component the
   * same way with or without it.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Same result as builder().build(), because the component takes no module.
   */
  public static ApplicationComponent create() {
    return new Builder().build();
  }

  /**
   * Leaves the module as it is; nothing is set on it here.
   */
  @Override
  public void inject(ApplicationModule app) {
  }

  /**
   * A fresh factory is created on every call, and the members injector stores its presenter on the
   * fragment.
   */
  @Override
  public void inject(BonusFragment f) {
    BonusFragment_MembersInjector.injectPresenter(f, BonusPresenter_Factory.create().get());
  }

  /**
   * TransactionFragment and DetailedTransaction both receive a TransationPresenter, each from its
   * own factory call.
   */
  @Override
  public void inject(TransactionFragment f) {
    TransactionFragment_MembersInjector.injectPresenter(f, TransationPresenter_Factory.create().get());
  }

  @Override
  public void inject(DetailedTransaction f) {
    DetailedTransaction_MembersInjector.injectPresenter(f, TransationPresenter_Factory.create().get());
  }

  /**
   * Screens without an injector class get a new presenter assigned straight to their presenter
   * field, one per inject call.
   */
  @Override
  public void inject(PassbookActivity f) {
    f.presenter = new PassbookPresenter();
  }

  @Override
  public void inject(RedemptionHistoryActivity f) {
    f.presenter = new RedemptionHistoryPresenter();
  }

  @Override
  public void inject(LoginActivity f) {
    f.presenter = new LoginPresenter();
  }

  @Override
  public void inject(CashRedemptionActivity f) {
    CashRedemptionActivity_MembersInjector.injectPresenter(f, CashRedemptionPresenter_Factory.create().get());
  }

  @Override
  public void inject(GiftRedemptionActivity f) {
    f.presenter = new GiftRedemptionPresenter();
  }

  @Override
  public void inject(ProfileActivity f) {
    f.presenter = new ProfilePresenter();
  }

  @Override
  public void inject(SchemesActivity f) {
    f.presenter = new SchemePresenter();
  }

  @Override
  public void inject(SchemeDetailsActivity f) {
    f.presenter = new SchemeDetailsPresenter();
  }

  @Override
  public void inject(MailBoxActivity f) {
    f.presenter = new MailBoxPresenter();
  }

  @Override
  public void inject(OneTimeActivity f) {
    f.presenter = new OnetimePresenter();
  }

  @Override
  public void inject(RedemptionActivity f) {
    f.presenter = new RedemptionPresenter();
  }

  /**
   * RedeemOptionsActivity holds no presenter, so there is nothing to set, though its initDagger
   * still calls this overload.
   */
  @Override
  public void inject(RedeemOptionsActivity f) {
  }

  @Override
  public void inject(BrochureDetailsActivity f) {
    BrochureDetailsActivity_MembersInjector.injectPresenter(f, BrochureDetailsPresenter_Factory.create().get());
  }

  @Override
  public void inject(DownloadsActivity f) {
    DownloadsActivity_MembersInjector.injectPresenter(f, DownloadsPresenter_Factory.create().get());
  }

  @Override
  public void inject(HomeActivity f) {
    f.presenter = new HomePresenter();
  }

  @Override
  public void inject(DownloadDetailsActivity f) {
    DownloadDetailsActivity_MembersInjector.injectPresenter(f, DownloadDetailsPresenter_Factory.create().get());
  }

  @Override
  public void inject(SchemePerformanceActivity f) {
    f.presenter = new SchemePerformancePresenter();
  }

  /**
   * Collects an optional ApplicationModule, then build() returns the component.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // A null module fails here, through checkNotNull, rather than later at build().
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public ApplicationComponent build() {
      // The stored module is not passed on; the component has no constructor arguments.
      return new DaggerApplicationComponent();
    }
  }
}
