/*
 * Shows product brochures in a two-column grid and opens the one that is tapped. initDagger
 * injects the presenter, which initPresenter then attaches, starts and follows by building the
 * grid. The presenter answers through the BroucherDetailsView methods, and the adapter calls
 * openBrochure when a card is tapped. PDF files go to an external viewer; anything else goes to
 * DownloadDetailsActivity.
 */
package com.al.retailerclub.ui.brochure

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.al.retailerclub.R
import com.al.retailerclub.activity.BaseActivity
import com.al.retailerclub.application.ALRCapp
import com.al.retailerclub.model.Downloads
import com.al.retailerclub.server.APIService
import com.al.retailerclub.ui.downloads.downloadDetails.DownloadDetailsActivity
import javax.inject.Inject

class BrochureDetailsActivity : BaseActivity(), BroucherDetailsView {


    @Inject
    internal lateinit var presenter: BrochureDetailsPresenter
    private var brochureAdapter: BrochuresAdapter? = null


    override fun getLayoutId() = R.layout.activity_brouchers


override fun initDagger() {
        mApplicationComponent.inject(this@BrochureDetailsActivity)
    }

    /**
     * attachView must precede onCreate, because onCreate shows the dialog and starts the request
     * through the view. setUI can follow because the enqueued response is delivered on the main
     * thread later, after the adapter exists.
     */
    override fun initPresenter() {
        presenter.attachView(this@BrochureDetailsActivity)
        // Throws if the activity's theme provides no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true);
        presenter.onCreate()
        setUI()
    }

    override fun showDialog() {
        ALRCapp.showDialog(this@BrochureDetailsActivity, getString(R.string.please_wait_loading))
    }

    override fun stopDialog() {
        ALRCapp.stopDialog()

    }

    override fun showError(serverErrorMsg: String) {
        Toast.makeText(this@BrochureDetailsActivity, serverErrorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(errorRes: Int) {
        Toast.makeText(this@BrochureDetailsActivity, errorRes, Toast.LENGTH_SHORT).show()
    }

    override fun finishView() {
        finish()
    }

    override fun getContext(): Context {
        return this@BrochureDetailsActivity
    }

    /**
     * A null list is ignored and leaves the grid unchanged.
     */
    override fun setAdapter(brouchers: List<Downloads>?) {
        if (brouchers != null) {
            brochureAdapter!!.setList(brouchers)
        }
    }

    private fun setUI() {
        val gridLayoutManager = GridLayoutManager(this@BrochureDetailsActivity, 2)
        findViewById<RecyclerView>(com.tfl.alrc.R.id.rcv_brouchers).layoutManager = gridLayoutManager
        brochureAdapter = BrochuresAdapter(this@BrochureDetailsActivity, this@BrochureDetailsActivity)
        findViewById<RecyclerView>(com.tfl.alrc.R.id.rcv_brouchers).adapter = brochureAdapter
    }



    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves like the back button; the event is still passed on to the
        // superclass.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun openBrochure(downloads: Downloads) {
        // Chosen by a case-sensitive substring test. For guide.pdf, DOWN_IMAGE_URL plus guide.pdf
        // is opened in whatever app handles the link, while GUIDE.PDF or a .jpg goes to the in-app
        // viewer. A null imageName throws here.
        if (downloads.imageName!!.contains(".pdf")) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(APIService.DOWN_IMAGE_URL + downloads.imageName)))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(getContext(), getString(R.string.no_activity_found), Toast.LENGTH_LONG).show()
            }

        } else {
            val intent = Intent(this@BrochureDetailsActivity, DownloadDetailsActivity::class.java)
            // DownloadDetailsActivity receives only the file name, under the image_name key.
            intent.putExtra("image_name", downloads.imageName)
            startActivity(intent)
        }
    }
}
