/*
 * Logs a user in as a task: Param carries the username and password, and onExecute passes them to
 * AuthService.login with a fixed brand and returns its Boolean result.
 */
package com.dalvodex.android.tasks;

import com.dalvodex.android.model.Brand;
import com.dalvodex.android.services.AuthService;
import com.dalvodex.android.services.UserService;
import com.norberen.android.task.SimpleTask;

public class UserLoginTask extends SimpleTask<UserLoginTask.Param, Boolean> {
  private final AuthService authService;
  private final UserService userService;

  public UserLoginTask(AuthService authService, UserService userService) {
    this.authService = authService;
    this.userService = userService;
  }

  @Override
  public Boolean onExecute(Param param) {
    String username = param.username;
    String password = param.password;
    // The brand is always CDATE here, whatever the caller wants.
    return authService.login(username, password, Brand.CDATE);
  }

  public static class Param {
    private final String password;
    private final String username;

    /**
     * Takes the username first and the password second, the reverse of the field order, so callers
     * must follow this argument order.
     */
    public Param(String username, String password) {
      this.password = password;
      this.username = username;
    }
  }
}
