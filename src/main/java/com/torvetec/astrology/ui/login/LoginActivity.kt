/*
 * Drives a login screen that signs in either with typed credentials, handed to LoginPresenter, or
 * with Google Sign-In exchanged for a Firebase credential whose user details also go to the
 * presenter. onCreate must run first: it binds the views, builds the presenter over the shared
 * DataRepository, reads the optional "type" and "bund" extras and configures the Google client.
 * Both paths show progressBar3 and wait for the presenter to call back onLoginSuccess or onError,
 * and both of those hide it. On success the stored "type" picks the next screen, then the activity
 * finishes itself.
 */
package com.torvetec.astrology.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.torvetec.astrology.R
import com.torvetec.astrology.data.DataRepository
import com.torvetec.astrology.data.local.DbManager
import com.torvetec.astrology.data.prefs.PreferenceManager
import com.torvetec.astrology.data.remote.ApiManger
import com.torvetec.astrology.ui.base.BaseActivity
import com.torvetec.astrology.ui.home.HomeActivity
import com.torvetec.astrology.ui.horoscope.HoroScopeActivity
import com.torvetec.astrology.ui.porutham.PoruthamBuyActivity
import com.torvetec.astrology.ui.register.RegisterActivity
import com.torvetec.astrology.ui.vasthu.VasthuNallaNeramActivity
import com.torvetec.astrology.ui.vasthu.VasthuV2Activity
import com.torvetec.astrology.ui.yourQuery.YourQueryActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider

class LoginActivity : BaseActivity(), LoginContract.View, View.OnClickListener {

    private var tvuserid: TextView? = null
    private var tvpassword: TextView? = null
    private var login_b: Button? = null
    private var txt_Register: TextView? = null

    private var user_id: String? = null
    private var password: String? = null


    /**
     * Request code that ties the Google launch in signIn to its result in onActivityResult;
     * results with any other code are passed to super and otherwise ignored.
     */
    private val RC_SIGN_IN = 7
    private lateinit var mGoogleSignInClient:GoogleSignInClient
    private lateinit var mAuth: FirebaseAuth
    private lateinit var presenter: LoginPresenter
    private lateinit var etuserid : EditText
    private lateinit var etpassword: EditText
    private lateinit var forgotPassword: Button
    /**
     * Both come from optional intent extras and stay null when the caller omits them; a null type
     * means onLoginSuccess only finishes.
     */
    private var bundle: Bundle? = null
    private var type:String?= null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        initUi()
        // Built after initUi, so the views already exist; setContext hands the presenter this
        // activity.
        presenter = LoginPresenter(
            DataRepository.getInstance(ApiManger.getInstance(), DbManager.getInstance(this), PreferenceManager.getInstance()),
            this
        ).apply {
            setContext(this@LoginActivity)
        }

