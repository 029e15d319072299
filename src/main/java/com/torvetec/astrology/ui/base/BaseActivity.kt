package com.torvetec.astrology.ui.base

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.torvetec.astrology.utilities.DialogPattern

/**
 * Messages, dialogs and the loading indicator shared by the app's screens.
 */
open class BaseActivity : AppCompatActivity() {

    lateinit var progressBar: ProgressBar

    open fun onError(message: String?) {
        if (message != null) {
            showMessage(message)
        }
    }

    open fun showLoadingIndicator(active: Boolean) {
        if (::progressBar.isInitialized) {
            progressBar.visibility = if (active) View.VISIBLE else View.GONE
        }
    }

    fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The dialog can only be left through one of its buttons: positive reports onSuccess and
     * negative onFail.
     */
    fun showAlertDialog(dialog: DialogPattern) {
        AlertDialog.Builder(this)
            .setTitle(dialog.title)
            .setMessage(dialog.message)
            .setCancelable(false)
            .setPositiveButton(dialog.positiveText) { _, _ -> dialog.callBack?.onSuccess() }
            .setNegativeButton(dialog.negativeText) { _, _ -> dialog.callBack?.onFail() }
            .show()
    }

    fun hideProgressDialog() {
        showLoadingIndicator(false)
    }
}
