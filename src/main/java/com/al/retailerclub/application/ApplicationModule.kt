package com.al.retailerclub.application

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import dagger.Module
import dagger.Provides

/**
 * Bindings here live in the component built by ALRCapp.
 */
@Module
class ApplicationModule(alrcALRCapp: ALRCapp) {

    private var alrcALRCapp: ALRCapp = alrcALRCapp

    fun ApplicationModule(application: ALRCapp) {
        alrcALRCapp = application
    }

    @Provides
    @ForApplication
    fun provideActivooApplication(): ALRCapp {
        return alrcALRCapp
    }

    /**
     * Provides the default [SharedPreferences] of the given application.
     * @param application [Application] whose default preferences are returned.
     * *
     * @return [SharedPreferences]
     */
    @Provides
    @ForApplication
    internal fun providesSharedPreferences(application: Application): SharedPreferences {
        // Returns the app-wide default preferences file that PreferenceManager uses.
        return PreferenceManager.getDefaultSharedPreferences(application)
    }
}
