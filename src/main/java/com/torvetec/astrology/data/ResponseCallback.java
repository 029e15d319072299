package com.torvetec.astrology.data;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.torvetec.astrology.data.remote.APIError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sorts the server's answer: a 2xx answer goes to onSuccess, an error answer to onError with the
 * server's message, and a connection that fails to onServiceFailure, which ends in onError unless
 * overridden. Answers that arrive after the calling screen was destroyed are dropped.
 */
public abstract class ResponseCallback<T> implements Callback<T> {

    private final Context context;

    public ResponseCallback(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T response);

    public abstract void onError(APIError error);

    public void onServiceFailure(APIError error) {
        onError(error);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (isGone()) {
            return;
        }
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            onError(new APIError(errorMessage(response)));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (!isGone()) {
            onServiceFailure(new APIError(t.getMessage()));
        }
    }

    private boolean isGone() {
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    private static String errorMessage(Response<?> response) {
        try {
            APIError error = new Gson().fromJson(response.errorBody().string(), APIError.class);
            if (error != null && error.getMessage() != null) {
                return error.getMessage();
            }
        } catch (Exception ignored) {
            // An answer that is not the server's JSON falls back to its status below.
        }
        return "Server error " + response.code();
    }
}
