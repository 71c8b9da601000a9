/*
 * Stores the logged-in flag in the private "alrc" preferences file, under the key is_logged_in.
 */
package com.al.retailerclub.utils

import android.content.Context
import android.content.SharedPreferences

class PrefUtil(context: Context) {

    var context: Context = context
    private var sharedpreferences: SharedPreferences? = null
    val IS_LOGGED_IN = "is_logged_in"


    init {
        if (sharedpreferences == null) {
            sharedpreferences = this.context.getSharedPreferences("alrc",
                    Context.MODE_PRIVATE)
        }
    }

    fun getIsLoggedIn(): Boolean {
        // Reads false when the key has never been written.
        return sharedpreferences!!.getBoolean(IS_LOGGED_IN, false)
    }

    fun setIsLoggedIn(isLoggedIn: Boolean) {
        val editor = sharedpreferences!!.edit()
        editor.putBoolean(IS_LOGGED_IN, isLoggedIn)
        // apply() updates the in-memory value at once and writes it to disk asynchronously.
        editor.apply()
    }


}
