/*
 * Checks and requests runtime permissions, either statically through a Context or through an
 * instance bound to an Activity. Instance methods that show dialogs or request permissions need
 * the Activity constructor, because the activity field is otherwise never initialised.
 * requestForAllMandataryPermissions gathers every listed permission that is not yet granted and
 * requests them in one batch under request code 124.
 */
package com.al.retailerclub.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * To Check and Request the Permissions Granted by User.
 */
class PermissionUtils {

    /**
     * Only the Activity constructor sets this field. Reading it on an instance built from a
     * Context throws UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity
    lateinit var context: Context

    constructor(context: Context) {
        this.context = context

    }

    constructor(activity: Activity) {
        this.activity = activity
    }

    companion object {
        /**
         * These codes come back to the activity's onRequestPermissionsResult, where they identify
         * which request finished.
         */
        val REQUEST_CAMERA = 0
        val REQUEST_CAMERA_PERMISSION = 1
        val REQUEST_IMAGE_GALLARY = 2
        val REQUEST_GALLERY_PERMISSION = 3
        val REQUEST_CALL_PERMISSION = 4
        val REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124

        /**
         * To check whether the permission is granted
         */
        fun isPermissionGranted(context: Context, permission: String): Boolean {
            // The permission counts as granted if either the calling process or this app holds it.
            if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                return true
            }
            return false
        }

    }

    fun requestForPermission(permission: String, permisson1: String) {
        // Both permissions are requested together under REQUEST_CAMERA_PERMISSION, whatever they
        // are.
        ActivityCompat.requestPermissions(activity, arrayOf(permission, permisson1), REQUEST_CAMERA_PERMISSION)
    }

    private fun showMessageOKCancel(message: String, okListener: DialogInterface.OnClickListener?) {
        // The Cancel button has no listener, so it only dismisses the dialog.
        AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show()

    }

    /**
     * Adds the permission to the list whenever it is not granted. Returns false only when it is
     * not granted and no rationale should be shown.
     */
    private fun addPermission(permissionsList: MutableList<String>, permission: String): Boolean {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission)
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                return false
        }
        return true
    }

    fun requestForAllMandataryPermissions() {
        val permissionsNeeded = ArrayList<String>()

        val permissionsList = ArrayList<String>()
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION))
            permissionsNeeded.add("GPS")
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION))
            permissionsNeeded.add("GPS")

        if (!addPermission(permissionsList, Manifest.permission.SYSTEM_ALERT_WINDOW))
            permissionsNeeded.add("SYSTEM_ALERT_WINDOW")

        if (!addPermission(permissionsList, Manifest.permission.WRITE_SETTINGS))
            permissionsNeeded.add("WRITE_SETTINGS")

        if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
            permissionsNeeded.add("READ_PHONE_STATE")

        if (!addPermission(permissionsList, Manifest.permission.ACCESS_NETWORK_STATE))
            permissionsNeeded.add("ACCESS_NETWORK_STATE")

        if (!addPermission(permissionsList, Manifest.permission.WAKE_LOCK))
            permissionsNeeded.add("WAKE_LOCK")

        if (!addPermission(permissionsList, Manifest.permission.RECEIVE_BOOT_COMPLETED))
            permissionsNeeded.add("RECEIVE_BOOT_COMPLETED")

        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("CAMERA")

        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write External Storage")

        if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read External Storage")

        if (!addPermission(permissionsList, Manifest.permission.CALL_PHONE))
            permissionsNeeded.add("Call")

        // Every permission still missing goes into one request, answered with code 124.
        ActivityCompat.requestPermissions(
                activity,
                permissionsList.toTypedArray(),
                REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS
        )


    }
}
