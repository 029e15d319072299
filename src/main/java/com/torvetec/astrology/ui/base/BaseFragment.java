/*
 * Template for the app's fragments: a subclass supplies a layout id and a setup hook, and the base
 * class calls them at the matching points of the fragment's view lifecycle.
 */
package com.torvetec.astrology.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Inflates the layout a subclass names in createView and hands the new view to viewCreated.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int createView();

    protected abstract void viewCreated(View view);

    protected abstract Integer getProgressbar();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(createView(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass step, so the subclass gets a fully created view.
        viewCreated(view);
    }
}
