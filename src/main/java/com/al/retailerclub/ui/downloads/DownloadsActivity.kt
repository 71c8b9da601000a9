/*
 * Shows the login user's downloads as a one-column list and opens the item the user picks. It
 * attaches itself to the injected presenter, which fetches the list and answers through the
 * DownloadsView methods. updateDownloads hands the list to the adapter, and each row's button
 * calls back into loadDownload. PDF items open in an external viewer by URL, other items in
 * DownloadDetailsActivity, and a header shows the stored user's photo, name and code.
 */
package com.al.retailerclub.ui.downloads

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import butterknife.OnClick

import com.al.retailerclub.activity.BaseActivity
import com.al.retailerclub.application.ALRCapp
import com.al.retailerclub.model.Downloads
import com.al.retailerclub.model.User
import com.al.retailerclub.server.APIService
import com.al.retailerclub.ui.brochure.BrochureDetailsActivity
import com.al.retailerclub.ui.downloads.downloadDetails.DownloadDetailsActivity
import com.bumptech.glide.Glide
import com.tfl.alrc.R

import de.hdodenhof.circleimageview.CircleImageView

import io.paperdb.Paper

import javax.inject.Inject

class DownloadsActivity : BaseActivity(), DownloadsView {

    @Inject
    internal lateinit var presenter: DownloadsPresenter

    private var downloadsAdapter: DownloadsAdapter? = null

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun getLayoutId(): Int {

        return com.al.retailerclub.R.layout.activity_downloads

    }

    /**
     * attachView must come before onCreate: onCreate starts the request, and the presenter reads
     * its lateinit view at once for showDialog. The adapter is created afterwards, which works
     * because Retrofit on Android delivers enqueue callbacks on the main thread, after this method
     * returns.
     */
    override fun initPresenter() {
        presenter.attachView(this)
        presenter.onCreate()
        // Throws if the theme supplies no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true);
        initializeView()
        setUI()
    }

    private fun setUI() {
        val user= Paper.book().read("LoginUser", User())
        val imgUrl=user.photoImage
        // Skips the photo when the stored value is null, empty or the text "null" in any letter
        // case.
        if(!imgUrl.equals("null", true) && !imgUrl.isNullOrEmpty())
            Glide.with(this).load(APIService.RETAILER_PHOTOS+imgUrl).placeholder(com.al.retailerclub.R.drawable.ic_iv_user).into(findViewById<CircleImageView>(R.id.iv_user))
        val userName=user.name
        val sapcode=user.sapCode
        // The header reads e.g. "Name  (1234)"; a missing name or code prints as "null".
        findViewById<TextView>(R.id.tv_header_name).setText(userName+"  ("+sapcode+")")
    }

    private fun initializeView() {
        // One span in vertical orientation stacks the items in a single column.
        val layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.rcv_download).layoutManager = layoutManager
        downloadsAdapter = DownloadsAdapter(this, this)
        findViewById<RecyclerView>(R.id.rcv_download).adapter = downloadsAdapter
    }

    override fun showDialog() {
        ALRCapp.showDialog(this, getString(com.al.retailerclub.R.string.please_wait_loading))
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

    override fun getContext(): Context {
        return this
    }

    /**
     * The presenter calls this only with a non-null, non-empty list.
     */
    override fun updateDownloads(downloads: List<Downloads>?) {
        downloadsAdapter!!.setList(downloads!!)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(com.al.retailerclub.R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home ->
                onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun loadDownload(downloads: Downloads) {



        // Chooses by thumbnailName: a name containing ".pdf" goes to an external viewer, any other
        // name to the in-app details screen. A null thumbnailName throws here.
        if (downloads.thumbnailName!!.contains(".pdf")) {
            try {
                var url = APIService.DOWN_IMAGE_URL;

                // Case-sensitive match on the display name. For example, "Q1 TDS Certificate"
                // switches the base to DOWN_TDS_URL, and the file is then fetched as base +
                // thumbnailName.
                if (downloads.name!!.contains("TDS Certificate"))
                    url = APIService.DOWN_TDS_URL;
                url=url+downloads.thumbnailName
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(getContext(), resources.getString(com.al.retailerclub.R.string.no_activity_found), Toast.LENGTH_LONG).show()

            }

        } else {
            var intent = Intent(this, DownloadDetailsActivity::class.java)
            // Passes only the thumbnail name, under the key "image_name".
            intent.putExtra("image_name", downloads.thumbnailName)
            startActivity(intent)

        }
    }

    @OnClick(R.id.btn_product_brouchers)
    internal fun openProductBrouchers() {
        var intent = Intent(this, BrochureDetailsActivity::class.java)
        startActivity(intent)

    }

}
