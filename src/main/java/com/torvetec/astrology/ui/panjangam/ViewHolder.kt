/*
 * Holds one row's year text view, found by the tvAnimalType id; it is null when the row layout
 * lacks that view.
 */
package com.torvetec.astrology.ui.panjangam

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvetec.astrology.R

class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvYear: TextView? = view.findViewById(R.id.tvAnimalType)
}
