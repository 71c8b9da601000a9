/*
 * Declares the Retrofit contract for the retailer backend: each method maps one HTTP verb and
 * relative path to a typed Call, and ServiceGenerator turns the interface into a working client
 * bound to API_URL. Request and response bodies go through the Gson converter, except the calls
 * typed ResponseBody, which return the raw bytes. The companion holds the base API address and the
 * image folders that screens build file links from, such as DOWN_IMAGE_URL followed by a
 * brochure's imageName.
 */
package com.al.retailerclub.server

import com.al.retailerclub.model.AdRotator
import com.al.retailerclub.model.ChangePassword
import com.al.retailerclub.model.Downloads
import com.al.retailerclub.model.EmailRequest
import com.al.retailerclub.model.Geography
import com.al.retailerclub.model.HelpdeskRequest
import com.al.retailerclub.model.MailStatus
import com.al.retailerclub.model.PointsHistory
import com.al.retailerclub.model.Product
import com.al.retailerclub.model.Redemption
import com.al.retailerclub.model.RedemptionHistory
import com.al.retailerclub.model.RedemptionStatus
import com.al.retailerclub.model.RedemptionSummary
import com.al.retailerclub.model.RetailerDetails
import com.al.retailerclub.model.Scheme
import com.al.retailerclub.model.ServiceDetails
import com.al.retailerclub.model.Status
import com.al.retailerclub.model.TransactionHistory
import com.al.retailerclub.model.User
import com.al.retailerclub.model.UserActivation
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * Calling a method sends nothing; the returned Call runs only when the caller enqueues or executes
 * it, as BrochureDetailsPresenter does with getDownloads.
 */
interface APIService {

    @POST("user")
    fun getUser(@Body user: User): Call<User>

    @POST("user/changePswd")
    fun changePassword(@Body changePassword: ChangePassword): Call<Status>

    /**
     * Retrofit refuses a null value for a path parameter and reports an error instead of sending
     * the request, so a null userId here never reaches the server.
     */
    @PUT("user/{id}/service")
    fun addRetailer(@Path("id") userId: Long?, @Body user: User): Call<Status>

    @POST("user/generateOtp")
    fun userActivation(@Body userActivation: UserActivation): Call<UserActivation>

    @POST("user/validateOtp")
    fun validateOTP(@Body userActivation: UserActivation): Call<UserActivation>

    @POST("user/setPswd")
    fun setPassword(@Body user: User): Call<Status>

    /**
     * Paths are relative and resolve against API_URL; a leading slash would resolve from the host
     * root and drop the api/ segment.
     */
    @GET("user/transaction/")
    fun getTransactionHistory(): Call<List<TransactionHistory>>

    /**
     * Path values are URL-encoded, so a from or to string containing a slash is sent as %2F and
     * stays within its own segment.
     */
    @GET("user/transaction/from/{from}/to/{to}/count/{count}")
    fun getDetailedTransactions(@Path("from") from:String,
                          @Path("to") to:String,
                          @Path("count") count: Int
    ): Call<List<TransactionHistory>>

    @GET("user/service/details")
    fun getServiceDetails(): Call<ServiceDetails>

    /**
     * Returns the raw body unconverted, bypassing Gson.
     */
    @POST("transaction/download/excel")
    fun downLoadExcel(@Body emailRequest: EmailRequest): Call<ResponseBody>

    @POST("transaction/email")
    fun sendEmail(@Body emailRequest: EmailRequest): Call<Status>

    @GET("user/adrotator/{userRole}")
    fun getAdRotator(@Path("userRole") userRole: String): Call<List<AdRotator>>

    @GET("user/details")
    fun getRetailer(): Call<RetailerDetails>

    @GET("user/points/history/{type}/{id}")
    fun getBonusList(@Path("type") type: String,
                     @Path("id") id: Long?): Call<List<PointsHistory>>

    @GET("redemption")
    fun getRedemptionHistory(): Call<List<RedemptionHistory>>

    @GET("redemption/{userId}/summary")
    fun getRedemptionSummary(@Path("userId") userId: Long?): Call<RedemptionSummary>

    @GET("scheme/userType/{userType}")
    fun getSchemesByRole(@Path("userType") userType: String): Call<MutableList<Scheme>>

    @GET("scheme/id/{id}")
    fun getSchemeDetails(@Path("id") id: Long): Call<Scheme>

    @GET("scheme/id/{id}/userId/{userId}/tabular")
    fun downloadSchemePerformance(
        @Path("id") userType: Long,
        @Path("userId") userID: Long): Call<ResponseBody>

    /**
     * The performance table comes back as rows of text cells, which Gson decodes into nested
     * ArrayLists.
     */
    @GET("scheme/id/{schemeId}/userId/{userId}/tabular/data")
    fun schemePerformance(
        @Path("schemeId") userType: Long,
        @Path("userId") userID: Long): Call<ArrayList<ArrayList<String>>>

    @GET("scheme/id/{id}/userId/{userId}")
    fun getSchemePerformance(
        @Path("id") id: Long,
        @Path("userId") userID: Long): Call<Status>

    @GET("product/")
    fun getProductList(): Call<List<Product>>

    @POST("redemption")
    fun redeem(@Body redemption: Redemption): Call<RedemptionStatus>

    @GET("geography/type/{type}/parent/{id}")
    fun getStates(@Path("type") type: String,
                  @Path("id") userid: Long?) : Call<List<Geography>>

    @POST("user/helpdesk/{userId}")
    fun postEmail(@Path("userId") userID: Long?,
                  @Body helpDeskRequest: HelpdeskRequest): Call<MailStatus>

    @GET("user/helpdesk/{userId}/type/{type}")
    fun getMailBox(@Path("userId") userID: Long?,
                   @Path("type") type: String): Call<List<HelpdeskRequest>>

    @GET("user/addressTypes")
    fun getAddresses(): Call<List<String>>

    @GET("user/download/{userRole}/{keyWord}")
    fun getDownloads(@Path("userRole") userType: String,
                     @Path("keyWord") keyWord: String): Call<List<Downloads>>


    @GET("user/relationships")
    fun getRelationships(): Call<List<String>>

    @Multipart
    @POST("catalog/upload")
    fun upload(@Part body: MultipartBody.Part): Call<Status>


    // The given addresses are the defaults; the system properties api.url and media.url (the media
    // server's root) replace them.
    companion object {
        private fun media(url: String) = System.getProperty("media.url")?.let { url.replaceFirst(Regex("^https?://media\\.example/"), it) } ?: url
        val QR_CODE=media("http://media.example/images/Retailer/QRCode/")
        val RETAILER_PHOTOS=media("http://media.example/images/Retailer/")
        // Retrofit requires a base URL that ends with a slash, so an api.url override without the
        // trailing / makes building the client throw.
        val API_URL = System.getProperty("api.url", "http://203.0.113.10:18082/api/")
        val AD_ROTATOR = media("http://media.example/images/AdRotator/")
        val DOWN_IMAGE_URL = media("http://media.example/images/Downloads/")
        val SCHEME_IMAGE_URL = media("http://media.example/images/Schemes/")
        val DOWN_TDS_URL =media("https://media.example//images/TDS/")

    }
}
