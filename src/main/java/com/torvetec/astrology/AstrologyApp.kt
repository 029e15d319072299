package com.torvetec.astrology

import android.app.Application

/**
 * Holds the application context for the singletons that are reached without one
 * (PreferenceManager, ApiManger and FontFactory).
 */
class AstrologyApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: AstrologyApp
            private set
    }
}
