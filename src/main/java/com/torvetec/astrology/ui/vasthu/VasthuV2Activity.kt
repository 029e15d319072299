/*
 * Collects a Vasthu consultation request and hands it to a presenter, which routes the result to
 * payment or image upload. onCreate builds the presenter, fills the country and star spinners, and
 * wires every input. Picking a country asks for its states, and the submit button asks for that
 * country's currency. The currency arrives in setCurrency, which runs validate; validate packs the
 * form into a string map and passes it to presenter.submitVasthu. Date and time pickers report
 * back through shared callbacks, so each click handler records which field opened the picker
 * before showing it.
 */
package com.torvetec.astrology.ui.vasthu

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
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
import com.torvetec.astrology.data.model.vasthu.ModelVasthu
import com.torvetec.astrology.data.prefs.PreferenceManager
import com.torvetec.astrology.data.remote.APIError
import com.torvetec.astrology.data.remote.ApiManger
import com.torvetec.astrology.ui.AdapterLocations
import com.torvetec.astrology.ui.AdapterStates
import com.torvetec.astrology.ui.RazorPayActivity
import com.torvetec.astrology.ui.base.BaseActivity
import com.torvetec.astrology.ui.vasthu.imageUpload.VasthuImageUploadActivity
import com.torvetec.astrology.ui.zCustomViews.DatePickerDefault
import com.torvetec.astrology.ui.zCustomViews.DatePickerVasthu
import com.torvetec.astrology.ui.zCustomViews.TimePickerDefault
import com.google.android.material.textfield.TextInputEditText

import java.util.Calendar
import java.util.Locale

/**
 * Acts as the presenter's view and as the listener for three picker types. All form state lives in
 * the widgets, the fields below and the presenter, and is only gathered when validate runs.
 */
