/*
 * Gives Kotlin reflection a get and set handle on one activity's srDetails, reading and writing
 * the property through the bound receiver.
 */
package com.al.retailerclub.ui.oneservice

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound mutable reference to OneTimeActivity.srDetails
internal class SrDetailsReference(activity: OneTimeActivity) :
    MutablePropertyReference0(activity) {

    override fun get(): Any? {
        return (this.receiver as OneTimeActivity).srDetails
    }

    /**
     * Any value that is not a String, null included, fails the cast with an exception.
     */
    override fun set(value: Any?) {
        (this.receiver as OneTimeActivity).srDetails = value as String
    }

    override val name: String
        get() = "srDetails"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(OneTimeActivity::class.java)
    }

    /**
     * JVM descriptor of the getter: no arguments, returns a String.
     */
    override fun getSignature(): String {
        return "getSrDetails()Ljava/lang/String;"
    }
}
