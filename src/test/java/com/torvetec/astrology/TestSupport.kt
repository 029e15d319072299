package com.torvetec.astrology

import android.app.Activity
import android.content.Intent
import android.os.Looper

import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import stubserver.AppServer

import java.io.File
import java.net.URI

/** The replacement server, on the port of the app's server_url setting. */
object TestServer {
    private var server: AppServer? = null

    fun start(dataDir: File = File("stubs/data")) {
        stop()
        val url = RuntimeEnvironment.getApplication().getString(R.string.server_url)
        server = AppServer(URI(url).port, dataDir).also { it.start() }
    }

    fun ensure() {
        if (server == null) start()
    }

    fun stop() {
        server?.stop()
        server = null
    }
}

/** Runs the main looper until the condition holds, as the app's own answers arrive there. */
fun waitUntil(timeoutMillis: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** The next activity this one started, waiting for it. */
fun nextStarted(activity: Activity): Intent {
    var intent: Intent? = null
    waitUntil { shadowOf(activity).nextStartedActivity.also { intent = it } != null }
    return intent!!
}
