package com.torvetec.astrology.ui.porutham

import com.torvetec.astrology.data.DataRepository
import com.torvetec.astrology.data.model.porutham.ModelPorutham
import com.torvetec.astrology.ui.base.OrderFormPresenter

/**
 * The porutham form's presenter: sends the order, on top of what every order form loads.
 */
class PoruthamBuyPresenter(repository: DataRepository, private val view: PoruthamBuyContract.View) :
    OrderFormPresenter(repository, view, view.getCntxt()) {

    fun submit(map: HashMap<String, String>) {
        repository.porutham(request(map), answer { response: ModelPorutham? -> response?.let { view.gotoBilling(it) } })
    }
}
