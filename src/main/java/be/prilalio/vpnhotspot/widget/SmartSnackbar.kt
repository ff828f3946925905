/*
 * Keeps a throwable's text and posts a Toast of it to the main looper; app must already have been
 * set by App.onCreate.
 */
package be.prilalio.vpnhotspot.widget

import android.os.Handler
import android.os.Looper
import android.widget.Toast

import be.prilalio.vpnhotspot.App.Companion.app

/**
 * Shows a message to the user as a long Toast, from any thread.
 */
class SmartSnackbar private constructor(private val text: CharSequence) {
    companion object {
        /**
         * Falls back to toString when the throwable has no message.
         */
        fun make(e: Throwable) = SmartSnackbar(e.message ?: e.toString())
    }

    fun show() {
        Handler(Looper.getMainLooper()).post { Toast.makeText(app, text, Toast.LENGTH_LONG).show() }
    }
}
