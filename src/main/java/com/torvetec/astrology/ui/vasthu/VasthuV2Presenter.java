package com.torvetec.astrology.ui.vasthu;

import android.content.Context;

import com.torvetec.astrology.data.DataRepository;
import com.torvetec.astrology.data.model.vasthu.ModelVasthu;
import com.torvetec.astrology.ui.base.OrderFormPresenter;

import java.util.HashMap;

/**
 * The vasthu and nallaneram forms' presenter: sends the order, on top of what every order form
 * loads.
 */
public class VasthuV2Presenter extends OrderFormPresenter {

    private final VasthuV2Contract.View view;

    public VasthuV2Presenter(DataRepository repository, VasthuV2Contract.View view) {
        super(repository, view, (Context) view);
        this.view = view;
    }

    /**
     * The created order goes to gotoRazorPay together with the flag the form gave.
     */
    public void submitVasthu(HashMap<String, String> params, final boolean flag) {
        repository.vasthu(request(params), answer((ModelVasthu response) -> {
            if (response != null) view.gotoRazorPay(response, flag);
        }));
    }
}
