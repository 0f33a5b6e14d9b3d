/*
 * Asks the player whether to turn on time trial mode; the yes and no handlers store the choice
 * through the shared SettingsHelper and then close the screen.
 */
package mimero.game.project.com.mimero.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import mimero.game.project.com.mimero.R;

public class TimeTrialToggle extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_trial_toggle);

        // set title to time_trial
        setTitle(getString(R.string.time_trial));
    }

    /**
     * Relies on SettingsHelper having already been created with preferences, because getInstance()
     * here passes none.
     */
    public void noClick(View v) {
        SettingsHelper.getInstance().setTimeTrialEnabled(false);
        finish();
    }

    public void yesClick(View v) {
        SettingsHelper.getInstance().setTimeTrialEnabled(true);
        finish();
    }
}
