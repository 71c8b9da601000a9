package com.al.retailerclub.model

/**
 * The server's answer to a request: a status text and message, and for uploads the code and the
 * stored file's name.
 */
class Status {
    val status: String? = null
    var message: String? = null
    var code: Int = 0
    var entityUid: String? = null
}
