/*
 * Two-way result listener; BaseActivity.showAlertDialog maps its buttons here.
 */
package com.torvetec.astrology.ui.base

interface CommonCallBack {
    fun onSuccess()
    fun onFail()
}
