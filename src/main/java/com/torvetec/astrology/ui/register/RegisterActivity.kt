/*
 * Collects a name, email and password on a full-screen form, checks them when the button is
 * pressed and sends them to the repository's register call. The checks run in a fixed order and
 * stop at the first failure, which appears as an error on the field concerned. Only when every
 * check passes is the keyboard hidden and register invoked. The response is shown as a toast, and
 * the screen closes unless the server's message says the account is already registered.
 */
package com.torvetec.astrology.ui.register

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast

import com.torvetec.astrology.R
import com.torvetec.astrology.data.DataRepository
import com.torvetec.astrology.data.RequestPattern
import com.torvetec.astrology.data.ResponseCallback
import com.torvetec.astrology.data.local.DbManager
import com.torvetec.astrology.data.prefs.PreferenceManager
import com.torvetec.astrology.data.remote.ApiManger
import com.torvetec.astrology.ui.base.BaseActivity
import com.torvetec.astrology.data.model.register.RegisterModel
import com.torvetec.astrology.data.remote.APIError

class RegisterActivity : BaseActivity() {
    //declaring all edittexts and the button
    var rname: EditText? = null
    var remail: EditText? = null
    var rpassword: EditText? = null
    var rpasswordconfirm: EditText? = null
    var r_button: Button? = null

    //values capturing from the edittext
    var r_name: String? = null
    var r_lname: String? = null
    var r_phone: String? = null
    var r_email: String? = null
    var r_password: String? = null
    var r_passwordconfirm: String? = null
    var chec: String? = null

    /**
     * Set in onCreate and read with !! in register, so register must only run after onCreate.
     */
    private var dataRepository: DataRepository? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // The full-screen flags are set before the layout is inflated; any exception here is
            // ignored and setup continues.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        } catch (e: Exception) {
        }

        setContentView(R.layout.register)
        dataRepository = DataRepository.getInstance(
            ApiManger.getInstance(),
            DbManager.getInstance(this),
            PreferenceManager.getInstance()
        )
        rname = findViewById<EditText>(R.id.Efname)
        remail = findViewById<EditText>(R.id.Eemail)
        rpassword = findViewById<EditText>(R.id.Efpassword)
        rpasswordconfirm = findViewById<EditText>(R.id.Efpassword1)
        r_button = findViewById<Button>(R.id.Regbutton)

        chec = intent.getStringExtra("check")

        r_button!!.setOnClickListener{
            //capturing from edittext
            r_name = rname!!.text.toString()
            r_email = remail!!.text.toString()
            r_password = rpassword!!.text.toString()
            r_passwordconfirm = rpasswordconfirm!!.text.toString()

            //handling edittext properties to make the user enter all the values
            val pattern = "[a-zA-Z0-9._+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+"

            // Each branch sets one field error and stops, so with an empty name and a bad email
            // only the name error shows.
            if (r_name!!.isEmpty()) {
                rname!!.error = "Enter name"


            } else if (r_email!!.isEmpty()) {
                remail!!.error = "Enter email"
            } else if (!r_email!!.trim{ it <= ' ' }.matches(pattern.toRegex()) && r_email!!.trim{ it <= ' ' }.isNotEmpty()) {
                remail!!.error = "Enter valid email"
            } else if (r_password!!.isEmpty()) {
                rpassword!!.error = "Enter password"
            } else if (r_password!!.length < 6) {
                rpassword!!.error = "Enter min. of 6 characters"
            } else if (r_password!!.isNotEmpty()&&r_password != r_passwordconfirm) {
                rpasswordconfirm!!.error = "Password does not match"
            } else {
                //hiding keyboard before registering
                rpasswordconfirm?.let {
                    val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(rpasswordconfirm!!.windowToken, 0)
                }

                register()
            }
        }
    }

    fun register(){
        // The values are nullable in their type, but the click handler sets them before register
        // is called.
        val params = HashMap<String, String?>()
        params["name"] = r_name
        params["password"] = r_password
        params["email"] = r_email
        findViewById<ProgressBar>(R.id.progressBar3).visibility = View.VISIBLE
        val requestPattern = RequestPattern.RequestBuilder().setParamsMap(params).build()
        dataRepository!!.register(requestPattern, object : ResponseCallback<RegisterModel>(this) {
            override fun onSuccess(response: RegisterModel?) {
                if (response?.success == true) {
                    Toast.makeText(this@RegisterActivity, "Successfully Registered", Toast.LENGTH_SHORT).show()
                }
                else
                Toast.makeText(this@RegisterActivity, response?.message, Toast.LENGTH_SHORT).show()
                findViewById<ProgressBar>(R.id.progressBar3).visibility = View.GONE
                // Any other message closes the screen after the toast, including other failures
                // and a null response.
                if (response?.message!="Already Registered")
                {
                    finish()
                }

            }

            override fun onError(response: APIError) {
                // Only the progress bar is hidden here; the screen stays open, so the user can try
                // again.
                findViewById<ProgressBar>(R.id.progressBar3).visibility = View.GONE
                this@RegisterActivity.onError(response.message)
            }

        })

    }


}
