/*
 * Shows a full-screen splash layout, wires a SplashPresenter to a DataRepository built from the
 * API, database and preference singletons, and has it set up Firebase. A background thread then
 * waits two seconds, opens HomeActivity with a slide animation and finishes the splash.
 */
package com.torvetec.astrology.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager

import com.torvetec.astrology.R
import com.torvetec.astrology.data.DataRepository
import com.torvetec.astrology.data.local.DbHelper
import com.torvetec.astrology.data.local.DbManager
import com.torvetec.astrology.data.prefs.PreferenceHelper
import com.torvetec.astrology.data.prefs.PreferenceManager
import com.torvetec.astrology.data.remote.ApiHelper
import com.torvetec.astrology.data.remote.ApiManger
import com.torvetec.astrology.ui.base.BaseActivity
import com.torvetec.astrology.ui.home.HomeActivity

class SplashActivity : BaseActivity(), SplashContract.View {

    /**
     * Stays null until onCreate assigns it, which the !! below relies on.
     */
    var presenter : SplashPresenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_splash)

        // The activity passes itself as the contract's View so the presenter can call back into
        // it.
        presenter = SplashPresenter(
            DataRepository.getInstance(
            ApiManger.getInstance(),
            DbManager.getInstance(this),
            PreferenceManager.getInstance()
            ), this
        )

        presenter!!.setFirebase()

        val runnable = Runnable {
            try {
                // Sleeping off the main thread keeps the splash layout drawn during the 2000 ms.
                Thread.sleep(2000)
            } catch (e: InterruptedException) {
                // An interrupted wait simply moves on to the home screen early.
            } finally {
                // Being in finally, navigation happens whether the wait completes or is
                // interrupted, unless the splash was closed meanwhile.
                if (isFinishing) return@Runnable
                startActivity(Intent(this, HomeActivity::class.java))
                overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right)
                // Finishing removes the splash from the back stack, so Back from home does not
                // return here.
                finish()
            }
        }
        val mythread = Thread(runnable)
        mythread.start()
    }
}
