package com.al.retailerclub.constants

/**
 * Shared keys, labels and folder names used across the app as fixed strings.
 */
internal object Constants {
    const val APP = "App"
    const val ANDROID = "ANDROID"
    const val TRANSACTION = "TRANSACTION"
    const val RED = "RED"
    const val BONUS = "bonus"
    const val CASH = "CASH"
    val EXCEL = "excel"
    const val CAMPAIGN = "campaign"
    val SCHEME_ID = "scheme_id"
    val SCHEME_Code = "scheme_code"
    const val DOC_FOLDER = "Download/Example Corp"
    const val KEY_USER = "LoginUser"
    /**
     * This holds the same text as SCHEME_ID, so both names read and write the same entry.
     */
    const val KEY_SCHEME_ID = "scheme_id"
    const val KEY_IMAGE_NAME = "image_name"
    const val REDEMPTION_SUMMARY = "redemption_summary"
}
