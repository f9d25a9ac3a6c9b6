package com.dalvodex.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

import com.dalvodex.android.model.LocaleInfo;

import java.util.List;

/**
 * Lists the branches by country name, with the language where a country has several, and hands
 * the chosen one to the listener.
 */
public class CountrySelectDialog extends DialogFragment {

    private List<LocaleInfo> branches;
    private CountrySelectedListener countrySelectedListener;

    public interface CountrySelectedListener {
        void countrySelected(LocaleInfo localeInfo);
    }

    /**
     * Branches are kept in a field, not in the fragment arguments, so an instance restored by the
     * system has none; onCreate handles that case.
     */
    public static CountrySelectDialog getInstance(Context context, List<LocaleInfo> branches) {
        CountrySelectDialog dialog = new CountrySelectDialog();
        dialog.branches = branches;
        return dialog;
    }

    public void setCountrySelectedListener(CountrySelectedListener countrySelectedListener) {
        this.countrySelectedListener = countrySelectedListener;
    }

    /**
     * A dialog restored after its activity was recreated has lost its branches and listener; it
     * goes away, and the recreated activity offers the list again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (branches == null) {
            // Keeps onCreateDialog from running, where the missing branches list would throw.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = new String[branches.size()];
        for (int i = 0; i < labels.length; i++) {
            LocaleInfo localeInfo = branches.get(i);
            // A label is the country name, plus " (" + language + ")" where isShowLanguageCode is
            // set, so entries of one country stay apart.
            labels[i] = localeInfo.getCountryName() + (localeInfo.isShowLanguageCode() ? " (" + localeInfo.getLanguage() + ")" : "");
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.select_country_dropdown_hint)
                .setItems(labels, (dialog, which) -> {
                    // which is a label index, and labels follow branch order, so it indexes
                    // branches directly. The listener must be set before a row is tapped.
                    countrySelectedListener.countrySelected(branches.get(which));
                    dismiss();
                })
                .create();
    }
}
