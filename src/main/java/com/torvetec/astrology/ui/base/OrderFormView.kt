package com.torvetec.astrology.ui.base

import com.torvetec.astrology.data.model.Locations
import com.torvetec.astrology.data.model.States
import com.torvetec.astrology.data.remote.APIError

/**
 * What an order form shows of the server's answers: countries, states, the currency, the stars,
 * and why a call failed.
 */
interface OrderFormView {
    fun setCountry(locations: Locations)
    fun setStates(states: States)
    fun setCurrency(currency: String)
    fun setCurrencyError(apiError: APIError?)
    fun notifyData()
    fun onError(message: String?)
}
