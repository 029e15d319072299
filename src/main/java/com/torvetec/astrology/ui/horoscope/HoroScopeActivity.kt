/*
 * A PlainActivity that is given only the horoscope title string.
 */
package com.torvetec.astrology.ui.horoscope

import com.torvetec.astrology.R
import com.torvetec.astrology.ui.base.PlainActivity

class HoroScopeActivity : PlainActivity(R.string.horoscope)
