package com.torvetec.astrology.ui.base

import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.torvetec.astrology.R

/**
 * A screen that shows its title in the toolbar with an Up arrow, and a line of text below it.
 */
open class PlainActivity(private val titleRes: Int) : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plain)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(titleRes)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
