/*
 * Collects birth details for a male and a female partner, with their stars, daylight corrections,
 * country, state and reply format, and turns them into a purchase request that ends in the payment
 * screen. onCreate builds the presenter, wires the pickers and spinners, and asks the presenter
 * for stars and locations; its callbacks fill the spinners, and picking a country loads that
 * country's states. Pressing submit first fetches a currency, and only setCurrency starts
 * validate, which builds the request map and hands it to presenter.submit. gotoBilling then opens
 * RazorPayActivity with the returned order. The single isMaleClicked flag decides which partner's
 * field a shared date or time picker result goes to.
 */
package com.torvetec.astrology.ui.porutham

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.torvetec.astrology.R
import com.torvetec.astrology.data.DataRepository
import com.torvetec.astrology.data.local.DbManager
import com.torvetec.astrology.data.model.Locations
import com.torvetec.astrology.data.model.States
import com.torvetec.astrology.data.model.porutham.ModelPorutham
import com.torvetec.astrology.data.prefs.PreferenceManager
import com.torvetec.astrology.data.remote.APIError
import com.torvetec.astrology.data.remote.ApiManger
import com.torvetec.astrology.ui.AdapterLocations
import com.torvetec.astrology.ui.AdapterStates
import com.torvetec.astrology.ui.RazorPayActivity
import com.torvetec.astrology.ui.base.BaseActivity
import com.torvetec.astrology.ui.zCustomViews.DatePickerDefault
import com.torvetec.astrology.ui.zCustomViews.TimePickerDefault
import com.torvetec.astrology.utilities.CommonUtils

import java.util.Calendar
import java.util.Locale

/**
 * Acts as the presenter's view and as the one listener for every date and time picker, so picker
 * callbacks arrive here without saying which field opened them.
 */
