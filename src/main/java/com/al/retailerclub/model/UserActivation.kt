/*
 * Activation data: sapCode, mobile number, otp, keyWord, app user type, version and status.
 */
package com.al.retailerclub.model

class UserActivation {
    var sapCode: String? = null
    var mobileNo: String? = null
    var otp: String? = null
    var keyWord: String? = null
    var appUserType: String? = null
    var appVersion: String? = null
    var status: String? = null
}
