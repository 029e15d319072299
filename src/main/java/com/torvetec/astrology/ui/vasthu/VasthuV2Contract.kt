/*
 * The vasthu order form's view: the shared order-form display, plus moving a created order on to
 * plan upload or to payment.
 */
package com.torvetec.astrology.ui.vasthu

import com.torvetec.astrology.data.model.vasthu.ModelVasthu
import com.torvetec.astrology.ui.base.OrderFormView

interface VasthuV2Contract {
    interface View : OrderFormView {
        fun gotoImageUpload(modelVasthu: ModelVasthu)
        fun gotoRazorPay(modelVasthu: ModelVasthu, isVasthu: Boolean)
    }
}
