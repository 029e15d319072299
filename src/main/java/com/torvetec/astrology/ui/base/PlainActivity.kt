package com.torvetec.astrology.ui.base

import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.torvetec.astrology.R

/**
 * A screen that shows its title in the toolbar with an Up arrow, and below it a line of text or
 * the views of its own layout.
 */
open class PlainActivity(private val titleRes: Int, private val layoutRes: Int = R.layout.activity_plain) : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(titleRes)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
