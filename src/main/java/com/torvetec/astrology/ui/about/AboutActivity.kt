/*
 * Shows the app name and the installed versionName in the plain screen's text view, under the
 * toolbar title that PlainActivity sets.
 */
package com.torvetec.astrology.ui.about

import android.os.Bundle
import android.widget.TextView

import com.torvetec.astrology.R
import com.torvetec.astrology.ui.base.PlainActivity

class AboutActivity : PlainActivity(R.string.about) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        findViewById<TextView>(R.id.plain_text).text = getString(R.string.app_name) + "\nVersion " + version
    }
}
