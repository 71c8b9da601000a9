/*
 * Shows a downloaded file whose name arrives in the launching intent: names containing ".pdf" are
 * handed to another app through a view intent on the download URL, and anything else is loaded
 * into an on-screen image view with Glide. The injected presenter is only usable after initDagger
 * has run, and initPresenter attaches this activity as its view before starting it. The remaining
 * overrides let the presenter show and hide a loading dialog, toast errors and obtain a context,
 * while the Up arrow behaves like Back.
 */
package com.al.retailerclub.ui.downloads.downloadDetails

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.al.retailerclub.R
import com.al.retailerclub.activity.BaseActivity
import com.al.retailerclub.application.ALRCapp
import com.al.retailerclub.server.APIService
import com.bumptech.glide.Glide

import javax.inject.Inject

/**
 * For open downloaded files, pdf and images
 */
class DownloadDetailsActivity : BaseActivity(), DownloadDetailsView {
    @Inject
    lateinit var presenter: DownloadDetailsPresenter

    override fun getLayoutId() = R.layout.activity_download_details

    override fun initDagger() = mApplicationComponent.inject(this)

    override fun initPresenter() {
        // The view is attached before onCreate so the presenter has somewhere to report as soon as
        // it starts.
        presenter.attachView(this)
        presenter.onCreate()

        val bundle = intent.extras
        // With no extras the name is null.
        showDownloadImage(bundle?.getString("image_name"))

        // The theme must supply an action bar, because the !! throws when there is none.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun showProgress() {
        ALRCapp.showDialog(this, getString(R.string.please_wait_loading))
    }

    override fun hideProgress() {
        ALRCapp.stopDialog()
    }

    override fun showError(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun getContext(): Context {
        return this
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Handles the Up arrow enabled in initPresenter by going back.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * @param image_name :- name of the downloaded file, appended to the download url
     */
    private fun showDownloadImage(image_name: String?) {
        // This is a substring test, so a name such as "a.pdf.jpg" also takes the PDF branch.
        if (image_name?.contains(".pdf")!!) {
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(APIService.DOWN_IMAGE_URL + image_name)
            )
            startActivity(browserIntent)
        } else {
            // The image view is made visible only in this branch, so after a PDF it stays as the
            // layout declares it.
            findViewById<ImageView>(com.tfl.alrc.R.id.iv_download_detail_image).visibility = View.VISIBLE
            // The URL is the base plus the raw name with nothing inserted, so "x.jpg" is appended
            // directly; the logo shows until the load finishes.
            Glide.with(this)
                .load(APIService.DOWN_IMAGE_URL + image_name)
                .placeholder(R.drawable.logo)
                .into(findViewById<ImageView>(com.tfl.alrc.R.id.iv_download_detail_image))
        }

    }
}
