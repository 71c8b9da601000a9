/*
 * Drives the gift redemption screen. When created, it loads the address and product choices. It
 * also submits redemptions and fetches the redemption summary, passing each result to the attached
 * view. Every request builds the service from the user stored in Paper under "LoginUser", calls
 * showDialog before it is queued and stops the dialog in both callbacks. attachView must run
 * before onCreate or any other method, because the view is set only there.
 */
package com.al.retailerclub.ui.giftredemption

import com.al.retailerclub.R
import com.al.retailerclub.base.Presenter
import com.al.retailerclub.custom.CustomSpinner
import com.al.retailerclub.model.Product
import com.al.retailerclub.model.Redemption
import com.al.retailerclub.model.RedemptionStatus
import com.al.retailerclub.model.RedemptionSummary
import com.al.retailerclub.model.User
import com.al.retailerclub.server.RestAPI
import io.paperdb.Paper
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GiftRedemptionPresenter @Inject constructor() :
    Presenter<GiftRedemptionView> {

    /**
     * Set only by attachView, and reading it before then throws because it is lateinit.
     */
    private lateinit var view: GiftRedemptionView

    fun attachView(view: GiftRedemptionView) {
        this.view = view
    }

    /**
     * Both requests run at the same time, so showDialog is called twice and each callback stops it
     * once.
     */
    override fun onCreate() {
        getAddress()
        getProducts()
    }

    override fun onStart() {

    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onStop() {

    }

    private fun getAddress() {
        // If nothing is stored under the key, a default User is used and the request still goes
        // out with it.
        val user: User = Paper.book().read("LoginUser", User())
        view.showDialog()
        RestAPI.service(user).getAddresses().enqueue(object : Callback<List<String>> {
            override fun onResponse(call: Call<List<String>>, response: Response<List<String>>) {
                val addresses: ArrayList<String> = ArrayList()
                // The placeholder takes index 0, so real addresses start at index 1 in the
                // adapter.
                addresses.add("Select Address")
                if (response.body() != null && !response.body()!!.isEmpty()) {
                    addresses.addAll(response.body()!!)
                    // The adapter is set only when the server returns at least one address. An
                    // empty or missing list leaves the spinner as it was.
                    view.setAddressAdapter(addresses)
                }
                view.stopDialog()
            }

            override fun onFailure(call: Call<List<String>>, t: Throwable) {
                view.stopDialog()
                view.showError(view.context.getString(R.string.error_problem_occured))
            }
        })
    }
    /**
     * The server's errorMsg is shown on both branches of a non-null response, so it works as the
     * result message for success as well as failure.
     */
    fun doGiftRedemption(redemption: Redemption) {
        view.showDialog()
        val user: User = Paper.book().read("LoginUser", User())
        RestAPI.service(user).redeem(redemption).enqueue(object : Callback<RedemptionStatus> {
            override fun onFailure(call: Call<RedemptionStatus>, t: Throwable) {
                view.showError(R.string.error_problem_occured)
                view.stopDialog()
            }

            override fun onResponse(call: Call<RedemptionStatus>, response: Response<RedemptionStatus>) {
                val status = response.body()
                view.stopDialog()
                if (status != null) {
                    // Only this exact text skips the points update and the form clear, so the
                    // entered values stay while the user fixes the address.
                    if (status.errorMsg.equals("Insufficient mailing address"))
                        view.showError(status.errorMsg!!)
                    else {
                        view.showError(status.errorMsg!!)
                        // Any other message means the request was processed: the new balance from
                        // the server is shown and the form is cleared.
                        view.setAvailablePoints(status.availbleGiftPoints)
                        view.clearText()
                    }
                } else {
                    view.showError(R.string.error_problem_occured)
                }
            }
        })
    }

    private fun getProducts() {
        view.showDialog()
        val user: User = Paper.book().read("LoginUser", User())
        RestAPI.service(user).getProductList().enqueue(object : Callback<List<Product>> {
            override fun onResponse(call: Call<List<Product>>, response: Response<List<Product>>) {
                // A placeholder Product goes first, with code "Select Product" and an empty name,
                // so spinner index 0 is never a real product.
                val products: ArrayList<Any> = ArrayList()
                val product = Product()
                product.code = "Select Product"
                product.productName = ""
                products.add(product)
                if (response.body() != null && !response.body()!!.isEmpty())
                    products.addAll(response.body()!!)
                // Unlike the address list, this adapter is set even when the server returns no
                // products, leaving only the placeholder.
                val productAdapter = CustomSpinner(
                    view.context,
                    android.R.layout.simple_list_item_1, products.toTypedArray(), "product"
                )
                view.setadapter(productAdapter)
                view.stopDialog()
            }

            override fun onFailure(call: Call<List<Product>>, t: Throwable) {
                view.stopDialog()
                view.showError(view.context.getString(R.string.error_problem_occured))
            }
        })
    }

    /**
     * Asks for the summary of the stored user's id. A missing body shows the generic error instead
     * of calling setUI.
     */
    fun getPointsHistory() {
        val user: User = Paper.book().read("LoginUser", User())
        val userId = user.id
        view.showDialog()
        RestAPI.service(user).getRedemptionSummary(userId).enqueue(object : Callback<RedemptionSummary> {
            override fun onResponse(call: Call<RedemptionSummary>, response: Response<RedemptionSummary>) {
                val redemptions = response.body()
                if (redemptions != null) {
                    view.setUI(redemptions)
                } else {
                    view.showError(R.string.error_problem_occured)
                }
                view.stopDialog()
            }

            override fun onFailure(call: Call<RedemptionSummary>, t: Throwable) {
                view.stopDialog()
                view.showError(R.string.error_problem_occured)
            }
        })

    }

}
