/*
 * The porutham order form's view: the shared order-form display, plus billing navigation and the
 * Context its presenter is built with.
 */
package com.torvetec.astrology.ui.porutham

import android.content.Context

import com.torvetec.astrology.data.model.porutham.ModelPorutham
import com.torvetec.astrology.ui.base.OrderFormView

interface PoruthamBuyContract {
    interface View : OrderFormView {
        fun gotoBilling(porutham: ModelPorutham)
        fun getCntxt(): Context
    }
}
