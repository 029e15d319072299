package com.torvetec.astrology.ui.settings

import com.torvetec.astrology.R
import com.torvetec.astrology.ui.base.PlainActivity

class SettingsActivity : PlainActivity(R.string.settings)
