package com.torvetec.astrology.ui.porutham

import com.torvetec.astrology.data.DataRepository
import com.torvetec.astrology.data.RequestPattern
import com.torvetec.astrology.data.ResponseCallback
import com.torvetec.astrology.data.model.Locations
import com.torvetec.astrology.data.model.States
import com.torvetec.astrology.data.model.panjagam.ModelNakshathra
import com.torvetec.astrology.data.model.porutham.ModelPorutham
import com.torvetec.astrology.data.remote.APIError

/**
 * Loads what the porutham form offers from the server, keeps both chosen stars and sends the
 * order.
 */
class PoruthamBuyPresenter(private val repository: DataRepository, private val view: PoruthamBuyContract.View) {

    /** The star names both spinners show; the adapters hold this same list. */
    val nakshathramNames = ArrayList<String>()
    private var selected = 0
    private var femaleSelected = 0

    fun getEmail() = repository.userEmail

    fun getNakshathrams() {
        repository.nakshathrams(request(emptyMap()), callback { response: List<ModelNakshathra>? ->
            nakshathramNames.clear()
            response?.mapNotNullTo(nakshathramNames) { it.nakshathraName }
            view.notifyData()
        })
    }

    fun getLocations() {
        repository.locations(request(emptyMap()), callback { response: Locations? -> response?.let { view.setCountry(it) } })
    }

    fun getStates(country: String) {
        repository.states(request(mapOf("country" to country)), callback { response: States? -> response?.let { view.setStates(it) } })
    }

    fun getCurrency(country: String) {
        repository.currency(request(mapOf("country" to country)), object : ResponseCallback<Map<String, String>>(view.getCntxt()) {
            override fun onSuccess(response: Map<String, String>?) {
                val currency = response?.get("currency")
                if (currency != null) view.setCurrency(currency) else view.setCurrencyError(null)
            }

            override fun onError(error: APIError) {
                view.setCurrencyError(error)
            }
        })
    }

    fun setSpinnerSelected(position: Int) {
        selected = position
    }

    fun setFemaleSpinnerSelected(position: Int) {
        femaleSelected = position
    }

    fun getSpinnerSelected() = nakshathramNames.getOrNull(selected)

    fun getFemaleSpinnerSelected() = nakshathramNames.getOrNull(femaleSelected)

    fun submit(map: HashMap<String, String>) {
        repository.porutham(request(map), callback { response: ModelPorutham? -> response?.let { view.gotoBilling(it) } })
    }

    private fun request(params: Map<String, String>) = RequestPattern.RequestBuilder().setParamsMap(params).build()

    /** A callback that hands an answer on and shows a failure's message. */
    private fun <T> callback(onAnswer: (T?) -> Unit) = object : ResponseCallback<T>(view.getCntxt()) {
        override fun onSuccess(response: T?) = onAnswer(response)

        override fun onError(error: APIError) = view.onError(error.message)
    }
}
