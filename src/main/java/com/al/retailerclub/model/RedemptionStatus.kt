/*
 * Error message, available cash and gift points, and the tier.
 */
package com.al.retailerclub.model

class RedemptionStatus {
    var errorMsg: String? = null
    var availbleCashPoints: String? = null
    var availbleGiftPoints: String? = null
    var tier: String? = null
}
