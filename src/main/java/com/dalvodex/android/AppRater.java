/*
 * Decides when to show an in-app rating prompt and runs its dialog flow, keeping all state in one
 * SharedPreferences file. appLaunched returns early once "dontshow" or "rateclicked" is set;
 * otherwise checkAndShow counts the launch, records the first-launch time and compares both
 * against resource thresholds, which differ for premium users, with a separate wait after "later"
 * was pressed. In the dialog, a progress of 1 to 3 leads to a closing dialog and sets "dontshow",
 * while a higher one offers the store page, whose button sets "dontshow" and then "rateclicked".
 * ResetOnOrder clears the launch count and first-launch date on ORDER events, so the wait starts
 * over.
 */
package com.dalvodex.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvodex.android.reporting.Event;
import com.dalvodex.android.reporting.EventContext;
import com.dalvodex.android.reporting.EventListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class helps ask the user to rate the app.
 * <p/>
 * The rate dialog is shown after a configured number of launches and days,
 * or always when test mode is enabled.
 * Dont show again preference name : dontshow
 */


public class AppRater {
    /**
     * Same value as DateUtils.DAY_IN_MILLIS, 86,400,000 ms; day counts from resources are
     * multiplied by it.
     */
    public final static long DAY_MILLISECONDS = DateUtils.DAY_IN_MILLIS;

    private static final String PREF_LAUNCH_COUNT = "launch_count";
    private static final String PREF_DATE_FIRST_LAUNCHED = "date_firstlaunch";
    private static final String PREF_DATE_REMINDER_PRESSED = "date_reminder_pressed";
    private static final String PREF_DONT_SHOW = "dontshow";
    private static final String PREF_RATE_CLICKED = "rateclicked";
    private static final String PREF_APP_VERSION_CODE = "versioncode";
    private static final String RATE_VALUE = "ratevalue";

    private static final String EVENT_RATING_SHOWN = "rating_shown";
    private static final String EVENT_RATING_GOOGLE_SHOWN = "rating_google_shown";
    private static final String EVENT_RATING_GOOGLE_OK = "rating_google_ok";
    private static final String EVENT_RATING_RATED = "rating_rated";

    private static final String TAG = AppRater.class.getSimpleName();

    private static final DateFormat df = new SimpleDateFormat();

    /**
     * Counts the app launch and prompts the user to rate the app if the conditions are met.
     * In test mode the dialog is always shown.
     *
     * @param mContext  - context used for resources and dialogs
     * @param isPremium - if premium or not numbers logic
     */
    public static void appLaunched(final Context mContext, boolean isPremium) {

        // Test mode skips the flags and the launch counter entirely, so launches in test mode are
        // not counted.
        boolean test_mode = mContext.getResources().getBoolean(R.bool.apprator_test_mode);
        Log.d(TAG, "AppRater launched, testMode: " + test_mode);

        final SharedPreferences prefs = getSharedPreferences(mContext);
        // Outside test mode, either flag ends the call before the launch count is touched.
        if (!test_mode && (prefs.getBoolean(PREF_DONT_SHOW, false)
                || prefs.getBoolean(PREF_RATE_CLICKED, false))) {
            return;
        }

        final SharedPreferences.Editor editor = prefs.edit();

        // In test mode the editor is not committed here; the dialog's click handlers commit what
        // they write themselves.
        if (test_mode) {
            showRateDialog(mContext, editor);
        } else {
            // checkAndShow only stages changes on the editor; the commit after it persists the new
            // count and first-launch time.
            checkAndShow(mContext, prefs, editor, isPremium);
            // Apply changes
            editor.commit();
        }
    }

