/*
 * Shows the daily prediction for one nakshatra, whose number and name come in through newInstance
 * arguments. viewCreated builds a DetailDayPresenter on the DataRepository singletons, binds the
 * views, asks the presenter for the details of this star number, and shows today's text. The
 * today, yesterday and tomorrow headers switch the text through the presenter's getters and
 * highlight the chosen header. A checkbox stores or clears this star as the default through the
 * presenter. An interstitial ad is loaded only when the stored ad counter equals the configured
 * show count, and the counter advances each time the page becomes visible.
 */
package com.torvetec.astrology.ui.detail.dhivasam;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torvetec.astrology.R;
import com.torvetec.astrology.data.DataRepository;
import com.torvetec.astrology.data.local.DbManager;
import com.torvetec.astrology.data.model.panjagam.ModelNakshathra;
import com.torvetec.astrology.data.prefs.PreferenceManager;
import com.torvetec.astrology.data.remote.ApiManger;
import com.torvetec.astrology.ui.base.BaseFragment;
import com.torvetec.astrology.utilities.FontFactory;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DhivasaPhalamDetailFragment extends BaseFragment implements DetailDayContract.View, View.OnClickListener {

    private final String TAG = "DhivasaPhalamDetailFragment";
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * ARG_PARAM1 carries the 1-based star number and ARG_PARAM2 its display name.
     */
    private static final String ARG_PARAM2 = "param2";

    private ProgressBar progressBar;
    private LinearLayout contentView;
    private TextView textViewHeading;
    private TextView textContent;
    private TextView textViewError;
    private TextView date_Text;
    private TextView yesterday;
    private TextView tomorrow;
    private CheckBox checkbox;
    LinearLayout nativeadsLinear;
    FrameLayout frameLayout;
    private TextView textContentBottom;
    private int nakshtramNo;
    private String nakshtramName;
    /**
     * Filled by setDatas with one entry per name in the star array, ids starting at 1.
     */
    private ArrayList<ModelNakshathra> arrayList;
    private DetailDayPresenter presenter;
    private NativeAd nativeAd;
    private InterstitialAd interstitialAd;
    /**
     * Computed once per view creation, from the counter as it stood at that moment.
     */
    boolean isShow;

    /**
     * param1 is the 1-based star number and param2 its name, both read back in onCreate.
     */
    public static DhivasaPhalamDetailFragment newInstance(int param1, String param2) {
        DhivasaPhalamDetailFragment fragment = new DhivasaPhalamDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DhivasaPhalamDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key gives star 1; if there are no arguments at all, the number stays 0 and
            // the name stays null.
            nakshtramNo = getArguments().getInt(ARG_PARAM1, 1);
            nakshtramName = getArguments().getString(ARG_PARAM2);
        }
        arrayList = new ArrayList<>();
    }

    @Override
    protected void viewCreated(View view) {
        // The order matters: the presenter must exist before checkAdsCount, setHeader and
        // headerClickView use it, and initUi must bind the views before the listener and header
        // code touch them.
        setDatas();
        ApiManger apiManger = ApiManger.getInstance();
        DbManager dbManager = DbManager.getInstance(getActivity());
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        DataRepository dataRepository = DataRepository.getInstance(apiManger, dbManager, preferenceManager);

        presenter = new DetailDayPresenter(dataRepository, this);

        isShow = checkAdsCount();
        // The ads SDK is initialised before initInterstitial issues any load request.
        MobileAds.initialize(getActivity());
        initUi(view);
        setClickListener();
        setHeader();
        presenter.getDetails(nakshtramNo);
        // Today's header starts highlighted and its text is shown first.
        headerClickView(date_Text, presenter.getDaily());
        if(isShow){
            initInterstitial();
        }
    }

    private void initUi(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        contentView = view.findViewById(R.id.layoutContent);
        textViewError = view.findViewById(R.id.errorText);
        date_Text = view.findViewById(R.id.date_text);
        date_Text.setOnClickListener(this);
        yesterday = view.findViewById(R.id.yester);
        yesterday.setOnClickListener(this);
        tomorrow = view.findViewById(R.id.tomor);
        tomorrow.setOnClickListener(this);
        checkbox = view.findViewById(R.id.checkbox);
        textViewHeading = view.findViewById(R.id.heading);
        textViewHeading.setTypeface(FontFactory.getmalluonlyjellybean());
        textContent = view.findViewById(R.id.textContent);
        textContent.setTypeface(FontFactory.getmalluonlyjellybean());
        date_Text.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
        yesterday.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
        tomorrow.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
        date_Text.setTypeface(FontFactory.getmalluonlyjellybean());
        yesterday.setTypeface(FontFactory.getmalluonlyjellybean());
        tomorrow.setTypeface(FontFactory.getmalluonlyjellybean());
        textViewError.setTypeface(FontFactory.getmalluonlyjellybean());

        nativeadsLinear = view.findViewById(R.id.nativeadslin);
        frameLayout = view.findViewById(R.id.fl_adplaceholder);
        textContentBottom = view.findViewById(R.id.textContent_bottom);
        textContentBottom.setTypeface(FontFactory.getmalluonlyjellybean());
    }

    private void initInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous. The ad is shown on arrival only if the fragment is still attached
        // and user-visible; otherwise it is kept in interstitialAd until the page is next visible.
        InterstitialAd.load(getContext(),"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@androidx.annotation.NonNull InterstitialAd ad) {
                interstitialAd = ad;
                if(getUserVisibleHint() && isAdded()){
                    showInterstitial();
                }
            }

            @Override
            public void onAdFailedToLoad(@androidx.annotation.NonNull LoadAdError loadAdError) {
                interstitialAd = null;
            }
        });
    }

    public void showInterstitial(){
        // The reference is dropped after showing, so each loaded ad is shown at most once and a
        // later call does nothing until another load.
        if (interstitialAd != null) {
            interstitialAd.show(requireActivity());
            interstitialAd = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, the ad counter advances one step, and an ad that
        // loaded while the page was hidden is shown.
        if(isVisibleToUser){
            // setCurrentAdsCount reads only preferences, but showing needs an attached activity,
            // hence the isAdded check.
            setCurrentAdsCount();
            if(isAdded()){
                showInterstitial();
            }
        }
    }

    private void setClickListener() {
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking stores this star's number as a string together with its name, and
                // unchecking clears both with empty strings. setChecked in setDefaultNakhtra also
                // fires this listener when the state changes, so a presenter callback re-saves or
                // clears the default.
                if (isChecked) {
                    presenter.setDefaultNakstra(String.valueOf(nakshtramNo));
                    presenter.setDefaultNakName(nakshtramName);
                } else {
                    presenter.setDefaultNakstra("");
                    presenter.setDefaultNakName("");
                }
            }
        });
    }


    private void setHeader() {

        // Day and month are two digits, followed by a four-digit year, shown under the today
        // label.
        String dateFormate = "dd-MM-yyyy";
        String currentDate = new SimpleDateFormat(dateFormate)
                .format(Calendar.getInstance().getTime());
        // Any result of this call is not used here; only the presenter's own handling of it
        // applies.
        presenter.isNotificationEnabled();

        date_Text.setText(getResources().getString(R.string.today) + "\n" + currentDate);
        yesterday.setText(getResources().getString(R.string.yesterday));
        tomorrow.setText(getResources().getString(R.string.tomorrow));
    }

    /**
     * All three headers are first reset to black at size 15, so that only the clicked one ends up
     * white at 17, and then its text is shown.
     */
    private void headerClickView(TextView clickView, String content) {

        date_Text.setTextColor(Color.parseColor("#000000"));
        yesterday.setTextColor(Color.parseColor("#000000"));
        tomorrow.setTextColor(Color.parseColor("#000000"));

        date_Text.setTextSize(15);
        yesterday.setTextSize(15);
        tomorrow.setTextSize(15);

        clickView.setTextColor(Color.parseColor("#FFFFFF"));
        clickView.setTextSize(17);
        setContent(content);


    }

    private void setDatas() {

        // Ids follow array order, so the first name gets id 1, matching the 1-based star number.
        String[] NakshtramArray = getResources().getStringArray(R.array.Nakshatra_mal);
        for (int i = 0; i < NakshtramArray.length; i++) {

            ModelNakshathra item = new ModelNakshathra();
            item.setNakshathraName(NakshtramArray[i]);

            item.setNakshathraId(i + 1);

            arrayList.add(item);
        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so presenter calls made after this point would find it null.
        presenter = null;
    }

    @Override
    public void onNetworkSuccess() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.date_text:
                headerClickView(date_Text, presenter.getDaily());
                break;
            case R.id.yester:
                headerClickView(yesterday, presenter.getYesterDay());
                break;

            case R.id.tomor:
                headerClickView(tomorrow, presenter.getTomorrow());

                break;
            // Any other view id falls back to today's text and header.
            default: {
                headerClickView(date_Text, presenter.getDaily());
                break;

            }
        }
    }

    public void setCurrentAdsCount() {
        int count = PreferenceManager.getInstance().getCurrentAdsShowCount();
        // The counter cycles from 1 to N, where N is the show count; with N = 3 the stored value
        // goes 0→1, 1→2, 2→3 and 3→1. N must be nonzero, because the modulo throws on zero.
        count = (count % PreferenceManager.getInstance().getAdsShowCount()) + 1;
        PreferenceManager.getInstance().setCurrentAdsShowCount(count);
    }

    @Override
    protected int createView() {
        return R.layout.fragment_dhivasa_phalam_detail;
    }

    @Override
    protected Integer getProgressbar() {
        return null;
    }

    @Override
    public void setContent(String content) {
        // Also reveals the content and hides the error text, and sets the heading to this page's
        // star name.
        textContent.setText(content);
        contentView.setVisibility(View.VISIBLE);
        textViewError.setVisibility(View.INVISIBLE);
        textViewHeading.setText(nakshtramName);
    }

    @Override
    public void showError() {
        // INVISIBLE rather than GONE keeps the content's space in the layout.
        contentView.setVisibility(View.INVISIBLE);
        textViewError.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDefaultNakhtra(boolean defaultNakhtra) {
        checkbox.setChecked(defaultNakhtra);
    }

    @Override
    public int getNakstraNumber() {
        return nakshtramNo;
    }

    @Override
    public void showLoadingIndicator(boolean val) {
        if (val) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private boolean checkAdsCount() {
        try{
            // An ad is wanted on the one visit per cycle when the counter equals the show count;
            // any exception gives false, so no ad is loaded.
            return presenter.getCurrentAdsCount() == presenter.getAdsShowCount();

        }catch (Exception e){
            Log.d("hai","adspresenter null");
            return false;
        }
    }

    private void showNativeAdWithDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (nativeAd != null && nativeAd.isAdLoaded()) {
                    nativeAd.isAdLoaded();
                }
            }

        }, 15 * 60 * 1000);
    }

    private String getErrorReason(int errorCode) {
        String reason = "";
        switch (errorCode) {
            case 0:
                reason = "Internal error";
                break;
            case 1:
                reason = "Invalid request";
                break;
            case 2:
                reason = "Network Error";
                break;
            case 3:
                reason = "No fill";
                break;

        }
        return reason;
    }
}
