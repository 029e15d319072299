/*
 * Hosts the app's main screen: a navigation-drawer layout whose toolbar is bound to a Navigation
 * component graph, a banner ad, and a drawer list that hands clicks to a HomePresenter. onCreate
 * builds the presenter over the shared DataRepository, wires the views in a fixed order, then asks
 * the presenter to track, fetch app info and decide on the language prompt. The presenter calls
 * back through HomeContract.View methods here to open other screens, log out, pick a default
 * nakshatra or compare versions. Results from the settings screen and the nakshatra dialog come
 * back into this activity and are forwarded to the presenter or trigger a full restart.
 */
package com.torvetec.astrology.ui.home

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.content.pm.PackageInfoCompat
import androidx.core.net.toUri
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvetec.astrology.R
import com.torvetec.astrology.data.DataRepository
import com.torvetec.astrology.data.local.DbManager
import com.torvetec.astrology.data.model.Appinfo.AppInfo
import com.torvetec.astrology.data.prefs.PreferenceManager
import com.torvetec.astrology.data.remote.ApiManger
import com.torvetec.astrology.ui.about.AboutActivity
import com.torvetec.astrology.ui.allnotiifications.AllNotificationsActivity
import com.torvetec.astrology.ui.base.BaseActivity
import com.torvetec.astrology.ui.base.CommonCallBack
import com.torvetec.astrology.ui.login.LoginActivity
import com.torvetec.astrology.ui.panjangam.CustomDialogNakshtra
import com.torvetec.astrology.ui.settings.SettingsActivity
import com.torvetec.astrology.utilities.DialogPattern
import com.torvetec.astrology.utilities.ViewUtils
import com.torvetec.astrology.utilities.permission.PermissionManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.razorpay.Checkout

class HomeActivity : BaseActivity(), HomeContract.View, CustomDialogNakshtra.Listener {

