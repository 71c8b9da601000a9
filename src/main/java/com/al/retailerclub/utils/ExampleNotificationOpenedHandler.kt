package com.al.retailerclub.utils

import android.content.Context
import android.content.Intent
import com.al.retailerclub.ui.login.LoginActivity
import com.al.retailerclub.ui.mailbox.MailBoxActivity
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal

/**
 * This Handler will be called When the User Notification Opens
 * */
class ExampleNotificationOpenedHandler(private val context: Context) : OneSignal.NotificationOpenedHandler {
    /**
     * Routes a tapped notification by the stored login flag alone: MailBox when logged in, Login
     * otherwise. The result payload is never read.
     */
    override fun notificationOpened(result: OSNotificationOpenResult) {

        val prefUtil: PrefUtil = PrefUtil(context)
        if (prefUtil.getIsLoggedIn()) {
            // NEW_TASK is required because context need not be an Activity, and starting an
            // activity from a non-Activity context without it throws.
            val intent = Intent(context, MailBoxActivity::class.java)
            //set flag to open in a new task or bring the existing activity to front
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            //Start the app with MailBox activity
            context.startActivity(intent)
        } else {
            val intent = Intent(context, LoginActivity::class.java)
            //set flag to open in a new task or bring the existing activity to front
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            //Start the app with Login activity
            context.startActivity(intent)
        }
    }

}
