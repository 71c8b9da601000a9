/*
 * Gives screens an APIService for a user's credentials. It builds a new client against API_URL
 * through ServiceGenerator on every call.
 */
package com.al.retailerclub.server

import com.al.retailerclub.model.User

class RestAPI {
    companion object Service {
        fun service(user: User): APIService {
            return service(user.userName, user.password)
        }
        fun service(username: String?, password: String?): APIService {
            return ServiceGenerator.createService(APIService::class.java, APIService.API_URL, username.toString(), password.toString())
        }
    }


}
