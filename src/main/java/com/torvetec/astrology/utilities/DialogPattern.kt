/*
 * Collects the dialog fields through the builder and fixes them in an immutable object, because
 * the constructor is private.
 */
package com.torvetec.astrology.utilities

import com.torvetec.astrology.ui.base.CommonCallBack

/**
 * What BaseActivity.showAlertDialog shows: a title, a message, two button labels and the callback
 * their clicks report to.
 */
class DialogPattern private constructor(
    val title: String?,
    val message: String?,
    val positiveText: String?,
    val negativeText: String?,
    val callBack: CommonCallBack?
) {

    /**
     * Each setter returns the builder for chaining, and a field that was never set is null in the
     * built pattern.
     */
    class DialogPatternBuilder {
        private var title: String? = null
        private var message: String? = null
        private var positiveText: String? = null
        private var negativeText: String? = null
        private var callBack: CommonCallBack? = null

        fun setTitle(title: String) = apply { this.title = title }

        fun setMessage(message: String) = apply { this.message = message }

        fun setPositiveText(positiveText: String) = apply { this.positiveText = positiveText }

        fun setNegativeText(negativeText: String) = apply { this.negativeText = negativeText }

        fun setCallBack(callBack: CommonCallBack) = apply { this.callBack = callBack }

        /**
         * build can be called more than once, each time making a new pattern from the current
         * values.
         */
        fun build() = DialogPattern(title, message, positiveText, negativeText, callBack)
    }
}
