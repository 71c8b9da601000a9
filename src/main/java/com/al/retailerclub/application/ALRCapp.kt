package com.al.retailerclub.application

import android.app.Activity
import android.app.Application
import android.app.ProgressDialog
import android.content.Context

import androidx.multidex.MultiDex

import com.al.retailerclub.utils.ExampleNotificationOpenedHandler
import com.onesignal.OneSignal

import io.paperdb.Paper

class ALRCapp : Application() {

    private lateinit var mApplicationComponent: ApplicationComponent

    companion object {
        /**
         * One dialog is shared across the whole app, so at most one is visible at a time.
         */
        private var progressDialog: ProgressDialog? = null

        fun showDialog(context: Context, message: String) {
            // A call made while a dialog is showing is ignored; its message does not replace the
            // visible one. A dialog whose screen is finishing or gone is replaced.
            val owner = progressDialog?.ownerActivity
            if (progressDialog != null && progressDialog!!.isShowing && owner?.isFinishing != true && owner?.isDestroyed != true) {
                return
            }
            progressDialog = ProgressDialog.show(context, "", message)
            (context as? Activity)?.let { progressDialog!!.setOwnerActivity(it) }
        }

        /**
         * Does nothing when no dialog is showing. The dialog is let go, so it keeps no screen.
         */
        fun stopDialog() {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
            progressDialog = null
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Paper must be initialised before anything reads or writes its storage.
        Paper.init(this)
        // The component is built here, so getApplicationComponent throws on the lateinit field if
        // called before onCreate.
        seUpInjector()
        OneSignal.startInit(this)
                .autoPromptLocation(false)
                .disableGmsMissingPrompt(true)
                .filterOtherGCMReceivers(false)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init()

        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .autoPromptLocation(false)
                .disableGmsMissingPrompt(true)
                .filterOtherGCMReceivers(false)
                .setNotificationOpenedHandler(ExampleNotificationOpenedHandler(this))
                .init()
        // First level is for logcat output, second for on-screen alerts: verbose logs, no alerts.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)
    }

    private fun seUpInjector() {
        mApplicationComponent = DaggerApplicationComponent
                .builder()
                .applicationModule(ApplicationModule(this))
                .build()
    }

    /**
     * Returns the application component used in field injection dependency
     * injection.
     */
    fun getApplicationComponent(): ApplicationComponent {
        return mApplicationComponent
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installing here lets classes from secondary dex files load before onCreate runs.
        MultiDex.install(this)
    }
}