class PoruthamBuyActivity : BaseActivity(), PoruthamBuyContract.View,
    DatePickerDefault.PickDate,
    TimePickerDefault.PickTime {
    companion object {
        /**
         * Sent as the "FROM" extra to RazorPayActivity, so that screen can tell the purchase came
         * from here.
         */
        const val FROM_PORUTHAM = "_from_porutham"
    }

    /**
     * One adapter per star spinner, both built on the same presenter; notifyData refreshes both
     * together.
     */
    private lateinit var adapterNakshatrhamMale: AdapterPoruthamBuy
    private lateinit var adapterNakshatrhamFeMale: AdapterPoruthamBuy
    /**
     * Must be assigned before setAdapter runs, because both adapters take the presenter in their
     * constructors.
     */
    internal lateinit var presenter: PoruthamBuyPresenter
    /**
     * These partner fields are only filled by validate, from the form text at submit time.
     */
    var mEmail: String? = null
    var mName: String? = null
    var mDate: String? = null
    var mTime: String? = null
    var mPlace: String? = null
    private var mNakshtram: String? = null
    /**
     * Holds the tag of the checked reply radio button, which also picks the single is_* flag sent
     * in the request.
     */
    private var mReply: String? = null
    var mFeName: String? = null
    var mFeDate: String? = null
    var mFeTime: String? = null
    var mFePlace: String? = null
    private var femNakshtram: String? = null
    /**
     * Set by each date and time field just before its dialog opens; onPickDate and onPickTime read
     * it to route the result, so the most recently opened picker wins.
     */
    private var isMaleClicked: Boolean = false
    var spinner: Spinner? = null
    var feSpinner: Spinner? = null
    private var mDaylight: String? = null
    private var feMDaylight: String? = null

    private var spinnerCountry: Spinner? = null
    private var spinnerState: Spinner? = null

    /**
     * Country list from setCountry; until it arrives, the country listener ignores selections.
     */
    private var locatons: Locations? = null
    /**
     * Country code and state name stay empty until picked; both the submit button and validate
     * refuse to continue while either is empty.
     */
    private var mCountry: String = ""
    private var mState: String = ""
    private var mCountryID: Int? = null
    /**
     * Filled only by setCurrency; an empty value makes validate stop with "Please try again".
     */
    private var mCurrency: String = ""

    /**
     * State names in the same order as the state spinner's adapter, so a spinner position indexes
     * straight into it.
     */
    private var states: List<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_porutham)

        // Built first because setAdapter just below needs it.
        presenter = PoruthamBuyPresenter(
            DataRepository.getInstance(
                ApiManger.getInstance(),
                DbManager.getInstance(this),
                PreferenceManager.getInstance()
            ), this
        )

        setAdapter()

        spinnerCountry = findViewById(R.id.h_country_spinner)
        spinnerState = findViewById(R.id.h_state_spinner)

        // Each press asks for the currency again; validation runs only after it comes back through
        // setCurrency, not here.
        findViewById<Button>(R.id.h_submitbutton).setOnClickListener {
            if (mCountry.isNotEmpty() && mState.isNotEmpty())
                presenter.getCurrency(mCountry)
            else
                Toast.makeText(this, "Please select country and state", Toast.LENGTH_LONG).show()
        }

        // Prefills the email from the presenter, but validate still reads and checks whatever the
        // field holds.
        findViewById<EditText>(R.id.h_et_email).setText(presenter.getEmail())
        // The dialog opens on today's date; DatePickerDefault forwards the result to onPickDate or
        // onErrorDate on this activity.
        findViewById<EditText>(R.id.h_date_et).setOnClickListener {
            isMaleClicked = true
            val now = Calendar.getInstance()
            val year = now.get(Calendar.YEAR)
            val month = now.get(Calendar.MONTH)
            val day = now.get(Calendar.DAY_OF_MONTH)
            val dpd = DatePickerDefault()
            dpd.setListener(this)
            DatePickerDialog(this, dpd, year, month, day).show()
        }

        findViewById<EditText>(R.id.h_time_et).setOnClickListener {
            isMaleClicked = true
            val now = Calendar.getInstance()
            val hour = now.get(Calendar.HOUR_OF_DAY)
            val min = now.get(Calendar.MINUTE)

            val tpd = TimePickerDefault()
            tpd.setListener(this)
            // The last argument false asks for a 12-hour clock rather than a 24-hour one.
            TimePickerDialog(this, tpd, hour, min, false).show()
        }

        findViewById<EditText>(R.id.h__fe_date_et).setOnClickListener {
            isMaleClicked = false
            val now = Calendar.getInstance()

            val year = now.get(Calendar.YEAR)
            val month = now.get(Calendar.MONTH)
            val day = now.get(Calendar.DAY_OF_MONTH)
            val dpd = DatePickerDefault()
            dpd.setListener(this)
            DatePickerDialog(this, dpd, year, month, day).show()
        }

        findViewById<EditText>(R.id.h__fe_time_et).setOnClickListener {
            isMaleClicked = false
            val now = Calendar.getInstance()
            val hour = now.get(Calendar.HOUR_OF_DAY)
            val min = now.get(Calendar.MINUTE)

            val tpd = TimePickerDefault()
            tpd.setListener(this)
            TimePickerDialog(this, tpd, hour, min, false).show()
        }

        // Only the position is stored in the presenter; validate later turns it back into a star
        // name with getSpinnerSelected.
        findViewById<Spinner>(R.id.h_spinner1).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    presenter.setSpinnerSelected(position)
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }

            }

        findViewById<Spinner>(R.id.h_fe_spinner1).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    presenter.setFemaleSpinnerSelected(position)
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }

            }
        // Saves the chosen country's code and id and asks for its states; mState keeps its old
        // value until a state is picked from the new list.
        spinnerCountry?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                locatons?.let {
                    mCountry = it.countries[position].code
                    mCountryID = it.countries[position].id
                    presenter.getStates(it.countries[position].code)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // Records the state name at the chosen position, provided the list has been loaded.
        spinnerState?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                states?.let {
                    mState = it.get(position)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // Loading starts after every listener is attached, so the results find their spinners
        // already wired.
        presenter.getNakshathrams()
        presenter.getLocations()
        setToolbar()
    }

    /**
     * Returns true for every item; only the toolbar's home button does anything, acting like back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            android.R.id.home -> onBackPressed()
        }
        return true
    }

    private fun setToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.title = "Porutham"
        }
    }

    private fun setAdapter() {
        adapterNakshatrhamMale = AdapterPoruthamBuy(presenter, this)
        findViewById<Spinner>(R.id.h_spinner1).adapter = adapterNakshatrhamMale

        adapterNakshatrhamFeMale = AdapterPoruthamBuy(presenter, this)
        findViewById<Spinner>(R.id.h_fe_spinner1).adapter = adapterNakshatrhamFeMale
    }

    /**
     * The selection is posted so that it runs after the new adapter is in place; choosing index
     * 100 then fires the country listener, which loads states without a tap.
     */
    override fun setCountry(locations: Locations) {
        locatons = locations
        val adapterLocations = AdapterLocations(this, locatons)
        spinnerCountry?.adapter = adapterLocations
        spinnerCountry?.post {
            spinnerCountry?.setSelection(100)
        }
    }

    /**
     * Copies the map's values into a list, so the spinner order and the position lookup both
     * follow the map's own iteration order.
     */
    override fun setStates(states: States) {
        this.states = ArrayList(states.states.values)
        val adapterStates = AdapterStates(this, this.states)
        spinnerState?.adapter = adapterStates
    }

    /**
     * Receiving a currency is what continues the submit flow into validate.
     */
    override fun setCurrency(currency: String) {
        mCurrency = currency
        validate()
    }

    override fun setCurrencyError(apiError: APIError?) {
        Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show()
    }

    /**
     * Reads every field, then checks them in a fixed order; the first failure shows its message
     * and returns, so at most one error appears per press. The daylight groups are checked first,
     * because when no button is checked the lookup finds no view.
     */
    private fun validate() {
        mName = findViewById<EditText>(R.id.h_name_et).text.toString()
        mEmail = findViewById<EditText>(R.id.h_et_email).text.toString()
        mDate = findViewById<EditText>(R.id.h_date_et).text.toString()
        mTime = findViewById<EditText>(R.id.h_time_et).text.toString()
        mPlace = findViewById<EditText>(R.id.h_place_et).text.toString()
        val radioDaylight = findViewById<TextView>(findViewById<RadioGroup>(R.id.radioGroupDaylight).checkedRadioButtonId)
        if (radioDaylight != null) {
            mDaylight = radioDaylight.text.toString().trim()
        } else {
            mDaylight = ""
            onError("Please choose daylight correction")
            return
        }

        val feRadioDaylight = findViewById<TextView>(findViewById<RadioGroup>(R.id.fe_radioGroupDaylight).checkedRadioButtonId)
        if (feRadioDaylight != null) {
            feMDaylight = feRadioDaylight.text.toString().trim()
        } else {
            feMDaylight = ""
            onError("Please choose daylight correction")
            return
        }

        // The checked reply button's tag becomes the reply value.
        val reply = findViewById<TextView>(findViewById<RadioGroup>(R.id.h_radiogrp).checkedRadioButtonId)
        mReply = reply.tag.toString()

        mFeName = findViewById<EditText>(R.id.fe_h_et_name).text.toString()
        mFeDate = findViewById<EditText>(R.id.h__fe_date_et).text.toString()
        mFeTime = findViewById<EditText>(R.id.h__fe_time_et).text.toString()
        mFePlace = findViewById<EditText>(R.id.h_fe__place_et).text.toString()
        // Star names are derived from the spinner positions stored in the presenter.
        mNakshtram = presenter.getSpinnerSelected()
        femNakshtram = presenter.getFemaleSpinnerSelected()

        if (mName?.isEmpty() == true) {
            onError("Please enter your name")
            return
        }
        if (mEmail?.isEmpty() == true) {
            onError("Please enter email")
            return
        }
        if (!CommonUtils.getUtils().isValidEmail(mEmail)) {
            onError("Please enter valid email")
            return
        }
        if (mDate?.isEmpty() == true) {
            onError("Please enter your date of Birth")
            return
        }
        if (mTime?.isEmpty() == true) {
            onError("Please enter your time of Birth")
            return
        }
        if (mPlace?.isEmpty() == true) {
            onError("Please enter your place of Birth")
            return
        }
        if (mFeName?.isEmpty() == true) {
            onError("Please enter your name")
            return
        }
        if (mFeDate?.isEmpty() == true) {
            onError("Please enter your date of Birth")
            return
        }
        if (mFeTime?.isEmpty() == true) {
            onError("Please enter your time of Birth")
            return
        }
        if (mFePlace?.isEmpty() == true) {
            onError("Please enter your place of Birth")
            return
        }
        // These still catch a daylight button that is checked but whose text is blank after
        // trimming.
        if (mDaylight?.isEmpty() == true) {
            onError("Please choose daylight correction")
            return
        }
        if (feMDaylight?.isEmpty() == true) {
            onError("Please choose daylight correction")
            return
        }
        if (mCountry.isEmpty()) {
            onError("Please choose your country")
            return
        }
        if (mState.isEmpty()) {
            onError("Please choose your state")
            return
        }
        if (mCurrency.isEmpty()) {
            onError("Please try again")
            return
        }


        // The non-null assertions lean on the checks above having passed.
        val map = HashMap<String, String>()
        map.put("name", mName!!)
        map.put("email", mEmail!!)
        map.put("dob", mDate!!)
        map.put("pob", mPlace!!)
        map.put("tob", mTime!!)
        map.put("star", mNakshtram!!.lowercase(Locale.getDefault()))
        map.put("gender", "Male")
        map.put("partner_name", mFeName!!)
        map.put("partner_dob", mFeDate!!)
        map.put("partner_pob", mFePlace!!)
        map.put("partner_tob", mFeTime!!)
        map.put("partner_star", femNakshtram!!.lowercase(Locale.getDefault()))
        map.put("fe_daylight", feMDaylight!!)
        map.put("daylight", mDaylight!!)
        map.put("reply", mReply!!)
        // Exactly one flag is added; any tag other than "voice" or "txt_malayalam" counts as
        // English text. For example, tag "voice" gives reply=voice and is_voice=1.
        when (mReply) {
            "voice" -> map.put("is_voice", "1")
            "txt_malayalam" -> map.put("is_malayalam_text", "1")
            else -> map.put("is_english_text", "1")
        }
        map.put("partner_gender", "Female")
        map.put("currency", mCurrency)
        map.put("location_id", "" + mCountryID)
        map.put("country_code", mCountry)
        map.put("state", mState)
        map.put("payment_details", "From porutham")

        presenter.submit(map)
    }

    /**
     * Writes to the male or female date field, depending on which one opened the picker last.
     */
    override fun onPickDate(date: String?) {
        if (isMaleClicked)
            findViewById<EditText>(R.id.h_date_et).setText(date)
        else
            findViewById<EditText>(R.id.h__fe_date_et).setText(date)
    }

    /**
     * Picker errors are shown the same way as form errors.
     */
    override fun onErrorDate(error: String?) {
        onError(error)
    }

    override fun onPickTime(time: String?) {
        if (isMaleClicked)
            findViewById<EditText>(R.id.h_time_et).setText(time)
        else
            findViewById<EditText>(R.id.h__fe_time_et).setText(time)
    }

    /**
     * Called after the presenter's star data changes, so that both spinners redraw.
     */
    override fun notifyData() {
        adapterNakshatrhamFeMale.notifyDataSetChanged()
        adapterNakshatrhamMale.notifyDataSetChanged()
    }

    /**
     * Passes the order id, receipt, currency and origin on to payment, then closes this form, so
     * going back from payment does not return here.
     */
    override fun gotoBilling(porutham: ModelPorutham) {
        val intent = Intent(this, RazorPayActivity::class.java)
        intent.putExtra("Razor_id", porutham.razorpayOrder.id)
        intent.putExtra("receipt_id", porutham.razorpayOrder.receipt)
        intent.putExtra("FROM", FROM_PORUTHAM)
        intent.putExtra("key_currency", porutham.razorpayOrder.currency)
        startActivity(intent)
        hideProgressDialog()
        finish()
    }

    /**
     * Gives callers this activity as their Context.
     */
    override fun getCntxt(): Context {
        return this
    }
}
