/*
 * One redemption request: type, amount, product code and quantity, address type, mobile number and
 * mode, plus app and device details.
 */
package com.al.retailerclub.model

class Redemption {
    var type: String? = null
    var amount: String? = null
    var productCode: String? = null
    var productQty: String? = null
    var addressType: String? = null
    var mobileNo: String? = null
    var mode: String? = null
    var appVersion: String? = null
    var osPlatform: String? = null
    var osVersion: String? = null
    var imeiNumber: String? = null
}
