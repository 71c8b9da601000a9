/*
 * Shows the logged-in retailer's profile. Each onResume reads the stored login user and asks the
 * presenter to fetch that retailer's details. The presenter answers through setUI, which fills the
 * text fields, the tier badge, the photo and the QR code. onPause lets the presenter drop a
 * request that is still pending. The QR image name is kept in qrCode so that tapping the small
 * image can open a dialog showing a larger copy.
 */
package com.al.retailerclub.ui.profile

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.al.retailerclub.R
import com.al.retailerclub.activity.BaseActivity
import com.al.retailerclub.application.ALRCapp
import com.al.retailerclub.model.RetailerDetails
import com.al.retailerclub.model.User
import com.al.retailerclub.server.APIService
import com.al.retailerclub.ui.home.HomeActivity
import com.bumptech.glide.Glide

import io.paperdb.Paper

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_profile.*

class ProfileActivity : BaseActivity(), ProfileView {

    @Inject
    lateinit var presenter: ProfilePresenter
    // Holds the QR image name from the last setUI. Until the first answer arrives it is null, so a
    // tap opens the dialog without loading any image.
    private var qrCode: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_profile
    }

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun initPresenter() {
        presenter.onCreate()
        presenter.attachView(this)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        onClicks()
    }

    override fun showDialog() {
        // Goes through the app-wide helper, and stopDialog closes it through the same helper, so
        // the two calls always pair up.
        ALRCapp.showDialog(this@ProfileActivity, getString(R.string.please_wait_loading))
    }

    override fun stopDialog() {
        ALRCapp.stopDialog()
    }

    override fun showError(serverErrorMsg: String) {
        Toast.makeText(this@ProfileActivity, serverErrorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(errorRes: Int) {
        Toast.makeText(this@ProfileActivity, errorRes, Toast.LENGTH_SHORT).show()
    }

    override fun finishView() {
        finish()
    }

    override fun getContext(): Context {
        return this
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            // Starts HomeActivity and then finishes this screen, so the profile is not left
            // underneath it.
            R.id.act_home -> {
                val intent = Intent(this@ProfileActivity, HomeActivity::class.java)
                startActivity(intent)
                finishView()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("SetTextI18n")
    override fun setUI(retailer: RetailerDetails?) {
        // The photo comes from the user stored at login, not from the retailer just fetched.
        val userResponse = Paper.book().read("LoginUser", User())
        val image_photo = userResponse.photoImage
        if (!image_photo.equals("null", ignoreCase = true)) {
            if (!image_photo.isNullOrEmpty()) {
                Glide.with(this@ProfileActivity)
                    .load(APIService.RETAILER_PHOTOS + image_photo)
                    .placeholder(R.drawable.ic_iv_user)
                    .into(iv_user)
            }
        }
        // The !! throws on null; the shown presenter calls setUI only after checking that the
        // response body is not null.
        var imageQrCode = retailer!!.qrCodeImage
        if (!imageQrCode.isNullOrEmpty()) {
            Glide.with(this@ProfileActivity)
                .load(APIService.QR_CODE + retailer.qrCodeImage)
                .placeholder(R.drawable.ic_iv_user)
                .into(ivQrCode)
        }
        // Stored even when it is empty, so the dialog's own emptiness check sees the same value.
        qrCode = retailer.qrCodeImage
        val tier = retailer.tier
        val retailerName = retailer.name
        val retailerSapId = retailer.sapCode
        tv_header_name.setText("$retailerName  ($retailerSapId)")
        // Every field goes through checkNullOrEmpty, so a null, empty or "null" value shows as a
        // blank field instead of that text.
        checkNullOrEmpty(tv_name, retailerName)
        checkNullOrEmpty(tv_shop_name, retailer.shopName)
        checkNullOrEmpty(tv_mobile_no1, retailer.contactNo)
        checkNullOrEmpty(tv_mobile_no2, retailer.contactNo2)
        checkNullOrEmpty(tv_sap_id, retailerSapId)
        checkNullOrEmpty(tv_dbm_id, retailer.dBMID)
        checkNullOrEmpty(tv_email, retailer.eMailID)
        checkNullOrEmpty(tv_pannumber, retailer.panNumber)
        checkNullOrEmpty(tv_shop_address, retailer.address)
        checkNullOrEmpty(tv_house_address, retailer.resAddress)
        checkNullOrEmpty(tv_tier, retailer.tier)
        checkNullOrEmpty(tv_gst_no, retailer.gSTNo)
        checkNullOrEmpty(tvRegistrationDate, retailer.registrationDate)
        // Only the exact lowercase "null" is cleared here; a missing coordinate counts as empty.
        if (retailer.latitude.equals("null"))
            retailer.latitude = ""
        if (retailer.longitude.equals("null"))
            retailer.longitude = ""
        // If latitude is "null" and longitude is empty, both count as empty, and passing "null"
        // blanks tvLocation. If latitude is "12.9" and longitude is null, the field shows "12.9,".
        if (retailer.latitude.isNullOrEmpty() && retailer.longitude.isNullOrEmpty())
            checkNullOrEmpty(tvLocation, "null")
        else
            checkNullOrEmpty(
                tvLocation,
                retailer.latitude.orEmpty() + "," + retailer.longitude.orEmpty()
            )
        // The tier is matched ignoring case, so "GOLD" gets the gold badge. A null or unmatched
        // tier sets no drawable, so any badge from an earlier resume stays in place.
        if (tier.equals("gold", ignoreCase = true)) {
            tv_tier.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gold, 0)

        } else if (tier.equals("platinum", ignoreCase = true)) {
            tv_tier.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.platinum, 0)

        } else if (tier.equals("silver", ignoreCase = true)) {
            tv_tier.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.silver, 0)

        } else if (tier.equals("blue", ignoreCase = true)) {
            tv_tier.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue, 0)

        }
    }

    // Writes the string as it is, or an empty text when the value is null, empty or "null" in any
    // case. The !! throws if the view itself is null.
    private fun checkNullOrEmpty(textView: TextView?, string: String?) {
        if (string != null && !string.equals("null", ignoreCase = true) && string.length > 0)
            textView!!.text = string
        else
            textView!!.text = ""
    }

    override fun onResume() {
        val user = Paper.book().read("LoginUser", User())
        // The fetch runs on every resume, so coming back to this screen refreshes the data. It is
        // requested before super.onResume.
        presenter.getRetailer(user)
        super.onResume()
    }

    override fun onPause() {
        // Cancels a fetch that is still in flight before the screen goes to the background.
        presenter.onPause()
        super.onPause()
    }

    private fun onClicks() {
        ivQrCode.setOnClickListener {

            // A new dialog is built on each tap.
            val dialogView = Dialog(this)
            dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The dialog cannot be cancelled, so back presses and touches outside do nothing; only
            // btnCancel closes it.
            dialogView.setCancelable(false)
            dialogView.setContentView(R.layout.dialog_qr_code)
            val ivLargeQRCode = dialogView.findViewById<ImageView>(R.id.ivLargeQrCode)
            if (!qrCode.isNullOrEmpty()) {
                Glide.with(this@ProfileActivity)
                    .load(APIService.QR_CODE + qrCode)
                    .placeholder(R.drawable.ic_iv_user)
                    .into(ivLargeQRCode)
            }
            val btnCancel = dialogView.findViewById<Button>(R.id.btnCancel)
            btnCancel.setOnClickListener {
                dialogView.dismiss()
            }
            dialogView.show()
        }

    }

}