class VasthuV2Activity : BaseActivity(), VasthuV2Contract.View, DatePickerDefault.PickDate,
    TimePickerDefault.PickTime, DatePickerVasthu.PickDate {

    /**
     * Tells the shared DatePickerDefault and TimePickerDefault callbacks which person's field to
     * fill. The male date and time fields set it to true and the female ones set it to false, just
     * before their dialog opens.
     */
    private var isMaleClicked = false
    /**
     * These five flags follow their checkboxes. They are read only in validate, which adds the
     * matching from/to dates to the request only when a flag is true.
     */
    private var isKallidal = false
    private var isGruhaPravesham = false
    private var isKattilaveppu = false
    private var isKuttiAdikkal = false
    private var isUtharamVeppu = false

    /**
     * Created first thing in onCreate, because setAdapter and every listener use it; touching it
     * earlier throws.
     */
    internal lateinit var presenter: VasthuV2Presenter
    /**
     * Null until setCountry delivers the location list, so country selections before that are
     * ignored.
     */
    private var locatons: Locations? = null
    /**
     * mCountry and mState must both be non-empty before the submit button asks for a currency.
     */
    private var mCountry: String? = null
    private var mState: String? = null
    private var spinnerCountry: Spinner? = null
    private var spinnerState: Spinner? = null

    /**
     * Has the same order as the state spinner's adapter, which lets a selected position index
     * straight into it.
     */
    private var states: List<String>? = null
    /**
     * Empty until setCurrency stores the presenter's answer; it is sent as the "currency"
     * parameter.
     */
    private var mCurrency: String = ""
    /**
     * Both star names are copied from the presenter at the start of validate; the spinners'
     * listeners store them only in the presenter.
     */
    private var mNakshtram: String? = null
    private var femNakshtram: String? = null
    /**
     * Set in the same branch as mCountry, so once validate's country check passes this is also
     * set.
     */
    private var mCountryID: Int? = null

    /**
     * Both adapters read their data from the same presenter. They are lateinit, so setAdapter must
     * run before notifyData is called.
     */
    private lateinit var adapterNakshatrhamMale: AdapterVasthuBuy
    private lateinit var adapterNakshatrhamFeMale: AdapterVasthuBuy

    /**
     * Passed to the payment screen as its "FROM" extra.
     */
    val FROM_VASTHU = "_from_vasthu"

    /**
     * Order matters here: presenter, then toolbar, then adapters that need the presenter, then the
     * location request. The star request comes last, after every listener is attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vasthu_v2_activity)
        presenter = VasthuV2Presenter(DataRepository.getInstance(ApiManger.getInstance(), DbManager.getInstance(this), PreferenceManager.getInstance()), this)
        setToolbar()
        setAdapter()
        // The result comes back through setCountry, which fills the country spinner.
        presenter.getLocations()

        // Both email fields start with the email stored by the presenter.
        findViewById<EditText>(R.id.Eemail).setText(presenter.getEmail())
        findViewById<EditText>(R.id.h_et_email_vasthu).setText(presenter.getEmail())

        spinnerCountry = findViewById(R.id.h_country_spinner)
        spinnerState = findViewById(R.id.h_state_spinner)
        // Only country and state are checked here. The rest of the form is checked in validate,
        // which runs after the currency reply arrives.
        findViewById<Button>(R.id.h_submitbutton).setOnClickListener {
            when {
                // isNullOrEmpty treats null and an empty string the same, so a missing choice and
                // a blank code both show the toast.
                mCountry.isNullOrEmpty() || mState.isNullOrEmpty() -> Toast.makeText(this, "Please select country and state",
                    Toast.LENGTH_LONG).show()
                else -> presenter.getCurrency(mCountry.toString())

            }
        }

        // A country choice stores its code and id, then asks the presenter for that country's
        // states.
        spinnerCountry?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Skips selections made while no location data has arrived.
                if (locatons != null) {
                    mCountry = locatons!!.countries[position].code
                    mCountryID = locatons!!.countries[position].id
                    // The reply replaces the state list in setStates. mState keeps its earlier
                    // value until the user picks a state again.
                    presenter.getStates(locatons!!.countries[position].code)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // A state choice stores the text at that position of the list built in setStates.
        spinnerState?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (states != null) {
                    mState = states!![position]
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // The detail section is shown unless the checked button's tag is "no". When it opens, the
        // name typed in EName is copied into the detail form's name field.
        findViewById<RadioGroup>(R.id.h_radiogrp_would).setOnCheckedChangeListener { radioGroup, checkedId ->
            if (findViewById<TextView>(checkedId).tag == "no") {
                findViewById<LinearLayout>(R.id.vasthu_detail_layout).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.vasthu_detail_layout).visibility = View.VISIBLE
                val enteredName = findViewById<EditText>(R.id.EName).text.toString()
                findViewById<EditText>(R.id.h_name_et_vasthu).setText(enteredName)
            }
        }
        // A checked button tagged "new" sets one description hint, and any other tag sets the
        // other. validate repeats this choice from the same tag.
        findViewById<RadioGroup>(R.id.h_radiogrp_vasthu).setOnCheckedChangeListener { radioGroup, checkedId ->
            if (findViewById<TextView>(checkedId).tag.toString() == "new") {
                findViewById<EditText>(R.id.EDesc).setHint(getString(R.string.planil_ulkkolli))
            } else {
                findViewById<EditText>(R.id.EDesc).setHint(getString(R.string.share_all))
            }
        }
        // Marks the male side before opening the picker, so onPickDate(date) writes into the male
        // date field.
        findViewById<EditText>(R.id.h_date_et_vasthu).setOnClickListener {
            isMaleClicked = true
            // The dialog opens on today's date.
            val calendar: Calendar = Calendar.getInstance()
            val year: Int = calendar.get(Calendar.YEAR)
            val month: Int = calendar.get(Calendar.MONTH)
            val day: Int = calendar.get(Calendar.DAY_OF_MONTH)


            // A new picker listener is made on each click, and its result comes back through this
            // activity's PickDate callback.
            val dpd: DatePickerDefault = DatePickerDefault()
            dpd.setListener(this)
            DatePickerDialog(this,
                dpd,
                year,
                month,
                day).show()
        }
        // The false argument means the time dialog is not in 24-hour mode. The result goes to
        // onPickTime, which uses isMaleClicked to pick the field.
        findViewById<EditText>(R.id.h_time_et_vasthu).setOnClickListener {
            isMaleClicked = true
            val calendar: Calendar = Calendar.getInstance()
            val hour: Int = calendar.get(Calendar.HOUR_OF_DAY)
            val minute: Int = calendar.get(Calendar.MINUTE)

            val tpd: TimePickerDefault = TimePickerDefault()
            tpd.setListener(this)

            TimePickerDialog(this, tpd, hour, minute, false).show()
        }

        // Marks the female side, so the shared callbacks fill the female date field instead.
        findViewById<EditText>(R.id.h__fe_date_et_vasthu).setOnClickListener {
            isMaleClicked = false
            val calendar: Calendar = Calendar.getInstance()
            val year: Int = calendar.get(Calendar.YEAR)
            val month: Int = calendar.get(Calendar.MONTH)
            val day: Int = calendar.get(Calendar.DAY_OF_MONTH)


            val dpd: DatePickerDefault = DatePickerDefault()
            dpd.setListener(this)
            DatePickerDialog(this,
                dpd,
                year,
                month,
                day).show()
        }
        // The female time field uses the same TimePickerDefault callback, told apart only by
        // isMaleClicked being false.
        findViewById<EditText>(R.id.h__fe_time_et_vasthu).setOnClickListener {
            isMaleClicked = false
            val calendar: Calendar = Calendar.getInstance()
            val hour: Int = calendar.get(Calendar.HOUR_OF_DAY)
            val minute: Int = calendar.get(Calendar.MINUTE)

            val tpd: TimePickerDefault = TimePickerDefault()
            tpd.setListener(this)

            TimePickerDialog(this, tpd, hour, minute, false).show()
        }

        // The chosen position is kept in the presenter. validate later reads the star name back
        // through getSpinnerSelected.
        findViewById<Spinner>(R.id.h_spinner1_vasthu).onItemSelectedListener = object
            : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                presenter.setSpinnerSelected(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        // The female star position goes to the presenter separately and is read back with
        // getFemaleSpinnerSelected.
        findViewById<Spinner>(R.id.h_fe_spinner1_vasthu).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                presenter.setFemaleSpinnerSelected(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        // Each of the five ceremony checkboxes stores its state in a flag and shows or hides its
        // own date row.
        findViewById<CheckBox>(R.id.cbkallidal).setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
            isKallidal = b
            if (b)
                findViewById<LinearLayout>(R.id.kallidalLayout).visibility = View.VISIBLE
            else
                findViewById<LinearLayout>(R.id.kallidalLayout).visibility = View.GONE
        }

        // The string given to DatePickerVasthu comes back as the type in onPickDate(date, type).
        // It must match one of that method's case labels, or the chosen date is dropped.
        findViewById<TextInputEditText>(R.id.fromKallidal).setOnClickListener {
            val calendar: Calendar = Calendar.getInstance()
            val year: Int = calendar.get(Calendar.YEAR)
            val month: Int = calendar.get(Calendar.MONTH)
            val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
            val dpd = DatePickerVasthu("fromKallidal")
            dpd.setListener(this)
            DatePickerDialog(this,
                dpd,
                year,
                month,
                day).show()
        }

        findViewById<TextInputEditText>(R.id.toKallidal).setOnClickListener {
            val calendar: Calendar = Calendar.getInstance()
            val year: Int = calendar.get(Calendar.YEAR)
            val month: Int = calendar.get(Calendar.MONTH)
            val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
            val dpd = DatePickerVasthu("toKallidal")
            dpd.setListener(this)
            DatePickerDialog(this,
                dpd,
                year,
                month,
                day).show()
        }

        findViewById<CheckBox>(R.id.cbGruhapavesham).setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
            isGruhaPravesham = b
            if (b)
                findViewById<LinearLayout>(R.id.gruhapaveshamLayout).visibility = View.VISIBLE
            else
                findViewById<LinearLayout>(R.id.gruhapaveshamLayout).visibility = View.GONE
        }

        findViewById<TextInputEditText>(R.id.fromGruhapavesham).setOnClickListener {
            val calendar: Calendar = Calendar.getInstance()
            val year: Int = calendar.get(Calendar.YEAR)
            val month: Int = calendar.get(Calendar.MONTH)
            val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
            val dpd = DatePickerVasthu("fromGruhapavesham")
            dpd.setListener(this)
            DatePickerDialog(this,
                dpd,
                year,
                month,
                day).show()
        }

        findViewById<TextInputEditText>(R.id.toGruhapavesham).setOnClickListener {
            val calendar: Calendar = Calendar.getInstance()
            val year: Int = calendar.get(Calendar.YEAR)
            val month: Int = calendar.get(Calendar.MONTH)
            val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
            val dpd = DatePickerVasthu("toGruhapavesham")
            dpd.setListener(this)
            DatePickerDialog(this,
                dpd,
                year,
                month,
                day).show()
        }

        findViewById<CheckBox>(R.id.cbKattilaveppu).setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
            isKattilaveppu = b
            if (b)
                findViewById<LinearLayout>(R.id.kattilaveppuLayout).visibility = View.VISIBLE
            else
                findViewById<LinearLayout>(R.id.kattilaveppuLayout).visibility = View.GONE
        }

        findViewById<TextInputEditText>(R.id.fromKattilaveppu).setOnClickListener {
            val calendar: Calendar = Calendar.getInstance()
            val year: Int = calendar.get(Calendar.YEAR)
            val month: Int = calendar.get(Calendar.MONTH)
            val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
            val dpd = DatePickerVasthu("fromKattilaveppu")
            dpd.setListener(this)
            DatePickerDialog(this,
                dpd,
                year,
                month,
                day).show()
        }

        findViewById<TextInputEditText>(R.id.toKattilaveppu).setOnClickListener {
            val calendar: Calendar = Calendar.getInstance()
            val year: Int = calendar.get(Calendar.YEAR)
            val month: Int = calendar.get(Calendar.MONTH)
            val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
            val dpd = DatePickerVasthu("toKattilaveppu")
            dpd.setListener(this)
            DatePickerDialog(this,
                dpd,
                year,
                month,
                day).show()
        }

        findViewById<CheckBox>(R.id.cbKuttiadikkal).setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
            isKuttiAdikkal = b
            if (b)
                findViewById<LinearLayout>(R.id.kuttiadikkalLayout).visibility = View.VISIBLE
            else
                findViewById<LinearLayout>(R.id.kuttiadikkalLayout).visibility = View.GONE
        }

        findViewById<TextInputEditText>(R.id.fromKuttiadikkal).setOnClickListener {
            val calendar: Calendar = Calendar.getInstance()
            val year: Int = calendar.get(Calendar.YEAR)
            val month: Int = calendar.get(Calendar.MONTH)
            val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
            val dpd = DatePickerVasthu("fromKuttiadikkal")
            dpd.setListener(this)
            DatePickerDialog(this,
                dpd,
                year,
                month,
                day).show()
        }

        findViewById<TextInputEditText>(R.id.toKuttiadikkal).setOnClickListener {
            val calendar: Calendar = Calendar.getInstance()
            val year: Int = calendar.get(Calendar.YEAR)
            val month: Int = calendar.get(Calendar.MONTH)
            val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
            val dpd = DatePickerVasthu("toKuttiadikkal")
            dpd.setListener(this)
            DatePickerDialog(this,
                dpd,
                year,
                month,
                day).show()
        }

        findViewById<CheckBox>(R.id.cbUtharamVeppu).setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
            isUtharamVeppu = b
            if (b)
                findViewById<LinearLayout>(R.id.utharamVeppuLayout).visibility = View.VISIBLE
            else
                findViewById<LinearLayout>(R.id.utharamVeppuLayout).visibility = View.GONE
        }

        findViewById<TextInputEditText>(R.id.fromUtharamVeppu).setOnClickListener {
            val calendar: Calendar = Calendar.getInstance()
            val year: Int = calendar.get(Calendar.YEAR)
            val month: Int = calendar.get(Calendar.MONTH)
            val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
            val dpd = DatePickerVasthu("fromUtharamVeppu")
            dpd.setListener(this)
            DatePickerDialog(this,
                dpd,
                year,
                month,
                day).show()
        }

        findViewById<TextInputEditText>(R.id.toUtharamVeppu).setOnClickListener {
            val calendar: Calendar = Calendar.getInstance()
            val year: Int = calendar.get(Calendar.YEAR)
            val month: Int = calendar.get(Calendar.MONTH)
            val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
            val dpd = DatePickerVasthu("toUtharamVeppu")
            dpd.setListener(this)
            DatePickerDialog(this,
                dpd,
                year,
                month,
                day).show()
        }
        // The adapters already exist by this point, so notifyData can refresh both star spinners
        // when the list arrives.
        presenter.getNakshathrams()
    }

    /**
     * Called with the location list. It stores the list before any selection event can read it,
     * then installs a new country adapter.
     */
    override fun setCountry(locations: Locations) {
        locatons = locations
        val adapter: AdapterLocations = AdapterLocations(this, locatons)
        spinnerCountry?.setAdapter(adapter)
        // Select the default country entry once the spinner has been laid out
        spinnerCountry?.post { spinnerCountry?.setSelection(100) }

    }

    /**
     * The state spinner shows the map's values in their iteration order, and the same list is kept
     * in states for index lookups.
     */
    override fun setStates(states: States) {
        val list = ArrayList(states.states.values)
        this.states = list
        val adapterStates = AdapterStates(this, list)
        spinnerState?.setAdapter(adapterStates)
    }

    /**
     * Storing the currency is what moves submission on: validate runs only from here.
     */
    override fun setCurrency(currency: String) {
        mCurrency = currency
        validate()
    }

    /**
     * On a currency failure only a toast is shown, so nothing is submitted until the user taps
     * submit again.
     */
    override fun setCurrencyError(apiError: APIError?) {
        Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns true for every item, and only the home item has an action.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    /**
     * Title and up arrow are set only when an action bar exists after installing the toolbar.
     */
    private fun setToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        if (supportActionBar == null) return
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "Vasthu"
    }

    /**
     * Sends the whole model as a serializable extra under "_serial_Data". It then finishes, so the
     * form is not on the back stack.
     */
    override fun gotoImageUpload(modelVasthu: ModelVasthu) {
        val bundle = Bundle()
        bundle.putSerializable("_serial_Data", modelVasthu)
        val rintend = Intent(this, VasthuImageUploadActivity::class.java)
        rintend.putExtras(bundle)
        startActivity(rintend)
        finish()
    }

    /**
     * isVasthu chooses the route: true opens payment, and false goes straight to image upload.
     */
    override fun gotoRazorPay(modelVasthu: ModelVasthu, isVasthu: Boolean) {
        if (isVasthu)
            toRazorPay(modelVasthu)
        else
            gotoImageUpload(modelVasthu)


    }

    /**
     * Hands the payment screen the order id, receipt and currency from the model's razorpayOrder,
     * then closes this form.
     */
    fun toRazorPay(modelVasthu: ModelVasthu) {
        val intent = Intent(this, RazorPayActivity::class.java)
        intent.putExtra("Razor_id", modelVasthu.razorpayOrder.id)
        intent.putExtra("receipt_id", modelVasthu.razorpayOrder.receipt)
        intent.putExtra("key_currency", modelVasthu.razorpayOrder.currency)
        intent.putExtra("FROM", FROM_VASTHU)
        startActivity(intent)
        finish()
    }

    /**
     * Both adapters are refreshed together, since both show the same presenter data.
     */
    override fun notifyData() {
        adapterNakshatrhamFeMale.notifyDataSetChanged()
        adapterNakshatrhamMale.notifyDataSetChanged()
    }

    /**
     * Each star spinner gets its own adapter instance over the shared presenter.
     */
    private fun setAdapter() {
        adapterNakshatrhamMale = AdapterVasthuBuy(presenter, this)
        findViewById<Spinner>(R.id.h_spinner1_vasthu).adapter = adapterNakshatrhamMale

        adapterNakshatrhamFeMale = AdapterVasthuBuy(presenter, this)
        findViewById<Spinner>(R.id.h_fe_spinner1_vasthu).adapter = adapterNakshatrhamFeMale
    }

    /**
     * Reads every field, checks the required ones in a fixed order, builds the request map and
     * submits it. The first failed check shows its message through onError and returns without
     * submitting.
     */
    fun validate() {
        val currentName = findViewById<EditText>(R.id.EName).text.toString()
        val currentEmail = findViewById<EditText>(R.id.Eemail).text.toString()
        val currentPhoneNumber = findViewById<EditText>(R.id.EphoneNumber).text.toString()
        val totalArea = findViewById<EditText>(R.id.ETotalarea).text.toString()
        val description = findViewById<EditText>(R.id.EDesc).text.toString()
        // Only the tags of the checked buttons are used, and they decide the request type and the
        // description hint.
        val radioButtonBenimg = findViewById<RadioGroup>(R.id.h_radiogrp_would).checkedRadioButtonId
        val radioButtonQueries = findViewById<RadioGroup>(R.id.h_radiogrp_vasthu).checkedRadioButtonId

        val isNewBuilding = findViewById<TextView>(radioButtonQueries).tag
        if (isNewBuilding.toString() == "new") {
            findViewById<EditText>(R.id.EDesc).setHint(getString(R.string.planil_ulkkolli))
        } else {
            findViewById<EditText>(R.id.EDesc).setHint(getString(R.string.share_all))
        }
        val beningForWho = findViewById<TextView>(radioButtonBenimg).tag
        // Star names come from the presenter, which holds the positions set by the two spinner
        // listeners.
        mNakshtram = presenter.getSpinnerSelected()
        femNakshtram = presenter.getFemaleSpinnerSelected()


        // Sent with the request. It is true for the Vasthu-only request and false when birth
        // details are added.
        var isCombine = true

        // Checks run in order: name, email, phone, total area, description, country, state.
        if (currentName.isEmpty()) {
            onError("Please enter your name")
            return
        }
        if (currentEmail.isEmpty()) {
            onError("Please enter your email")
            return
        }

        if (currentPhoneNumber.isEmpty()) {
            onError("Please enter your Phone Number")
            return
        }

        if (totalArea.isEmpty()) {
            onError("Please enter Total area")
            return
        }

        if (description.isEmpty()) {
            onError("Please enter Description")
            return
        }
        if (mCountry == null) {
            onError("country not specified")
            return
        }

        if (mState == null) {
            onError("state not specified")
            return
        }

        // Every value is sent as a string, and the key names are part of the request sent to the
        // presenter.
        val params = HashMap<String, String>()
        params["name"] = currentName
        params["email"] = currentEmail
        params["phone"] = currentPhoneNumber
        params["desc"] = description
        params["total_area"] = totalArea
        // The tag of the checked building-type button is sent as-is.
        params["vasthu_type"] = isNewBuilding.toString()

        params["payment_details"] = "from vasthu"
        params["currency"] = mCurrency
        // The numeric country id is sent as its decimal text.
        params["location_id"] = mCountryID.toString()
        mCountry?.let {
            params["country_code"] = it
        }
        mState?.let {
            params["state"] = it
        }
        // A "no" answer sends a Vasthu-only request. Any other tag adds both people's birth
        // details and the chosen ceremony dates.
        if (beningForWho.toString() == "no") {
            isCombine = true
            params["vasthu_and_nallaneram_type"] = "vasthu"
        } else {
            isCombine = false
            params["vasthu_and_nallaneram_type"] = "vasthu_and_nallaneram"
            val dateOfBirth = findViewById<EditText>(R.id.h_date_et_vasthu).text.toString()
            val timeOfBirth = findViewById<EditText>(R.id.h_time_et_vasthu).text.toString()
            val placeOfBirth = findViewById<EditText>(R.id.h_place_et_vasthu).text.toString()
            val femName = findViewById<EditText>(R.id.fe_h_et_name_vasthu).text.toString()
            val femDob = findViewById<EditText>(R.id.h__fe_date_et_vasthu).text.toString()
            val femTob = findViewById<EditText>(R.id.h__fe_time_et_vasthu).text.toString()
            val femPlace = findViewById<EditText>(R.id.h_fe__place_et_vasthu).text.toString()

            // Star names are lower-cased with the device locale before sending.
            val maleStar = mNakshtram.toString().lowercase(Locale.getDefault())
            val fimaleStar = femNakshtram.toString().lowercase(Locale.getDefault())

            // The first person is always sent as "Male" and the partner as "Female", matching the
            // male and female fields of the form.
            params["star"] = maleStar
            params["gender"] = "Male"
            params["dob"] = dateOfBirth
            params["tob"] = timeOfBirth
            params["pob"] = placeOfBirth
            params["partner_name"] = femName
            params["partner_star"] = fimaleStar
            params["partner_gender"] = "Female"
            params["partner_dob"] = femDob
            params["partner_tob"] = femTob
            params["partner_pob"] = femPlace
            // Each ticked ceremony adds its flag set to "1" plus its from and to dates. An
            // unticked ceremony adds no keys, even if its date fields hold text.
            if (isKallidal) {
                params["is_kallidal"] = "1"
                params["kallidal_from"] = findViewById<TextInputEditText>(R.id.fromKallidal).text.toString()
                params["kallidal_to"] = findViewById<TextInputEditText>(R.id.toKallidal).text.toString()
            }
            if (isKattilaveppu) {
                params["kattilaveppu_from"] = findViewById<TextInputEditText>(R.id.fromKattilaveppu).text.toString()
                params["kattilaveppu_to"] = findViewById<TextInputEditText>(R.id.toKattilaveppu).text.toString()
                params["is_kattilaveppu"] = "1"
            }
            if (isKuttiAdikkal) {
                params["is_kutti_adikkal"] = "1"
                params["kuttiadikkal_from"] = findViewById<TextInputEditText>(R.id.fromKuttiadikkal).text.toString()
                params["kuttiadikkal_to"] = findViewById<TextInputEditText>(R.id.toKuttiadikkal).text.toString()
            }
            if (isUtharamVeppu) {
                params["is_utharamveppu"] = "1"
                params["utharamveppu_from"] = findViewById<TextInputEditText>(R.id.fromUtharamVeppu).text.toString()
                params["utharamveppu_to"] = findViewById<TextInputEditText>(R.id.toUtharamVeppu).text.toString()
            }
            if (isGruhaPravesham) {
                params["is_house_warming"] = "1"
                params["housewarming_from"] = findViewById<TextInputEditText>(R.id.fromGruhapavesham).text.toString()
                params["housewarming_to"] = findViewById<TextInputEditText>(R.id.toGruhapavesham).text.toString()
            }
        }

        // From here the presenter continues and later calls gotoRazorPay or gotoImageUpload on
        // this view.
        presenter.submitVasthu(params, isCombine)
    }

    /**
     * Shared by the male and female date fields; the field is chosen by whichever side last set
     * isMaleClicked.
     */
    override fun onPickDate(date: String?) {
        if (isMaleClicked) {
            findViewById<EditText>(R.id.h_date_et_vasthu).setText(date)
        } else {
            findViewById<EditText>(R.id.h__fe_date_et_vasthu).setText(date)
        }
    }

    /**
     * Picker errors are shown like form errors.
     */
    override fun onErrorDate(error: String?) {
        onError(error)
    }

    /**
     * Works like onPickDate: isMaleClicked picks which time field receives the value.
     */
    override fun onPickTime(time: String?) {
        if (isMaleClicked) {
            findViewById<EditText>(R.id.h_time_et_vasthu).setText(time)
        } else {
            findViewById<EditText>(R.id.h__fe_time_et_vasthu).setText(time)
        }
    }

    /**
     * Routes each ceremony date to the field named by the picker's type string. An unknown type
     * matches no case and changes nothing.
     */
    override fun onPickDate(date: String?, type: String?) {
        when (type) {
            "fromKattilaveppu" -> {
                findViewById<TextInputEditText>(R.id.fromKattilaveppu).setText(date)
            }
            "fromKallidal" -> {
                findViewById<TextInputEditText>(R.id.fromKallidal).setText(date)
            }
            "fromUtharamVeppu" -> {
                findViewById<TextInputEditText>(R.id.fromUtharamVeppu).setText(date)
            }
            "fromKuttiadikkal" -> {
                findViewById<TextInputEditText>(R.id.fromKuttiadikkal).setText(date)
            }

            "toKattilaveppu" -> {
                findViewById<TextInputEditText>(R.id.toKattilaveppu).setText(date)
            }
            "toGruhapavesham" -> {
                findViewById<TextInputEditText>(R.id.toGruhapavesham).setText(date)
            }
            "fromGruhapavesham" -> {
                findViewById<TextInputEditText>(R.id.fromGruhapavesham).setText(date)
            }
            "toKallidal" -> {
                findViewById<TextInputEditText>(R.id.toKallidal).setText(date)
            }
            "toUtharamVeppu" -> {
                findViewById<TextInputEditText>(R.id.toUtharamVeppu).setText(date)
            }
            "toKuttiadikkal" -> {
                findViewById<TextInputEditText>(R.id.toKuttiadikkal).setText(date)
            }

        }
    }

}
