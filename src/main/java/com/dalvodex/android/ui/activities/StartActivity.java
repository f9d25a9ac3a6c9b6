/*
 * Chooses where the app starts. A launch URI is rewritten to https when its scheme differs from
 * the app scheme, or for any scheme when the user is logged in, and is opened in the web view if
 * it passes the blacklist and whitelist checks. Otherwise the activity asks for notification
 * permission, then either opens the saved landing page or loads the list of branch hosts in a
 * task. That list is filtered, marked where a country repeats, and offered in a country dialog;
 * picking an entry and tapping save stores the host in InternalPrefs and opens the web view.
 */
package com.dalvodex.android.ui.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dalvodex.android.App;
import com.dalvodex.android.CountrySelectDialog;
import com.dalvodex.android.Intents;
import com.dalvodex.android.R;
import com.dalvodex.android.config.BuildPreferences;
import com.dalvodex.android.di.ApplicationComponent;
import com.dalvodex.android.model.Brand;
import com.dalvodex.android.model.LocaleInfo;
import com.dalvodex.android.services.I18nService;
import com.dalvodex.android.services.UserService;
import com.dalvodex.android.tasks.BranchesLoadTask;
import com.dalvodex.android.utils.DeviceUtils;
import com.dalvodex.android.utils.InternalPrefs;
import com.dalvodex.android.web.WebActivityUtils;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.norberen.android.logging.Logger;
import com.norberen.android.task.Task;
import com.norberen.android.task.TaskBuilder;
import com.norberen.android.task.TaskCallback;
import com.norberen.android.util.TextUtils;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class StartActivity extends BaseFragmentActivity implements CountrySelectDialog.CountrySelectedListener {

    private static final String TAG = "StartActivity";
    @Inject
    I18nService i18nService;
    TextView selectCountryButton;
    TextView saveButton;
    TextView countrySelectionTitle;
    ViewSwitcher errorSwitcher;

    /**
     * Set only by setLocaleInfo with a non-null value; saveLocation reads it, which is why the
     * save listener is attached only together with it.
     */
    private LocaleInfo selectedLocale;

    /**
     * Kept as one instance so setLocaleInfo can attach and detach the same listener.
     */
    private final View.OnClickListener onCountrySave = (v) -> saveLocation();
    /**
     * Drives the branch-host load: progress is shown when the task starts and hidden when it
     * completes. A null or empty result switches to the error view, whose retry view reruns
     * loadBranchHosts.
     */
    private final TaskCallback<List<LocaleInfo>> branchHostInfoLoadCallback = new TaskCallback<List<LocaleInfo>>() {
        @Override
        public void onTaskStart(Task<?, List<LocaleInfo>> task) {
            showProgress();
        }

        @Override
        public void onTaskComplete(Task<?, List<LocaleInfo>> task, List<LocaleInfo> result) {
            Logger.d(TAG, "onTaskComplete: " + result);

            hideProgress();

            if (result != null && !result.isEmpty()) {
                List<LocaleInfo> branchHosts = filterBranches(result);
                // Filtering happens before duplicate marking, so a country only counts as repeated
                // among the entries that remain.
                initViews(setLanguageCodeFlagToDuplicates(branchHosts));
            } else {
                showError();
            }
        }
    };

    @Override
    protected void doInjectComponents(ApplicationComponent injector) {
        injector.inject(this);
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_start);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getData() != null) {
            Uri uri = getIntent().getData();

            // The rewrite is skipped only for an app-scheme URI while no user is logged in; that
            // case falls through to the normal start.
            if (!uri.getScheme().equals(getString(R.string.app_sheme)) || UserService.isLoggedIn()) {
                // Takes the part after the first "://"; a URI without it falls through.
                String[] schemeParts = uri.toString().split("://", 2);
                String schemeWebpage = schemeParts.length == 2 ? "https://" + schemeParts[1] : null;
                if (!TextUtils.isBlank(schemeWebpage) && !WebActivityUtils.isBlacklisted(Uri.parse(schemeWebpage))) {
                    if (WebActivityUtils.isWhiteListed(Uri.parse(schemeWebpage))) {
                        Intents.startWebViewWithUrl(this, schemeWebpage);
                        finish();
                        return;
                    }
                }
            }
        }

        initialize();
    }

    /**
     * Asks for POST_NOTIFICATIONS when it is not yet granted and defers startActivity to
     * onRequestPermissionsResult; if it is already granted, it continues at once.
     */
    private void initialize() {
        if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 103);
        } else {
            startActivity();
        }
    }

    /**
     * A private no-argument method, separate from Activity.startActivity(Intent). A non-blank
     * stored landing page, written by saveLocation, sends the user straight to the web view;
     * otherwise the country list is loaded.
     */
    private void startActivity() {
        if (!TextUtils.isBlank(InternalPrefs.getLandingPage())) {
            Intents.startWebView(this);
        } else {
            loadBranchHosts();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        startActivity();
    }

    /**
     * Public because the retry view's click binding calls it. Each call builds a new task with the
     * same callback and passes the brand and the device language code.
     */
    public void loadBranchHosts() {
        Logger.d(TAG, "loadBranchHosts");
        executeTask(new TaskBuilder(new BranchesLoadTask(i18nService))
                        .callback(branchHostInfoLoadCallback).build(),
                new BranchesLoadTask.Param(Brand.CDATE, DeviceUtils.getDeviceLanguageCode()));
    }

    private LocaleInfo getBranch(List<LocaleInfo> branchHosts) {
        return Collections2.filter(branchHosts, locale -> "".equals(locale.getCountry())).iterator().next();
    }

    /**
     * Drops every locale whose country is listed in the unused_countries array and logs each one
     * dropped; returns a new list and leaves the input unchanged.
     */
    private List<LocaleInfo> filterBranches(List<LocaleInfo> branchHosts) {
        final List<String> unusedCountries = Arrays.asList(App.getContext().getResources().getStringArray(R.array.unused_countries));
        return Lists.newArrayList(Collections2.filter(branchHosts, locale -> {
            final boolean notFiltered = !unusedCountries.contains(locale.getCountry());
            if (!notFiltered) {
                Logger.d(TAG, "filtered out: " + locale);
            }
            return notFiltered;
        }));
    }

    private void initViews(List<LocaleInfo> branchHosts) {
        // Child 1 is the error view set by showError and child 0 is the content, so a successful
        // retry returns to the content.
        if (errorSwitcher.getDisplayedChild() == 1) {
            errorSwitcher.setDisplayedChild(0);
        }
        // The dialog receives this load's list and reports the choice back through
        // countrySelected.
        selectCountryButton.setOnClickListener(view -> {
            CountrySelectDialog dialog = CountrySelectDialog.getInstance(this, branchHosts);
            dialog.setCountrySelectedListener(this);
            dialog.show(getFragmentManager(), CountrySelectDialog.class.getSimpleName());
        });
    }

    private void saveLocation() {
        String landingPage = "https://" + selectedLocale.getHost();
        InternalPrefs.setLandingPage(landingPage);
        InternalPrefs.setBranchLandingPage(landingPage);
        InternalPrefs.setCountryCode(selectedLocale.getCountry());
        InternalPrefs.setLanguageCode(selectedLocale.getLanguage());
        Intents.startWebView(this);
    }

    private String initCustomHost(LocaleInfo selectedLocale) {
        return BuildPreferences.getApiHost(this) + "/login.htm?agency=" + selectedLocale.getLanguage() + "_" + selectedLocale.getCountry() + "_" + selectedLocale.getVariant();
    }

    /**
     * Marks each locale whose country appears more than once, comparing it with every entry
     * including itself, so a lone country counts 1 and stays unmarked. When one country appears
     * with two languages, both entries are flagged and their labels get the language in
     * parentheses. The list is changed in place and returned.
     */
    private List<LocaleInfo> setLanguageCodeFlagToDuplicates(List<LocaleInfo> branchHosts) {
        for (LocaleInfo localeInfo : branchHosts) {
            List results = Lists.newArrayList(Collections2.filter(branchHosts, new Predicate<LocaleInfo>() {
                public boolean apply(LocaleInfo item) {
                    return localeInfo.getCountry().equals(item.getCountry());
                }
            }));

            localeInfo.setShowLanguageCode(results.size() > 1);
        }


        return branchHosts;
    }

    @Override
    public void countrySelected(LocaleInfo localeInfo) {
        Logger.i(TAG, "Country selected: " + localeInfo);

        setLocaleInfo(localeInfo);
    }

    /**
     * A non-null locale shows the save button and a label with a check icon, and attaches the save
     * listener. Null restores the hint, grey text and arrow icon, and detaches the listener so
     * save does nothing.
     */
    private void setLocaleInfo(LocaleInfo localeInfo) {
        if (localeInfo != null) {
            saveButton.setVisibility(View.VISIBLE);
            selectCountryButton.setText(localeInfo.getCountryName() + ((localeInfo.isShowLanguageCode()) ? " (" + localeInfo.getLanguage() + ")" : ""));
            selectCountryButton.setTextColor(getResources().getColor(R.color.midnight));
            Drawable checkIcon = getResources().getDrawable(R.drawable.check);
            checkIcon.setColorFilter(getResources().getColor(R.color.checkIcon), PorterDuff.Mode.SRC_ATOP);
            selectCountryButton.setCompoundDrawablesWithIntrinsicBounds(null, null, checkIcon, null);
            saveButton.setOnClickListener(onCountrySave);
            selectedLocale = localeInfo;
        } else {
            saveButton.setVisibility(View.INVISIBLE);
            selectCountryButton.setText(getString(R.string.select_country_dropdown_hint));
            selectCountryButton.setTextColor(getResources().getColor(R.color.grey));
            selectCountryButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
            saveButton.setOnClickListener(null);
        }
    }

    /**
     * Switches only when the content is showing, mirroring the check in initViews.
     */
    private void showError() {
        if (errorSwitcher.getDisplayedChild() == 0) {
            errorSwitcher.setDisplayedChild(1);
        }
    }
}
