/*
 * One past redemption: order code, type, product details, value, date and two statuses.
 */
package com.al.retailerclub.model

class RedemptionHistory {
    var orderCode: String? = null
    var type: String? = null
    var productDetails: String? = null
    var value: String? = null
    var date: String? = null
    var status: String? = null
    var redemptionStatus: String? = null
}
