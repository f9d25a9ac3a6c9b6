/*
 * Checks that CongratulationActivity's show-matches and close buttons each start WebActivity.
 */
package com.dalvodex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dalvodex.android.AppTestCase;
import com.dalvodex.android.R;
import com.dalvodex.android.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CongratulationActivityTest extends AppTestCase {

    @Test
    public void bothButtonsOpenTheWebView() {
        CongratulationActivity activity = Robolectric.buildActivity(CongratulationActivity.class).setup().get();

        // getNextStartedActivity consumes the intent it returns, so each loop pass sees only the
        // activity started by its own click.
        for (int button : new int[]{R.id.show_matches_btn, R.id.congratulations_close_btn}) {
            activity.findViewById(button).performClick();
            assertEquals(WebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
