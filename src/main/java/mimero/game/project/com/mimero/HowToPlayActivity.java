/*
 * Shows the help screen and decides where the player goes when it closes. onCreate reads two
 * intent flags, collects every IGameButton in the content view into gameButtons, and hides the
 * power-up section on a first run. Each window focus change then passes that shared list to every
 * button's findNeighbors. The power-up handlers only swap the description text, and confirmClick
 * closes the screen, opening level one when both the jump flag and the stored first-time setting
 * are true.
 */
package mimero.game.project.com.mimero;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mimero.game.project.com.mimero.Utils.Util;
import mimero.game.project.com.mimero.custom_components.IGameButton;
import mimero.game.project.com.mimero.level_activities.LevelOneActivity;
import mimero.game.project.com.mimero.settings.SettingsHelper;

public class HowToPlayActivity extends AppCompatActivity {
    private TextView powerupDesc;

    protected List<IGameButton> gameButtons = new ArrayList<>();

    private boolean showFirstTimeContent = false;
    private boolean jumpToFirstLevel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_play);

        // Both flags default to false, so opening help from the menu without extras shows the
        // power-up section, and confirming simply returns to the menu.
        showFirstTimeContent = getIntent().getBooleanExtra(Constants.BUNDLE_FIRST_TIME_PLAYING, false);
        jumpToFirstLevel = getIntent().getBooleanExtra(Constants.BUNDLE_JUMP_TO_FIRST_LEVEL, false);

        powerupDesc = findViewById(R.id.htp_powerup_desc);

        setTitle(getString(R.string.main_menu_help));

        findDemoButtons();

        showHideFirstTimeOptions();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // This runs on every gain and every loss of focus, always after onCreate has filled
        // gameButtons.
        setupDemoButtons();
    }

    public void confirmClick(View v) {
        // finish() only schedules the close, so the lines below still run and level one is started
        // from this activity.
        finish();

        if (jumpToFirstLevel && SettingsHelper.getInstance().getFirstTimePlaying()) {
            Intent intent = new Intent(this, LevelOneActivity.class);
            intent.putExtra("id", R.id.level_1);
            startActivity(intent);
        }
    }

    public void deletePowerup(View v) {
        powerupDesc.setText(R.string.htp_delete_powerup);
    }

    public void lockPowerup(View v) {
        powerupDesc.setText(R.string.htp_lock_powerup);
    }

    public void lowerDurabilityPowerup(View v) {
        powerupDesc.setText(R.string.htp_lower_durability_powerup);
    }

    protected void findDemoButtons() {
        List<View> views = Util.getChildrenOfView(findViewById(android.R.id.content));
        // Replaces the list from the field initializer, so each call starts from an empty list.
        gameButtons = new ArrayList<>();

        for (int i = 0; i < views.size(); i++) {
            View tmp = views.get(i);
            if (tmp instanceof IGameButton) {
                gameButtons.add((IGameButton)tmp);
            }
        }
    }

    protected void setupDemoButtons() {
        for (IGameButton demoButton : gameButtons) {
            demoButton.findNeighbors(gameButtons);
        }
    }

    protected void showHideFirstTimeOptions() {
        View powerupContent = findViewById(R.id.htp_powerup_layout);

        if (showFirstTimeContent) {
            powerupContent.setVisibility(View.GONE);
        }
    }
}
