/*
 * Spinner adapter for state names; a null list shows an empty spinner.
 */
package com.torvetec.astrology.ui

import android.content.Context
import android.widget.ArrayAdapter

class AdapterStates(context: Context, states: List<String>?) :
    ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, states ?: emptyList())
