/*
 * Screen that lists the logged-in retailer's redemptions and shows a delivery-tracking dialog for
 * one of them. After injection, initPresenter attaches this activity to the presenter and starts
 * the load. The presenter then calls back setAdapter or setNoData and shows or stops the loading
 * dialog. The header text and user photo come from the User that Paper stores under "LoginUser",
 * which is read again on each resume.
 */
package com.al.retailerclub.ui.redemptionhistory

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.al.retailerclub.R
import com.al.retailerclub.activity.BaseActivity
import com.al.retailerclub.application.ALRCapp
import com.al.retailerclub.model.RedemptionHistory
import com.al.retailerclub.model.User
import com.al.retailerclub.server.APIService
import com.bumptech.glide.Glide
import io.paperdb.Paper
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_redemption_history.*

class RedemptionHistoryActivity : BaseActivity(), RedemptionHistoryView {

    // The presenter casts this to Activity when building the adapter, so it must stay the activity
    // itself.
    override val context: Context
        get() = this

    override fun getLayoutId() = R.layout.activity_redemption_history

    @Inject
    internal lateinit var presenter: RedemptionHistoryPresenter

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun initPresenter() {
        // attachView has to come before onCreate, because onCreate starts the load that at once
        // calls showDialog on the attached view.
        presenter.attachView(this)
        presenter.onCreate()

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
        Toast.makeText(this, serverErrorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(errorRes: Int) {
        Toast.makeText(this, errorRes, Toast.LENGTH_SHORT).show()
    }

    override fun finishView() {
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The up arrow enabled in initPresenter arrives as android.R.id.home and is handled as
        // back.
        if (id == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setAdapter(redemptionAdapter: RedemptionAdapter) {
        rl_redemption_list.layoutManager = LinearLayoutManager(context)
        rl_redemption_list.adapter = redemptionAdapter
    }

    // Used when the response has no body or an empty list: the list is hidden and the empty-state
    // text is shown in its place.
    override fun setNoData() {
        rl_redemption_list.visibility = View.GONE
        tv_no_data.visibility = View.VISIBLE
    }

    private fun setUI() {

        // With no stored user, a default User() is used, so the header shows whatever its defaults
        // give. A user with name "Shop" and sapCode "1001" shows as "Shop(1001)".
        val user = Paper.book().read("LoginUser", User())

        val retailer_name = user.name
        val retailer_id = user.sapCode

        tv_header_name.text = "$retailer_name($retailer_id)"
    }

    override fun showAlertDialog(redemption: RedemptionHistory) {
        val mDialogBuilder = AlertDialog.Builder(this)
        val mInflater = layoutInflater
        // No parent is passed because the dialog supplies its own container once setView is
        // called.
        val mView = mInflater.inflate(R.layout.dialog_track, null)

        val tv_delivered = mView.findViewById(R.id.tv_delivered) as TextView
        val tv_transist = mView.findViewById(R.id.tv_transist) as TextView
        val tv_identified = mView.findViewById(R.id.tv_identified) as TextView
        val tv_accepted = mView.findViewById(R.id.tv_accepted) as TextView

        val iv_delivered = mView.findViewById(R.id.iv_delivered) as ImageView
        val iv_transist = mView.findViewById(R.id.iv_transist) as ImageView
        val iv_identified = mView.findViewById(R.id.iv_identified) as ImageView
        val iv_accepted = mView.findViewById(R.id.iv_accepted) as ImageView


        // Only the one step whose status matches, ignoring case, is set to full alpha; the other
        // steps keep the layout's alpha. ALERT, null or any other status lights none of them.
        val order_status = redemption.status

        if (order_status.equals("Accepted", ignoreCase = true)) {
            tv_accepted.alpha = 1f
            iv_accepted.alpha = 1f
        } else if (order_status.equals("IN PROCESS", ignoreCase = true)) {
            tv_identified.alpha = 1f
            iv_identified.alpha = 1f
        } else if (order_status.equals("OUT FOR DELIVERY", ignoreCase = true)) {
            tv_transist.alpha = 1f
            iv_transist.alpha = 1f
        } else if (order_status.equals("DELIVERED", ignoreCase = true)) {
            tv_delivered.alpha = 1f
            iv_delivered.alpha = 1f
        } else if (order_status.equals("ALERT", ignoreCase = true)) {

        }




        mDialogBuilder.setView(mView)
        val mAlertDialog = mDialogBuilder.create()
        mAlertDialog.show()
    }

    override fun onResume() {

        // Read on every resume so that a photo changed elsewhere shows when the user returns here.
        val user = Paper.book().read<User>("LoginUser", User())

        val photoImage = user.photoImage
        // A null, empty or literal "null" photo name loads nothing and leaves iv_user as it is.
        // Otherwise the name is appended to RETAILER_PHOTOS to form the image address.
        if (photoImage.equals("null", ignoreCase = true) || photoImage.isNullOrEmpty()) {

        } else {
            Glide.with(this).load(APIService.RETAILER_PHOTOS + photoImage)
                    .placeholder(R.drawable.ic_iv_user)
                    .into(iv_user)
        }


        super.onResume()
    }
}
