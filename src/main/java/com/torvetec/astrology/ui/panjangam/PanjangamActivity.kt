/*
 * Reads its year and days from the extra and fills a single text view; nothing is fetched here.
 * Missing keys give year 0 and an empty list, while text that is not JSON makes JSONObject throw.
 */
package com.torvetec.astrology.ui.panjangam

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.torvetec.astrology.R
import com.torvetec.astrology.ui.base.BaseActivity

import org.json.JSONArray
import org.json.JSONObject

/**
 * Shows one panchangam year from the JSON its list entry carried under "json": a line for each
 * day the year lists.
 */
class PanjangamActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_panjangam)
        val panchangam = JSONObject(intent.getStringExtra("json") ?: "{}")
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "പഞ്ചാംഗം " + panchangam.optInt("year")
        val days = panchangam.optJSONArray("days") ?: JSONArray()
        // Each line is the date, two spaces, then the event; optString gives an empty part for a
        // missing key.
        findViewById<TextView>(R.id.panjangam_content).text = (0 until days.length())
            .map { days.getJSONObject(it) }
            .joinToString("\n") { it.optString("date") + "  " + it.optString("event") }
    }

    /**
     * Up closes this screen instead of navigating to a parent.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
