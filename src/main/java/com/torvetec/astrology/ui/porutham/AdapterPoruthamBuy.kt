package com.torvetec.astrology.ui.porutham

import android.content.Context
import android.widget.ArrayAdapter

/** The star names the presenter loaded; notifyDataSetChanged shows a new load. */
class AdapterPoruthamBuy(presenter: PoruthamBuyPresenter, context: Context) :
    ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, presenter.nakshathramNames)
