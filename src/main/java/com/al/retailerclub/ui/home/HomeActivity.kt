/*
 * Home screen of the retailer app, driven by an injected HomePresenter that calls back through
 * HomeView to supply ads, the stored user, version checks, maintenance notices and the
 * password-change result. initPresenter attaches the view, starts the presenter, registers for
 * OneSignal subscription changes, wires the tile clicks and starts the ad-rotation timer. The
 * logged-in user lives in Paper under the key "LoginUser": setUserPreferences writes it, and
 * setUI, onResume and the password dialog read it back. That user's bitOneTimeServiceExecuted flag
 * enables or greys out five of the tiles. presenter.syncUser is sent the app version name and the
 * OneSignal player id from onResume, from the sync menu item and when the device first becomes
 * subscribed.
 */
package com.al.retailerclub.ui.home

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.al.retailerclub.R
import com.al.retailerclub.activity.BaseActivity
import com.al.retailerclub.application.ALRCapp
import com.al.retailerclub.model.AdRotator
import com.al.retailerclub.model.ChangePassword
import com.al.retailerclub.model.User
import com.al.retailerclub.server.APIService
import com.al.retailerclub.ui.downloads.DownloadsActivity
import com.al.retailerclub.ui.login.LoginActivity
import com.al.retailerclub.ui.mailbox.MailBoxActivity
import com.al.retailerclub.ui.oneservice.OneTimeActivity
import com.al.retailerclub.ui.passbook.PassbookActivity
import com.al.retailerclub.ui.profile.ProfileActivity
import com.al.retailerclub.ui.redemption.RedemptionActivity
import com.al.retailerclub.ui.scheme.SchemesActivity
import com.al.retailerclub.utils.AppUtils
import com.al.retailerclub.utils.PrefUtil
import com.bumptech.glide.Glide
import com.onesignal.OSSubscriptionObserver
import com.onesignal.OSSubscriptionStateChanges
import com.onesignal.OneSignal

import io.paperdb.Paper

