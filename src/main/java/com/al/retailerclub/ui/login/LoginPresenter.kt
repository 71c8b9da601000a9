/*
 * Runs the login and account-activation flows for a LoginView. Each public method shows a progress
 * dialog, sends one asynchronous request through RestAPI.Service, and in the Retrofit callback
 * stops the dialog and reports the result back to the view. attachView must run before any request
 * method, because the view field is lateinit. Activation takes three requests in turn:
 * userActivation asks for an OTP, validateOTP checks it and passes the returned sapCode on, and
 * setPassword stores the password and returns the view to its login details.
 */
package com.al.retailerclub.ui.login

import com.al.retailerclub.R
import com.al.retailerclub.base.Presenter
import com.al.retailerclub.constants.ApplicationDetails
import com.al.retailerclub.model.Status
import com.al.retailerclub.model.User
import com.al.retailerclub.model.UserActivation
import com.al.retailerclub.server.RestAPI
import com.al.retailerclub.utils.AppUtils
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginPresenter @Inject constructor() : Presenter<LoginView> {

    /**
     * Reading this before attachView throws UninitializedPropertyAccessException. Callbacks read
     * the field when they fire, so they report to whichever view is attached at that moment.
     */
    private lateinit var view: LoginView

    /**
     * The lifecycle hooks are empty, because the presenter keeps no state beyond the attached
     * view.
     */
    override fun onCreate() {
    }

    override fun onResume() {
    }

    override fun onStart() {

    }

    override fun onPause() {

    }

    override fun onStop() {

    }

    fun attachView(view: LoginView) {
        this.view = view
    }


    // User login
    fun login(userName: String, password: String, userObj: User) {
        view.showDialog()
        // The trimmed values shadow the parameters, so the credentials sent and the ones copied
        // onto the user match. For example, " abc " becomes "abc" in both places.
        val userName: String = userName.trim()
        val password: String = password.trim()
        val applicationDetails = ApplicationDetails()
        applicationDetails.appVersion = AppUtils.getVersion(view.context)
        applicationDetails.reqFrom = view.context.getString(R.string.lbl_app)
        // The service is built with the trimmed credentials, and userObj goes as the request body.
        RestAPI.Service.service(userName, password).getUser(userObj,
        ).enqueue(object : Callback<User> {
            override fun onResponse(call: Call<User>, response: Response<User>) {
                view.stopDialog()
                if ((response.raw().code() == 401)) { // Rejected credentials
                    view.stopDialog()
                    view.showError(R.string.invalid_sap_or_password)
                } else {
                    // Every status except 401 arrives here. Retrofit gives a null body for non-2xx
                    // responses, so those fall through to the generic error.
                    val user = response.body()
                    if (user != null) {
                        // The trimmed credentials are copied onto the returned user before it is
                        // handed to the view.
                        user.userName = userName
                        user.password = password
                        view.setUserPreferences(user)
                    }else{
                        view.showError(R.string.error_problem_occured)
                    }
                }
            }

            // Called for network or conversion failures, where no HTTP response exists.
            override fun onFailure(call: Call<User>, t: Throwable) {
                view.stopDialog()
                view.showError(R.string.error_problem_occured)
            }
        })
    }

    fun userActivation(userActivation: UserActivation) {
        view.showDialog()
        // Activation calls build the service without credentials.
        RestAPI.Service.service(null,null).userActivation(userActivation).enqueue(object : Callback<UserActivation> {
            override fun onResponse(call: Call<UserActivation>, response: Response<UserActivation>) {
                val userActivationData = response.body()
                view.stopDialog()
                if(userActivationData!=null) {
                    // The status text is always shown. toString() turns a null status into "null",
                    // so this line does not throw.
                    view.showError(userActivationData.status.toString())
                    // The OTP field appears only when the status matches this text, ignoring case.
                    if (userActivationData.status.toString()
                            .equals("OTP Generated Successfully.", true)){
                        view.showOTPtext()
                    }

                }else{
                    view.showError(R.string.error_problem_occured)
                }
            }

            override fun onFailure(call: Call<UserActivation>, t: Throwable) {
                view.showError(R.string.error_problem_occured)
                view.stopDialog()
            }
        })
    }

    fun validateOTP(userActivation:  UserActivation) {
        view.showDialog()
        RestAPI.Service.service(null,null).validateOTP(userActivation).enqueue(object : Callback<UserActivation> {
            override fun onResponse(call: Call<UserActivation>, response: Response<UserActivation>) {
                val userActivationData = response.body()
                view.stopDialog()
                if(userActivationData!=null) {
                    view.showError(userActivationData.status.toString())
                    if (userActivationData.status!!
                            .equals("OTP Validated Successfully.", true)){
                        // The sapCode from the response is what the set-password step receives.
                        view.showsetPassword(userActivationData.sapCode)
                    }else{
                        view.showError(userActivationData.status!!)
                    }

                }else{
                    view.showError(R.string.error_problem_occured)
                }
            }

            override fun onFailure(call: Call<UserActivation>, t: Throwable) {
                view.showError(R.string.error_problem_occured)
                view.stopDialog()
            }
        })
    }

    fun setPassword(user: User) {
        view.showDialog()
        RestAPI.Service.service(null,null).setPassword(user).enqueue(object : Callback<Status> {
            override fun onResponse(call: Call<Status>, response: Response<Status>) {
                val status = response.body()
                view.stopDialog()
                if(status!=null) {
                    // Any non-null body counts as success: its status text is shown and the view
                    // returns to the login details.
                    view.showError(status.status.toString())
                    view.showLoginDetails()
                }else{
                    view.showError(R.string.error_problem_occured)
                }
            }

            override fun onFailure(call: Call<Status>, t: Throwable) {
                view.showError(R.string.error_problem_occured)
                view.stopDialog()
            }
        })
    }
}
