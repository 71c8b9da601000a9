/*
 * Lists bonus or campaign point history chosen from a spinner, with buttons that save or email the
 * listing as a PDF. Picking spinner item 1 or 2 asks the presenter to load the list for the
 * matching flag string and remembers the choice in selection. The presenter answers through
 * setAdapter or showNodata, which swap the visibility of the list, its header and the empty-data
 * text. Both buttons build an EmailRequest whose reqType is the remembered choice, and the email
 * button first checks that the stored login user has an address.
 */
package com.al.retailerclub.ui.fragments.bonus

import android.app.Activity
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.al.retailerclub.activity.BaseFragment
import com.al.retailerclub.application.ALRCapp
import com.al.retailerclub.model.EmailRequest
import com.al.retailerclub.model.User
import com.al.retailerclub.utils.SpinnerUtils
import com.tfl.alrc.R

import io.paperdb.Paper

import javax.inject.Inject

class BonusFragment : BaseFragment(),
    BonusView {

    /**
     * Stays empty until the spinner picks item 1 or 2, so a button press before that sends an
     * empty reqType.
     */
    private var selection: String = ""

    override fun getLayoutId() = com.al.retailerclub.R.layout.fragment_bonus_history

    @Inject
    internal lateinit var presenter: BonusPresenter

    override fun initDagger() = mApplicationComponent.inject(this)


    override fun initPresenter() {
        presenter.attachView(this)
        // Keeps this fragment instance across configuration changes.
        retainInstance = true
        presenter.onCreate()

        // requireView throws when no view exists yet, so this setup must run after the fragment's
        // view is created.
        requireView().findViewById<Spinner>(R.id.spFlag)
            .onItemSelectedListener = object : SpinnerUtils() {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                when (position) {
                    // Position 0 is the prompt entry: it only shows a message and leaves selection
                    // and the current list untouched.
                    0 -> showError(getString(com.al.retailerclub.R.string.select_from_dropdown))
                    1 -> {
                        presenter.loadBonusList(getString(com.al.retailerclub.R.string.flag_bonus))
                        selection = "bonus"
                    }
                    2 -> {
                        presenter.loadBonusList(getString(com.al.retailerclub.R.string.flag_campaign))
                        selection = "campaign"
                    }
                }
            }
        }
    }

    companion object {
        fun start(): BonusFragment {
           return BonusFragment()
        }
    }

    override fun showDialog() {
        // Needs a live view; the !! throws once the view is gone.
        ALRCapp.showDialog(view!!.context, getString(com.al.retailerclub.R.string.please_wait_loading))
    }

    override fun stopDialog() {
        ALRCapp.stopDialog()
    }

    override fun showError(serverErrorMsg: String) {
        // When the view is gone the elvis return exits without a toast.
        Toast.makeText(view?.context ?: return, serverErrorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(errorRes: Int) {
        Toast.makeText(view?.context ?: return, errorRes, Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns the hosting activity, which is null while the fragment is detached.
     */
    override fun getContext(): Activity? {
        return activity
    }

    override fun setAdapter(bonusAdapter: BonusAdapter) {
        requireView().findViewById<LinearLayout>(R.id.ll_bonus).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_header).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
        // A new layout manager is set on every call, once for each list the presenter delivers.
        requireView().findViewById<RecyclerView>(R.id.rl_bonusList).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rl_bonusList).adapter = bonusAdapter
    }


    override fun showNodata() {
        requireView().findViewById<LinearLayout>(R.id.ll_bonus).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_header).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
    }


    @OnClick(R.id.btn_save_bonus_pdf)
    internal fun saveMailToLocal() {
        // Only reqType is filled here.
        val emailRequest = EmailRequest()
        emailRequest.reqType = selection

        presenter.downloadPdf(emailRequest)
    }

    @OnClick(R.id.btn_send_bonus_pdf)
    internal fun sendMailtoUser() {
        // Reads the user saved under "LoginUser", falling back to a fresh User when nothing is
        // stored.
        val user = Paper.book().read("LoginUser", User())
        // The literal text "null" in any case, such as "NULL", counts as no address, just like
        // null or empty.
        if (user.eMailId.isNullOrEmpty() ||
            user.eMailId.equals(
                "null",
                true
            )
        ) {
            showError(getString(com.al.retailerclub.R.string.updat_email_through_one_time))
            return
        }
        val emailRequest = EmailRequest()
        emailRequest.reqType = selection
        presenter.sendEmail(emailRequest)

    }

    override fun showLongToast(fileLocation: String) {
        Toast.makeText(view?.context ?: return, fileLocation, Toast.LENGTH_LONG).show()
    }

    override fun finishView() {

    }

}
