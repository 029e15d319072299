/*
 * Binds a list of Info entries to rows that show each entry's year. Tapping a year opens
 * PanjangamActivity with that entry's JSON string. The list and context are fixed at construction,
 * and the row count is always the list size.
 */
package com.torvetec.astrology.ui.panjangam

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torvetec.astrology.R
import com.torvetec.astrology.data.model.panjagam.Info

class PanchangamInfoAdapter(items: List<Info>,context: Context)
    : RecyclerView.Adapter<ViewHolder>() {

    val items : List<Info> = items
    val context : Context = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.panchangam_select_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvYear?.text = items.get(position).year.toString()
        // The listener captures the position at bind time, so a tap opens the entry bound to that
        // row, passed under the "json" extra key.
        holder.tvYear?.setOnClickListener {
            val intent = Intent(context, PanjangamActivity::class.java)
            intent.putExtra("json", items.get(position).jsonString)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
