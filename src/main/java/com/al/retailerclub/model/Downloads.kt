/*
 * One downloadable item: its name, image file and thumbnail file.
 */
package com.al.retailerclub.model

class Downloads {
    var name: String? = null
    var imageName: String? = null
    var thumbnailName: String? = null
}
