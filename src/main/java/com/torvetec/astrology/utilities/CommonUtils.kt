/*
 * A single shared instance that offers a null-safe email check against Android's address pattern.
 */
package com.torvetec.astrology.utilities

import android.util.Patterns

class CommonUtils private constructor() {

    /**
     * Null or empty input returns false before the pattern is tried.
     */
    fun isValidEmail(email: String?): Boolean =
        !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    companion object {
        private val utils = CommonUtils()

        @JvmStatic
        fun getUtils() = utils
    }
}
