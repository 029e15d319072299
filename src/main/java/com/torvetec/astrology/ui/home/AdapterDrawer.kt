/*
 * Binds the drawer rows HomePresenter builds into single TextView rows and forwards each tap to
 * the callback that was registered.
 */
package com.torvetec.astrology.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvetec.astrology.R

/**
 * Shows the rows HomePresenter gives; each bind reads them again, so a refresh follows the login
 * state.
 */
class AdapterDrawer(private val context: Context, private val presenter: HomePresenter) :
    RecyclerView.Adapter<AdapterDrawer.Holder>() {

    interface ContactListAdapterCallback {
        fun onAdapterItemClick(holder: RecyclerView.ViewHolder?, position: Int)
    }

    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

    private var callback: ContactListAdapterCallback? = null

    fun setOnItemClickListener(callback: ContactListAdapterCallback) {
        this.callback = callback
    }

    /**
     * The root of the item_drawer layout must be a TextView, or this cast fails.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_drawer, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.title.text = presenter.getDrawerItems()[position]
        // adapterPosition is read at click time, not taken from the bound position, so the
        // callback gets the row's current place. With no callback set, taps do nothing.
        holder.title.setOnClickListener { callback?.onAdapterItemClick(holder, holder.adapterPosition) }
    }

    override fun getItemCount() = presenter.getDrawerItems().size
}
