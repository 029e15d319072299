/*
 * Shows the names from the Nakshatra_mal array as a list dialog and reports a tap to the listener,
 * id first and name second. The type argument, set only through newInstance, picks the title. With
 * no listener, a tap just closes the dialog.
 */
package com.torvetec.astrology.ui.panjangam

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.torvetec.astrology.R

/**
 * Lists the 27 nakshatras; a choice reports its 1-based id, then its name.
 */
class CustomDialogNakshtra : DialogFragment() {

    interface Listener {
        fun onSelectedNakId(id: String)
        fun SelectNakName(name: String)
    }

    /**
     * Not saved with the fragment, so a dialog recreated after a configuration change has no
     * listener.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val names = resources.getStringArray(R.array.Nakshatra_mal)
        // Type "1" chooses the default nakshatra; any other type picks one to read about.
        val title = if (requireArguments().getString(ARG_TYPE) == "1") "Default Nakshatra" else "Nakshatra"
        // A tap at index which reports id which + 1, e.g. the first row as "1", then names[which].
        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setItems(names) { _, which ->
                listener?.onSelectedNakId((which + 1).toString())
                listener?.SelectNakName(names[which])
            }
            .create()
    }

    companion object {
        private const val ARG_TYPE = "type"

        fun newInstance(type: String) = CustomDialogNakshtra().apply {
            arguments = Bundle().apply { putString(ARG_TYPE, type) }
        }
    }
}
