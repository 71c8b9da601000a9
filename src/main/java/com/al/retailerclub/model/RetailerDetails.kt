/*
 * Profile of one retailer: codes, tier, shop and contact details, email, tax numbers, two
 * addresses, registration date, latitude and longitude, and a QR code image, every field a
 * nullable string.
 */
package com.al.retailerclub.model

class RetailerDetails {
    var name: String? = null
    var sapCode: String? = null
    var tier: String? = null
    var shopName: String? = null
    var contactNo: String? = null
    var contactNo2: String? = null
    var dBMID: String? = null
    var eMailID: String? = null
    var panNumber: String? = null
    var address: String? = null
    var resAddress: String? = null
    var gSTNo: String? = null
    var registrationDate: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var qrCodeImage: String? = null
}
