package com.al.retailerclub.model

import okhttp3.MultipartBody

/**
 * The photos the one-time service form has captured and not yet uploaded, one part each.
 */
class FileUploader {
    var personPhoto: MultipartBody.Part? = null
    var shopPhoto1: MultipartBody.Part? = null
    var shopPhoto2: MultipartBody.Part? = null
    var visitingCard: MultipartBody.Part? = null
    var photoID: MultipartBody.Part? = null
    var chequeLeaf: MultipartBody.Part? = null
    var accountHolder1: MultipartBody.Part? = null
    var accountHolder2: MultipartBody.Part? = null
    var GSTimage: MultipartBody.Part? = null
    var panPhoto: MultipartBody.Part? = null
}
