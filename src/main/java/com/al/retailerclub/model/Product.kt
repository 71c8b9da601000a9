/*
 * A product's code and name, both nullable strings.
 */
package com.al.retailerclub.model

class Product {
    var code: String? = null
    var productName: String? = null
}
