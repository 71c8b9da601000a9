/*
 * Shows the user's helpdesk mailbox. After injection, initPresenter attaches this activity to
 * MailBoxPresenter, wires the buttons and fills the header from the User stored under "LoginUser"
 * in Paper. The inbox and post-a-query buttons switch which RecyclerView is visible and ask the
 * presenter to load "INBOX" or "OUTBOX". The presenter answers through setInbox, setOutbox or
 * setNoData. The post button opens a dialog whose submit builds a HelpdeskRequest and passes it,
 * with the dialog, to presenter.sendMail, which can close the dialog through hideDilog.
 */
package com.al.retailerclub.ui.mailbox

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.al.retailerclub.R
import com.al.retailerclub.activity.BaseActivity
import com.al.retailerclub.application.ALRCapp
import com.al.retailerclub.model.HelpdeskRequest
import com.al.retailerclub.model.User
import com.al.retailerclub.server.APIService
import com.al.retailerclub.utils.AppUtils
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import io.paperdb.Paper
import javax.inject.Inject

class MailBoxActivity : BaseActivity(), MailBoxView {

    /**
     * This field is filled by initDagger and read by initPresenter, so injection has to run first.
     */
    @Inject
    internal lateinit var presenter: MailBoxPresenter

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    /**
     * The view is attached before presenter.onCreate so the presenter has a view to call back. The
     * !! on supportActionBar throws if the theme supplies no action bar.
     */
    override fun initPresenter() {
        presenter.attachView(this)
        presenter.onCreate()
        // The up arrow this enables is handled in onOptionsItemSelected as a back press.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        onClicks()
        setUI()

    }

    /**
     * Satisfies the view's context requirement with the activity itself.
     */
    override fun getContext(): Context {
        return this
    }

    override fun showDialog() {
        val message: String = this.getString(R.string.please_wait_loading)
        ALRCapp.showDialog(this, message)
    }

    override fun stopDialog() {
        ALRCapp.stopDialog()
    }