    private var mTitle: CharSequence? = null
    private var mDrawerTitle: CharSequence? = null
    private var mDrawerToggle: ActionBarDrawerToggle? = null
    private lateinit var mDrawerLayout: DrawerLayout
    private var adapterDrawer: AdapterDrawer? = null
    private lateinit var mDrawerList: RecyclerView
    /**
     * Readable from outside but only assignable here; the drawer adapter is handed this same
     * instance so both route through one presenter.
     */
    lateinit var presenter: HomePresenter
        private set
    private lateinit var adView: AdView
    private lateinit var appBarConfiguration: AppBarConfiguration
    private var navHostFragment: NavHostFragment? = null
    private lateinit var navController: NavController
    private lateinit var toolbar: Toolbar


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Preloads the payment checkout resources early so a later checkout opens faster.
        Checkout.preload(applicationContext)
        presenter = HomePresenter(
            DataRepository.getInstance(
                ApiManger.getInstance(),
                DbManager.getInstance(this),
                PreferenceManager.getInstance()

            ), this, this
        )
        // initUi must run first: setToolbar reads mDrawerLayout, setAdapter uses mDrawerList and
        // adIntegration uses adView, all lateinit fields that would throw
        // UninitializedPropertyAccessException if read before assignment.
        initUi()
        setToolbar()
        setAdapter()
        adIntegration()
        presenter.setTracker()
        presenter.getAppInfo()
        // Runs last because it depends on the presenter and may show a dialog over the finished
        // layout.
        showChangeLanguage()
    }


    private fun setToolbar() {
        toolbar = findViewById<Toolbar>(R.id.toolbarHome)
        setSupportActionBar(toolbar)
        navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?
        navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        // Marking the graph's start destination as top level with the drawer as openable layout
        // makes the toolbar show the drawer icon there and an up arrow on deeper destinations.
        appBarConfiguration =
            AppBarConfiguration.Builder(navController.graph).setOpenableLayout(mDrawerLayout)
                .build()
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)
        NavigationUI.setupWithNavController(toolbar, navController, appBarConfiguration)
    }

    private fun initUi() {
        mDrawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        this.adView = findViewById<AdView>(R.id.adView)

        mDrawerList = findViewById<RecyclerView>(R.id.left_drawer)
        mDrawerList.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // Draws the line drawable between drawer rows as a divider.
        mDrawerList.addItemDecoration(
            ViewUtils.DividerItemDecoration(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.line
                )
            )
        )
    }

    override fun onSupportNavigateUp(): Boolean {
        // At a top-level destination this opens the drawer, otherwise it pops the back stack;
        // super only runs when the nav controller handled nothing.
        return NavigationUI.navigateUp(
            Navigation.findNavController(this, R.id.nav_host_fragment),
            appBarConfiguration
        ) ||
                super.onSupportNavigateUp()
    }

    private fun setAdapter() {
        adapterDrawer = AdapterDrawer(this, presenter)
        mDrawerList.adapter = adapterDrawer
        adapterDrawer!!.setOnItemClickListener(object : AdapterDrawer.ContactListAdapterCallback {
            override fun onAdapterItemClick(holder: RecyclerView.ViewHolder?, position: Int) {
                // Closes the drawer before the presenter acts, so any screen it starts isn't
                // covered by an open drawer when the user returns.
                mDrawerLayout.closeDrawer(mDrawerList)
                presenter.onDrawerItemClick(holder, position)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return true
    }

    override fun onOptionsItemSelected(menuitem: MenuItem): Boolean {
        // Only the share item is handled here; every item, including this one, still falls through
        // to super so its default handling also runs.
        if (menuitem.itemId == R.id.fbshare) {
            val sharingIntent =
                Intent(Intent.ACTION_SEND)
            sharingIntent.action = Intent.ACTION_SEND
            sharingIntent.putExtra(
                Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=com.torvetec.astrology"
            )
            sharingIntent.type = "text/plain"
            startActivity(sharingIntent)
        }

        return super.onOptionsItemSelected(menuitem)
    }

    override fun refreshActivity() {
        // Restarts the activity with its own launch intent, so onCreate runs again and rebuilds
        // the presenter, toolbar, drawer and language state from stored preferences.
        finish()
        startActivity(intent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Pass the result to PermissionManager to handle it
        PermissionManager.handleResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every drawer row on each return to this screen so rows reflect whatever the
        // adapter reads from the presenter at that moment; the null check covers a resume before
        // setAdapter has run.
        if (adapterDrawer != null) {
            adapterDrawer!!.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        // Lets the presenter release its work before the activity itself is torn down.
        presenter.onDestroy()
        super.onDestroy()
    }

    private fun adIntegration() {
        // The listener is attached before loadAd so the visibility callbacks are in place when the
        // first load finishes; the view is shown on success and removed from layout on failure.
        adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                adView.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                adView.visibility = View.GONE
            }

            override fun onAdOpened() {}

            override fun onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        })

        val adRequest: AdRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    override fun startSettingsPage() {
        val myIntent = Intent(this, SettingsActivity::class.java)
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        // 109 is the request code answered in onActivityResult
        startActivityForResult(myIntent, 109)
    }

    override fun startLogin() {
        val myIntent = Intent(this, LoginActivity::class.java)
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        myIntent.putExtra("type", "type_home")
        startActivity(myIntent)
    }

    override fun startAboutPage() {
        val myIntent = Intent(this, AboutActivity::class.java)
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        startActivity(myIntent)
    }

    override fun sendFeedback() {
        try {
            val emailIntent: Intent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "plain/text"
            emailIntent.putExtra(
                Intent.EXTRA_EMAIL,
                arrayOf("support@mail.example")
            )
            // A chooser lets the user pick any app that accepts ACTION_SEND; if starting it
            // throws, the user sees an error message instead of a crash.
            startActivity(Intent.createChooser(emailIntent, "Send mail"))
        } catch (e: java.lang.Exception) {
            onError("Make sure gmail app is installed in your phone")
        }
    }

    override fun startHoroscopePage() {
        val myIntent = Intent(this, AllNotificationsActivity::class.java)
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        startActivity(myIntent)
    }

    /**
     * Opens the same activity as startHoroscopePage.
     */
    override fun startQuestionsPage() {
        val myIntent = Intent(this, AllNotificationsActivity::class.java)
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        startActivity(myIntent)
    }

    /**
     * Shows the logout message and rebinds the drawer first, then signs the Google client out only
     * when a Firebase user is still present.
     */
    override fun logOut(userName: String) {
        showMessage("$userName is logged out")
        if (adapterDrawer != null) {
            adapterDrawer!!.notifyDataSetChanged()
        }

        val firebaseAuth: FirebaseAuth = FirebaseAuth.getInstance()

        if (firebaseAuth.currentUser != null) {
            // The options must match the ones used at sign-in (same web client id, email scope) so
            // the returned client refers to the same Google session that signOut clears.
            val gso: GoogleSignInOptions =
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build()
            val client: GoogleSignInClient = GoogleSignIn.getClient(this, gso)

            client.signOut()
        }
    }

    override fun showDefaultNaksthra() {
        // The chosen values come back through onSelectedNakId and SelectNakName, since this
        // activity registers itself as the dialog's listener.
        val customDialogFull = CustomDialogNakshtra.newInstance("1")
        customDialogFull.setListener(this)
        customDialogFull.show(supportFragmentManager, "nak_dialog")
    }

    private fun showChangeLanguage() {
        // Returns early once the presenter reports the language prompt as already shown, so the
        // dialog appears only until a choice is recorded.
        if (presenter.isLangShows()) {
            return
        }
        // The positive button maps to "en" and the negative button to "ml"; the presenter stores
        // whichever is chosen.
        val complete: CommonCallBack = object : CommonCallBack {
            override fun onSuccess() {
                presenter.setLanguage("en")
            }

            override fun onFail() {
                presenter.setLanguage("ml")
            }
        }
        val dialog = DialogPattern.DialogPatternBuilder().setTitle("Language")
            .setMessage("Please select your language")
            .setPositiveText("English")
            .setNegativeText("മലയാളം")
            .setCallBack(complete).build()
        showAlertDialog(dialog)
    }

    /**
     * Called by CustomDialogNakshtra after a selection; the id is persisted through the presenter.
     */
    override fun onSelectedNakId(id: String) {
        presenter.setDefaultNakshtra(id)
    }

    override fun SelectNakName(name: String) {
        presenter.setDefaultNakName(name)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // A RESULT_OK from the settings screen restarts this activity so changed settings take
        // effect; any other result for that code is ignored, and all other request codes go to
        // super.
        if (requestCode == 109) {
            if (resultCode == RESULT_OK) {
                refreshActivity()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Forced mode makes the dialog non-cancelable with only an Update button and a fixed message;
     * optional mode adds a no-op "No Thanks" button and shows the server's updateMessage.
     */
    private fun showUpdate(forceupdate: Boolean, updateMessage: String) {
        var title = "New Version Available"
        val alertDialog: AlertDialog.Builder =
            AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setTitle(title)
                .setPositiveButton(
                    "Update", DialogInterface.OnClickListener { dialog, which ->
                        val appPackageName = packageName

                        // Tries the store app's market: URI first and falls back to the web store
                        // page when no activity handles it; either way the activity then finishes.
                        try {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    "market://details?id=$appPackageName".toUri()
                                )
                            )
                        } catch (anfe: ActivityNotFoundException) {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    "https://play.google.com/store/apps/details?id=$appPackageName".toUri()
                                )
                            )
                        }
                        finish()
                    })

        if (forceupdate) {
            alertDialog.setCancelable(false)
            alertDialog.setMessage("To continue using the app please install the latest version.")
        } else {
            alertDialog.setNegativeButton(
                "No Thanks",
                DialogInterface.OnClickListener { dialog, which -> })
            alertDialog.setMessage(updateMessage)
        }

        val dialog = alertDialog.create()
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    override fun getVersion(): Long {
        // PackageInfoCompat returns the long version code on every API level, so it can be
        // compared directly with the server's version numbers.
        return PackageInfoCompat.getLongVersionCode(
            packageManager.getPackageInfo(
                packageName,
                0
            )
        )
    }

    override fun checkAppVersion(appInfo: AppInfo?) {
        val currentAppVersion = getVersion()
        // Nothing happens unless the installed code is below the server version; a null appInfo or
        // null version field throws from the !! operator. Example: installed 12, server version
        // 14, lastSupportedVersion 13 gives a forced dialog because 12 < 13; with
        // lastSupportedVersion 10 and showUpdatePopup true the optional dialog shows instead.
        if (currentAppVersion < appInfo?.data?.version!!) {
            // forceUpdate true forces the update regardless of lastSupportedVersion.
            if (appInfo?.data?.forceUpdate == true) {
                showUpdate(true, appInfo?.data?.updateMessage!!)
            } else if (currentAppVersion < appInfo?.data?.lastSupportedVersion!!) {
                showUpdate(true, appInfo?.data?.updateMessage!!)
            } else if (appInfo?.data?.showUpdatePopup!!) {
                showUpdate(false, appInfo?.data?.updateMessage!!)
            }
        }
    }

    override fun openLink(deepLink: String?) {
        val builder = CustomTabsIntent.Builder()
        // Tints the custom tab toolbar with the app's primary color.
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary))
        val customTabsIntent = builder.build()
        // Pins the custom tab to a single browser package rather than letting the system choose
        // one.
        customTabsIntent.intent.setPackage("com.android.chrome")
        customTabsIntent.launchUrl(this, Uri.parse(deepLink))
    }


}
