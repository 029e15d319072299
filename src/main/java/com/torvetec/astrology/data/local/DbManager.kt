/*
 * Supplies one shared, empty DbHelper, whatever context getInstance is given.
 */
package com.torvetec.astrology.data.local

import android.content.Context

class DbManager private constructor() : DbHelper {

    companion object {
        private val instance = DbManager()

        @JvmStatic
        fun getInstance(context: Context?) = instance
    }
}