    /**
     * Two overloads cover raw server text and string resource ids. Both show a short Toast.
     */
    override fun showError(serverErrorMsg: String) {
        Toast.makeText(this, serverErrorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(errorRes: Int) {
        Toast.makeText(this, errorRes, Toast.LENGTH_SHORT).show()
    }

    override fun finishView() {
        finish()
    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_home,menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the up arrow, so it acts like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onClicks() {
        val btn_in_box = findViewById<Button>(com.tfl.alrc.R.id.btn_inbox)
        btn_in_box.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The views are looked up on every click. The outbox list is hidden before the
                // load so that only the inbox list remains visible.
                val rc_outbox = findViewById<RecyclerView>(com.tfl.alrc.R.id.rc_outbox)
                rc_outbox.visibility = View.GONE
                val rc_inbox = findViewById<RecyclerView>(com.tfl.alrc.R.id.rc_inbox)
                rc_inbox.visibility = View.VISIBLE
                presenter.loadMailBox("INBOX")
            }
        })

        // Despite its name, this button loads the OUTBOX list. Composing a message goes through
        // btn_post instead.
        val btn_post_a_quary = findViewById<Button>(com.tfl.alrc.R.id.btn_post_a_quary)
        btn_post_a_quary.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val rc_outbox = findViewById<RecyclerView>(com.tfl.alrc.R.id.rc_outbox)
                rc_outbox.visibility = View.VISIBLE
                val rc_inbox = findViewById<RecyclerView>(com.tfl.alrc.R.id.rc_inbox)
                rc_inbox.visibility = View.GONE
                presenter.loadMailBox("OUTBOX")
            }
        })

        val btn_post = findViewById<Button>(com.tfl.alrc.R.id.btn_post)
        btn_post.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                openCustomAlertDialog()
            }
        })
    }

    private fun openCustomAlertDialog() {
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.custom_dialog_box, null)
        dialogBuilder.setView(dialogView)
        // The dialog is created before the submit listener, so this same instance can be passed to
        // sendMail and later dismissed through hideDilog.
        val alertDialog = dialogBuilder.create()
        val btn_submit = dialogView.findViewById<Button>(R.id.btn_submit)
        val et_mail = dialogView.findViewById<EditText>(R.id.et_mail)
        btn_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Text made only of spaces, such as "   ", is rejected here.
                if (et_mail.text.toString().trim().isEmpty()){
                    showError("Please enter mail")
                    return
                }
                // A fresh User() is used when nothing is stored under "LoginUser", so its email
                // check then decides the outcome.
                val user = Paper.book().read("LoginUser", User())!!
                val email = user.eMailId
                // A stored address may also be the literal text "null"
                if (email.isNullOrEmpty() || email.equals("null")) {
                    showError(getString(R.string.updat_email_through_one_time))
                    return
                }
                val pInfo = getPackageManager().getPackageInfo(getPackageName(), 0)
                val version = pInfo.versionName
                // The untrimmed text is sent; trimming is used only for the emptiness check above.
                // For example, "  hi " is sent as typed.
                val emailMessage = et_mail.text.toString()
                val helpdeskRequestData = HelpdeskRequest()
                helpdeskRequestData.emailMessage = emailMessage
                helpdeskRequestData.appVersion = version
                helpdeskRequestData.type = "OUTBOX"
                helpdeskRequestData.osPlatform = "ANDROID"
                helpdeskRequestData.osVersion = AppUtils.getPhoneVersion()
                // The label this@MailBoxActivity is needed because a plain this inside the
                // listener refers to the OnClickListener.
                helpdeskRequestData.imeiNumber = AppUtils.getIMEI(this@MailBoxActivity)
                presenter.sendMail(helpdeskRequestData, alertDialog)
            }
        })
        alertDialog.show()
    }

    private fun setUI(){
        val user = Paper.book().read("LoginUser", User())!!
        val userImage = user.photoImage
        // The photo loads only when the name is non-empty and not the text "null" in any case. The
        // email check above matches "null" case-sensitively.
        if (!userImage.isNullOrEmpty()){
            if (!userImage.equals("null", true)){
                // The image URL is the RETAILER_PHOTOS prefix followed by the stored file name,
                // and the placeholder shows until it loads.
                Glide.with(this).load(APIService.RETAILER_PHOTOS + userImage)
                    .placeholder(R.drawable.ic_iv_user).into(findViewById<CircleImageView>(com.tfl.alrc.R.id.iv_user))
            }
        }
        val userName = user.name
        val sapCode = user.sapCode
        val tv_header_name = findViewById<TextView>(com.tfl.alrc.R.id.tv_header_name)
        // For a name "Shop" and sapCode "1001", this gives "Shop  (1001)" with two spaces. Null
        // values print as "null".
        tv_header_name.text = "$userName" +"  "+"("+"$sapCode"+")"
    }

    /**
     * This method hides the inbox list and the empty-state text, and attaches a new
     * LinearLayoutManager on every call.
     */
    override fun setOutbox(mailboxAdapter: MailboxAdapter) {
        val noData = findViewById<TextView>(com.tfl.alrc.R.id.tv_no_mail_data)
        noData.visibility = View.GONE
        val rc_outbox = findViewById<RecyclerView>(com.tfl.alrc.R.id.rc_outbox)
        rc_outbox.visibility = View.VISIBLE
        findViewById<RecyclerView>(com.tfl.alrc.R.id.rc_inbox).visibility = View.GONE
        rc_outbox.layoutManager = LinearLayoutManager(getContext())
        rc_outbox.adapter = mailboxAdapter
    }

    /**
     * Unlike setOutbox, this leaves rc_outbox untouched. The inbox button already hid that list
     * before the load started.
     */
    override fun setInbox(mailboxAdapter: MailboxAdapter) {
        val rc_inbox = findViewById<RecyclerView>(com.tfl.alrc.R.id.rc_inbox)
        rc_inbox.visibility = View.VISIBLE
        val noData = findViewById<TextView>(com.tfl.alrc.R.id.tv_no_mail_data)
        noData.visibility = View.GONE
        rc_inbox.layoutManager = LinearLayoutManager(getContext())
        rc_inbox.adapter = mailboxAdapter
    }

    /**
     * Both lists are hidden so that only the empty-state text remains.
     */
    override fun setNoData() {
        val rc_outbox = findViewById<RecyclerView>(com.tfl.alrc.R.id.rc_outbox)
        rc_outbox.visibility = View.GONE
        val rc_inbox = findViewById<RecyclerView>(com.tfl.alrc.R.id.rc_inbox)
        rc_inbox.visibility = View.GONE
        val noData = findViewById<TextView>(com.tfl.alrc.R.id.tv_no_mail_data)
        noData.visibility = View.VISIBLE
    }

    /**
     * Lets the presenter close the compose dialog it was given in sendMail.
     */
    override fun hideDilog(dialog: AlertDialog) {
        dialog.dismiss()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mailbox
    }

}
