/*
 * Shows a retailer's loyalty points summary. On creation it fills the header from the user cached
 * under "LoginUser" in Paper: fiscal-year labels, photo, name, code and tier badge. On every
 * resume it asks RedemptionPresenter to fetch the summary. The presenter calls back into
 * setUI(RedemptionSummary?), which caches the summary under "redemption_summary", drives the
 * speedometer gauge and writes each figure into its TextView through setSummaryPoints. onResume
 * relies on initPresenter having attached this view first, since the presenter's view is lateinit.
 */
package com.al.retailerclub.ui.redemption

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.al.retailerclub.activity.BaseActivity
import com.al.retailerclub.application.ALRCapp
import com.al.retailerclub.model.RedemptionSummary
import com.al.retailerclub.model.User
import com.al.retailerclub.server.APIService
import com.al.retailerclub.ui.redeemoptions.RedeemOptionsActivity
import com.al.retailerclub.utils.AppUtils
import com.bumptech.glide.Glide
import com.tfl.alrc.R

import de.hdodenhof.circleimageview.CircleImageView

import io.paperdb.Paper

import javax.inject.Inject

class RedemptionActivity : BaseActivity(), RedemptionView {

    /**
     * Supplied by the Dagger component in initDagger; both initPresenter and onResume use it, so
     * both must run after injection.
     */
    @Inject
    internal lateinit  var presenter: RedemptionPresenter

    override fun getLayoutId(): Int {
        return com.al.retailerclub.R.layout.activity_redemption
    }

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun initPresenter() {
        presenter.attachView(this)
        // Fills only the header from cached user data; the point figures arrive later through
        // setUI(RedemptionSummary?).
        runOnUiThread { setUI() }
        // The !! throws if the theme supplies no action bar; the up arrow it enables is handled in
        // onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val btn_redeemnow = findViewById<Button>(R.id.btn_redeem_now)
        btn_redeemnow.setOnClickListener {
            val intent: Intent = Intent(this, RedeemOptionsActivity :: class.java)
            startActivity(intent)
        }
    }

    override fun showDialog() {
        // Shown by the presenter when a fetch starts and hidden by stopDialog on both success and
        // failure.
        ALRCapp.showDialog(this, getString(com.al.retailerclub.R.string.please_wait_loading))
    }

    override fun stopDialog() {
        ALRCapp.stopDialog()
    }

    override fun showError(serverErrorMsg: String) {
        Toast.makeText(this, serverErrorMsg, Toast.LENGTH_SHORT).show()
    }
    /**
     * Overload for string resources; the presenter uses it with error_problem_occured for both an
     * empty body and a failed call.
     */
    override fun showError(errorRes : Int){
        Toast.makeText(this, errorRes, Toast.LENGTH_SHORT).show()
    }

    override fun finishView() {
        finish()
    }

