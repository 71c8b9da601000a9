/*
 * Shows one scheme's large image and code on screen. The scheme id arrives as a Long intent extra
 * under "scheme_id" and is handed to the injected presenter. The presenter then calls back through
 * the SchemeDetailsView methods to toggle the loading dialog, fill or hide the views, or toast an
 * error. initDagger must run before initPresenter, because the presenter field is lateinit and
 * only injection fills it.
 */
package com.al.retailerclub.ui.scheme.details

import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import com.al.retailerclub.R
import com.al.retailerclub.activity.BaseActivity
import com.al.retailerclub.application.ALRCapp
import com.al.retailerclub.model.Scheme
import com.al.retailerclub.server.APIService
import com.al.retailerclub.ui.home.HomeActivity
import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.activity_scheme_details.*

import javax.inject.Inject

class SchemeDetailsActivity : BaseActivity(), SchemeDetailsView {
    @Inject
    lateinit var presenter: SchemeDetailsPresenter

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun initPresenter() {
        // The view is attached first because getSchemeDetails calls view.showProgress at once, and
        // the presenter's view field is lateinit.
        presenter.attachView(this)
        val bundle = intent.extras
        // Bundle.getLong gives 0 when the key is absent, so this is null only when the intent
        // carries no extras at all.
        val schemeId = bundle?.getLong("scheme_id")
        presenter.getSchemeDetails(schemeId!!)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scheme_details
    }

    override fun showProgress() {
        ALRCapp.showDialog(this,getString(R.string.please_wait_loading))
    }

    override fun hideProgress() {
        ALRCapp.stopDialog()
    }

    override fun showError(msg: String) {
        Toast.makeText(this,msg, Toast.LENGTH_SHORT).show()
    }

    override fun getContext(): Context {
        return this
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
        } else if (id == R.id.act_home) {
            // The current screen is finished before HomeActivity starts, so it is not left on the
            // back stack.
            finish()
            startActivity(Intent(this, HomeActivity::class.java))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showSchemeDetails(scheme: Scheme) {
        // The URL is the SCHEME_IMAGE_URL base joined directly to bigImage, and the logo shows
        // while the image loads.
        Glide.with(this).load(APIService.SCHEME_IMAGE_URL + scheme.bigImage).placeholder(R.drawable.logo)
            .into(iv_scheme_big)

        tv_scheme_name_big.text = scheme.code
    }

    override fun hideDetails() {
       // The error view is hidden too, so after a failed load only the toast is left.
       tv_scheme_name_big.visibility = View.GONE
        iv_scheme_big.visibility = View.GONE
        tv_error.visibility = View.GONE
    }
}
