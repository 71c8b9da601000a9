package com.al.retailerclub.ui.scheme.schemePerformance

import android.content.Context
import android.os.Build
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import com.al.retailerclub.R
import com.al.retailerclub.activity.BaseActivity
import com.al.retailerclub.application.ALRCapp
import com.al.retailerclub.constants.Constants
import com.al.retailerclub.model.User
import com.al.retailerclub.server.APIService
import com.al.retailerclub.utils.TableUtils
import com.bumptech.glide.Glide

import io.paperdb.Paper

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_scheme_performance.*

class SchemePerformanceActivity : BaseActivity(), SchemePerformanceView {

    @Inject
    internal lateinit var presenter: SchemePerformancePresenter

    private var schemeID: Long? = null
    private var schemeCode: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_scheme_performance
    }

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun initPresenter() {
        // The presenter's onCreate runs before the view is attached, and both run before any
        // request is made.
        presenter.onCreate()
        presenter.attachView(this)


        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Get Intent parameters
        schemeID = intent.extras?.getLong(Constants.SCHEME_ID)
        // The code may be null and is passed to downloadScheme unchanged.
        schemeCode = intent.extras?.getString(Constants.SCHEME_Code)
        // schemeID is null when the intent has no extras, and it is passed on as is.
        presenter.getSchemeDetails(schemeID)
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

    // This overload takes a string resource id, which Toast resolves to text.
    override fun showError(errorRes: Int) {
        Toast.makeText(this, errorRes, Toast.LENGTH_SHORT).show()

    }

    override fun finishView() {
        finish()

    }

    override val context: Context?
        get() = this


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the up arrow is handled here; items from menu_home fall through to super.
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUI() {
        val user = Paper.book().read("LoginUser", User())
        val userName = user.name
        val userId = user.sapCode
        // For example, name "Shop" and sapCode "1001" give the header "Shop(1001)".
        val userDetails = "$userName($userId)"
        tv_header_name.text = userDetails


        btn_scheme_download.setOnClickListener {
            // The !! throws when the id extra was missing at click time.
            presenter.downloadScheme(schemeID!!, schemeCode)
        }

    }

    // The photo is read again on every resume so a changed photo shows up. It loads only when
    // photoImage is non-empty and not the text "null" in any case; a null value fails the second
    // check.
    override fun onResume() {
        // Update retailer image
        val retailer = Paper.book().read("LoginUser", User())
        val photoImage = retailer.photoImage
        if (!(photoImage.equals("null", ignoreCase = true))) {
            if (!(photoImage.isNullOrEmpty())) {
                Glide.with(this).load(APIService.RETAILER_PHOTOS + photoImage).placeholder(R.drawable.ic_iv_user)
                    .into(iv_user)

            }
        }

        super.onResume()
    }

    override fun setDataTable(data: ArrayList<ArrayList<String>>?) {
        // Wrapping the work in runOnUiThread builds the table on the main thread, whichever thread
        // calls this method.
        runOnUiThread {
            var i = 0
            for (row in data!!) {
                // The row index i goes to TableUtils, counting from 0 for the first row of data.
                val tableRow = TableUtils.createTableRow(this, tlOrder, i)
                var j = 0
                for (col in row) {
                    // Each cell gets its column index j and row index i, so the first cell of the
                    // second row is (0, 1).
                    val tv = TableUtils.setSizeCodeEditText(this, tableRow, col, j, i)
                    j++
                    tableRow.addView(tv)
                }
                i++
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1) {
                    tlOrder.isShrinkAllColumns = true
                    tlOrder.isStretchAllColumns = true
                } else {
                    tlOrder.isShrinkAllColumns = false
                    tlOrder.isStretchAllColumns = false
                }
                // The row is added after all its cells, and rows are appended to whatever tlOrder
                // already holds.
                tlOrder.addView(tableRow)
            }
        }
    }

    override fun showLongToast(fileLocation: String) {
        Toast.makeText(this, fileLocation, Toast.LENGTH_LONG).show()
    }


}
