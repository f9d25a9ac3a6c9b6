/*
 * Loads the locales for a brand and language code as a task: Param bundles the two values, and
 * onExecute passes them to I18nService.getLocales and returns its list unchanged.
 */
package com.dalvodex.android.tasks;

import com.dalvodex.android.model.Brand;
import com.dalvodex.android.model.LocaleInfo;
import com.dalvodex.android.services.I18nService;
import com.norberen.android.task.SimpleTask;

import java.util.List;

import lombok.Data;

public class BranchesLoadTask extends SimpleTask<BranchesLoadTask.Param, List<LocaleInfo>> {
  private final I18nService i18nService;

  public BranchesLoadTask(I18nService i18nService) {
    this.i18nService = i18nService;
  }

  @Override
  public List<LocaleInfo> onExecute(Param param) {
    return i18nService.getLocales(param.getBrand(), param.getLanguageCode());
  }

  @Data
  public static class Param {
    private final Brand brand;
    private final String languageCode;
  }
}
