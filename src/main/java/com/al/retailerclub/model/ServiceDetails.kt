/*
 * Holds one set of service details as mutable, nullable String properties, each starting at null.
 * Status, remarks, dates, coordinates, image references, residential address and bank fields are
 * all plain text. The class has no logic or checks, so readers must handle null for any field that
 * was never assigned.
 */
package com.al.retailerclub.model

class ServiceDetails {

    var srNo: String? = null
    var status: String? = null
    var remarks: String? = null

    /**
     * Dates are kept as Strings, so nothing here parses or checks their format.
     */
    var dtBirthDate: String? = null
    var dtAnniversaryDate: String? = null
    var photoImage: String? = null
    var shopImage1: String? = null
    var shopImage2: String? = null
    var photoIDImage: String? = null
    var visitingCardImage: String? = null
    var accountHolderPhotoIDImage: String? = null
    var gSTNo: String? = null
    var gSTNoImage: String? = null
    var emailID: String? = null
    /**
     * Latitude and longitude are text too, and any numeric use needs parsing first.
     */
    var latitude: String? = null
    var longitude: String? = null
    var resStateID: String? = null
    var resState: String? = null
    var resDistrict: String? = null
    var resCity: String? = null
    var resPincode: String? = null
    var resAddressLine1: String? = null
    var resAddressLine2: String? = null
    var resAddress: String? = null
    var bankAccHolderImage: String? = null
    var bankChequeImage: String? = null
    var bankAccountName: String? = null
    var accountNo:String? = null
    var bankCity: String? = null
    var bankBranch: String? = null
    var iFSCCode: String? = null
    var bankName: String? = null
    var relationship: String? = null
    var panNumber: String? = null
    var panImage: String? = null
}
