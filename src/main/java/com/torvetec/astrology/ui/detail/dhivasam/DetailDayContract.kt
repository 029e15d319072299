/*
 * The day-prediction screen as DetailDayPresenter sees it: content, error and loading display, the
 * default flag and the chosen nakshatra number.
 */
package com.torvetec.astrology.ui.detail.dhivasam

interface DetailDayContract {
    interface View {
        fun onNetworkSuccess()
        fun setContent(content: String?)
        fun showError()
        fun setDefaultNakhtra(defaultNakhtra: Boolean)
        fun getNakstraNumber(): Int
        fun showLoadingIndicator(`val`: Boolean)
    }
}
