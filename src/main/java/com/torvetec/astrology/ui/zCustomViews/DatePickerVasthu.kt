package com.torvetec.astrology.ui.zCustomViews

import android.app.DatePickerDialog
import android.widget.DatePicker

import java.util.Calendar

/**
 * Reports the chosen date together with the type the picker was opened for, so one listener can
 * fill several fields.
 */
class DatePickerVasthu(private val type: String) : DatePickerDialog.OnDateSetListener {

    interface PickDate {
        fun onPickDate(date: String?, type: String?)
    }

    private var listener: PickDate? = null

    fun setListener(listener: PickDate) {
        this.listener = listener
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val picked = Calendar.getInstance()
        picked.set(year, month, dayOfMonth)
        listener?.onPickDate(DatePickerDefault.format(picked), type)
    }
}