    private static void checkAndShow(Context ctx, SharedPreferences prefs, SharedPreferences.Editor editor, boolean isPremium) {
        long launch_count = prefs.getLong(PREF_LAUNCH_COUNT, 0);
        long date_firstLaunch = prefs.getLong(PREF_DATE_FIRST_LAUNCHED, 0);
        long date_reminder_pressed = prefs.getLong(PREF_DATE_REMINDER_PRESSED, 0);

        Log.d(TAG, String.format("Launch count %d, first launch %s, last close pressed %s", launch_count,
                df.format(new Date(date_firstLaunch)), df.format(new Date(date_reminder_pressed))));

        // Increment launch counter
        launch_count++;
        // Staged before the checks, so the current launch already counts toward the threshold.
        editor.putLong(PREF_LAUNCH_COUNT, launch_count);

        // Get date of first launch
        if (date_firstLaunch == 0) {
            // Zero means no first launch was recorded; only the first counted launch stores the
            // current time, and later launches keep it.
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong(PREF_DATE_FIRST_LAUNCHED, date_firstLaunch);
        }

        long min_delta_for_prompt;
        int min_launches_until_prompt;

        // Premium and non-premium users read separate day and launch thresholds from resources.
        if (isPremium) {
            min_delta_for_prompt = DAY_MILLISECONDS * ctx.getResources().getInteger(R.integer.apprator_days_until_prompt);
            min_launches_until_prompt = ctx.getResources().getInteger(R.integer.apprator_launches_until_prompt);
        } else {
            min_delta_for_prompt = DAY_MILLISECONDS * ctx.getResources().getInteger(R.integer.apprator_days_until_prompt_npm);
            min_launches_until_prompt = ctx.getResources().getInteger(R.integer.apprator_launches_until_prompt_npm);
        }

        // If the resource gave 3 days and the first launch was at time T, prompting is allowed
        // from T plus 259,200,000 ms.
        long date_min_for_prompt = date_firstLaunch + min_delta_for_prompt;

        Log.d(TAG, String.format("Launch count necessary %d, actual %d, minimum date necessary %s",
                min_launches_until_prompt, launch_count, df.format(new Date(date_min_for_prompt))));

        // Wait at least n days and m launches before prompting
        if (launch_count >= min_launches_until_prompt) {
            // Both the launch count and the elapsed time must be met; if either is short, nothing
            // is shown on this launch.
            if (System.currentTimeMillis() >= date_min_for_prompt) {
                // remind later was never pressed
                if (date_reminder_pressed == 0) {
                    Log.d(TAG, "Showing rating dialog");
                    showRateDialog(ctx, editor);
                } else {
                    // After "later", the dialog returns only once the reminder days have passed:
                    // with 2 days and a press at time R, launches from R plus 172,800,000 ms show
                    // it again.
                    long reminderDelta = ctx.getResources().getInteger(R.integer.apprator_days_before_reminding) * DAY_MILLISECONDS;
                    long min_reminder_date = date_reminder_pressed + reminderDelta;
                    Log.d(TAG, String.format("Reminder logic, minimum date necessary %s", df.format(new Date(min_reminder_date))));

                    if (System.currentTimeMillis() >= min_reminder_date) {
                        Log.d(TAG, "Showing rating dialog");
                        showRateDialog(ctx, editor);
                    }
                }
            }
        }
    }

    /**
     * Uses apply(), which writes asynchronously, and leaves the reminder time and both flags
     * untouched, so the next launch is counted as the first one again.
     */
    private static void resetLaunchCountAndDate(Context ctx) {
        getSharedPreferences(ctx).edit().remove(PREF_LAUNCH_COUNT).remove(PREF_DATE_FIRST_LAUNCHED).apply();
    }

    private static SharedPreferences getSharedPreferences(Context ctx) {
        // The file name is derived from the package so each app build has its own file.
        return ctx.getSharedPreferences(ctx.getPackageName() + ".apprater", Context.MODE_PRIVATE);
    }

