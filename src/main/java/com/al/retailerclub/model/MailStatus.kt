/*
 * Wraps one nullable status string for a mail.
 */
package com.al.retailerclub.model

class MailStatus {
    var status: String? = null
}
