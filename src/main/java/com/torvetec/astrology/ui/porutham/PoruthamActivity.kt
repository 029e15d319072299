/*
 * A PlainActivity that is given only the porutham title string.
 */
package com.torvetec.astrology.ui.porutham

import com.torvetec.astrology.R
import com.torvetec.astrology.ui.base.PlainActivity

class PoruthamActivity : PlainActivity(R.string.porutham)
