/*
 * Names one ad image, appended to the ad rotator path when shown.
 */
package com.al.retailerclub.model

class AdRotator {
    var imageName: String? = null
}
