/*
 * Formats a picked time as 12-hour text and hands it to the listener, if one is set.
 */
package com.torvetec.astrology.ui.zCustomViews

import android.app.TimePickerDialog
import android.widget.TimePicker

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Turns the chosen time into the text the field shows, such as "07:05 PM". */
class TimePickerDefault : TimePickerDialog.OnTimeSetListener {

    interface PickTime {
        fun onPickTime(time: String?)
    }

    private var listener: PickTime? = null

    fun setListener(listener: PickTime) {
        this.listener = listener
    }

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        val time = Calendar.getInstance()
        time.set(Calendar.HOUR_OF_DAY, hourOfDay)
        time.set(Calendar.MINUTE, minute)
        // hh pads to two digits on a 12-hour clock, so hour 0 becomes 12 AM and hour 13 becomes 01
        // PM.
        listener?.onPickTime(SimpleDateFormat("hh:mm a", Locale.US).format(time.time))
    }
}