import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity : BaseActivity(), HomeView , OSSubscriptionObserver {

    // lateinit, so any use before initDagger has run throws UninitializedPropertyAccessException.
    @Inject internal lateinit var presenter : HomePresenter
    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

    override fun initDagger() {
       mApplicationComponent.inject(this)
    }

    // The view is attached before presenter.onCreate(), and this activity is registered as a
    // OneSignal subscription observer so onOSSubscriptionChanged can trigger a sync once a player
    // id appears.
    override fun initPresenter() {
        presenter.attachView(this)
        presenter.onCreate()
        OneSignal.addSubscriptionObserver(this)
        onClicks()
        runTimer()
    }

    override fun showDialog() {
        ALRCapp.showDialog(this, getString(R.string.please_wait_loading))
    }

    override fun stopDialog() {
        ALRCapp.stopDialog()
    }

    override fun showError(serverErrorMsg: String) {
        Toast.makeText(this, serverErrorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(errorRes: Int) {
        Toast.makeText(this, errorRes, Toast.LENGTH_SHORT).show()
    }

    override fun finishView() {
        finish()
    }

    override val context: Context
        get() = this

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_logout, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Read for every menu item, although only the sync branch uses it.
        val version = packageManager.getPackageInfo(packageName, 0).versionName

        when(item.itemId) {
              // Clearing the flag and deleting the stored user means later reads of "LoginUser"
              // fall back to a fresh User().
              R.id.act_logout -> {
                  PrefUtil(this).setIsLoggedIn(false)
                  Paper.book().delete("LoginUser")
                  startActivity(Intent(this, LoginActivity::class.java))
                  finishView()
              }
              R.id.act_change_password -> {
                  showAlertDialog()
              }
              R.id.act_sync -> {
                  val deviceState = OneSignal.getPermissionSubscriptionState()
                  val playerId = deviceState.subscriptionStatus.userId
                  presenter.syncUser(version, playerId)
                  // The toast appears as soon as the request is handed to the presenter, not when
                  // it completes.
                  showError(getString(R.string.user_updated))
              }
          }

        return super.onOptionsItemSelected(item)
    }

    // Cancelled when the screen is destroyed.
    private var timer: Timer? = null

    // Rotates the ad pager every 3 seconds after a 1 second delay.
    private fun runTimer() {

        if (!AppUtils.isNetworkAvailable(this@HomeActivity)) {
            showError(R.string.error_network)
            return
        }
        // The counter is captured by the task and wraps with the modulo, so with 3 ads the pager
        // shows pages 0, 1, 2, 0, 1 and so on.
        var  ci = 0
        // The Timer is kept in the field so onDestroy can cancel it. Its task runs off the main
        // thread, which is why the page change is posted to vp_home. Without a network no timer is
        // created and the pager never rotates on its own.
        Timer().also { timer = it }.schedule(object : TimerTask() {
            override fun run() {
                vp_home.post {

                    // size stays 0 until setAdapter runs, so ticks before the ads arrive do
                    // nothing and ci stays at 0.
                    if (size > 0) {
                        vp_home.setCurrentItem(ci % size)
                        ci++
                    }
                }
            }
        }, 1000L, 3000L)

    }

    // Each tile opens its own screen; a tile disabled by setUI or onResume gets no clicks.
    private fun onClicks() {

        ll_profile.setOnClickListener(object :View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(this@HomeActivity, ProfileActivity::class.java))
            }
        })

        ll_passbook.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(this@HomeActivity, PassbookActivity::class.java))
            }
        })
        ll_one_time.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(this@HomeActivity, OneTimeActivity::class.java))
            }
        })
        ll_redemption.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(this@HomeActivity, RedemptionActivity::class.java))
            }
        })
        ll_mail_box.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                startActivity(Intent(this@HomeActivity, MailBoxActivity::class.java))
            }
        })
        ll_schemes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

               startActivity(Intent(this@HomeActivity, SchemesActivity::class.java))  }
        })
        ll_downloads.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                startActivity(Intent(this@HomeActivity, DownloadsActivity::class.java))
            }
        })
    }

    private fun showAlertDialog() {
        val builder = AlertDialog.Builder(this)

        val inflater = layoutInflater
        // The layout is inflated with no parent; it gets its parent once setView attaches it to
        // the dialog.
        val dialogView = inflater.inflate(R.layout.dilog_change_password, null)
        builder.setView(dialogView)

        val alertDialog = builder.create()

        val newPassword = dialogView.findViewById(R.id.et_new_password) as EditText
        val currentPassword = dialogView.findViewById(R.id.et_current_password) as EditText
        val confirmPassword = dialogView.findViewById(R.id.et_confrim_password) as EditText
        val btnSumbit = dialogView.findViewById(R.id.btn_submit_password) as Button

        btnSumbit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val oldPasswordTxt = currentPassword.text.toString().trim()
                val newPasswordTxt = newPassword.text.toString().trim()
                val confirmPasswordTxt = confirmPassword.text.toString().trim()
                // If nothing is stored, the default User() is used and its password is compared.
                val user = Paper.book().read("LoginUser", User())
                // The current password is checked locally against the stored user before any
                // request. For example, a correct current password with new "abc" and confirm
                // "abd" reaches the error_new_password branch.
                if (oldPasswordTxt == user!!.password) {

                    if (newPasswordTxt.isEmpty()) {
                        showError(getString(R.string.please_enter_password))
                    }
                    else if (newPasswordTxt == confirmPasswordTxt) {
                        val passwordData = ChangePassword()
                        passwordData.oldPassword = oldPasswordTxt
                        // Taken from the confirm field; at this point it equals the new password.
                        passwordData.newPassword = confirmPasswordTxt
                        // A null id throws here before the presenter is called.
                        passwordData.userId = (user.id)!!.toInt()
                        // The dialog is passed along so hideDialog can dismiss it after the
                        // change.
                        presenter.changePassword(passwordData, alertDialog)
                    } else {

                        showError(getString(R.string.error_new_password))

                    }
                } else {
                    showError(getString(R.string.error_password_match))
                }
            }
        })
        alertDialog.show()
    }

    // Runs on the UI thread through setUserPreferences and fills the header from the stored user.
    private fun setUI(){
        var user = Paper.book().read("LoginUser", User())
        var imgUrl: String? = user!!.photoImage
        // Both a literal "null" string and a null or empty value skip the photo load, leaving the
        // previous image in place.
        if (!imgUrl.equals("null", true) && !imgUrl.isNullOrEmpty()){
            Glide.with(this)
                .load(APIService.RETAILER_PHOTOS +imgUrl)
                .placeholder(R.drawable.ic_iv_user)
                .into(iv_user_image)
        }
        var userName = user.name
        var sapId = user.sapCode
        val tierName = user.tier
        val lastLogin = user.dtLastLoggedIn

        // The flag is nullable: when it is null, both branches are skipped and the tiles keep
        // their current state. The profile and one-time tiles are never touched here.
        if (user.bitOneTimeServiceExecuted == true){
            ll_passbook.isEnabled = true
            ll_redemption.isEnabled = true
            ll_mail_box.isEnabled = true
            ll_schemes.isEnabled = true
            ll_downloads.isEnabled = true
            ll_passbook.alpha = 1f
            ll_redemption.alpha = 1f
            ll_mail_box.alpha = 1f
            ll_schemes.alpha = 1f
            ll_downloads.alpha = 1f
        }
        else if (user.bitOneTimeServiceExecuted == false){
            ll_passbook.isEnabled = false
            ll_redemption.isEnabled = false
            ll_mail_box.isEnabled = false
            ll_schemes.isEnabled = false
            ll_downloads.isEnabled = false
            ll_downloads.alpha = 0.5f
            ll_passbook.alpha = 0.5f
            ll_redemption.alpha = 0.5f
            ll_mail_box.alpha = 0.5f
            ll_schemes.alpha = 0.5f
        }

        if (userName.isNullOrEmpty() ||  userName == "null") tv_header_name.text = ""
        else tv_header_name.text = userName

        tv_sap_id.text = sapId
        tv_tier.text = tierName
        // Only the first 16 characters are shown, so a 19-character value is cut to 16. A shorter
        // or null value leaves the text unchanged.
        if (lastLogin != null && lastLogin.length >= 16) {
            tv_last_visited.text = getString(R.string.last_logged)+" : "+ lastLogin.substring(0, 16)
        }
        // The comparison ignores case; any other tier leaves iv_tier's image as it is.
        if (tierName.equals("gold", true)) {
            iv_tier.setImageDrawable(ContextCompat.getDrawable(this@HomeActivity, R.drawable.gold))
        }
        else if (tierName.equals("platinum", true)) {
            iv_tier.setImageDrawable(ContextCompat.getDrawable(this@HomeActivity, R.drawable.platinum))
        }
        else if (tierName.equals("silver", true)) {
            iv_tier.setImageDrawable(ContextCompat.getDrawable(this@HomeActivity, R.drawable.silver))
        }
        else if (tierName.equals("blue", true)) {
            iv_tier.setImageDrawable(ContextCompat.getDrawable(this@HomeActivity, R.drawable.blue))
        }

    }

    // Shared with the timer task, which reads it on the main thread through vp_home.post.
    var size: Int = 0

    // After new ads arrive, the next tick shows page ci % newSize, because ci keeps counting
    // across adapter changes.
    override fun setAdapter(pagers: List<AdRotator>) {
        size = pagers.size
        val myCustomPagerAdapter = CustomPageAdapter(this, pagers)
        vp_home.adapter = myCustomPagerAdapter
    }

   // Called after a password change and ends the session. Unlike the menu logout, it leaves the
   // stored "LoginUser" record in Paper.
   override fun hideDialog(dialog: AlertDialog) {

       dialog.dismiss()
       PrefUtil(this).setIsLoggedIn(false)
       startActivity(Intent(this, LoginActivity::class.java))
       finishView()
    }

    // Repeats the photo and tile logic of setUI from the stored user each time the screen comes
    // back to the front, and asks the presenter to sync.
    override fun onResume() {
        val version = packageManager.getPackageInfo(packageName, 0).versionName

        val user = Paper.book().read("LoginUser", User())
        val imgUrl: String? = user!!.photoImage
        if (!imgUrl.equals("null", true) && !imgUrl.isNullOrEmpty()){
            Glide.with(this)
                .load(APIService.RETAILER_PHOTOS +imgUrl)
                .placeholder(R.drawable.ic_iv_user)
                .into(iv_user_image)
        }

        val deviceState = OneSignal.getPermissionSubscriptionState()
        val playerId = deviceState.subscriptionStatus.userId
        // The player id may not exist yet; onOSSubscriptionChanged sends another sync when the
        // device becomes subscribed.
        presenter.syncUser(version, playerId)

        if (user.bitOneTimeServiceExecuted == true) {
            ll_passbook.isEnabled = true
            ll_redemption.isEnabled = true
            ll_mail_box.isEnabled = true
            ll_schemes.isEnabled = true
            ll_downloads.isEnabled = true
            ll_passbook.alpha = 1f
            ll_redemption.alpha = 1f
            ll_mail_box.alpha = 1f
            ll_schemes.alpha = 1f
            ll_downloads.alpha = 1f
        } else if (user.bitOneTimeServiceExecuted == false) {
            ll_passbook.isEnabled = false
            ll_redemption.isEnabled = false
            ll_mail_box.isEnabled = false
            ll_schemes.isEnabled = false
            ll_downloads.isEnabled = false
            ll_downloads.alpha = 0.5f
            ll_passbook.alpha = 0.5f
            ll_redemption.alpha = 0.5f
            ll_mail_box.alpha = 0.5f
            ll_schemes.alpha = 0.5f
        }
        // super.onResume() is called only after the view work above.
        super.onResume()
    }

    override fun onDestroy() {
        // Null when runTimer returned early for lack of network. Cancelling stops further posts to
        // the pager of a finishing activity.
        timer?.cancel()
        super.onDestroy()
    }

    // The user is written before setUI runs so that setUI reads the new value. runOnUiThread
    // allows the presenter to call this from any thread.
    override fun setUserPreferences(user: User?) {
        Paper.book().write("LoginUser", user)
        runOnUiThread {
            setUI()
        }
    }


     // Closes the screen directly rather than using the default back handling.
     override fun onBackPressed() {
        finish()
    }

    override fun showVersion(version: String?) {
        // Any mismatch, including a null version, shows the update prompt. For example, a server
        // value of "1.2" against an installed "1.1" shows it.
        if (!version.equals(packageManager.getPackageInfo(packageName, 0).versionName)) {
            val alertDialogBuilder = android.app.AlertDialog.Builder(this)
            alertDialogBuilder.setMessage(context.getString(R.string.update))
            alertDialogBuilder.setPositiveButton("OK",
                DialogInterface.OnClickListener { _, _ ->
                    val packageName: String = getPackageName()
                    try {
                        // Opens the store app through a market: link. If no activity handles that
                        // link, the catch opens the same listing as a web page.
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=$packageName")
                            )
                        )
                    } catch (e: ActivityNotFoundException) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                            )
                        )
                    }
                })
            val alertDialog = alertDialogBuilder.create()
            alertDialog.show()
            // Set after show(): the back key and outside touches can't close the prompt, so only
            // OK dismisses it.
            alertDialog.setCancelable(false)
            alertDialog.setCanceledOnTouchOutside(false)
        }
    }

    // Shows the server's maintenance message; OK closes this screen.
    override fun showApplicationMaintance(errorMsg: String?) {
        val alertDialogBuilder = android.app.AlertDialog.Builder(this)
        alertDialogBuilder.setMessage(errorMsg)
        alertDialogBuilder.setPositiveButton("OK",
            DialogInterface.OnClickListener { _, _ -> finish()
            })
        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
    }

    override fun onOSSubscriptionChanged(stateChanges: OSSubscriptionStateChanges) {
        // Only a change from unsubscribed to subscribed triggers a sync, using the newly issued
        // player id.
        if (!stateChanges.from.subscribed && stateChanges.to.subscribed) {
            //user is now subscribed
            val playerId = stateChanges.to.userId
            val version = packageManager.getPackageInfo(packageName, 0).versionName

            presenter.syncUser(version, playerId)
        }
        // Every subscription change is logged, whether or not it triggered a sync.
        Log.i("Debug", "onOSPermissionChanged: $stateChanges")
    }

}
