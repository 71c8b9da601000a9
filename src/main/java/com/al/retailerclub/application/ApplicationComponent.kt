/*
 * Dagger component built from ApplicationModule that fills the injected fields of the listed
 * screens and fragments. Each screen passes itself to the matching inject method, usually from
 * initDagger, and its fields marked for injection are set from the module's bindings. The
 * Singleton scope makes scoped bindings be created once for each component instance. ALRCapp
 * builds one instance at start-up and hands it to every screen, so those bindings are shared
 * across the app.
 */
package com.al.retailerclub.application

import com.al.retailerclub.ui.brochure.BrochureDetailsActivity
import com.al.retailerclub.ui.cashredmption.CashRedemptionActivity
import com.al.retailerclub.ui.downloads.DownloadsActivity
import com.al.retailerclub.ui.downloads.downloadDetails.DownloadDetailsActivity
import com.al.retailerclub.ui.fragments.bonus.BonusFragment
import com.al.retailerclub.ui.fragments.transactionhistory.DetailedTransaction
import com.al.retailerclub.ui.fragments.transactionhistory.TransactionFragment
import com.al.retailerclub.ui.giftredemption.GiftRedemptionActivity
import com.al.retailerclub.ui.home.HomeActivity
import com.al.retailerclub.ui.login.LoginActivity
import com.al.retailerclub.ui.mailbox.MailBoxActivity
import com.al.retailerclub.ui.oneservice.OneTimeActivity
import com.al.retailerclub.ui.passbook.PassbookActivity
import com.al.retailerclub.ui.profile.ProfileActivity
import com.al.retailerclub.ui.redeemoptions.RedeemOptionsActivity
import com.al.retailerclub.ui.redemption.RedemptionActivity
import com.al.retailerclub.ui.redemptionhistory.RedemptionHistoryActivity
import com.al.retailerclub.ui.scheme.SchemesActivity
import com.al.retailerclub.ui.scheme.details.SchemeDetailsActivity
import com.al.retailerclub.ui.scheme.schemePerformance.SchemePerformanceActivity

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = arrayOf(ApplicationModule::class))
interface ApplicationComponent {
    fun inject(app: ApplicationModule)
    /**
     * Dagger picks the overload by the argument's static type and injects only the members of that
     * type and its supertypes, so a subclass passed as one of these types keeps its own fields
     * unset.
     */
    fun inject(f: BonusFragment)
    fun inject(f: TransactionFragment)
    fun inject(f: DetailedTransaction)
    fun inject(f: PassbookActivity)
    fun inject(f: RedemptionHistoryActivity)
    fun inject(f: LoginActivity)
    fun inject(f: CashRedemptionActivity)
    fun inject(f: GiftRedemptionActivity)
    fun inject(f: ProfileActivity)
    fun inject(f: SchemesActivity)
    fun inject(f: SchemeDetailsActivity)
    fun inject(f: MailBoxActivity)
    fun inject(f: OneTimeActivity)
    fun inject(f: RedemptionActivity)
    fun inject(f: RedeemOptionsActivity)
    fun inject(f: BrochureDetailsActivity)
    fun inject(f: DownloadsActivity)
    fun inject(f: HomeActivity)
    fun inject(f: DownloadDetailsActivity)
    fun inject(f: SchemePerformanceActivity)
}
