package com.torvetec.astrology.ui.zCustomViews

import android.app.DatePickerDialog
import android.widget.DatePicker

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Turns a birth date chosen in the dialog into the text the field shows, dd-MM-yyyy. A date after
 * today is reported through onErrorDate instead.
 */
class DatePickerDefault : DatePickerDialog.OnDateSetListener {

    interface PickDate {
        fun onPickDate(date: String?)
        fun onErrorDate(error: String?)
    }

    private var listener: PickDate? = null

    fun setListener(listener: PickDate) {
        this.listener = listener
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val picked = Calendar.getInstance()
        picked.set(year, month, dayOfMonth)
        if (picked.after(Calendar.getInstance())) {
            listener?.onErrorDate("Date of birth cannot be after today")
        } else {
            listener?.onPickDate(format(picked))
        }
    }

    companion object {
        fun format(date: Calendar): String = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(date.time)
    }
}
