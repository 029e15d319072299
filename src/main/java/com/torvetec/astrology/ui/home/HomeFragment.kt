/*
 * Wires each home tile to its screen. The daily tile opens the nakshatra dialog, whose two
 * callbacks arrive id first, then name, so the stored number is set before navigation to the day
 * detail reads it. The calendar tile passes today's date, and the other tiles go through open,
 * which sends signed-out users to login for tiles that need it.
 */
package com.torvetec.astrology.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

import com.torvetec.astrology.R
import com.torvetec.astrology.data.prefs.PreferenceManager
import com.torvetec.astrology.ui.calendar.DetailCalenderActivity
import com.torvetec.astrology.ui.detail.dhivasam.DhivasaPhalamDetailFragment
import com.torvetec.astrology.ui.horoscope.HoroScopeActivity
import com.torvetec.astrology.ui.login.LoginActivity
import com.torvetec.astrology.ui.panjangam.CustomDialogNakshtra
import com.torvetec.astrology.ui.panjangam.PanchangamInfoActivity
import com.torvetec.astrology.ui.porutham.PoruthamSelectActivity
import com.torvetec.astrology.ui.vasthu.VasthuNallaNeramActivity
import com.torvetec.astrology.ui.vasthu.VasthuV2Activity
import com.torvetec.astrology.ui.yourQuery.YourQueryActivity

import java.util.Calendar

/**
 * The home screen: one entry for each of the app's services.
 */
class HomeFragment : Fragment(R.layout.fragment_home), CustomDialogNakshtra.Listener {

    /**
     * The last id the dialog reported; 1 until a choice is made.
     */
    private var nakshatraNo = 1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.home_daily).setOnClickListener {
            // Type "0" makes the dialog a plain pick, not the default-nakshatra choice.
            val dialog = CustomDialogNakshtra.newInstance("0")
            dialog.setListener(this)
            dialog.show(parentFragmentManager, "nak_dialog")
        }
        view.findViewById<View>(R.id.home_calendar).setOnClickListener {
            val today = Calendar.getInstance()
            // Calendar.MONTH counts from 0, so one is added and January goes out as 1.
            startActivity(Intent(context, DetailCalenderActivity::class.java)
                .putExtra("date", today.get(Calendar.DATE))
                .putExtra("month", today.get(Calendar.MONTH) + 1)
                .putExtra("year", today.get(Calendar.YEAR)))
        }
        open(view, R.id.home_panchangam, PanchangamInfoActivity::class.java, "type_pangangam_buy")
        // Porutham has no login type, so it opens for everyone.
        open(view, R.id.home_porutham, PoruthamSelectActivity::class.java, null)
        open(view, R.id.home_vasthu, VasthuV2Activity::class.java, "type_vasthu")
        open(view, R.id.home_nallaneram, VasthuNallaNeramActivity::class.java, "type_vasthu_nallaneram")
        open(view, R.id.home_horoscope, HoroScopeActivity::class.java, "type_horo")
        open(view, R.id.home_query, YourQueryActivity::class.java, "type_query")
    }

    /**
     * An entry with a login type goes through LoginActivity, which opens the screen after sign-in,
     * while no user is stored.
     */
    private fun open(root: View, id: Int, screen: Class<*>, loginType: String?) {
        root.findViewById<View>(id).setOnClickListener {
            // Any non-null stored userId counts as signed in.
            if (loginType == null || PreferenceManager.getInstance().userId != null) {
                startActivity(Intent(context, screen))
            } else {
                startActivity(Intent(context, LoginActivity::class.java).putExtra("type", loginType))
            }
        }
    }

    override fun onSelectedNakId(id: String) {
        // The id arrives as text, e.g. "12" from a 1-based choice; toInt throws if it is not a
        // number.
        nakshatraNo = id.toInt()
    }

    override fun SelectNakName(name: String) {
        // Reads nakshatraNo, which onSelectedNakId has just set, and passes the arguments built by
        // the detail fragment's newInstance.
        NavHostFragment.findNavController(this).navigate(
            R.id.dhivasaPhalamDetailFragment,
            DhivasaPhalamDetailFragment.newInstance(nakshatraNo, name).arguments
        )
    }
}
