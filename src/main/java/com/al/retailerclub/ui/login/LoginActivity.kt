/*
 * Runs the retailer login screen, which either signs a user in or takes them through activation or
 * forgot-password by OTP and then setting a password. Click handlers check the fields, build a
 * User or UserActivation request and pass it to the injected presenter. The LoginView overrides
 * switch which panels are visible as each step finishes. forgotOrActivation records which flow
 * opened the activation panel and is attached to the OTP request. A stored logged-in flag sends
 * the user straight to HomeActivity on start.
 */
package com.al.retailerclub.ui.login

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.widget.Toast

import com.al.retailerclub.R
import com.al.retailerclub.activity.BaseActivity
import com.al.retailerclub.application.ALRCapp
import com.al.retailerclub.model.User
import com.al.retailerclub.model.UserActivation
import com.al.retailerclub.ui.home.HomeActivity
import com.al.retailerclub.utils.AppUtils
import com.al.retailerclub.utils.PrefUtil
import com.onesignal.OneSignal

import io.paperdb.Paper

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), LoginView {

    // Set to "ACTIVATION" or "FORGOT_PASSWORD" by the two panel-opening handlers and copied into
    // the OTP request's keyWord. While it is still null, keyWord is left unset.
    private var forgotOrActivation: String? = null
    private var osVersion: String? = null
    // Filled in initPresenter and sent as appVersion with login and activation requests; setUI
    // reads versionName again on its own.
    private var version: String? = null
    @Inject
    internal lateinit var presenter: LoginPresenter

    override fun getLayoutId() = R.layout.activity_login

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    // The presenter gets onCreate and attachView before the click listeners are installed, so any
    // click finds a presenter that already has this view.
    override fun initPresenter() {
        presenter.onCreate()
        osVersion = Build.VERSION.RELEASE
        version = packageManager.getPackageInfo(packageName, 0).versionName
        presenter.attachView(this)

        onClicks()

        val prefUtil = PrefUtil(this)
        // finishView only asks for this activity to close, so setUI below still runs on this
        // instance after HomeActivity is started.
        if (prefUtil.getIsLoggedIn()) {
            val intent = Intent(this@LoginActivity, HomeActivity::class.java)
            startActivity(intent)
            finishView()
        }
        setUI()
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

    private fun setUI() {
        // tv_version
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            val version = pInfo.versionName
            // The label is the version string resource, a colon, then versionName, e.g. the
            // resource text followed by ":2.1" for versionName "2.1".
            tv_version.text = getString(R.string.version) + ":" + version
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }

    private fun onClicks() {
        btn_login.setOnClickListener { onClickSignIn() }
        tv_activate_Acc.setOnClickListener { onClickUserActivation() }
        tv_forgot_password.setOnClickListener { onClickForgotPassword() }
        tv_login.setOnClickListener { onClickTvLogin() }
        btn_send_otp.setOnClickListener { onClickBtnSignUP() }
        btn_set_password.setOnClickListener { onBtnSetPassword() }
        btn_validate_otp.setOnClickListener { onBtnValidateOTP() }
    }

    // Fields are trimmed first, so input made only of spaces counts as empty. The first empty
    // field gets the error and focus, and the network check runs only once both are filled.
    private fun onClickSignIn() {
        val userName = etUserName.text.toString().trim()
        val password = etPassword.text.toString().trim()

        if (userName.isEmpty()) {
            etUserName.error = getString(R.string.error_user)
            etUserName.requestFocus()
            return
        } else if (password.isEmpty()) {
            etPassword.error = getString(R.string.error_password)
            etPassword.requestFocus()
            return
        } else {
            if (!AppUtils.isNetworkAvailable(this@LoginActivity)) {
                showError(R.string.error_network)
                return
            }
            val user = User()
            user.mode = "APP"
            user.appUserType = "RET"
            user.appVersion = version
            user.osPlatform = "ANDROID"
            user.osVersion = AppUtils.getPhoneVersion()
            user.imeiNumber = AppUtils.getIMEI(this@LoginActivity)
            // The OneSignal subscription user id is sent as the push token.
            val status = OneSignal.getPermissionSubscriptionState()
            val userID = status.subscriptionStatus.userId
            user.pushNotificationToken = userID
            presenter.login(userName, password, user)
        }
    }

    // The response is written to Paper under "LoginUser" before its status is checked, so a failed
    // login is stored too. A statusCode of 0 sets the logged-in flag and opens HomeActivity; any
    // other code only shows statusMsg.
    override fun setUserPreferences(user: User?) {
        Paper.book().write("LoginUser", user)
        if (user!!.statusCode != 0) {
            showError(user.statusMsg!!)
            return
        } else {
            val prefUtil = PrefUtil(this)
            prefUtil.setIsLoggedIn(true)
            val intent = Intent(this@LoginActivity, HomeActivity::class.java)
            startActivity(intent)
            finishView()
        }
    }


    // Shows the same panels as onClickForgotPassword; the two differ only in the keyword stored.
    private fun onClickUserActivation() {
        ll_login.visibility = View.GONE
        ll_user_activation.visibility = View.VISIBLE
        btn_login.visibility = View.GONE
        tv_login.visibility = View.VISIBLE
        tv_activate_Acc.visibility = View.GONE
        forgotOrActivation = "ACTIVATION"
    }

    private fun onClickForgotPassword() {
        ll_login.visibility = View.GONE
        ll_user_activation.visibility = View.VISIBLE
        btn_login.visibility = View.GONE
        tv_login.visibility = View.VISIBLE
        tv_activate_Acc.visibility = View.GONE
        forgotOrActivation = "FORGOT_PASSWORD"
    }

    // Returns from any activation step to the login panel and undoes what showOTPtext changed.
    private fun onClickTvLogin() {

        tv_activate_Acc.visibility = View.VISIBLE
        tv_login.visibility = View.GONE
        ll_user_activation.visibility = View.GONE
        ll_validateotp.visibility = View.GONE
        ll_set_password.visibility = View.GONE
        ll_login.visibility = View.VISIBLE
        btn_login.visibility = View.VISIBLE
        // A new OTP request starts from an open activation panel.
        btn_send_otp.visibility = View.VISIBLE
        et_sap_code.isEnabled = true
        et_reg_mob_no.isEnabled = true
    }

    // Checks the SAP code first, then the mobile number, then the network, with the same trim and
    // focus rules as sign-in.
    private fun onClickBtnSignUP() {
        val sapCode = et_sap_code.text.toString().trim()
        val mobileNume = et_reg_mob_no.text.toString().trim()

        if (sapCode.isEmpty()) {
            et_sap_code.error = getString(R.string.error_sap)
            et_sap_code.requestFocus()
            return
        } else if (mobileNume.isEmpty()) {
            et_reg_mob_no.error = getString(R.string.error_reg)
            et_reg_mob_no.requestFocus()
            return
        } else {

            if (!AppUtils.isNetworkAvailable(this@LoginActivity)) {
                showError(R.string.error_network)
                return
            }
            val userActivation = UserActivation()
            userActivation.sapCode = sapCode
            userActivation.mobileNo = mobileNume
            userActivation.appUserType = "RET"
            userActivation.appVersion = version
            // Sent only when a panel-opening handler has set the flow.
            forgotOrActivation?.let { userActivation.keyWord = it }
            presenter.userActivation(userActivation)
        }

    }

    // Locks the SAP code and mobile number so that the OTP check later reads the same values that
    // asked for the OTP.
    override fun showOTPtext() {
        ll_validateotp.visibility = View.VISIBLE
        btn_send_otp.visibility = View.GONE
        et_sap_code.isEnabled = false
        et_reg_mob_no.isEnabled = false
    }

    // In this handler the network is checked before the OTP field. The OTP is not trimmed, and no
    // keyWord is attached.
    private fun onBtnValidateOTP() {
        val sapCode = et_sap_code.text.toString().trim()
        val mobileNume = et_reg_mob_no.text.toString().trim()
        val enteredOTP = et_enter_otp.text.toString()

        if (!AppUtils.isNetworkAvailable(this@LoginActivity)) {
            showError(R.string.error_network)
            return
        }
        if (enteredOTP.isEmpty()) {
            et_enter_otp.error = getString(R.string.error_otp)
            et_enter_otp.requestFocus()
            return
        }

        val userActivation = UserActivation()
        userActivation.sapCode = sapCode
        userActivation.mobileNo = mobileNume
        userActivation.otp = enteredOTP
        userActivation.appUserType = "RET"
        userActivation.appVersion = version
        presenter.validateOTP(userActivation)

    }

    // Replaces the activation and OTP panels with the set-password panel, prefilled with the given
    // SAP code.
    override fun showsetPassword(sapCode: String?) {
        ll_user_activation.visibility = View.GONE
        ll_validateotp.visibility = View.GONE
        ll_set_password.visibility = View.VISIBLE
        // The SAP code goes into et_mobile_number, and onBtnSetPassword reads it back from there
        // as sapCode.
        et_mobile_number.setText(sapCode)
    }

    // Both fields are read as typed, without trimming or empty checks, and sent as a User with
    // only sapCode and password set.
    private fun onBtnSetPassword() {
        val sapCode = et_mobile_number.text.toString()
        val passwordSet = et_set_password.text.toString()
        val user = User()
        user.sapCode = sapCode
        user.password = passwordSet
        presenter.setPassword(user)
    }

    // Works like onClickTvLogin but leaves tv_activate_Acc and tv_login as they are.
    override fun showLoginDetails() {
        ll_user_activation.visibility = View.GONE
        ll_validateotp.visibility = View.GONE
        ll_set_password.visibility = View.GONE
        ll_login.visibility = View.VISIBLE
        btn_login.visibility = View.VISIBLE
        btn_send_otp.visibility = View.VISIBLE
        et_sap_code.isEnabled = true
        et_reg_mob_no.isEnabled = true
    }

}
