package com.torvetec.astrology.data.model.Appinfo

/**
 * The version rules the server publishes; HomeActivity.checkAppVersion compares them with the
 * installed version code.
 */
class AppInfo(val data: Data?) {

    class Data(
        val version: Long?,
        val forceUpdate: Boolean?,
        val lastSupportedVersion: Long?,
        val showUpdatePopup: Boolean?,
        val updateMessage: String?
    )
}