        if(intent.hasExtra("type")){
            type = intent.getStringExtra("type")
        }
        if (intent.hasExtra("bund")){
            bundle = intent.getBundleExtra("bund")
        }
        // [START config_signin]
        // Configure Google Sign In
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
        // [END config_signin]
        mAuth = FirebaseAuth.getInstance()
        // The Google button skips onClick and starts the Google flow directly.
        findViewById<SignInButton>(R.id.sign_in_button).setOnClickListener {
            signIn()
        }
    }

    /**
     * Registers this activity as the click listener for the login, register and forgot-password
     * views, the three ids that onClick handles.
     */
    private fun initUi() {

        tvuserid = findViewById(R.id.userid_tv)
        tvpassword = findViewById(R.id.password_tv)
        etuserid = findViewById(R.id.userid_et)
        etpassword = findViewById(R.id.password_et)
        login_b = findViewById(R.id.login_)
        txt_Register = findViewById(R.id.register)
         forgotPassword = findViewById(R.id.forgot_)
        forgotPassword.setOnClickListener(this)
        user_id = etuserid.getText().toString()
        password = etpassword.getText().toString()
        login_b?.setOnClickListener(this)
        txt_Register?.setOnClickListener(this)

    }

    /**
     * Login and forgot-password hide the soft keyboard before calling the presenter; register only
     * opens RegisterActivity.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.login_ -> {
                closeInputKeyboard()
                login()
            }
            R.id.register -> {
                startActivity(Intent(this, RegisterActivity::class.java))
            }
            R.id.forgot_ -> {
                closeInputKeyboard()
                forgotPass()
            }
        }
    }
    /**
     * Uses the login button's window token to hide the keyboard and does nothing if that button
     * was not found.
     */
    private fun closeInputKeyboard() {
        login_b?.let { login_b ->
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(login_b.windowToken, 0)
        }
    }

    private fun login() {
        // The trim drops leading and trailing characters up to and including space, so " abc\n"
        // becomes "abc"; the password is sent as typed, whitespace included.
        val userId = etuserid.text.toString().trim { it <= ' ' }
        val password = etpassword.text.toString()
        // Stays visible until the presenter calls onLoginSuccess or onError.
        findViewById<ProgressBar>(R.id.progressBar3).visibility = View.VISIBLE
        presenter.onLoginClick(userId, password)

    }

    /**
     * Sends only the trimmed user id and shows no progress bar.
     */
    private fun forgotPass() {
        val userId = etuserid.text.toString().trim { it <= ' ' }
        presenter.onForgotPassword(userId)
    }

    override fun onLoginSuccess() {
        findViewById<ProgressBar>(R.id.progressBar3).visibility = View.GONE
        // Home and both Vasthu screens start with NEW_TASK and CLEAR_TOP, so an existing instance
        // in the task has the activities above it cleared. Query, horoscope and porutham start
        // plainly, the two Panchangam types leave navigation to the presenter, and an unknown type
        // starts nothing.
        if (type!=null){
            when(type){
                "type_home"->{
                    startActivity(Intent(this, HomeActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    })

                }
                "type_query"->{
                    startActivity(Intent(this, YourQueryActivity::class.java))
                }
                "type_horo"->{
                    startActivity(Intent(this, HoroScopeActivity::class.java))
                }
                "type_vasthu"->{
                    startActivity(Intent(this, VasthuV2Activity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    })
                }
                "type_vasthu_nallaneram"->{
                    startActivity(Intent(this, VasthuNallaNeramActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

                    })
                }
                "type_porutham"->{
                    startActivity(Intent(this, PoruthamBuyActivity::class.java))
                }
                "type_pangangam_buy"->{
                    presenter.navigateToPanchangamBuy()
                }
                "type_pangangam_subs"->{
                    presenter.navigateToPanchangamSubs()
                }
            }
        }

        // Runs for every type, null included, so the login screen leaves the back stack after
        // success.
        finish()
    }



    /**
     * Opens the Google account picker; the answer comes back through onActivityResult under
     * RC_SIGN_IN.
     */
    private fun signIn() {
        findViewById<ProgressBar>(R.id.progressBar3).visibility = View.VISIBLE

        val signInIntent = mGoogleSignInClient.signInIntent
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // getResult throws ApiException when the Google sign-in fails or is cancelled, and the
            // catch sends it to onError, which also hides the progress bar.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                val account = task.getResult(ApiException::class.java)
                firebaseAuthWithGoogle(account!!)
            } catch (e: ApiException) {
                onError(e.message)
            }
        }
    }
    /**
     * The listener is bound to this activity, so it is dropped if the activity stops before
     * Firebase answers.
     */
    private fun firebaseAuthWithGoogle(acct: GoogleSignInAccount) {
        val credential = GoogleAuthProvider.getCredential(acct.idToken, null)
        mAuth.signInWithCredential(credential)
            .addOnCompleteListener(this@LoginActivity) { task ->
                if (task.isSuccessful) {
                    // Sign in success, pass the signed-in user's details to the presenter
                    Log.d("Login", "signInWithCredential:success")
                    // Email, display name and Firebase uid go to the presenter as email, name and
                    // password; the progress bar stays up until the presenter responds.
                    val user = mAuth.currentUser
                    presenter.onGoogleLogin(
                        email = user?.email,
                        name = user?.displayName,
                        password = user?.uid
                    )
                } else {
                    // If sign in fails, display a message to the user.

                    onError(task.exception?.message)
                    // onError already hides the progress bar, so this line repeats that step.
                    findViewById<ProgressBar>(R.id.progressBar3).visibility = View.GONE
                }

            }
    }

    override fun onStart() {
        super.onStart()
    }
    fun updateUI(user: FirebaseUser?) {

    }

    /**
     * The base class handles the message, then the progress bar is hidden; failures from both the
     * typed and the Google path end here.
     */
    override fun onError(message:String?) {
        super.onError(message)
        findViewById<ProgressBar>(R.id.progressBar3).visibility = View.GONE

    }

}
