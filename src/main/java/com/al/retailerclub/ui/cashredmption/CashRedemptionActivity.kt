/*
 * Shows the logged-in user's stored bank details and cash balance, and lets them request a cash
 * redemption. The bank fields come from the "LoginUser" record kept with Paper and are filled in
 * by setUI when the presenter is initialised. The balance is fetched from the server on each
 * resume and arrives through setUI(RedemptionSummary). The redemption button validates the amount,
 * builds the request with device details and passes it to the presenter. The presenter answers
 * through the dialog, toast, updatePoints and clearText callbacks, and both balance callbacks
 * write the same field.
 */
package com.al.retailerclub.ui.cashredmption

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.Toast

import butterknife.OnClick

import com.al.retailerclub.R
import com.al.retailerclub.activity.BaseActivity
import com.al.retailerclub.application.ALRCapp
import com.al.retailerclub.model.Redemption
import com.al.retailerclub.model.RedemptionSummary
import com.al.retailerclub.model.User
import com.al.retailerclub.utils.AppUtils

import io.paperdb.Paper

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_cash_redemption.*

class CashRedemptionActivity : BaseActivity(), CashRedemptionView {
    @Inject
    internal lateinit var presenter: CashRedemptionPresenter

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    // The view is attached here. The presenter's requests use its lateinit view at once, so
    // doRedemption and getPointsHistory must not run before this.
    override fun initPresenter() {
        presenter.onCreate()
        presenter.attachView(this)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setUI()
    }

    override fun showDialog() {
        ALRCapp.showDialog(this, getString(R.string.please_wait_loading))
    }

    override fun stopDialog() {
        ALRCapp.stopDialog()
    }

    override fun showError(serverErrorMsg: String) {
        Toast.makeText(this,serverErrorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(errorRes: Int) {
        Toast.makeText(this,errorRes, Toast.LENGTH_SHORT).show()
    }

    override fun finishView() {
        finish()
    }

    override fun getContext(): Context {
        return this
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's up arrow is treated as a back press, and the event still goes on to the
        // superclass.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUI() {
        // Paper returns the supplied User() when no "LoginUser" entry exists, so this read does
        // not fail before login data has been saved.
        val user: User = Paper.book().read("LoginUser", User())
        val sapCode : String? = user.sapCode
        val bankName : String? = user.bankName
        val bankBranch : String? = user.bankBranch
        val accountNo : String? = user.accountNo
        val ifscCode : String? = user.ifscCode

        checkNullOrEmpty(et_sap_Code, sapCode)
        checkNullOrEmpty(et_bank_name, bankName)
        checkNullOrEmpty(et_bank_branch_name, bankBranch)
        checkNullOrEmpty(et_account_number, accountNo)
        checkNullOrEmpty(et_ifsc, ifscCode)
    }

    override fun setUI(redemptionSummary: RedemptionSummary?) {
        val availableCashBalance = redemptionSummary!!.availableCashBalance
        checkNullOrEmpty(et_account_balance, availableCashBalance)
    }

    // Treats both a missing value and the literal text "null" as empty
    private fun checkNullOrEmpty(editText: EditText?, string: String?) {
        if (string == null || string.equals("null", true))
            editText?.setText("")
        else
            editText?.setText(string)
    }

    override fun clearText() {
        et_amount.setText("")
    }

    // Checks run in order: network, then empty text, then a positive Int, and the first failure
    // shows its error and stops. The raw text is sent, not the parsed number, so "050" passes as
    // 50 and goes out as "050".
    @OnClick(R.id.btnRedemption)
    internal fun doRedemption() {
        if (!AppUtils.isNetworkAvailable(this)) {
            showError(R.string.error_network)
            return
        }
        val user: User = Paper.book().read("LoginUser", User())
        var amount = et_amount.text.toString()
        if (amount.isEmpty()) {
            et_amount.error = getString(R.string.error_amount)
            et_amount.requestFocus()
            return
        }
        // Text outside Int range, such as "3000000000", counts as 0 and is refused below.
        val amountValue: Int = amount.toIntOrNull() ?: 0
        if (amountValue <= 0) {
            et_amount.error = getString(R.string.error_valid_amount)
            et_amount.requestFocus()
            return
        }

        // The versionName of this app's own package is reported as the request's appVersion.
        val pInfo = packageManager.getPackageInfo(packageName, 0)
        val version = pInfo.versionName

        val redemption = Redemption()
        redemption.amount = amount
        redemption.mobileNo = user.contactNo
        // Constant fields tag the request as a CASH type sent from the Android app, and both
        // product fields are fixed at "0".
        redemption.mode = "App"
        redemption.productCode = "0"
        redemption.productQty = "0"
        redemption.type = "CASH"
        redemption.appVersion = version
        redemption.osPlatform = "ANDROID"
        redemption.osVersion = AppUtils.getPhoneVersion()
        redemption.imeiNumber = AppUtils.getIMEI(this)
        presenter.doRedemption(redemption)
    }

    override fun updatePoints(availablePoints: String?, tier: String?) {
        checkNullOrEmpty(et_account_balance, availablePoints)
    }

    // The balance is requested again on every resume, so it is refreshed after returning to the
    // screen; the request is started before super.onResume.
    override fun onResume() {
        presenter.getPointsHistory()
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cash_redemption
    }
}
