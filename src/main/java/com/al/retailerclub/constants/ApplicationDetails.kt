package com.al.retailerclub.constants

/**
 * Holds the request source and app version; unset reads throw.
 */
class ApplicationDetails {

    lateinit var reqFrom: String
    lateinit var appVersion: String

}
