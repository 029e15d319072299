package com.torvetec.astrology.data

import com.torvetec.astrology.data.local.DbHelper
import com.torvetec.astrology.data.local.DbManager
import com.torvetec.astrology.data.prefs.PreferenceHelper
import com.torvetec.astrology.data.prefs.PreferenceManager
import com.torvetec.astrology.data.remote.ApiHelper
import com.torvetec.astrology.data.remote.ApiManger

/**
 * The one entry to the app's data: each call is handed to the manager that does it.
 */
class DataRepository private constructor(api: ApiHelper, db: DbHelper, prefs: PreferenceHelper) :
    ApiHelper by api, DbHelper by db, PreferenceHelper by prefs {

    companion object {
        private var instance: DataRepository? = null

        @JvmStatic
        fun getInstance(api: ApiManger, db: DbManager, prefs: PreferenceManager): DataRepository =
            instance ?: DataRepository(api, db, prefs).also { instance = it }
    }
}
