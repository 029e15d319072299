/*
 * Notifications screen: the plain layout under a titled toolbar, nothing more.
 */
package com.torvetec.astrology.ui.allnotiifications

import com.torvetec.astrology.R
import com.torvetec.astrology.ui.base.PlainActivity

class AllNotificationsActivity : PlainActivity(R.string.notifications)
