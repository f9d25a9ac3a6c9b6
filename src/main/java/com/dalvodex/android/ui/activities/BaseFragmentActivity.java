/*
 * Base activity that sets the layout, binds views, injects dependencies and adds a full-screen
 * progress overlay in a fixed order during onCreate. A counter lets overlapping show and hide
 * requests share that one overlay, so it disappears only when every show has been matched by a
 * hide. Tasks run through one executor owned by the activity, optionally wrapped with a callback
 * or an error handler, and all of them are cancelled in onDestroy. Error helpers show their text
 * as a toast.
 */
package com.dalvodex.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.dalvodex.android.App;
import com.dalvodex.android.R;
import com.dalvodex.android.di.ApplicationComponent;
import com.dalvodex.android.utils.InternalPrefs;
import com.dalvodex.android.utils.Toaster;
import com.norberen.android.task.AsyncTaskExecutor;
import com.norberen.android.task.CallbackTaskWrapper;
import com.norberen.android.task.ErrorHandler;
import com.norberen.android.task.ErrorTaskWrapper;
import com.norberen.android.task.Task;
import com.norberen.android.task.TaskCallback;
import com.norberen.android.task.TaskExecutor;
import com.norberen.android.util.IntentUtils;

public abstract class BaseFragmentActivity extends AppCompatActivity {
  private static final String TAG = "BaseFragmentActivity";
  /**
   * In milliseconds, as Handler.postDelayed expects, so the default delay is one second.
   */
  public static final long PROGRESS_DELAY = 1000;
  protected View progress;
  TextView environment;
  /**
   * Number of show requests not yet matched by a hide; the overlay should be visible only while it
   * is above zero.
   */
  private int showProgressCount;
  /**
   * Shared by every executeTask overload, so onDestroy can cancel all tasks this activity started.
   */
  private final TaskExecutor taskExecutor = new AsyncTaskExecutor();

  private String getIdentifier() {
    return getClass().getSimpleName() + "@" + hashCode();
  }

  protected ApplicationComponent injector() {
    return App.get().getApplicationComponent();
  }

  @Override
  public void onLowMemory() {
    log("onLowMemory");
    super.onLowMemory();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    log("onCreate");
    super.onCreate(savedInstanceState);
    // The layout must be set before ButterKnife.bind, which looks up the bound views in it, and
    // before the overlay is added on top of it.
    doSetContentView();
    ButterKnife.bind(this);
    doInjectComponents(injector());
    onAddProgressContent();
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    setDebugInfo(InternalPrefs.getLandingPage());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    log("onNewIntent: " + IntentUtils.dumpIntent(intent));
    super.onNewIntent(intent);
  }

  @Override
  protected void onStart() {
    log("onStart");
    super.onStart();
  }

  @Override
  protected void onStop() {
    log("onStop");
    super.onStop();
  }

  @Override
  protected void onRestart() {
    log("onRestart");
    super.onRestart();
  }

  private void log(String s) {
  }

  protected void onAddProgressContent() {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    params.gravity = Gravity.CENTER;
    // The overlay is inflated without a parent and starts hidden until a show request reaches it.
    progress = LayoutInflater.from(this).inflate(R.layout.progress, null);
    progress.setVisibility(View.GONE);
    // add touch listener so that events are not delivered to underlying views
    progress.setOnTouchListener((view, motionEvent) -> true);
    // Added over the content view set earlier, with MATCH_PARENT so it covers the whole screen.
    addContentView(progress, params);
  }

  public void showProgress() {
    showProgressDelayed(0);
  }

  public void showProgressDelayed() {
    showProgressDelayed(PROGRESS_DELAY);
  }

  /**
   * Only the first outstanding request posts a show. Example: show, show, hide, hide gives counts
   * 1 (posts), 2 (skipped), 1, then 0, and only the last hide hides the overlay. A delay of 0
   * still goes through the handler, so the overlay appears on a later message loop pass.
   */
  public void showProgressDelayed(final long delay) {
    showProgressCount++;
    log("showProgress: " + delay);
    if (showProgressCount > 1) { // already shown
      log("skipping showProgress. count=" + showProgressCount);
      return;
    }
    if (progress != null) {
      // The no-argument Handler uses the calling thread's Looper, so this must be called from a
      // thread that has one, such as the main thread.
      new Handler().postDelayed(() -> {
        // we might have had a hideProgress before this handler is executed
        // in that case, we don't show the progress anymore
        if (showProgressCount > 0) {
          onProgressShow();
        }
      }, delay);
    }
  }

