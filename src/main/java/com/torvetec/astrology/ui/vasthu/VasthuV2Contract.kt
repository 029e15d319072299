package com.torvetec.astrology.ui.vasthu

import com.torvetec.astrology.data.model.Locations
import com.torvetec.astrology.data.model.States
import com.torvetec.astrology.data.model.vasthu.ModelVasthu
import com.torvetec.astrology.data.remote.APIError

interface VasthuV2Contract {
    interface View {
        fun setCountry(locations: Locations)
        fun setStates(states: States)
        fun setCurrency(currency: String)
        fun setCurrencyError(apiError: APIError?)
        fun notifyData()
        fun gotoImageUpload(modelVasthu: ModelVasthu)
        fun gotoRazorPay(modelVasthu: ModelVasthu, isVasthu: Boolean)
        fun onError(message: String?)
    }
}
