package com.torvetec.astrology

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText

import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import stubserver.AppServer

import java.io.File
import java.net.URI
import java.time.Duration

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

/**
 * Runs the main looper, moving its clock on so layout and posted work happen, until the condition
 * holds; the app's answers from the server arrive there.
 */
fun waitUntil(timeoutMillis: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
}

/** The next activity this one started, waiting for it. */
fun nextStarted(activity: Activity): Intent {
    var intent: Intent? = null
    waitUntil { shadowOf(activity).nextStartedActivity.also { intent = it } != null }
    return intent!!
}

/** Types into a field of the activity. */
fun Activity.type(id: Int, text: String) {
    findViewById<EditText>(id).setText(text)
}

/** The text of the latest toast, once there is one that the condition accepts. */
fun toastThat(condition: (String) -> Boolean): String {
    waitUntil { ShadowToast.getTextOfLatestToast()?.let(condition) == true }
    return ShadowToast.getTextOfLatestToast()
}
