/*
 * Shows the congratulation screen: the show-matches button and the close button both call
 * showMatches, which opens the web view through Intents.
 */
package com.dalvodex.android.ui.activities;

import android.os.Bundle;

import com.dalvodex.android.Intents;
import com.dalvodex.android.R;
import com.dalvodex.android.di.ApplicationComponent;

public class CongratulationActivity extends BaseFragmentActivity {

  @Override protected void doInjectComponents(final ApplicationComponent injector) {
    injector.inject(this);
  }

  @Override protected void doSetContentView() {
    setContentView(R.layout.activity_congratulation);
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Views are looked up only after super.onCreate, which sets the layout through
    // doSetContentView.
    findViewById(R.id.show_matches_btn).setOnClickListener(view -> showMatches());
    findViewById(R.id.congratulations_close_btn).setOnClickListener(view -> showMatches());
  }

  private void showMatches() {
    Intents.startWebView(this);
  }
}
