package com.torvetec.astrology.ui.porutham

import android.content.Context

import com.torvetec.astrology.data.model.Locations
import com.torvetec.astrology.data.model.States
import com.torvetec.astrology.data.model.porutham.ModelPorutham
import com.torvetec.astrology.data.remote.APIError

interface PoruthamBuyContract {
    interface View {
        fun setCountry(locations: Locations)
        fun setStates(states: States)
        fun setCurrency(currency: String)
        fun setCurrencyError(apiError: APIError?)
        fun notifyData()
        fun gotoBilling(porutham: ModelPorutham)
        fun getCntxt(): Context
        fun onError(message: String?)
    }
}
