/*
 * One transaction row; totalPoints is an Int starting at 0, every other field a nullable string.
 */
package com.al.retailerclub.model

class TransactionHistory {
    var invoiceNo: String? = null
    var date: String? = null
    var totalPoints: Int = 0
    var dealerHierachy: String? = null
    var partNumber: String? = null
    var qty: String? = null
    var available: String? = null
    var hold: String? = null
}
