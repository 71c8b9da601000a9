/*
 * A scheme's id (0 until set), code, two images and status.
 */
package com.al.retailerclub.model

class Scheme {
    var id: Long = 0
    var code: String? = null
    var smallImage: String? = null
    var bigImage: String? = null
    var status: String? = null
}
