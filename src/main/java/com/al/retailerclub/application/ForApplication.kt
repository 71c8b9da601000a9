package com.al.retailerclub.application

import javax.inject.Qualifier

/**
 * A reference to the application context.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ForApplication
