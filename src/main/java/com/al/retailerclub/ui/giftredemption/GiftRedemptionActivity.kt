/*
 * Collects a gift redemption request from the logged-in user and hands it to the injected
 * presenter. After Dagger injection, initPresenter attaches this view, starts the presenter, wires
 * the redemption button and address spinner, then prefills the form from the user stored in Paper
 * under "LoginUser". The presenter calls back through the GiftRedemptionView methods to fill the
 * product and address spinners, the balance and the stored summary, and to show progress or errors
 * or to close the screen. The summary kept in dbRedemptionSummary lets the address spinner swap
 * between the shop and residence addresses.
 */
package com.al.retailerclub.ui.giftredemption

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Toast

import com.al.retailerclub.R
import com.al.retailerclub.activity.BaseActivity
import com.al.retailerclub.application.ALRCapp
import com.al.retailerclub.custom.CustomSpinner
import com.al.retailerclub.model.Product
import com.al.retailerclub.model.Redemption
import com.al.retailerclub.model.RedemptionSummary
import com.al.retailerclub.model.User
import com.al.retailerclub.utils.AppUtils
import com.google.gson.Gson

import io.paperdb.Paper

import kotlinx.android.synthetic.main.activity_gift_redemption.*

import javax.inject.Inject

class GiftRedemptionActivity : BaseActivity(), GiftRedemptionView {

    @Inject
    internal lateinit var presenter: GiftRedemptionPresenter
    /**
     * Set only by setUI(RedemptionSummary). It stays null until the presenter delivers a summary,
     * and until then the listener ignores "Shop" and "Residence".
     */
    private var dbRedemptionSummary: RedemptionSummary? = null

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun initPresenter() {
        presenter.attachView(this)
        presenter.onCreate()
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        onClicks()
        // setUI() fills the address fields from the stored user. A later spinner choice of Shop or
        // Residence overwrites the six address fields, while SAP code, name and contact number
        // keep the user values.
        setUI()
    }

    //region View Interface Methods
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

    override val context get() = this
    //endregion

    //region Set Toolbar
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow runs onBackPressed, and the item is still passed to super, whose result is
        // returned.
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUI() {
        // Paper returns the supplied empty User when nothing is stored under "LoginUser", so its
        // fields come out null and show as blank.
        val user = Paper.book().read("LoginUser", User())
        val sapCode = user.sapCode
        val name = user.name
        val addressLine1 = user.addressLine1
        val addressLine2 = user.addressLine2
        val pincode = user.pincode
        val contactNo = user.contactNo
        val city = user.city
        val district = user.district
        val state = user.state

        checkNullOrEmpty(et_sap_code, sapCode)
        checkNullOrEmpty(et_name, name)
        checkNullOrEmpty(et_address1, addressLine1)
        checkNullOrEmpty(et_address2, addressLine2)
        checkNullOrEmpty(et_pincode, pincode)
        checkNullOrEmpty(et_contact_no, contactNo)
        checkNullOrEmpty(et_city, city)
        checkNullOrEmpty(et_district, district)
        checkNullOrEmpty(et_state, state)
    }

    override fun setUI(redemptionSummary: RedemptionSummary?) {
        dbRedemptionSummary = redemptionSummary
        // et_account_balance is also written by setAvailablePoints, so whichever call comes last
        // decides the balance shown.
        val availableGiftBalance = redemptionSummary!!.availableGiftBalance
        checkNullOrEmpty(et_account_balance, availableGiftBalance)
    }


    override fun clearText() {
        et_product_qty.setText("")
    }

    // Shows an empty field for a missing value or the literal text "null"
    private fun checkNullOrEmpty(editText: EditText, string: String?) {
        var address = string
        // The match ignores case, so "NULL" also becomes an empty field. Any other text, including
        // whitespace, is shown unchanged.
        if (address == null || address.equals("null", true)) {
            address = ""
        }
        editText.setText(address)

    }
    //endregion

