/*
 * Email request fields: request and file type, count, from and to.
 */
package com.al.retailerclub.model

class EmailRequest {
    var reqType: String? = null
    var fileType: String? = null
    var count: Int? = null
    var from: String? = null
    var to: String? = null
}
