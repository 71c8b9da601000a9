/*
 * Shows the logged-in retailer's passbook: a header with photo, name and SAP code read from the
 * locally stored login user, and a container whose fragment is swapped among transaction history,
 * bonus and detailed transaction views by three buttons. initPresenter attaches the presenter,
 * sets up the up arrow, the click listeners and the header, and opens transaction history as the
 * starting content. The dialog and error callbacks this screen gets from its presenter do nothing
 * here.
 */
package com.al.retailerclub.ui.passbook

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.al.retailerclub.R
import com.al.retailerclub.activity.BaseActivity
import com.al.retailerclub.model.User
import com.al.retailerclub.server.APIService
import com.al.retailerclub.ui.fragments.bonus.BonusFragment
import com.al.retailerclub.ui.fragments.transactionhistory.DetailedTransaction
import com.al.retailerclub.ui.fragments.transactionhistory.TransactionFragment
import com.bumptech.glide.Glide

import io.paperdb.Paper

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_passbook.*

class PassbookActivity : BaseActivity(), PassbookView {
    // Filled by initDagger, which has to run before initPresenter; reading a lateinit property
    // that is still unset throws.
    @Inject
    lateinit var presenter: PassbookPresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_passbook

    }

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun initPresenter() {
        presenter.onCreate()
        presenter.attachView(this)
        // The !! throws if the activity's theme gives it no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        onClicks()
        setUI()
        // Transaction history is the starting content; the buttons replace it later rather than
        // stacking a second fragment on top.
        openTransactionFragment()
    }

    override fun showDialog() {

    }

    override fun stopDialog() {

    }

    override fun showError(serverErrorMsg: String) {

    }

    override fun showError(errorRes: Int) {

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
            // The home arrow goes back, but the item is still passed to super, so the return value
            // comes from the base class.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onClicks() {

        btn_bonus.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // There is no addToBackStack, so pressing back leaves the activity rather than
                // returning to the previous fragment.
                supportFragmentManager.beginTransaction().replace(
                    R.id.container,
                    BonusFragment.start(),
                    "bonusFragment"
                ).commit()
            }

        });

        btn_trans.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                openTransactionFragment()
            }

        });
        btn_detail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                supportFragmentManager.beginTransaction().replace(
                    R.id.container,
                    DetailedTransaction.start(),
                    "detailedTransactionPresenter"
                ).commit()
            }

        });
    }

    // Used both at start-up and by the transactions button, so both show the same fragment under
    // the tag "transactionPresenter".
    private fun openTransactionFragment() {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.container,
                TransactionFragment.start(),
                "transactionPresenter"
            )
            .commit()
    }

    private fun setUI() {
        // Reads the user saved under "LoginUser"; if nothing is stored, a blank User is used
        // instead.
        val user = Paper.book().read("LoginUser", User())
        val image_photo = user.photoImage
        // The photo is loaded only when its name is neither the text "null" in any case nor null
        // or empty. For example, "NULL" is skipped, and iv_user then keeps whatever image the
        // layout gives it.
        if (!image_photo.equals("null", ignoreCase = true)) {
            if (!image_photo.isNullOrEmpty()) {
                Glide.with(this@PassbookActivity)
                    .load(APIService.RETAILER_PHOTOS + image_photo)
                    .placeholder(R.drawable.ic_iv_user)
                    .into(iv_user)
            }
        }

        val retailerName = user.name
        val retailerSapId = user.sapCode
        // Kotlin string templates print a null field as "null", so a missing SAP code shows as
        // "Name  (null)".
        tv_header_name.setText("$retailerName  ($retailerSapId)")
    }

}