    //region Set Clicks
    private fun onClicks() {
        btnRedemption.setOnClickListener({ doRedemption() })
        spAddress?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Any entry whose text contains "Select" counts as the placeholder and hides the
                // panel. The fields keep whatever values were last written into them.
                if (parent!!.selectedItem.toString().contains("Select")) {
                    llAddress.visibility = View.GONE
                } else if (parent.selectedItem.toString() == "Shop") {
                    // With no summary yet, the panel visibility is left as it was and the fields
                    // keep the user's values from setUI().
                    if (dbRedemptionSummary == null) return
                    checkNullOrEmpty(et_city, dbRedemptionSummary!!.city)
                    checkNullOrEmpty(et_state, dbRedemptionSummary!!.state)
                    checkNullOrEmpty(et_pincode, dbRedemptionSummary!!.pincode)
                    checkNullOrEmpty(et_district, dbRedemptionSummary!!.district)
                    checkNullOrEmpty(et_address1, dbRedemptionSummary!!.addressLine1)
                    checkNullOrEmpty(et_address2, dbRedemptionSummary!!.addressLine2)
                    llAddress.visibility = View.VISIBLE
                } else if (parent.selectedItem.toString() == "Residence") {
                    if (dbRedemptionSummary == null) return
                    // Fills the same six fields as the Shop branch, but from the res-prefixed
                    // properties. An entry other than the placeholder, "Shop" or "Residence"
                    // changes nothing.
                    checkNullOrEmpty(et_city, dbRedemptionSummary!!.resCity)
                    checkNullOrEmpty(et_state, dbRedemptionSummary!!.resState)
                    checkNullOrEmpty(et_pincode, dbRedemptionSummary!!.resPincode)
                    checkNullOrEmpty(et_district, dbRedemptionSummary!!.resDistrict)
                    checkNullOrEmpty(et_address1, dbRedemptionSummary!!.resAddressLine1)
                    checkNullOrEmpty(et_address2, dbRedemptionSummary!!.resAddressLine2)
                    llAddress.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun doRedemption() {
        // The checks run in this order, and the first failure stops with one message: network,
        // product chosen, product not the placeholder, address chosen, quantity present, quantity
        // positive.
        if (!AppUtils.isNetworkAvailable(context)) {
            showError(R.string.error_network); return
        }
        val etProductQty = et_product_qty.text.toString()
        val user = Paper.book().read("LoginUser", User())
        // showError returns Unit, so return showError(...) both reports the problem and leaves
        // this Unit-returning method.
        val productObject = sp_product_name.selectedItem ?: return showError(R.string.please_select_product)
        // The Gson round trip turns whatever object the product adapter holds into a Product by
        // matching JSON field names, and then its code is read.
        val json = Gson().toJson(productObject)
        val product = Gson().fromJson(json, Product::class.java)
        val productCode = product.code
        // A product code of "Select Product", in any case, marks the spinner placeholder.
        if (productCode.equals("Select Product", true)) return showError(getString(R.string.please_select_product))
        if (spAddress.selectedItem.toString().contains("Select")) return showError(getString(R.string.please_select_address))
        if (etProductQty.isEmpty()) {
            et_product_qty.error = getString(R.string.error_qty)
            et_product_qty.requestFocus()
            return
        }

        // Zero, negative and out-of-range quantities are rejected here.
        if ((etProductQty.toIntOrNull() ?: 0) <= 0) {
            et_product_qty.error = getString(R.string.error_qty)
            et_product_qty.requestFocus()
            return
        }
        // The installed package's versionName is read here and sent as appVersion.
        val versionName = this.packageManager.getPackageInfo(this.packageName, 0).versionName


        val redemption = Redemption()
        // amount is always "0" in this request. addressType carries the spinner text, for example
        // "Shop".
        val amount = "0"
        redemption.amount = amount
        redemption.mobileNo = user.contactNo
        redemption.mode = "App"
        redemption.productCode = productCode
        redemption.productQty = etProductQty
        redemption.type = "RED"
        redemption.appVersion = versionName
        redemption.addressType = spAddress.selectedItem.toString()
        redemption.osPlatform = "ANDROID"
        redemption.osVersion = AppUtils.getPhoneVersion()
        redemption.imeiNumber = AppUtils.getIMEI(context)

        // Sending the request, and any later dialog, error or finishView call, is left to the
        // presenter.
        presenter.doGiftRedemption(redemption)
    }


    /**
     * doRedemption reads selectedItem from the adapter set here.
     */
    override fun setadapter(adapter: CustomSpinner) {
        sp_product_name.adapter = adapter
    }

    override fun setAvailablePoints(availbleGiftPoints: String?) {
        checkNullOrEmpty(et_account_balance, availbleGiftPoints)
    }


    override fun onResume() {
        // The history is requested on every resume, before the superclass handler runs.
        presenter.getPointsHistory()
        super.onResume()
    }
    //endregion

    override fun setAddressAdapter(addresses: ArrayList<String>) {
        // The strings become the spinner entries verbatim. The listener and doRedemption test this
        // exact text, so the placeholder must contain "Select" and the choices must read exactly
        // "Shop" and "Residence".
        val addressAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, addresses)
        addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spAddress.adapter = addressAdapter
    }

    override fun getLayoutId() = R.layout.activity_gift_redemption

}