    override fun getContext(): Context {
        return this
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(com.al.retailerclub.R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow behaves like the back key; super is still called afterwards for every
            // item.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)

    }

    private fun setUI()
    {
        // With Y the value returned here, the labels read "Current Year Y-(Y+1)" and "Previous
        // Year (Y-1)-Y".
        var currentYear  = AppUtils.getCurrentFiscalYear()
        var tv_currentYear: TextView = findViewById(R.id.tvCurrentYear)
        tv_currentYear.text =  "Current Year " + currentYear + "-" + (currentYear + 1)
        var tv_previousYear: TextView= findViewById(R.id.tvPreviousYear)
        tv_previousYear.text =  "Previous Year " + (currentYear - 1) + "-" + currentYear
        // Falls back to a fresh User when nothing is stored under "LoginUser", the same key the
        // presenter reads.
        var loginUser: User = Paper.book().read<User>("LoginUser", User())
        val photoImage = loginUser.photoImage
        // The photo is loaded only when the stored name is neither the text "null" in any case nor
        // null or empty; otherwise the layout's own image stays.
        if (!photoImage.equals("null", ignoreCase = true)) {
            if (!photoImage.isNullOrEmpty()) {
                Glide.with(this)
                    .load(APIService.RETAILER_PHOTOS + photoImage)
                    .placeholder(com.al.retailerclub.R.drawable.ic_iv_user)
                    .into(findViewById<CircleImageView>(R.id.iv_user))
            }
        }
        val name = loginUser.name
        val sapcode = loginUser.sapCode
        val tier = loginUser.tier
        val header_name =
            findViewById<TextView>(R.id.tv_header_name)
        // Two spaces separate the name from the code in parentheses.
        header_name.setText("$name  ($sapcode)")
        val tv_tier = findViewById<TextView>(R.id.tv_tier)
        // Tier text, two spaces, then the localized tier word in upper case.
        tv_tier.setText(tier + "  " + getString(com.al.retailerclub.R.string.tier).toUpperCase())
        // Matching is case-insensitive; a tier other than gold, platinum, silver or blue leaves
        // the badge image as the layout sets it.
        if (tier.equals("gold", ignoreCase = true)) {
            val imageView = findViewById<ImageView>(R.id.iv_tier)
            imageView.setImageDrawable(ContextCompat.getDrawable(this, com.al.retailerclub.R.drawable.gold))
        } else if (tier.equals("platinum", ignoreCase = true)) {
            val imageView = findViewById<ImageView>(R.id.iv_tier)
            imageView.setImageDrawable(ContextCompat.getDrawable(this, com.al.retailerclub.R.drawable.platinum))
        } else if (tier.equals("silver", ignoreCase = true)) {
            val imageView = findViewById<ImageView>(R.id.iv_tier)
            imageView.setImageDrawable(ContextCompat.getDrawable(this, com.al.retailerclub.R.drawable.silver))
        } else if (tier.equals("blue", ignoreCase = true)) {
            val imageView = findViewById<ImageView>(R.id.iv_tier)
            imageView.setImageDrawable(ContextCompat.getDrawable(this, com.al.retailerclub.R.drawable.blue))
        }
        
    }

    /**
     * A null summary changes nothing on screen and is not cached; the presenter reports a null
     * body as an error before this is reached.
     */
    override fun setUI(redemptionSummary: RedemptionSummary?) {
        if (redemptionSummary != null) {


            // Stores the latest summary under "redemption_summary", replacing any earlier one.
            Paper.book().write("redemption_summary",redemptionSummary)
            runOnUiThread(Runnable {
                // Gauge setup runs inside runOnUiThread, while the text fields below are set
                // directly on the calling thread.
                val speedometer = findViewById<Anim>(R.id.speedometer)
                // Matches the top of the four colored bands added below, which cover 0 to 100000
                // without gaps.
                speedometer.setMaxSpeed(100000.0)

                // A missing or empty value counts as 0, as in the cells; "12.5" counts as 12.
                var currentBasePoints : Int = redemptionSummary?.currentBasePoints?.toDoubleOrNull()?.toInt() ?: 0
                var previousBasePoints : Int = redemptionSummary?.previousBasePoints?.toDoubleOrNull()?.toInt() ?: 0


                // The gauge shows the higher of the current and previous year's base points
                if( currentBasePoints > previousBasePoints )
                {

                    // Example: current "40000" and previous "35000.9" give 40000 against 35000, so
                    // the needle shows 40000, inside the 30000-70000 band.
                    speedometer.setSpeed(currentBasePoints)
                }
                else if (currentBasePoints < previousBasePoints )
                {

                    speedometer.setSpeed(previousBasePoints)

                }
                else
                {

                    // Equal values land here; either one gives the same reading, including 0 when
                    // both are missing.
                    speedometer.setSpeed(previousBasePoints)
                }



                // The bands are added after the speed is set, and adjacent bands meet at 15000,
                // 30000 and 70000.
                speedometer.addColoredRange(0.0, 15000.0, Color.rgb(93, 189, 255))
                speedometer.addColoredRange( 15000.0, 30000.0, Color.rgb(224, 225, 227))
                speedometer.addColoredRange( 30000.0, 70000.0, Color.rgb(248, 198, 65))
                speedometer.addColoredRange( 70000.0, 100000.0, Color.rgb(164, 165, 169))




            })

            // Each call below shows the server string unchanged, or "0" when the field is null; no
            // figure is parsed or formatted here.
            setSummaryPoints(redemptionSummary?.currentBasePoints, findViewById<TextView>(R.id.tv_cy_recived_base))
            setSummaryPoints(redemptionSummary?.currentBasePointsHold, findViewById<TextView>(R.id.tv_cy_on_hold_base))
            setSummaryPoints(redemptionSummary?.currentRedemption, findViewById<TextView>(R.id.tv_cy_redeemed_base))
            setSummaryPoints(redemptionSummary?.currentAvailableBasePoints, findViewById<TextView>(R.id.tv_cy_avilable_base))

            setSummaryPoints(redemptionSummary?.currentBonusPoints, findViewById<TextView>(R.id.tv_cy_rec_bonus))
            setSummaryPoints(redemptionSummary?.currentBonusPointsHold, findViewById<TextView>(R.id.tv_cy_on_hold_bonus))
            setSummaryPoints(redemptionSummary?.currentBonusPointsRedemption, findViewById<TextView>(R.id.tv_cy_reddemed_bonus))
            setSummaryPoints(redemptionSummary?.currentAvailableBonusPoints, findViewById<TextView>(R.id.tv_cy_avilable_bonus))

            setSummaryPoints(redemptionSummary?.currentCampaignPoints, findViewById<TextView>(R.id.tv_cy_recived_campaign))
            setSummaryPoints(redemptionSummary?.currentCampaignPointsHold, findViewById<TextView>(R.id.tv_cy_on_hold_campaign))
            setSummaryPoints(redemptionSummary?.currentCampaignPointsRedemption, findViewById<TextView>(R.id.tv_cy_redeemed_campaign))
            setSummaryPoints(redemptionSummary?.currentAvailableCampaignPoints, findViewById<TextView>(R.id.tv_cy_avilable_campaign))

            // Previous-year rows mirror the current-year rows field for field: received, on hold,
            // redeemed, available.
            setSummaryPoints(redemptionSummary?.previousBasePoints, findViewById<TextView>(R.id.tv_py_rec_base))
            setSummaryPoints(redemptionSummary?.previousBasePointsHold, findViewById<TextView>(R.id.tv_py_on_hold_base))
            setSummaryPoints(redemptionSummary?.previousRedemption, findViewById<TextView>(R.id.tv_py_redeemed_base))
            setSummaryPoints(redemptionSummary?.previousAvailableBasePoints, findViewById<TextView>(R.id.tv_py_avilable_base))

            setSummaryPoints(redemptionSummary?.previousBonusPoints, findViewById<TextView>(R.id.tv_py_rec_bonus))
            setSummaryPoints(redemptionSummary?.previousBonusPointsHold, findViewById<TextView>(R.id.tv_py_on_hold_bonus))
            setSummaryPoints(redemptionSummary?.previousBonusPointsRedemption, findViewById<TextView>(R.id.tv_py_redeemed_bonus))
            setSummaryPoints(redemptionSummary?.previousAvailableBonusPoints, findViewById<TextView>(R.id.tv_py_avilable_bonus))

            setSummaryPoints(redemptionSummary?.previousCampaignPoints, findViewById<TextView>(R.id.tv_py_rec_campaign))
            setSummaryPoints(redemptionSummary?.previousCompaignPointsHold, findViewById<TextView>(R.id.tv_py_on_hold_campaign))
            setSummaryPoints(redemptionSummary?.previousCampaignPointsRedemption, findViewById<TextView>(R.id.tv_py_reedemed_campaign))
            setSummaryPoints(redemptionSummary?.previousAvailableCampaignPoints, findViewById<TextView>(R.id.tv_py_avilable_campaign))

            // The total balance and old-points rows have no current or previous split.
            setSummaryPoints(redemptionSummary?.totalBalance, findViewById<TextView>(R.id.tv_avialble_points))
            setSummaryPoints(redemptionSummary?.oldPointsHold, findViewById<TextView>(R.id.tv_old_points_on_hold))
            setSummaryPoints(redemptionSummary?.oldPoints, findViewById<TextView>(R.id.tv_old_points))
            setSummaryPoints(redemptionSummary?.oldBonusPoints, findViewById<TextView>(R.id.tv_old_bonus_points))
            setSummaryPoints(redemptionSummary?.oldBonusPointsHold, findViewById<TextView>(R.id.tv_old_bonus_points_hold))


            // TDS rows keep the received, on hold, redeemed, available order, with
            // currentAvailableTDSPoints filling the received cell.
            setSummaryPoints(redemptionSummary?.currentAvailableTDSPoints, findViewById<TextView>(R.id.tv_cy_recieved_tds))
            setSummaryPoints(redemptionSummary?.currentTDSHold, findViewById<TextView>(R.id.tv_cy_holdon_tds))
            setSummaryPoints(redemptionSummary?.currentTDSRedemption, findViewById<TextView>(R.id.tv_cy_redeemed_tds))
            setSummaryPoints(redemptionSummary?.currentTDSBalance, findViewById<TextView>(R.id.tv_cy_avilable_tds))

            setSummaryPoints(redemptionSummary?.previousAvailableTDSPoints, findViewById<TextView>(R.id.tv_py_rec_tds))
            setSummaryPoints(redemptionSummary?.previousTDSHold, findViewById<TextView>(R.id.tv_py_holdon_tds))
            setSummaryPoints(redemptionSummary?.previousTDSRedemption, findViewById<TextView>(R.id.tv_py_reedemed_tds))
            setSummaryPoints(redemptionSummary?.previousTDSBalance, findViewById<TextView>(R.id.tv_py_avilable_tds))

        }
    }

    /**
     * Only null falls back to "0"; an empty string is shown as an empty cell.
     */
    private fun setSummaryPoints(string: String?, textView: TextView) {

        if (string != null) {
            textView.text = string
        } else {
            textView.text = "0"
        }
    }

    override fun onResume() {

        // Runs on every resume, so returning from RedeemOptionsActivity fetches the summary again
        // and reapplies it to the gauge and rows.
        presenter.getPointsHistory()
        super.onResume()
    }
}
