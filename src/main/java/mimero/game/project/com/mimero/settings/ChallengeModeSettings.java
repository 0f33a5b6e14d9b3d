/*
 * Shows the challenge mode settings screen by inflating its layout when the activity is created,
 * and does nothing else.
 */
package mimero.game.project.com.mimero.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import mimero.game.project.com.mimero.R;

public class ChallengeModeSettings extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_mode_settings);
    }
}
