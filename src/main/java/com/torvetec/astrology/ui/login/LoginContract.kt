/*
 * The login screen as LoginPresenter sees it: success, error text and plain messages.
 */
package com.torvetec.astrology.ui.login

interface LoginContract {
    interface View {
        fun onLoginSuccess()
        fun onError(message: String?)
        fun showMessage(message: String)
    }
}
