/*
 * A PlainActivity that is given only the your-query title string.
 */
package com.torvetec.astrology.ui.yourQuery

import com.torvetec.astrology.R
import com.torvetec.astrology.ui.base.PlainActivity

class YourQueryActivity : PlainActivity(R.string.your_query)
