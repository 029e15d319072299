/*
 * Sends email, Google and forgot-password requests through DataRepository and reports each outcome
 * to the login view. Email and Google sign-in share one callback. setContext must be called before
 * any request, because each callback, and openPanchangam, take the context held at that moment.
 */
package com.torvetec.astrology.ui.login

import android.content.Context
import android.content.Intent

import com.torvetec.astrology.data.DataRepository
import com.torvetec.astrology.data.RequestPattern
import com.torvetec.astrology.data.ResponseCallback
import com.torvetec.astrology.data.model.register.RegisterModel
import com.torvetec.astrology.data.remote.APIError
import com.torvetec.astrology.ui.panjangam.PanchangamInfoActivity

class LoginPresenter(private val repository: DataRepository, private val view: LoginContract.View) {

    /**
     * Null until setContext is called, and callbacks built before then get null.
     */
    private var context: Context? = null

    fun setContext(context: Context) {
        this.context = context
    }

    fun onLoginClick(userId: String, password: String) {
        repository.login(request("email" to userId, "password" to password), signInCallback())
    }

    /**
     * The Google account is signed in on the server, which registers it when it is new.
     */
    fun onGoogleLogin(email: String?, name: String?, password: String?) {
        repository.googleLogin(request("email" to email, "name" to name, "password" to password), signInCallback())
    }

    fun onForgotPassword(userId: String) {
        // Only the message is shown, whatever success value comes with it; a reply without a
        // message shows nothing.
        repository.forgotPassword(request("email" to userId), object : ResponseCallback<RegisterModel>(context) {
            override fun onSuccess(response: RegisterModel?) {
                response?.message?.let { view.showMessage(it) }
            }

            override fun onError(error: APIError) {
                view.onError(error.message)
            }
        })
    }

    /**
     * Both purchase paths open the same panchangam screen.
     */
    fun navigateToPanchangamBuy() {
        openPanchangam()
    }

    fun navigateToPanchangamSubs() {
        openPanchangam()
    }

    private fun openPanchangam() {
        // Does nothing when no context was set.
        context?.let { it.startActivity(Intent(it, PanchangamInfoActivity::class.java)) }
    }

    /**
     * Null values go into the map as they are, e.g. a Google sign-in with no name sends "name"
     * mapped to null.
     */
    private fun request(vararg params: Pair<String, String?>) =
        RequestPattern.RequestBuilder().setParamsMap(mapOf(*params)).build()

    /**
     * A signed-in user is stored before the screen hears of the success; a refusal reaches
     * onError with the server's reason.
     */
    private fun signInCallback() = object : ResponseCallback<RegisterModel>(context) {
        override fun onSuccess(response: RegisterModel?) {
            val user = response?.user
            // Both a true success flag and a user are needed. A reply lacking either goes to
            // onError with its message, which may be null.
            if (response?.success == true && user != null) {
                repository.saveUser(user.id, user.name, user.email)
                view.onLoginSuccess()
            } else {
                view.onError(response?.message)
            }
        }

        override fun onError(error: APIError) {
            view.onError(error.message)
        }
    }
}
