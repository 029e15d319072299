package com.torvetec.astrology.ui.splash

import com.torvetec.astrology.data.DataRepository

class SplashPresenter(private val repository: DataRepository, private val view: SplashContract.View) {

    /**
     * Sets up Firebase at start. This build has no push messaging, and Firebase Auth is made when
     * sign-in asks for it, so there is nothing to set up.
     */
    fun setFirebase() {
    }
}
