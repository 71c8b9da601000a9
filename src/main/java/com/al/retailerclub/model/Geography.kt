/*
 * A code paired with its name, both nullable strings.
 */
package com.al.retailerclub.model

class Geography {
    var code: String? = null
    var name: String? = null
}
