/*
 * Collects birth details for a person and a partner, a country and state, and optional from/to
 * date ranges for five ceremonies, then submits them so the presenter can start a payment.
 * onCreate builds the presenter, attaches the star adapters and asks for locations and stars; the
 * presenter answers through setCountry, setStates and notifyData. A submit tap first requests the
 * currency for the chosen country, and setCurrency then runs validate, which builds the request
 * map and passes it to submitVasthu. isMaleClicked decides whether picker results go to the
 * person's or the partner's fields, and the five ceremony flags decide which date ranges are sent.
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
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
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
import com.torvetec.astrology.ui.zCustomViews.DatePickerDefault
import com.torvetec.astrology.ui.zCustomViews.DatePickerVasthu
import com.torvetec.astrology.ui.zCustomViews.TimePickerDefault
import com.google.android.material.textfield.TextInputEditText
import java.util.Calendar
import java.util.Locale

class VasthuNallaNeramActivity : BaseActivity(), VasthuV2Contract.View, DatePickerDefault.PickDate,
    TimePickerDefault.PickTime,
    DatePickerVasthu.PickDate {
    /**
     * Created in onCreate before setAdapter, because both star adapters are built around this
     * presenter and read from it.
     */
    internal lateinit var presenter: VasthuV2Presenter
    /**
     * Lateinit, so notifyData would throw if the presenter called it before setAdapter has run.
     */
    private lateinit var adapterNakshatrhamMale: AdapterVasthuBuy
    private lateinit var adapterNakshatrhamFeMale: AdapterVasthuBuy
    private var spinnerCountry: Spinner? = null
    private var spinnerState: Spinner? = null
    private var mNakshtram: String? = null
    private var femNakshtram: String? = null
    /**
     * Filled by setCountry. The country spinner's positions index into its countries list.
     */
    private var locatons: Locations? = null
    /**
     * Values of the last States response. The state spinner's positions index into this list.
     */
    private var states: List<String>? = null
    /**
     * Country code of the selected country. It stays empty until the country spinner reports a
     * selection, and the submit button checks it before doing anything.
     */
    private var mCountry: String = ""
    private var mState: String = ""
    private var mCurrency: String = ""
    /**
     * Set together with mCountry. validate sends it as location_id.
     */
    private var mCountryID: Int? = null
    /**
     * Shared by the date and time pickers of both people: true sends the next picked value to the
     * person's fields and false to the partner's fields.
     */
    private var isMaleClicked = false
    /**
     * This flag and the four below mirror the ceremony checkboxes. Only ceremonies whose flag is
     * true add their keys in validate.
     */
    private var isKattilaveppu = false
    private var isKallidal = false
    private var isGruhaPravesham = false
    private var isKuttiAdikkal = false
    private var isUtharamVeppu = false
    val FROM_VASTHU = "_from_vasthu"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vasthu_nallaneram_activity)
        spinnerCountry = findViewById(R.id.h_country_spinner)
        spinnerState = findViewById(R.id.h_state_spinner)
        presenter = VasthuV2Presenter(
            DataRepository.getInstance(
                ApiManger.getInstance(), DbManager.getInstance(this),
                PreferenceManager.getInstance()
            ), this
        )
        // Order matters here: the presenter already exists when setAdapter builds the adapters,
        // and the adapters exist before getNakshathrams can lead to notifyData.
        setToolbar()
        setAdapter()
        // The answer arrives in setCountry, which fills the country spinner and selects an entry.
        // That selection in turn loads the states.
        presenter.getLocations()
        val email = findViewById<EditText>(R.id.h_et_email_vasthu)
        // Prefills the email field from the presenter. The user can still edit it, and validate
        // reads the field as it stands.
        email.setText(presenter.email)
        val submitbutton = findViewById<Button>(R.id.h_submitbutton)
        submitbutton.setOnClickListener {
            // Both values are set only by the spinner callbacks below. Submitting first fetches
            // the currency, and the actual request is built later in setCurrency → validate.
            if (mCountry.isNotEmpty() && mState.isNotEmpty()) {
                presenter.getCurrency(mCountry)
            } else {
                Toast.makeText(this, "Please select country and state", Toast.LENGTH_LONG).show()
            }
        }
        spinnerCountry?.setOnItemSelectedListener(object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // locatons cannot be null here, because the country spinner only gets an adapter
                // in setCountry after locatons is assigned. The position is used directly as an
                // index into countries.
                mCountry = locatons!!.countries[position].code
                mCountryID = locatons!!.countries[position].id
                // Loads the states for this country. mState keeps its old value until the state
                // spinner reports a selection from the new list.
                presenter.getStates(locatons!!.countries[position].code)
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {
            }
        })

        spinnerState?.setOnItemSelectedListener(object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // states is non-null by the time this fires, because setStates assigns it before
                // attaching the adapter.
                mState = states!![position]
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {
            }
        })

        val dateetVasthu = findViewById<EditText>(R.id.h_date_et_vasthu)
        dateetVasthu.setOnClickListener {
            // The flag is set before the dialog opens so that onPickDate writes the result into
            // the person's date field.
            isMaleClicked = true
            val cal =
                Calendar.getInstance()
            val year = cal[Calendar.YEAR]
            val month = cal[Calendar.MONTH]
            val day = cal[Calendar.DAY_OF_MONTH]
            val ddp =
                DatePickerDefault()
            ddp.setListener(this)
            // The dialog opens on today's date. DatePickerDefault is its date-set listener and
            // reports back through this activity's PickDate callbacks.
            DatePickerDialog(this, ddp, year, month, day).show()
        }

        val timeetVasthu = findViewById<EditText>(R.id.h_time_et_vasthu)
        timeetVasthu.setOnClickListener {
            // The time picker uses the same flag, so onPickTime routes this result to the person's
            // time field.
            isMaleClicked = true
            val calendar =
                Calendar.getInstance()
            val hour = calendar[Calendar.HOUR_OF_DAY]
            val min = calendar[Calendar.MINUTE]
            val tpd =
                TimePickerDefault()
            tpd.setListener(this)
            // The last argument false shows the picker in 12-hour mode. It opens at the current
            // hour and minute.
            TimePickerDialog(this, tpd, hour, min, false).show()
        }

        val d_date_et_vasthu =
            findViewById<EditText>(R.id.h__fe_date_et_vasthu)
        d_date_et_vasthu.setOnClickListener {
            // false routes the picked date to the partner's date field in onPickDate.
            isMaleClicked = false
            val cal =
                Calendar.getInstance()
            val year = cal[Calendar.YEAR]
            val month = cal[Calendar.MONTH]
            val day = cal[Calendar.DAY_OF_MONTH]
            val ddp =
                DatePickerDefault()
            ddp.setListener(this)
            DatePickerDialog(this, ddp, year, month, day).show()
        }
        val d_time_et_vasthu =
            findViewById<EditText>(R.id.h__fe_time_et_vasthu)
        d_time_et_vasthu.setOnClickListener {
            // false routes the picked time to the partner's time field in onPickTime.
            isMaleClicked = false
            val calendar =
                Calendar.getInstance()
            val hour = calendar[Calendar.HOUR_OF_DAY]
            val min = calendar[Calendar.MINUTE]
            val tpd =
                TimePickerDefault()
            tpd.setListener(this)
            TimePickerDialog(this, tpd, hour, min, false).show()
        }
        val nakshathram =
            findViewById<Spinner>(R.id.h_spinner1_vasthu)
        // Only the index is passed on. The presenter keeps the selected value, and validate later
        // reads it back as spinnerSelected.
        nakshathram.setOnItemSelectedListener(object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                presenter.setSpinnerSelected(position)
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {
            }
        })
        val f_nakshathram =
            findViewById<Spinner>(R.id.h_fe_spinner1_vasthu)
        // Same as the person's spinner, but stored as the presenter's femaleSpinnerSelected.
        f_nakshathram.setOnItemSelectedListener(object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                presenter.setFemaleSpinnerSelected(position)
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {
            }
        })

        val cbkallidal = findViewById<CheckBox>(R.id.cbkallidal)
        // The flag controls what validate sends, and the layout toggle shows or hides the range
        // fields. Hiding the layout does not clear the dates already entered.
        cbkallidal.setOnCheckedChangeListener { _, isChecked ->
            isKallidal = isChecked
            if (isChecked) {
                findViewById<LinearLayout>(R.id.kallidalLayout).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.kallidalLayout).visibility = View.GONE
            }
        }

        //From and to kallidal

        val kallidalfromDate = findViewById<TextInputEditText>(R.id.fromKallidal)
        kallidalfromDate.setOnClickListener {
            val cal =
                Calendar.getInstance()
            val year = cal[Calendar.YEAR]
            val month = cal[Calendar.MONTH]
            val day = cal[Calendar.DAY_OF_MONTH]
            val ddp =
                DatePickerVasthu("fromKallidal")
            ddp.setListener(this)
            DatePickerDialog(this, ddp, year, month, day).show()
        }

        val kallidaltoDate = findViewById<TextInputEditText>(R.id.toKallidal)
        kallidaltoDate.setOnClickListener {
            val cal =
                Calendar.getInstance()
            val year = cal[Calendar.YEAR]
            val month = cal[Calendar.MONTH]
            val day = cal[Calendar.DAY_OF_MONTH]
            val ddp =
                DatePickerVasthu("toKallidal")
            ddp.setListener(this)
            DatePickerDialog(this, ddp, year, month, day).show()
        }

        //Gruha Pravesham

        val cbghrapavesham = findViewById<CheckBox>(R.id.cbGruhapavesham)
        // Same pattern as the kallidal checkbox. The flag decides whether the housewarming keys
        // are sent.
        cbghrapavesham.setOnCheckedChangeListener { _, isChecked ->
            isGruhaPravesham = isChecked
            if (isChecked) {
                findViewById<LinearLayout>(R.id.gruhapaveshamLayout).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.gruhapaveshamLayout).visibility = View.GONE
            }
        }

        val fromgruhaPavesham = findViewById<TextInputEditText>(R.id.fromGruhapavesham)
        fromgruhaPavesham.setOnClickListener {
            val cal =
                Calendar.getInstance()
            val year = cal[Calendar.YEAR]
            val month = cal[Calendar.MONTH]
            val day = cal[Calendar.DAY_OF_MONTH]
            val ddp =
                DatePickerVasthu("fromGruhapavesham")
            ddp.setListener(this)
            DatePickerDialog(this, ddp, year, month, day).show()
        }

        val toGruhapavesham = findViewById<TextInputEditText>(R.id.toGruhapavesham)
        toGruhapavesham.setOnClickListener {
            val cal =
                Calendar.getInstance()
            val year = cal[Calendar.YEAR]
            val month = cal[Calendar.MONTH]
            val day = cal[Calendar.DAY_OF_MONTH]
            val ddp =
                DatePickerVasthu("toGruhapavesham")
            ddp.setListener(this)
            DatePickerDialog(this, ddp, year, month, day).show()
        }

        //Kattilaveppu

        val cbkattilaveppu = findViewById<CheckBox>(R.id.cbKattilaveppu)
        // Mirrors the checkbox into isKattilaveppu and shows or hides its date range.
        cbkattilaveppu.setOnCheckedChangeListener { _, isChecked ->
            isKattilaveppu = isChecked
            if (isChecked) {
                findViewById<LinearLayout>(R.id.kattilaveppuLayout).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.kattilaveppuLayout).visibility = View.GONE
            }
        }

        val fromkattilaveppu = findViewById<TextInputEditText>(R.id.fromKattilaveppu)
        fromkattilaveppu.setOnClickListener {
            val cal =
                Calendar.getInstance()
            val year = cal[Calendar.YEAR]
            val month = cal[Calendar.MONTH]
            val day = cal[Calendar.DAY_OF_MONTH]
            val ddp =
                DatePickerVasthu("fromKattilaveppu")
            ddp.setListener(this)
            DatePickerDialog(this, ddp, year, month, day).show()
        }

        val tokattilaveppu = findViewById<TextInputEditText>(R.id.toKattilaveppu)
        tokattilaveppu.setOnClickListener {
            val cal =
                Calendar.getInstance()
            val year = cal[Calendar.YEAR]
            val month = cal[Calendar.MONTH]
            val day = cal[Calendar.DAY_OF_MONTH]
            val ddp =
                DatePickerVasthu("toKattilaveppu")
            ddp.setListener(this)
            DatePickerDialog(this, ddp, year, month, day).show()
        }

        //Kutti Adikkal

        val cbkuttiadikkal = findViewById<CheckBox>(R.id.cbKuttiadikkal)
        // Mirrors the checkbox into isKuttiAdikkal and shows or hides its date range.
        cbkuttiadikkal.setOnCheckedChangeListener { _, isChecked ->
            isKuttiAdikkal = isChecked
            if (isChecked) {
                findViewById<LinearLayout>(R.id.kuttiadikkalLayout).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.kuttiadikkalLayout).visibility = View.GONE
            }
        }

        val fromKuttiadikkal = findViewById<TextInputEditText>(R.id.fromKuttiadikkal)
        fromKuttiadikkal.setOnClickListener {
            val cal =
                Calendar.getInstance()
            val year = cal[Calendar.YEAR]
            val month = cal[Calendar.MONTH]
            val day = cal[Calendar.DAY_OF_MONTH]
            val ddp =
                DatePickerVasthu("fromKuttiadikkal")
            ddp.setListener(this)
            DatePickerDialog(this, ddp, year, month, day).show()
        }

        val toKuttiadikkal = findViewById<TextInputEditText>(R.id.toKuttiadikkal)
        toKuttiadikkal.setOnClickListener {
            val cal =
                Calendar.getInstance()
            val year = cal[Calendar.YEAR]
            val month = cal[Calendar.MONTH]
            val day = cal[Calendar.DAY_OF_MONTH]
            val ddp =
                DatePickerVasthu("toKuttiadikkal")
            ddp.setListener(this)
            DatePickerDialog(this, ddp, year, month, day).show()
        }

        //Uttharam Veppu

        val cbUtharamVeppu = findViewById<CheckBox>(R.id.cbUtharamVeppu)
        // Mirrors the checkbox into isUtharamVeppu and shows or hides its date range.
        cbUtharamVeppu.setOnCheckedChangeListener { _, isChecked ->
            isUtharamVeppu = isChecked
            if (isChecked) {
                findViewById<LinearLayout>(R.id.utharamVeppuLayout).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.utharamVeppuLayout).visibility = View.GONE
            }
        }


        val fromUtharamVeppu = findViewById<TextInputEditText>(R.id.fromUtharamVeppu)
        fromUtharamVeppu.setOnClickListener {
            val cal =
                Calendar.getInstance()
            val year = cal[Calendar.YEAR]
            val month = cal[Calendar.MONTH]
            val day = cal[Calendar.DAY_OF_MONTH]
            val ddp =
                DatePickerVasthu("fromUtharamVeppu")
            ddp.setListener(this)
            DatePickerDialog(this, ddp, year, month, day).show()
        }

        val toUtharamVeppu = findViewById<TextInputEditText>(R.id.toUtharamVeppu)
        toUtharamVeppu.setOnClickListener {
            val cal =
                Calendar.getInstance()
            val year = cal[Calendar.YEAR]
            val month = cal[Calendar.MONTH]
            val day = cal[Calendar.DAY_OF_MONTH]
            val ddp =
                DatePickerVasthu("toUtharamVeppu")
            ddp.setListener(this)
            DatePickerDialog(this, ddp, year, month, day).show()
        }

        // The presenter's answer comes back through notifyData, which refreshes both star adapters
        // built in setAdapter.
        presenter.getNakshathrams()
    }

    /**
     * Stores the locations before attaching the adapter, because the selection listener indexes
     * into locatons as soon as it fires.
     */
    override fun setCountry(locations: Locations) {
        locatons = locations
        val adapterLocations = AdapterLocations(this, locatons)
        spinnerCountry?.setAdapter(adapterLocations)
        // The selection is posted so it runs after the new adapter is attached. Selecting a
        // position triggers the country listener, which sets mCountry and mCountryID and loads the
        // states.
        spinnerCountry?.post {
            // set selection in here
            spinnerCountry?.setSelection(100)
        }
    }

    override fun setStates(states: States) {
        // Only the map's values are kept, in the map's iteration order, and the keys are dropped.
        // The selected value is sent unchanged as "state".
        val list: List<String> = ArrayList(states.states.values)
        this.states = list
        val adapterStates = AdapterStates(this, list)
        spinnerState?.setAdapter(adapterStates)
    }

    /**
     * This is the second step of submitting: the currency is stored before validate copies it into
     * the request.
     */
    override fun setCurrency(currency: String) {
        mCurrency = currency
        validate()
    }

    /**
     * On failure nothing is submitted. The user has to tap submit again to retry.
     */
    override fun setCurrencyError(apiError: APIError?) {
        Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show()
    }

    /**
     * Home navigates back. Every item is reported as handled because true is always returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return true
    }

    private fun setToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Without an action bar, the method returns before the up arrow and title are set.
        val actionBar = supportActionBar ?: return
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setTitle("Vasthu")
    }

    /**
     * Passes the order id, receipt and currency from the response, plus the FROM marker. finish()
     * removes this form so back from payment does not return to it. isVasthu is not read.
     */
    override fun gotoRazorPay(modelVasthu: ModelVasthu, isVasthu: Boolean) {
        val intent =
            Intent(this@VasthuNallaNeramActivity, RazorPayActivity::class.java)
        intent.putExtra("Razor_id", modelVasthu.razorpayOrder.id)
        intent.putExtra("receipt_id", modelVasthu.razorpayOrder.receipt)
        intent.putExtra("key_currency", modelVasthu.razorpayOrder.currency)
        intent.putExtra("FROM", FROM_VASTHU)
        startActivity(intent)
        finish()
    }

    override fun gotoImageUpload(modelVasthu: ModelVasthu) {

    }

    /**
     * Both spinners draw from presenter data, so both adapters are refreshed together.
     */
    override fun notifyData() {
        adapterNakshatrhamFeMale.notifyDataSetChanged()
        adapterNakshatrhamMale.notifyDataSetChanged()
    }

    /**
     * The two adapters are separate instances over the same presenter, one for each star spinner.
     */
    private fun setAdapter() {
        adapterNakshatrhamMale = AdapterVasthuBuy(presenter, this)
        val nakshathram = findViewById<Spinner>(R.id.h_spinner1_vasthu)
        nakshathram.setAdapter(adapterNakshatrhamMale)

        adapterNakshatrhamFeMale =
            AdapterVasthuBuy(
                presenter,
                this
            )
        val f_nakshathram = findViewById<Spinner>(R.id.h_fe_spinner1_vasthu)
        f_nakshathram.setAdapter(adapterNakshatrhamFeMale)
    }

    /**
     * Reads every field at submit time and sends text exactly as shown. Empty fields are sent as
     * empty strings, and nothing is checked here beyond the earlier country/state test.
     */
    private fun validate() {
        mNakshtram = presenter.spinnerSelected
        femNakshtram = presenter.femaleSpinnerSelected
        val param = HashMap<String, String>()
        param["payment_details"] = "from vasthu"
        param["currency"] = mCurrency
        // mCountryID is set together with mCountry, so after the submit check it holds the chosen
        // country's id; for example, 12 becomes "12".
        param["location_id"] = "" + mCountryID
        param["country_code"] = mCountry
        param["state"] = mState
        val date = findViewById<EditText>(R.id.h_date_et_vasthu).text.toString()
        val time = findViewById<EditText>(R.id.h_time_et_vasthu).text.toString()
        val place = findViewById<EditText>(R.id.h_place_et_vasthu).text.toString()
        val name = findViewById<EditText>(R.id.h_name_et_vasthu).text.toString()
        val email = findViewById<EditText>(R.id.h_et_email_vasthu).text.toString()
        val phone = findViewById<EditText>(R.id.h_et_phone_vasthu).text.toString()
        param["name"] = name
        param["email"] = email
        param["phone"] = phone
        val f_name = findViewById<EditText>(R.id.fe_h_et_name_vasthu).text.toString()
        val f_date = findViewById<EditText>(R.id.h__fe_date_et_vasthu).text.toString()
        val f_time = findViewById<EditText>(R.id.h__fe_time_et_vasthu).text.toString()
        val f_place = findViewById<EditText>(R.id.h_fe__place_et_vasthu).text.toString()
        // Stars are lowercased with the device's default locale; for example, "ABC" becomes "abc".
        val star = mNakshtram.toString().lowercase(Locale.getDefault())
        val female_star = femNakshtram.toString().lowercase(Locale.getDefault())
        // The request type is fixed. The first person is always sent as Male and the partner as
        // Female, whatever was entered.
        param["vasthu_and_nallaneram_type"] = "nallaneram"
        param["star"] = star
        param["gender"] = "Male"
        param["dob"] = date
        param["tob"] = time
        param["pob"] = place
        param["partner_name"] = f_name
        param["partner_star"] = female_star
        param["partner_gender"] = "Female"
        param["partner_dob"] = f_date
        param["partner_tob"] = f_time
        param["partner_pob"] = f_place

        // Each checked ceremony adds "1" under its is_ key plus its from/to dates. Unchecked
        // ceremonies leave out their keys entirely rather than sending "0".
        if(isKallidal){
            param["is_kallidal"] = "1"
            param["kallidal_from"] = findViewById<TextInputEditText>(R.id.fromKallidal).text.toString()
            param["kallidal_to"] = findViewById<TextInputEditText>(R.id.toKallidal).text.toString()
        }
        if(isKattilaveppu){
            param["kattilaveppu_from"] = findViewById<TextInputEditText>(R.id.fromKattilaveppu).text.toString()
            param["kattilaveppu_to"] = findViewById<TextInputEditText>(R.id.toKattilaveppu).text.toString()
            param["is_kattilaveppu"] = "1"
        }
        if(isKuttiAdikkal){
            param["is_kutti_adikkal"] = "1"
            param["kuttiadikkal_from"] = findViewById<TextInputEditText>(R.id.fromKuttiadikkal).text.toString()
            param["kuttiadikkal_to"] = findViewById<TextInputEditText>(R.id.toKuttiadikkal).text.toString()
        }

        if(isUtharamVeppu){
            param["is_utharamveppu"] = "1"
            param["utharamveppu_from"] = findViewById<TextInputEditText>(R.id.fromUtharamVeppu).text.toString()
            param["utharamveppu_to"] = findViewById<TextInputEditText>(R.id.toUtharamVeppu).text.toString()
        }
        // The Gruha Pravesham range goes out under the house_warming/housewarming keys.
        if(isGruhaPravesham){
            param["is_house_warming"] = "1"
            param["housewarming_from"] = findViewById<TextInputEditText>(R.id.fromGruhapavesham).text.toString()
            param["housewarming_to"] = findViewById<TextInputEditText>(R.id.toGruhapavesham).text.toString()
        }
        // Nothing on the screen is disabled or cleared here, so another submit tap repeats the
        // currency request and this submission.
        presenter.submitVasthu(param, false)
    }

    /**
     * The plain DatePickerDefault result is routed by isMaleClicked, which was set by whichever
     * date field opened the dialog.
     */
    override fun onPickDate(date: String?) {
        if (isMaleClicked) {
            val date_et_hr = findViewById<EditText>(R.id.h_date_et_vasthu)
            date_et_hr.setText(date)
        } else {
            val d_date_et_hr =
                findViewById<EditText>(R.id.h__fe_date_et_vasthu)
            d_date_et_hr.setText(date)
        }
    }

    /**
     * Forwards the picker's error message to the activity's onError.
     */
    override fun onErrorDate(error: String?) {
        onError(error)
    }

    /**
     * The plain time result is routed by the same isMaleClicked flag as the dates.
     */
    override fun onPickTime(time: String?) {
        if (isMaleClicked) {
            val time_et_hr = findViewById<EditText>(R.id.h_time_et_vasthu)
            time_et_hr.setText(time)
        } else {
            val d_time_et_hr =
                findViewById<EditText>(R.id.h__fe_time_et_vasthu)
            d_time_et_hr.setText(time)
        }
    }

    /**
     * The type is the tag given to DatePickerVasthu when the dialog was opened. A null or unknown
     * tag matches no branch and the date is dropped.
     */
    override fun onPickDate(date: String?, type: String?) {
        when(type){
            "fromKattilaveppu" -> findViewById<TextInputEditText>(R.id.fromKattilaveppu).setText(date)
            "fromKallidal" -> findViewById<TextInputEditText>(R.id.fromKallidal).setText(date)
            "fromUtharamVeppu" -> findViewById<TextInputEditText>(R.id.fromUtharamVeppu).setText(date)
            "fromKuttiadikkal" -> findViewById<TextInputEditText>(R.id.fromKuttiadikkal).setText(date)
            "toKattilaveppu" -> findViewById<TextInputEditText>(R.id.toKattilaveppu).setText(date)
            "toGruhapavesham" -> findViewById<TextInputEditText>(R.id.toGruhapavesham).setText(date)
            "fromGruhapavesham" -> findViewById<TextInputEditText>(R.id.fromGruhapavesham).setText(date)
            "toKallidal" -> findViewById<TextInputEditText>(R.id.toKallidal).setText(date)
            "toUtharamVeppu" -> findViewById<TextInputEditText>(R.id.toUtharamVeppu).setText(date)
            "toKuttiadikkal" -> findViewById<TextInputEditText>(R.id.toKuttiadikkal).setText(date)
        }
    }
}
