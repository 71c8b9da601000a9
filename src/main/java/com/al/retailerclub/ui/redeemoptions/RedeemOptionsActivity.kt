/*
 * A menu screen with three buttons, each starting one activity; it keeps no state of its own, and
 * its up arrow acts as back.
 */
package com.al.retailerclub.ui.redeemoptions

import android.content.Intent
import android.view.MenuItem
import android.widget.Button

import com.al.retailerclub.R
import com.al.retailerclub.activity.BaseActivity
import com.al.retailerclub.ui.cashredmption.CashRedemptionActivity
import com.al.retailerclub.ui.giftredemption.GiftRedemptionActivity
import com.al.retailerclub.ui.redemptionhistory.RedemptionHistoryActivity

/**
 * Reached from "Redeem now": opens cash redemption, gift redemption or the redemption history.
 */
class RedeemOptionsActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_redeem_options
    }

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun initPresenter() {
        // The !! throws if the theme gives this activity no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Each listener starts a new activity on top of this one and leaves this screen in the
        // back stack.
        findViewById<Button>(R.id.btn_cash_redemption).setOnClickListener {
            startActivity(Intent(this, CashRedemptionActivity::class.java))
        }
        findViewById<Button>(R.id.btn_gift_redemption).setOnClickListener {
            startActivity(Intent(this, GiftRedemptionActivity::class.java))
        }
        findViewById<Button>(R.id.btn_redemption_history).setOnClickListener {
            startActivity(Intent(this, RedemptionHistoryActivity::class.java))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow is turned into a back press, but the call still falls through to super, so
        // the returned value comes from the base class.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
