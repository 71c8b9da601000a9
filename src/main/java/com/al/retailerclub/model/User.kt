/*
 * Holds one user record as mutable properties with no behaviour or validation. Most properties are
 * nullable and start at null. The exceptions are statusCode and errorCode, which are non-null Ints
 * starting at 0, and toUploadBankImages, which starts at true. Callers must assign every value
 * they rely on, and must otherwise expect null or these defaults.
 */
package com.al.retailerclub.model

class User {
    var id: Long? = null
    var userName: String? = null
    var password: String? = null
    /**
     * Nullable Boolean, so it has three states: true, false, and null for never set.
     */
    var bitBankAccHolderDifferent: Boolean? = null

    /**
     * Being a non-null Int, an unset statusCode reads as 0, which looks the same as an explicit 0.
     */
    var statusCode: Int = 0

    var statusMsg: String? = null

    /**
     * Like statusCode, errorCode reads 0 when never assigned.
     */
    var errorCode: Int = 0

    var errorMsg: String? = null

    var isALSynced: String? = null

    var tier: String? = null

    var currentTotalPointsAchieved: String? = null

    var aLRemarks: String? = null

    var name: String? = null

    var actionType: String? = null


    var sapCode: String? = null

    var contactNo: String? = null

    var contactNo2: String? = null

    var imeiNumber: String? = null

    var pushNotificationToken: String? = null

    var districtId: Long? = null

    var CityId: Long? = null

    var shopName: String? = null


    var addressLine1: String? = null


    var addressLine2: String? = null


    var pincode: String? = null


    var bankName: String? = null


    var bankCity: String? = null


    var bankBranch: String? = null

    /**
     * Null here means unknown, which is different from false.
     */
    var isBankAccAvailable: Boolean? = null


    var relationship: String? = null


    var parentId: Long? = null

    var country: String? = null

    var district: String? = null

    var city: String? = null


    var parentCode: String? = null


    /**
     * The JVM getter is getFileuploader, so Java callers and getter-based serializers see that
     * name.
     */
    @get:JvmName("getFileuploader")
    var fileuploader: FileUploader? = null

    var eMailId: String? = null


    var dtBirthDate: String? = null

    var dtAnniversaryDate: String? = null

    var userType: String? = null

    var roles: String? = null

    var dBMID: String? = null

    var state: String? = null

    var stateId: Long? = null

    /**
     * This status is an Int?, while ServiceDetails.status is a String?, so moving a value between
     * them needs a conversion.
     */
    var status: Int? = null

    var isActive: Boolean? = null

    var isBlocked: Int? = null

    var blockRemarks: String? = null

    var unBlockRemarks: String? = null

    var dtLastLoggedIn: String? = null


    var dtRegistrationDate: String? = null


    var photoImage: String? = null

    var shopImage1: String? = null

    var shopImage2: String? = null

    /**
     * Spelled photoIdImage here and photoIDImage in ServiceDetails, so copying by property name
     * will not pair these two, or the account-holder ID image fields.
     */
    var photoIdImage: String? = null

    var visitingCardImage: String? = null

    var accountHolderPhotoIdImage: String? = null

    var bankAccHolderImage: String? = null

    var bankChequeImage: String? = null

    var bankAccountName:String? = null

    /**
     * The account number is text, so leading zeros survive.
     */
    var accountNo :String? = null

    var gSTNo: String? = null

    var gSTNoImage: String? = null

    var strPan: String? = null

    var urlPan: String? = null

    var appVersion:String? = null

    var appUserType:String? = null

    var latitude: String? = null

    var longitude: String? = null

    var bitOneTimeServiceExecuted: Boolean? = null

    var ifscCode: String? = null


    /**
     * resStateId and resCityId are Strings while resDistrictId is a Long?, so these IDs need
     * different handling.
     */
    var resStateId: String? = null

    var resDistrictId: Long? = null

    var resState: String? = null

    var resDistrict: String? = null

    var resCity: String? = null

    var resCityId: String? = null

    var resCountry: String? = null

    var resPincode: String? = null

    var resAddressLine1: String? = null

    var resAddressLine2: String? = null

    var blockedOn: String? = null

    var osPlatform: String? = null

    var osVersion: String? = null

    var version: String? = null

    var mode:String? = null

    var toBeDeletedImages: String? = null


    /*Use to check for uploading bank images*/
    var toUploadBankImages:Boolean? = true
}
