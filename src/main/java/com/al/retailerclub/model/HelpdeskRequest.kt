/*
 * A helpdesk message from a user, with sender email, date, and the app and device details.
 */
package com.al.retailerclub.model

class HelpdeskRequest {
    var userId: Long? = null
    var type: String? = null
    var emailMessage: String? = null
    var fromEmail: String? = null
    var date: String? = null
    var appVersion: String? = null
    var osPlatform: String? = null
    var osVersion: String? = null
    var imeiNumber: String? = null
}
