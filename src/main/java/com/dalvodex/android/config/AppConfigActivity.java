/*
 * Shows the configuration layout and serves as the controller that AppConfigFragment requires in
 * onAttach. When the fragment reports a saved environment, it asks for confirmation, and on Yes it
 * resets and then restarts the app.
 */
package com.dalvodex.android.config;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.dalvodex.android.App;
import com.dalvodex.android.R;
import com.dalvodex.android.di.ApplicationComponent;
import com.dalvodex.android.ui.activities.BaseFragmentActivity;

/**
 * Lets the user pick the backend environment and resets the app after the change is confirmed.
 */
public class AppConfigActivity extends BaseFragmentActivity implements AppConfigFragment.AppConfigFragmentController {

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_app_config);
    }

    /**
     * Nothing is injected, since this activity uses no injected components.
     */
    @Override
    protected void doInjectComponents(ApplicationComponent injector) {

    }

    /**
     * The fragment has already written the new preferences before this runs, so choosing No keeps
     * them stored but skips the reset and restart.
     */
    @Override
    public void onAppConfigChanged() {
        new AlertDialog.Builder(this)
                .setTitle("App Reset")
                .setMessage("Are you sure?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        onConfirm();
                    }})
                .setNegativeButton(android.R.string.no, null).show();
    }
    /**
     * Calls reset before restart, in that order, on the App instance.
     */
    private void onConfirm() {
        App.get().reset(true);
        App.get().restart();
    }
}
