/*
 * Drives a one-time service form screen by fetching data through RestAPI and pushing the results
 * into the attached OneTimeView. onCreate starts three parallel requests (service details, states,
 * relationships), each built with the User stored in Paper under "LoginUser", and each opens the
 * view's dialog and stops it again when its callback runs. The location methods start fused
 * location updates that feed latitude and longitude to the view until they are removed.
 * sendThroughAsync uploads the user's images on a background thread, then posts the user with
 * addRetailer. attachView must be called before onCreate or any other method, since every one of
 * them reads view.
 */
package com.al.retailerclub.ui.oneservice

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.AsyncTask
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.widget.Toast

import com.al.retailerclub.R
import com.al.retailerclub.base.Presenter
import com.al.retailerclub.custom.CustomSpinner
import com.al.retailerclub.model.FileUploader
import com.al.retailerclub.model.Geography
import com.al.retailerclub.model.ServiceDetails
import com.al.retailerclub.model.Status
import com.al.retailerclub.model.User
import com.al.retailerclub.server.RestAPI
import com.al.retailerclub.utils.AppUtils
import com.al.retailerclub.utils.FileUtils
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest

import io.paperdb.Paper

import java.io.IOException

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OnetimePresenter @Inject constructor() : Presenter<OneTimeView> {

    /**
     * Being lateinit, this throws UninitializedPropertyAccessException if read before attachView
     * has set it.
     */
    private lateinit var view: OneTimeView
    private var mLocationRequest: LocationRequest? = null
    /**
     * 10 * 1000 = 10000 ms, so the request asks for a fix every ten seconds, while fastestInterval
     * lets fixes arrive as often as every two seconds when they are available sooner.
     */
    private val updateInterval = (10 * 1000).toLong()
    private val fastestInterval: Long = 2000
    /**
     * These hold the latest fix and stay 0.0 until the first location update arrives.
     */
    private var longitude : Double = 0.0
    private var latitude : Double = 0.0
    /**
     * Non-null only while updates are requested; removeLocationUpdates needs this same instance to
     * stop them.
     */
    private var locationCallback: LocationCallback? = null


    override fun onCreate() {
            getService()
            getStates()
            getRelations()
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun onResume() {

    }

    override fun onPause() {
    }


    fun attachView(view: OneTimeView) {
        this.view = view
    }

    /**
     * A missing body, such as from an error response, shows the generic error instead of calling
     * setUI; the dialog is stopped on every path.
     */
    fun getService(){
        val user = Paper.book().read<User>("LoginUser", User())
        view.showDialog()
        RestAPI.service(user).getServiceDetails().enqueue(object : Callback<ServiceDetails> {
            override fun onResponse(call: Call<ServiceDetails>, response: Response<ServiceDetails>) {
                val serviceDetails = response.body()
                if(serviceDetails != null) {
                    view.setUI(serviceDetails)
                }else{
                    view.showError(R.string.error_problem_occured)
                }
                view.stopDialog()
            }

            override fun onFailure(call: Call<ServiceDetails>, t: Throwable) {
                view.stopDialog()
                view.showError(R.string.error_problem_occured)
            }
        })
    }

    fun location(){
        // One lookup at a time: an earlier one is stopped before the next starts.
        removeLocationUpdates()
        // A fresh high-accuracy request is built on each call, so interval changes take effect the
        // next time location() runs.
        mLocationRequest = LocationRequest()
        mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        mLocationRequest!!.interval = updateInterval
        mLocationRequest!!.fastestInterval = fastestInterval

        val settingsBuilder = LocationSettingsRequest.Builder()
        settingsBuilder.addLocationRequest(mLocationRequest!!)
        val settingsRequest = settingsBuilder.build()

        val settingsClient = LocationServices.getSettingsClient(view.context)
        settingsClient.checkLocationSettings(settingsRequest)

        // Updates are delivered on the calling thread's looper, so this must run on a thread that
        // has one, such as the main thread. They go on until removeLocationUpdates.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                // Only the most recent fix in the batch is forwarded.
                onLocationChanged(locationResult!!.lastLocation)
            }
        }
        LocationServices.getFusedLocationProviderClient(view.context).requestLocationUpdates(
            mLocationRequest, locationCallback!!,
            Looper.myLooper()
        )
    }

    /**
     * When no callback is held this does nothing to the provider, so it can be called repeatedly
     * or before any lookup.
     */
    fun removeLocationUpdates() {
        locationCallback?.let { LocationServices.getFusedLocationProviderClient(view.context).removeLocationUpdates(it) }
        locationCallback = null
    }

    /**
     * Longitude is passed before latitude to setLatLong, and the view must expect that order.
     */
    private fun onLocationChanged(location: Location?) {
        if (location == null) {
            throw NullPointerException()
        } else {
            longitude = location.longitude
            latitude = location.latitude

            view.setLatLong(longitude, latitude)
        }
    }

    var mLocationManager: LocationManager? = null

    /**
     * Only the GPS provider is checked, so a device with network location alone is reported as
     * disabled. The manager is kept in mLocationManager as a side effect.
     */
    fun checkLocationServiceEnabled(): Boolean {
        mLocationManager = view.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        return mLocationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * The dialog can't be dismissed by back or an outside touch; Enable opens the system location
     * settings, and the caller has to check checkLocationServiceEnabled again once the user
     * returns.
     */
    fun requestLocationService() {

        val alertDialogBuilder = AlertDialog.Builder(view.context)

        alertDialogBuilder.setMessage(view.context.getString(R.string.location_is_disabled))
            .setPositiveButton(view.context.getString(R.string.enable)) { _, _ ->
                view.context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton(view.context.getString(R.string.cancel)) { dialog, which -> dialog!!.dismiss() }
            .setCancelable(false)
            .show()
    }

    /**
     * A placeholder Geography named "Select State" always sits at position 0, so real states start
     * at index 1; five states give a six-item spinner. A null or empty body still sets an adapter
     * holding only the placeholder, and no error is shown.
     */
    fun getStates(){
        val user = Paper.book().read<User>("LoginUser", User())
        view.showDialog()
        RestAPI.service(user).getStates("STATE", 1).enqueue(object : Callback<List<Geography>> {
            override fun onResponse(call: Call<List<Geography>>, response: Response<List<Geography>>) {
                val stateList = ArrayList<Any>()
                val defaultState = Geography()
                defaultState.name = "Select State"
                stateList.add(defaultState)
                val states = response.body()
                states?.let {
                    if(!it.isEmpty()){
                        stateList.addAll(it)
                    }
                }
                val customSpinnerAdapter = CustomSpinner(view.context, android.R.layout.simple_list_item_1,
                    stateList.toTypedArray(), "geography")

                view.setadapter(customSpinnerAdapter)
                view.stopDialog()
            }

            override fun onFailure(call: Call<List<Geography>>, t: Throwable) {
                view.stopDialog()
                view.showError(view.context.getString(R.string.error_problem_occured))
            }
        })
    }

    /**
     * Unlike getStates, the spinner is set only when the list is non-empty, so a null or empty
     * body leaves it untouched with no error shown; ["A", "B"] becomes three items with "Select
     * Relationship" first.
     */
    private fun getRelations(){
        val user = Paper.book().read<User>("LoginUser", User())
        view.showDialog()
        RestAPI.service(user).getRelationships().enqueue(object : Callback<List<String>> {
            override fun onResponse(call: Call<List<String>>, response: Response<List<String>>) {

                val relationSet= java.util.ArrayList<String>()
                relationSet.add("Select Relationship")

                if(response.body() != null){
                    response.body()?.let {
                        if(!it.isEmpty()){
                            relationSet.addAll(it)
                            view.setRelationsToSpinner(relationSet)
                        }
                    }
                }
                view.stopDialog()
            }

            override fun onFailure(call: Call<List<String>>, t: Throwable) {
                view.stopDialog()
                view.showError(view.context.getString(R.string.error_problem_occured))
            }
        })
    }

    /**
     * doInBackground runs off the main thread and onPostExecute runs on it, so every view call
     * happens in onPostExecute or in the Retrofit callbacks.
     */
    fun sendThroughAsync(user : User){
        view.showDialog()
        object : AsyncTask<Void, Void, Status>() {

            // status is null only when an upload failed, and that is shown; the dialog closes once
            // the uploads finish or one fails, which can be before the enqueued addRetailer call
            // answers.
            override fun onPostExecute(status: com.al.retailerclub.model.Status?) {
                super.onPostExecute(status)
                view.stopDialog()
                if (status == null) view.showError(R.string.error_problem_occured)
            }

            // Uploads each attached image first; stops without sending the user if any upload fails
            override fun doInBackground(vararg voids: Void): com.al.retailerclub.model.Status? {

                // With no FileUploader attached, all uploads are skipped and the user is sent as
                // it stands.
                val fileUploader: FileUploader? = user.fileuploader
                fileUploader?.let {
                    if (it.personPhoto != null){
                        // Each upload returns a string that is stored in the matching User field.
                        // TextUtils.isEmpty is true for null or "", so either result aborts the
                        // whole submission, and images uploaded earlier are not sent.
                        val res = FileUtils.sendImageToServer(it.personPhoto)
                        if (TextUtils.isEmpty(res)) return null
                        user.photoImage = res
                    }
                    if (it.shopPhoto1 != null){
                        val res = FileUtils.sendImageToServer(it.shopPhoto1)
                        if (TextUtils.isEmpty(res)) return null
                        user.shopImage1 = res
                    }
                    if (it.shopPhoto2 != null){
                        val res = FileUtils.sendImageToServer(it.shopPhoto2)
                        if (TextUtils.isEmpty(res)) return null
                        user.shopImage2 = res
                    }
                    if (it.visitingCard != null){
                        val res = FileUtils.sendImageToServer(it.visitingCard)
                        if (TextUtils.isEmpty(res)) return null
                        user.visitingCardImage = res
                    }
                    if (it.photoID != null){
                        val res = FileUtils.sendImageToServer(it.photoID)
                        if (TextUtils.isEmpty(res)) return null
                        user.photoIdImage = res
                    }
                    // The cheque leaf is uploaded only when toUploadBankImages is true; the !!
                    // throws if that flag is null.
                    if (user.toUploadBankImages!! && it.chequeLeaf != null){
                        val res = FileUtils.sendImageToServer(it.chequeLeaf)
                        if (TextUtils.isEmpty(res)) return null
                        user.bankChequeImage = res
                    }
                    // Both account holder images are uploaded only when a relationship has been
                    // chosen.
                    if (user.relationship != null){
                        if (it.accountHolder1 != null){
                            val res = FileUtils.sendImageToServer(it.accountHolder1)
                            if (TextUtils.isEmpty(res)) return null
                            user.bankAccHolderImage = res
                        }
                        if (it.accountHolder2 != null){
                            val res = FileUtils.sendImageToServer(it.accountHolder2)
                            if (TextUtils.isEmpty(res)) return null
                            user.accountHolderPhotoIdImage = res
                        }
                    }
                    if (it.GSTimage != null){
                        val res = FileUtils.sendImageToServer(it.GSTimage)
                        if (TextUtils.isEmpty(res)) return null
                        user.gSTNoImage = res
                    }
                    if (it.panPhoto != null){
                        val res = FileUtils.sendImageToServer(it.panPhoto)
                        if (TextUtils.isEmpty(res)) return null
                        user.urlPan = res
                    }
                }
                // sendUser only enqueues the request, so returning Status() here means the uploads
                // succeeded, not that the retailer was added.
                sendUser(user)
                return Status()
            }
        }.execute()
    }

    private fun sendUser(user : User){
        // The string comes from AppUtils.getUploadedImagesString, built from the fields filled in
        // during the uploads.
        val s = AppUtils.getUploadedImagesString(user)
        // An empty list of uploaded images is sent as null rather than "".
        if (s.isEmpty()) {
            user.toBeDeletedImages = null
        } else {
            user.toBeDeletedImages = s
        }

        try {

            val userLogin = Paper.book().read<User>("LoginUser", User())

            // The service and the id come from the stored login user, while the body is the
            // submitted user with its image fields filled in.
            RestAPI.service(userLogin).addRetailer(userLogin.id,user).enqueue(object : Callback<Status> {
                override fun onResponse(call: Call<Status>, response:Response<Status> ) {
                    val status = response.body()


                    // The form closes only when status is non-empty and message is not null or the
                    // strings "null", "error" or "invalid". For example, status "Saved" with
                    // message "invalid" shows a toast of the status but keeps the screen open.
                    if (status != null && !status.status.isNullOrEmpty()) {
                        if (status.message != null && status.message != "null" && status.message != "error" && status.message != "invalid") {
                            Toast.makeText(view.context, status.status.toString(), Toast.LENGTH_SHORT).show()
                            view.finishView()
                            view.stopDialog()
                        } else {
                            Toast.makeText(view.context, status.status.toString(), Toast.LENGTH_SHORT).show()
                            view.stopDialog()
                        }
                    }
                    else {
                        // An empty or null status shows the message through showError; a null
                        // message becomes the text "null" because of toString.
                        if (status != null && (status.status == null || status.status.isEmpty())) {
                           view.showError(status.message.toString())
                        } else if(status != null) {
                            Toast.makeText(view.context, status.message, Toast.LENGTH_SHORT).show()
                        }
                        else{
                            // A missing body, such as from an error response, gets only the
                            // generic toast.
                            Toast.makeText(view.context, R.string.error_problem_occured, Toast.LENGTH_SHORT).show()
                        }
                        view.stopDialog()
                    }
                }

                // Transport failures, such as no network, stop the dialog and show the generic
                // error as a toast instead of through showError.
                override fun onFailure(call: Call<Status>, t: Throwable) {
                    view.stopDialog()
                    Toast.makeText(view.context, R.string.error_problem_occured, Toast.LENGTH_SHORT).show()
                }
            })
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
