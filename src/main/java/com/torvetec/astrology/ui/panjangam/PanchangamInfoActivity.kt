/*
 * Fetches a list of panchangam entries from the data repository and shows them in a RecyclerView,
 * with a toolbar whose Up button closes the screen. onCreate inflates the layout, gives the list a
 * vertical layout manager, sets up the toolbar and then starts the request. The callback either
 * shows a no-content message in place of the list or hands the returned entries to
 * PanchangamInfoAdapter. Server and network errors are reported through the base activity's
 * onError.
 */
package com.torvetec.astrology.ui.panjangam

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvetec.astrology.R
import com.torvetec.astrology.data.DataRepository
import com.torvetec.astrology.data.RequestPattern
import com.torvetec.astrology.data.ResponseCallback
import com.torvetec.astrology.data.local.DbManager
import com.torvetec.astrology.data.prefs.PreferenceManager
import com.torvetec.astrology.data.remote.ApiManger
import com.torvetec.astrology.ui.base.BaseActivity
import com.torvetec.astrology.data.model.panjagam.PanchangamInfo
import com.torvetec.astrology.data.remote.APIError

class PanchangamInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_panchangam_info)
        // Assigned before callApi runs, because the request turns the loading indicator on
        // straight away and showLoadingIndicator reads this field.
        progressBar = findViewById(R.id.progressBar)
        findViewById<RecyclerView>(R.id.RecyclerViewPanInfo).run {
            this.layoutManager = LinearLayoutManager(this@PanchangamInfoActivity)
        }
        setToolbar()
        callApi()
    }

    override fun showLoadingIndicator(active: Boolean) {
        if (active)
            progressBar.visibility = View.VISIBLE
        else
            progressBar.visibility = View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item returns true, so the event always counts as handled; only the Up (home) item
        // closes the screen.
        when (item.getItemId()) {
            android.R.id.home -> finish()
        }
        return true
    }

    private fun setToolbar() {
        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "പഞ്ചാംഗം "
    }

    private fun callApi() {
        // The repository is built from the API, database and preference singletons, and the
        // request is built with no parameters set.
        val dataRepository = DataRepository.getInstance(
            ApiManger.getInstance(),
            DbManager.getInstance(this),
            PreferenceManager.getInstance()
        )
        val requestPattern = RequestPattern.RequestBuilder().build()
        showLoadingIndicator(true)
        dataRepository.panchangamInfo(requestPattern, object : ResponseCallback<PanchangamInfo>(this) {
            override fun onSuccess(response: PanchangamInfo?) {
                showLoadingIndicator(false)
                // Only a non-null, empty list counts as no content; a null response or null data
                // falls through to the else branch, where the adapter becomes null and the list
                // shows nothing.
                if (response?.data?.isEmpty() == true) {
                    findViewById<TextView>(R.id.noContent).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.noContent).text = getString(R.string.noVivaram)
                    findViewById<RecyclerView>(R.id.RecyclerViewPanInfo).visibility = View.GONE
                }else{

                    findViewById<RecyclerView>(R.id.RecyclerViewPanInfo).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.noContent).visibility = View.GONE
                    val panchangamAdapter = response?.data?.let {
                        PanchangamInfoAdapter(it, this@PanchangamInfoActivity)
                    }
                    findViewById<RecyclerView>(R.id.RecyclerViewPanInfo).adapter = panchangamAdapter
                }
            }

            override fun onError(response: APIError?) {
                showLoadingIndicator(false)
                // Hides the indicator, then passes the server's message, which may be null, to the
                // activity's error handler.
                this@PanchangamInfoActivity.onError(response?.message)
            }
            override fun onServiceFailure(t: APIError) {
                super.onServiceFailure(t)
                // Runs the callback's own default handling first, then reports a fixed network
                // message.
                this@PanchangamInfoActivity.onError("Unable to connect to network");
            }
        })
    }
}
