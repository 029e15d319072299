package com.torvetec.astrology.utilities.permission

object PermissionManager {

    /**
     * Answers a runtime permission request. No screen of this app asks for a runtime permission
     * (the plan image comes through the system picker), so there is no request to answer.
     */
    fun handleResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    }
}
