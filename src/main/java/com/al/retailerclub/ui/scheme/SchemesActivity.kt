/*
 * Shows the user's header and a list of schemes, split into active and inactive. initPresenter
 * wires the views and asks SchemePresenter for schemes. The presenter calls back into this
 * activity through SchemeView. updateSchemes splits the result into two lists kept as fields.
 * Those lists are then swapped into the adapter by the Active and Inactive buttons. Row buttons
 * open the details or performance screen for the chosen scheme.
 */
package com.al.retailerclub.ui.scheme

import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.al.retailerclub.activity.BaseActivity
import com.al.retailerclub.application.ALRCapp
import com.al.retailerclub.constants.Constants
import com.al.retailerclub.model.Scheme
import com.al.retailerclub.model.User
import com.al.retailerclub.server.APIService
import com.al.retailerclub.ui.scheme.details.SchemeDetailsActivity
import com.al.retailerclub.ui.scheme.schemePerformance.SchemePerformanceActivity
import com.bumptech.glide.Glide
import com.tfl.alrc.R

import de.hdodenhof.circleimageview.CircleImageView

import io.paperdb.Paper

import javax.inject.Inject

class SchemesActivity : BaseActivity(), SchemeView {


    @Inject
    internal lateinit var presenter: SchemePresenter
    private var schemeAdapter: SchemeAdapter? = null
    private var activeSchemes: MutableList<Scheme>?=null
    private var inActiveSchemes: MutableList<Scheme>?=null


    override fun getLayoutId() = com.al.retailerclub.R.layout.activity_scheme

    /**
     * initializeView must run before getSchemes so the adapter exists when updateSchemes is
     * called. attachView must also precede getSchemes, because the presenter reads its lateinit
     * view at once.
     */
    override fun initPresenter() {
        setUI()
        presenter.attachView(this)
        onClicks()
        supportActionBar!!.setDisplayHomeAsUpEnabled(true);
        initializeView()
        presenter.getSchemes()
    }

    private fun initializeView() {
        // A staggered grid with one span lays rows out as a single vertical column.
        val layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.rcv_scheme).layoutManager = layoutManager
        schemeAdapter = SchemeAdapter(this, this)
        findViewById<RecyclerView>(R.id.rcv_scheme).adapter = schemeAdapter

    }

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    /**
     * Only the scheme id is passed to the details screen.
     */
    override fun loadScheme(scheme: Scheme) {
        startActivity(Intent(this, SchemeDetailsActivity::class.java).apply {
            putExtra("scheme_id", scheme.id)
        })
    }

    /**
     * The performance screen receives both the id and the code under the Constants keys.
     */
    override fun loadSchemePerformance(scheme: Scheme) {
        startActivity(Intent(this, SchemePerformanceActivity::class.java).apply {
            putExtra(Constants.SCHEME_ID, scheme.id)
            putExtra(Constants.SCHEME_Code, scheme.code)
        })
    }

    override fun showError(errorRes: Int) {
        Toast.makeText(this, errorRes, Toast.LENGTH_SHORT).show()
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(com.al.retailerclub.R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        if (item.itemId == android.R.id.home) {
            // The Up arrow acts exactly like the back button.
            this.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUI() {
        val loginUser = Paper.book().read("LoginUser", User())
        val photo = loginUser.photoImage
        // The photo is skipped when the stored value is the text "null" in any case, null, or
        // empty. Otherwise it loads from RETAILER_PHOTOS with the default user icon as a
        // placeholder.
        if (!photo.equals("null", ignoreCase = true)) {
            if (!photo.isNullOrEmpty()) {

                Glide.with(this).load(APIService.RETAILER_PHOTOS + photo).placeholder(com.al.retailerclub.R.drawable.ic_iv_user).into(findViewById<CircleImageView>(R.id.iv_user))
            }
        }
        val name = loginUser.name
        val sapCode = loginUser.sapCode
        // For name N and sapCode S the header reads "N  (S)", with two spaces before the bracket.
        findViewById<TextView>(R.id.tv_header_name).text = name + "  (" + sapCode + ")"

    }

    override fun disPlayNodata() {
        // The empty message is shown and the list hidden. The Active and Inactive handlers reverse
        // both views when their list has rows.
        findViewById<TextView>(R.id.tv_nodata).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rcv_scheme).visibility = View.GONE
    }

    override fun showProgress() {
        ALRCapp.showDialog(this, getString(com.al.retailerclub.R.string.please_wait_loading))
    }

    override fun hideProgress() {
        ALRCapp.stopDialog()
    }

    override fun showError(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * The presenter uses this to resolve its error string resource.
     */
    override val context: Context
        get() = this

    /**
     * Both lists are rebuilt on every call. A status of exactly "0" marks a scheme inactive; any
     * other value, null included, marks it active. For example, statuses "1", "0" and null give
     * two active schemes and one inactive.
     */
    override fun updateSchemes(schemes: MutableList<Scheme>) {
        activeSchemes= mutableListOf()
        inActiveSchemes= mutableListOf()
        for (scheme in schemes) {
            if (scheme.status == "0") {
                inActiveSchemes!!.add(scheme)
            }else{
                activeSchemes!!.add(scheme)
            }
        }

        // Only the active list is shown first. If every scheme is inactive, the no-data message
        // appears even though the Inactive button has rows to show.
        if (activeSchemes!!.isEmpty()) {
            disPlayNodata()
        } else {
            findViewById<RecyclerView>(R.id.rcv_scheme).visibility=View.VISIBLE
            schemeAdapter!!.setList(activeSchemes!!)
        }
    }

    /**
     * Both buttons retitle the list, then show the matching list saved by the last updateSchemes.
     * Before any result arrives both lists are null, so either button shows no data.
     */
    private fun onClicks(){
        findViewById<Button>(R.id.btnActive).setOnClickListener {
            findViewById<TextView>(R.id.tvTypeofSchemes).setText(com.al.retailerclub.R.string.active_schemes)
            val list=activeSchemes
            if (list!=null && list.isNotEmpty()){
                findViewById<RecyclerView>(R.id.rcv_scheme).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_nodata).visibility = View.GONE
                schemeAdapter!!.setList(list)
            }else{
                disPlayNodata()
            }
        }

        findViewById<Button>(R.id.btnInactive).setOnClickListener {
            findViewById<TextView>(R.id.tvTypeofSchemes).setText(com.al.retailerclub.R.string.inactive_schemes)
            val list=inActiveSchemes
            if (list!=null && list.isNotEmpty()){
                findViewById<RecyclerView>(R.id.rcv_scheme).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_nodata).visibility = View.GONE
                schemeAdapter!!.setList(list)
            }else{
                disPlayNodata()
            }
        }
    }
}
