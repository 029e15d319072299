/*
 * A form calls the load methods, and each sends one request through the repository and pushes the
 * answer into the OrderFormView when it arrives. Failures go to view.onError through answer(),
 * except currency failures, which go to setCurrencyError. The spinners report positions through
 * the set methods, and the get methods turn them back into names from the shared list. A position
 * therefore means nothing until the star list has loaded.
 */
package com.torvetec.astrology.ui.base;

import android.content.Context;

import com.torvetec.astrology.data.DataRepository;
import com.torvetec.astrology.data.RequestPattern;
import com.torvetec.astrology.data.ResponseCallback;
import com.torvetec.astrology.data.model.Locations;
import com.torvetec.astrology.data.model.States;
import com.torvetec.astrology.data.model.panjagam.ModelNakshathra;
import com.torvetec.astrology.data.remote.APIError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Loads what an order form offers from the server (stars, countries, states, currency), keeps
 * both chosen stars, and gives subclasses the request and callback their order needs.
 */
public class OrderFormPresenter {

    /**
     * Protected so that subclasses can send their own order calls.
     */
    protected final DataRepository repository;
    private final OrderFormView view;
    private final Context context;
    /** The star names both spinners show; the adapters hold this same list. */
    private final ArrayList<String> nakshathramNames = new ArrayList<>();
    /**
     * Positions start at 0 and are stored unchecked; the getters do the range check.
     */
    private int selected;
    private int femaleSelected;

    protected OrderFormPresenter(DataRepository repository, OrderFormView view, Context context) {
        this.repository = repository;
        this.view = view;
        this.context = context;
    }

    public ArrayList<String> getNakshathramNames() {
        return nakshathramNames;
    }

    public String getEmail() {
        return repository.getUserEmail();
    }

    public void getNakshathrams() {
        // The list is cleared only when an answer arrives, so a failed call keeps the old names.
        repository.nakshathrams(request(Collections.emptyMap()), answer((List<ModelNakshathra> response) -> {
            nakshathramNames.clear();
            if (response != null) {
                for (ModelNakshathra nakshathra : response) {
                    // Unnamed stars are skipped, so a list position need not match a star's id.
                    if (nakshathra.getNakshathraName() != null) nakshathramNames.add(nakshathra.getNakshathraName());
                }
            }
            // Called even for a null answer, after the list was emptied.
            view.notifyData();
        }));
    }

    public void getLocations() {
        repository.locations(request(Collections.emptyMap()), answer((Locations response) -> {
            if (response != null) view.setCountry(response);
        }));
    }

    public void getStates(String country) {
        repository.states(request(Collections.singletonMap("country", country)), answer((States response) -> {
            if (response != null) view.setStates(response);
        }));
    }

    public void getCurrency(String country) {
        repository.currency(request(Collections.singletonMap("country", country)), new ResponseCallback<Map<String, String>>(context) {
            @Override
            public void onSuccess(Map<String, String> response) {
                // A missing answer, or one without a currency key, is reported as a currency error
                // with no APIError.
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
        // With 27 names, position 26 is the last star and 27 gives null; before the list loads,
        // position 0 gives null.
        return selected < nakshathramNames.size() ? nakshathramNames.get(selected) : null;
    }

    public String getFemaleSpinnerSelected() {
        return femaleSelected < nakshathramNames.size() ? nakshathramNames.get(femaleSelected) : null;
    }

    protected static RequestPattern request(Map<String, String> params) {
        return new RequestPattern.RequestBuilder().setParamsMap(params).build();
    }

    protected interface OnAnswer<T> {
        void onAnswer(T response);
    }

    /** A callback that hands the server's answer on and shows a failure's message. */
    protected <T> ResponseCallback<T> answer(OnAnswer<T> onAnswer) {
        return new ResponseCallback<T>(context) {
            @Override
            public void onSuccess(T response) {
                onAnswer.onAnswer(response);
            }

            @Override
            public void onError(APIError error) {
                // ResponseCallback creates an APIError for every failure, so error is never null
                // here, but its message may be.
                view.onError(error.getMessage());
            }
        };
    }
}
