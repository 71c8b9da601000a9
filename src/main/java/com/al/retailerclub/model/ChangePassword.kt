/*
 * Carries the old and new password for one user id.
 */
package com.al.retailerclub.model

class ChangePassword {
    var oldPassword: String? = null
    var newPassword: String? = null
    var userId: Int? = null
}
