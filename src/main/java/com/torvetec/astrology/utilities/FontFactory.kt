package com.torvetec.astrology.utilities

import android.graphics.Typeface

import com.torvetec.astrology.AstrologyApp

/**
 * Loads each font asset once and hands out the same Typeface afterwards.
 */
object FontFactory {

    private var malluonlyjellybean: Typeface? = null

    @JvmStatic
    fun getmalluonlyjellybean(): Typeface = malluonlyjellybean
        ?: Typeface.createFromAsset(AstrologyApp.instance.assets, "fonts/malluonlyjellybean.ttf")
            .also { malluonlyjellybean = it }
}
