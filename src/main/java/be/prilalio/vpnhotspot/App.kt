/*
 * Stores the created Application in a static field for code without a Context, and plants Timber's
 * debug tree.
 */
package be.prilalio.vpnhotspot

import android.app.Application

import timber.log.Timber

class App : Application() {
    companion object {
        lateinit var app: App
    }

    override fun onCreate() {
        super.onCreate()
        app = this
        Timber.plant(Timber.DebugTree())
    }
}
