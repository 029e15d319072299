package com.torvetec.astrology.ui

import android.content.Context
import android.widget.ArrayAdapter

import com.torvetec.astrology.data.model.Locations

/** The country names, in the order of locations.countries. */
class AdapterLocations(context: Context, locations: Locations?) :
    ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, locations?.countries?.map { it.name } ?: emptyList())
