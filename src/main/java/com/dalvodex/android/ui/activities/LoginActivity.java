/*
 * Runs the login screen: the submit button reads both text fields and starts a UserLoginTask
 * through the base activity's executor. One callback shows the progress overlay when the task
 * starts and hides it when it completes. On success it opens the web view at a login URL built
 * from the stored landing page and login token and closes this activity; otherwise it shows the
 * default error.
 */
package com.dalvodex.android.ui.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.dalvodex.android.Intents;
import com.dalvodex.android.R;
import com.dalvodex.android.di.ApplicationComponent;
import com.dalvodex.android.services.AuthService;
import com.dalvodex.android.services.UserService;
import com.dalvodex.android.tasks.UserLoginTask;
import com.dalvodex.android.utils.InternalPrefs;
import com.norberen.android.task.Task;
import com.norberen.android.task.TaskBuilder;
import com.norberen.android.task.TaskCallback;

import javax.inject.Inject;

public class LoginActivity extends BaseFragmentActivity {

  /**
   * Package-private so LoginActivity$$ViewBinder can assign them during the bind in
   * super.onCreate, before the click listener below reads them.
   */
  EditText username;
  EditText password;
  Button submit;

  /**
   * Package-private so LoginActivity_MembersInjector can write these fields directly.
   */
  @Inject
  AuthService authService;
  @Inject
  UserService userService;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The text is read when the button is clicked, not when the listener is attached.
    submit.setOnClickListener(view -> onLoginSubmitted(username.getText().toString(), password.getText().toString()));
  }

  @Override
  protected void doSetContentView() {
    setContentView(R.layout.activity_login);
  }

  @Override
  protected void doInjectComponents(ApplicationComponent injector) {
    injector.inject(this);
  }

  public void onLoginSubmitted(String username, String password) {
    Task<UserLoginTask.Param, Boolean> task = new TaskBuilder<>(new UserLoginTask(authService, userService))
        .callback(loginCallback)
        .build();
    executeTask(task, new UserLoginTask.Param(username, password));
  }

  /**
   * Every login task shares this callback, so each start and completion pairs one showProgress
   * with one hideProgress.
   */
  private final TaskCallback<Boolean> loginCallback = new TaskCallback<Boolean>() {
    @Override
    public void onTaskStart(Task task) {
      showProgress();
    }

    @Override
    public void onTaskComplete(Task task, Boolean success) {
      hideProgress();
      onLoginCompleted(success);
    }
  };

  private void onLoginCompleted(Boolean success) {
    // A null result counts as a failure and avoids unboxing null.
    if (success != null && success) {
      String landingPage = InternalPrefs.getLandingPage();
      // The login token is appended as the dl query value after a fixed target path, with no
      // encoding.
      String url = landingPage + "/login?target=/mobileindex.html&dl=" + InternalPrefs.getLoginToken();
      Intents.startWebViewWithUrl(this, url);
      finish();
    } else {
      showDefaultError();
    }
  }

}