  protected void onProgressShow() {
    Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
    progress.startAnimation(fadeIn);
    progress.setVisibility(View.VISIBLE);
  }

  /**
   * Calls made while the count is already zero do nothing, so the count never goes below zero.
   */
  public void hideProgress() {
    log("hideProgress: count=" + showProgressCount);
    // Each call lowers the count by one; the overlay hides once no show is left pending.
    if (showProgressCount > 0 && progress != null) {
      showProgressCount--;
      if (showProgressCount == 0) {
        onProgressHide();
      }
    }
  }

  private void onProgressHide() {
    // Clears the animation first so a fade-in still running does not keep playing after the
    // overlay is hidden.
    progress.clearAnimation();
    progress.setVisibility(View.GONE);
  }

  /**
   * Subclasses set their layout here; onCreate calls it before view binding and injection.
   */
  abstract protected void doSetContentView();

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
  }

  /**
   * Called from onCreate after the views are bound, with the application component from App.
   */
  abstract protected void doInjectComponents(ApplicationComponent injector);

  @Override
  protected void onDestroy() {
    log("onDestroy");
    super.onDestroy();
    // Cancels every task started through taskExecutor so none keeps running for a destroyed
    // activity.
    taskExecutor.cancelAll(false);
  }

  @Override
  protected void onResume() {
    log("onResume");
    super.onResume();
  }

  @Override
  protected void onPause() {
    log("onPause");
    super.onPause();
  }

  @Override
  public void onAttachFragment(Fragment fragment) {
    log("onAttachFragment");
    super.onAttachFragment(fragment);
  }

  @Override
  public void onBackPressed() {
    log("onBackPressed");
    super.onBackPressed();
    // Zero resources for both arguments switch off the exit transition for back navigation.
    overridePendingTransition(0, 0);
  }

  @Override
  public void onAttachFragment(android.app.Fragment fragment) {
    log("onAttachFragment");
    super.onAttachFragment(fragment);
  }

  @Override
  public void onDetachedFromWindow() {
    log("onDetachedFromWindow");
    super.onDetachedFromWindow();
  }

  @Override
  public void onAttachedToWindow() {
    log("onAttachedToWindow");
    super.onAttachedToWindow();
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    log("onRestoreInstanceState");
    super.onRestoreInstanceState(savedInstanceState);
  }

  /**
   * Runs the task with a null parameter.
   */
  protected <RESULT> void executeTask(Task<?, RESULT> task) {
    taskExecutor.execute(task, null);
  }

  protected <RESULT, PARAM> void executeTask(Task<PARAM, RESULT> task, PARAM param) {
    taskExecutor.execute(task, param);
  }

  /**
   * Wraps the task in a CallbackTaskWrapper so the callback is told about its progress, then runs
   * it with a null parameter.
   */
  protected <RESULT> void executeProgressAwareTask(Task<?, RESULT> task, TaskCallback<RESULT> taskCallback) {
    executeTask(new CallbackTaskWrapper<>(task, taskCallback));
  }

  protected <PARAM, RESULT> void executeProgressAwareTask(Task<PARAM, RESULT> task, TaskCallback<RESULT> taskCallback, PARAM param) {
    executeTask(new CallbackTaskWrapper<>(task, taskCallback), param);
  }

  /**
   * Wraps the task in an ErrorTaskWrapper so failures go to the given handler.
   */
  protected <RESULT> void executeErrorAwareTask(Task<?, RESULT> task, ErrorHandler errorHandler) {
    executeTask(new ErrorTaskWrapper<>(task, errorHandler));
  }

  protected <PARAM, RESULT> void executeErrorAwareTask(Task<PARAM, RESULT> task, ErrorHandler errorHandler, PARAM param) {
    executeTask(new ErrorTaskWrapper<>(task, errorHandler), param);
  }

  protected void showError(@StringRes int textRes) {
    showError(getString(textRes));
  }

  protected void showError(String text) {
    Toaster.toast(text);
  }

  protected void showDefaultError() {
    Toaster.toast(getString(R.string.default_error));
  }

  protected void showCriticalError(@StringRes int textRes) {
    showCriticalError(getString(textRes));
  }

  /**
   * Shown as a toast, the same way as showError.
   */
  protected void showCriticalError(String text) {
    Toaster.toast(text);
  }

  /**
   * Called at the end of onCreate with the stored landing page; the empty body lets subclasses
   * decide whether to show it.
   */
  protected void setDebugInfo(String landingPage) {
  }
}
