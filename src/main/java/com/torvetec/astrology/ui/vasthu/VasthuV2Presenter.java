package com.torvetec.astrology.ui.vasthu;

import android.content.Context;

import com.torvetec.astrology.data.DataRepository;
import com.torvetec.astrology.data.RequestPattern;
import com.torvetec.astrology.data.ResponseCallback;
import com.torvetec.astrology.data.model.Locations;
import com.torvetec.astrology.data.model.States;
import com.torvetec.astrology.data.model.panjagam.ModelNakshathra;
import com.torvetec.astrology.data.model.vasthu.ModelVasthu;
import com.torvetec.astrology.data.remote.APIError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads what the vasthu and nallaneram forms offer from the server, keeps both chosen stars and
 * sends the order.
 */
public class VasthuV2Presenter {

    private final DataRepository repository;
    private final VasthuV2Contract.View view;
    private final Context context;
    /** The star names both spinners show; the adapters hold this same list. */
    private final ArrayList<String> nakshathramNames = new ArrayList<>();
    private int selected;
    private int femaleSelected;

    public VasthuV2Presenter(DataRepository repository, VasthuV2Contract.View view) {
        this.repository = repository;
        this.view = view;
        this.context = (Context) view;
    }

    public ArrayList<String> getNakshathramNames() {
        return nakshathramNames;
    }

    public String getEmail() {
        return repository.getUserEmail();
    }

    public void getNakshathrams() {
        repository.nakshathrams(request(Collections.emptyMap()), new Answer<List<ModelNakshathra>>() {
            @Override
            public void onSuccess(List<ModelNakshathra> response) {
                nakshathramNames.clear();
                if (response != null) {
                    for (ModelNakshathra nakshathra : response) {
                        nakshathramNames.add(nakshathra.getNakshathraName());
                    }
                }
                view.notifyData();
            }
        });
    }

    public void getLocations() {
        repository.locations(request(Collections.emptyMap()), new Answer<Locations>() {
            @Override
            public void onSuccess(Locations response) {
                if (response != null) view.setCountry(response);
            }
        });
    }

    public void getStates(String country) {
        repository.states(request(Collections.singletonMap("country", country)), new Answer<States>() {
            @Override
            public void onSuccess(States response) {
                if (response != null) view.setStates(response);
            }
        });
    }

    public void getCurrency(String country) {
        repository.currency(request(Collections.singletonMap("country", country)), new ResponseCallback<Map<String, String>>(context) {
            @Override
            public void onSuccess(Map<String, String> response) {
                String currency = response == null ? null : response.get("currency");
                if (currency != null) view.setCurrency(currency);
                else view.setCurrencyError(null);
            }

            @Override
            public void onError(APIError error) {
                view.setCurrencyError(error);
            }
        });
    }

    public void setSpinnerSelected(int position) {
        selected = position;
    }

    public void setFemaleSpinnerSelected(int position) {
        femaleSelected = position;
    }

    public String getSpinnerSelected() {
        return selected < nakshathramNames.size() ? nakshathramNames.get(selected) : null;
    }

    public String getFemaleSpinnerSelected() {
        return femaleSelected < nakshathramNames.size() ? nakshathramNames.get(femaleSelected) : null;
    }

    /**
     * The created order goes to gotoRazorPay together with the flag the form gave.
     */
    public void submitVasthu(HashMap<String, String> params, final boolean flag) {
        repository.vasthu(request(params), new Answer<ModelVasthu>() {
            @Override
            public void onSuccess(ModelVasthu response) {
                if (response != null) view.gotoRazorPay(response, flag);
            }
        });
    }

    private static RequestPattern request(Map<String, String> params) {
        return new RequestPattern.RequestBuilder().setParamsMap(params).build();
    }

    /** A callback that shows a failure's message. */
    private abstract class Answer<T> extends ResponseCallback<T> {
        Answer() {
            super(context);
        }

        @Override
        public void onError(APIError error) {
            view.onError(error.getMessage());
        }
    }
}