    /**
     * The market URL resource is a format string filled with the package name; if no app can open
     * it, startActivity throws before the flag is stored.
     */
    private static void rateApp(Context mContext, SharedPreferences.Editor editor) {
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse(String.format(mContext.getString(R.string.apprator_market_url),
                        mContext.getPackageName()))));
        if (editor != null) {
            editor.putBoolean(PREF_RATE_CLICKED, true);
            editor.commit();
        }
    }

    /**
     * The dialog cannot be cancelled, so only its controls close it; the close icon is optional,
     * but the other views looked up here must exist in the layout.
     */
    private static void showRateDialog(final Context ctx, final SharedPreferences.Editor editor) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        final LayoutInflater inflater = LayoutInflater.from(ctx);
        final View view = inflater.inflate(R.layout.rating_dialog_content, null);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        setDialogTransparentBackground(dialog);
        dialog.show();

        //Set dialog_close button to save reminder timer
        View closeIcon = view.findViewById(R.id.cancel_rating_btn);
        // Both close controls record the reminder time, which starts the wait checked in
        // checkAndShow.
        View.OnClickListener reminderClick = v -> {
            putReminderPressed(editor);
            dialog.dismiss();
        };

        if (closeIcon != null) {
            closeIcon.setOnClickListener(reminderClick);
        }

        View img = view.findViewById(R.id.rating_bar_close);
        img.setOnClickListener(reminderClick);
        TextView ratingTopLabel = (TextView) view.findViewById(R.id.rating_bar_top_label);
        ratingTopLabel.setText(String.format(App.getContext()
                .getString(R.string.rating_label), "C-Date"));

        RatingBar rb = (RatingBar) view.findViewById(R.id.rating_bar);
        // The bar starts at the star count from resources, so the user can send without touching
        // it.
        rb.setRating(ctx.getResources().getInteger(R.integer.apprator_preselected_stars));

        final View sendRatingButton = view.findViewById(R.id.send_rating_btn);
        sendRatingButton.setOnClickListener((v) -> {
            // A progress of 0 only shows a toast and leaves the dialog open; any other value is
            // stored under RATE_VALUE.
            int rating = rb.getProgress();
            if (rating == 0) {
                Toast.makeText(App.get(), App.get().getString(R.string.empty_rate),
                        Toast.LENGTH_LONG).show();
            } else {
                if (editor != null) {
                    editor.putInt(RATE_VALUE, rating);
                    editor.commit();
                }

                final AlertDialog.Builder builder1 = new AlertDialog.Builder(ctx);

                View viewdialog;
                // A low rating stops all future prompts at once and gives no store link; this
                // follow-up dialog can be cancelled, and closing it writes nothing.
                if (rating <= 3) {
                    if (editor != null) {
                        editor.putBoolean(PREF_DONT_SHOW, true);
                        editor.commit();
                    }
                    final LayoutInflater inflater1 = LayoutInflater.from(ctx);
                    viewdialog = inflater1.inflate(R.layout.rating_dialog_no_playstore, null);
                    builder1.setView(viewdialog);
                    TextView ratingLabel = (TextView) viewdialog.findViewById(R.id.rating_dialog_no_playstore_close_btn);
                    ratingLabel.setPaintFlags(ratingLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    final AlertDialog dialograte1 = builder1.create();
                    setDialogTransparentBackground(dialograte1);
                    View.OnClickListener close = (va) -> {
                        dialograte1.dismiss();
                    };

                    ratingLabel.setOnClickListener(close);

                    View img1 = viewdialog.findViewById(R.id.rating_dialog_no_playstore_close);

                    img1.setOnClickListener(close);

                    dialograte1.show();
                    dialog.dismiss();

                } else {
                    // A high rating opens a dialog that cannot be cancelled; its "later" controls
                    // record the reminder time, while its store button ends future prompts.
                    final LayoutInflater inflater1 = LayoutInflater.from(ctx);
                    viewdialog = inflater1.inflate(R.layout.rating_dialog_playstore, null);
                    builder1.setView(viewdialog);
                    builder1.setCancelable(false);
                    final AlertDialog dialog1 = builder1.create();
                    setDialogTransparentBackground(dialog1);
                    // Here pressed later close dialog
                    View.OnClickListener reminderClick1 = (va) -> {
                        putReminderPressed(editor);
                        dialog1.dismiss();
                    };

                    TextView ratingCancelLabel = (TextView) viewdialog.findViewById(R.id.playstore_cancel_rating_btn);
                    if (ratingCancelLabel != null) {
                        ratingCancelLabel.setPaintFlags(ratingCancelLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        ratingCancelLabel.setOnClickListener(reminderClick1);
                    }

                    View img1 = viewdialog.findViewById(R.id.rating_dialog_playstore_close);

                    img1.setOnClickListener(reminderClick1);

                    View playstoreRateBtn = viewdialog.findViewById(R.id.playstore_rating_btn);

                    // Sets "dontshow" before opening the store, and rateApp then also sets
                    // "rateclicked", so either flag keeps later launches from prompting.
                    playstoreRateBtn.setOnClickListener((vb) -> {
                        if (editor != null) {
                            editor.putBoolean(PREF_DONT_SHOW, true);
                            editor.commit();
                        }

                        dialog1.dismiss();
                        rateApp(ctx, editor);
                    });
                    // The first dialog is dismissed before the second is shown, so only one is on
                    // screen at a time.
                    dialog.dismiss();
                    dialog1.show();
                }
            }
        });
    }


    /**
     * Clears the window background so only the layout's own background is drawn; the dialog must
     * already be created, or getWindow() may be null.
     */
    private static void setDialogTransparentBackground(final AlertDialog dialog) {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    // Stores the time "later" was pressed in the dialog
    private static void putReminderPressed(SharedPreferences.Editor editor) {
        // A null editor is skipped, so the reminder time is not saved.
        if (editor != null) {
            editor.putLong(PREF_DATE_REMINDER_PRESSED, System.currentTimeMillis());
            editor.commit();
        }
    }


    /**
     * Registered in the app's composite event listener; it relies on App.get() having been set by
     * onCreate.
     */
    public static class ResetOnOrder implements EventListener {
        @Override
        public void onEvent(Event event, EventContext eventContext) {
            if (event == Event.ORDER) {
                resetLaunchCountAndDate(App.get());
            }
        }
    }
}
