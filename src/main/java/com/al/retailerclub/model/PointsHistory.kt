/*
 * One points-history row, every value kept as a nullable string.
 */
package com.al.retailerclub.model

class PointsHistory {
    var date: String? = null
    var desc: String? = null
    var points: String? = null
    var available: String? = null
    var hold: String? = null
}
