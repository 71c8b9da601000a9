/*
 * Gives every screen the same start-up order: on Android 6.0 and later it first asks for
 * permissions, then sets the subclass layout, binds its views and takes the shared component from
 * the application before the subclass's own setup hooks run.
 */
package com.al.retailerclub.activity

import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import butterknife.ButterKnife

import com.al.retailerclub.application.ALRCapp
import com.al.retailerclub.application.ApplicationComponent
import com.al.retailerclub.utils.PermissionUtils

abstract class BaseActivity : AppCompatActivity() {

    protected lateinit var mApplicationComponent: ApplicationComponent

    abstract fun getLayoutId(): Int

    abstract fun initDagger()

    abstract fun initPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Any exception from the permission request is swallowed, so the screen still opens
            // when it fails.
            try {
                PermissionUtils(this).requestForAllMandataryPermissions()
            } catch (e: Exception) {

            }

        }
        setContentView(getLayoutId())

        // Binding must come after setContentView, because the views exist only once the layout is
        // inflated.
        ButterKnife.bind(this)

        // The field is set before initDagger so that subclasses can inject from it; the cast
        // throws if the application is not ALRCapp.
        this.mApplicationComponent = (application as ALRCapp).getApplicationComponent()
        initDagger()
        initPresenter()

    }

}
