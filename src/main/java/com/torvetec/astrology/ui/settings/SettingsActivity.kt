package com.torvetec.astrology.ui.settings

import android.os.Bundle
import android.widget.RadioGroup

import androidx.appcompat.widget.SwitchCompat

import com.torvetec.astrology.R
import com.torvetec.astrology.data.prefs.PreferenceManager
import com.torvetec.astrology.ui.base.PlainActivity

/**
 * The language and notification settings. A change is stored at once and answers RESULT_OK, so
 * Home rebuilds itself when the user comes back.
 */
class SettingsActivity : PlainActivity(R.string.settings, R.layout.activity_settings) {

    private val prefs = PreferenceManager.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val language = findViewById<RadioGroup>(R.id.settings_language)
        // No language is checked until one has been chosen, here or in Home's question.
        when (prefs.language) {
            "en" -> language.check(R.id.settings_english)
            "ml" -> language.check(R.id.settings_malayalam)
        }
        language.setOnCheckedChangeListener { _, checkedId ->
            prefs.language = if (checkedId == R.id.settings_malayalam) "ml" else "en"
            setResult(RESULT_OK)
        }
        val notifications = findViewById<SwitchCompat>(R.id.settings_notifications)
        notifications.isChecked = prefs.isNotificationEnabled
        notifications.setOnCheckedChangeListener { _, isChecked ->
            prefs.isNotificationEnabled = isChecked
            setResult(RESULT_OK)
        }
    }
}
