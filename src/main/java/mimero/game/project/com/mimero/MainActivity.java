/*
 * Runs the main menu: it creates the database and settings singletons, sends first-time players to
 * help, and colors the level grid from stored progress. Level buttons are found by walking the
 * content view and parsing a number from each Button's id name. On every resume, enableLevels
 * resets all of them, markLevelButtons paints completed levels and greys out the highest locked
 * ones, and the time-trial toggle is tinted. onStart suggests time trial while every level is
 * complete with both stats flags false and none with the second flag true.
 */
package mimero.game.project.com.mimero;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import mimero.game.project.com.mimero.Utils.Accessibility;
import mimero.game.project.com.mimero.Utils.Util;
import mimero.game.project.com.mimero.database.DBHelper;
import mimero.game.project.com.mimero.database.PlayerStats;
import mimero.game.project.com.mimero.level_activities.LevelOneActivity;
import mimero.game.project.com.mimero.settings.SettingsHelper;
import mimero.game.project.com.mimero.settings.TimeTrialToggle;

public class MainActivity extends AppCompatActivity {
    protected boolean moveLimitEnabled = false;
    protected int defaultButtonColor = Color.parseColor("#E5E2DE");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Both run before anything here reads settings or stats; the first-time check below and
        // the resume marking use the no-argument SettingsHelper.getInstance().
        initializeDatabaseHelper();
        loadUserSettings();

        // The clear all scores button is only shown in debuggable builds
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            findViewById(R.id.clear_all_levels).setVisibility(View.GONE);
        }

        if (SettingsHelper.getInstance().getFirstTimePlaying()) {
            Intent intent = new Intent(this, HowToPlayActivity.class);
            intent.putExtra(Constants.BUNDLE_FIRST_TIME_PLAYING, true);
            // With jumpFirstLevel true, confirming help opens level one instead of returning to
            // this menu.
            intent.putExtra(Constants.BUNDLE_JUMP_TO_FIRST_LEVEL, true);
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This runs on every start, so the dialog reappears each time the menu becomes visible for
        // as long as its condition holds.
        promptForChallengesIfAllCompleted();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // enableLevels resets every button to enabled and neutral first, so marks from an earlier
        // resume, such as a grey level that has since been unlocked, don't linger before
        // markLevelButtons reapplies them.
        enableLevels();

        // Mark the levels that the player has already completed in green
        markLevelButtons();

        markChallengeButtons();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            settingsClick(null);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void howToPlayClick(View view) {
        Intent intent = new Intent(this, HowToPlayActivity.class);
        startActivity(intent);
    }

    public void settingsClick(View view) {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    public void timeTrialToggleClick(View view) {
        Intent intent = new Intent(this, TimeTrialToggle.class);
        startActivity(intent);
    }

    protected void initializeDatabaseHelper() {
        DBHelper.getInstance(getApplicationContext());
    }

    protected void loadUserSettings() {
        SettingsHelper.getInstance(getPreferences(Context.MODE_PRIVATE));
    }

    public void startLevel(View view) {
        Intent intent = new Intent(this, LevelOneActivity.class);
        intent.putExtra("id", view.getId());
        startActivity(intent);
    }

    public void clearAllLevels(View v) {
        // Calls levelComplete with score 1000 and false flags for levels 1 to NUM_LEVELS, once for
        // each value of the last flag.
        int defaultHighScore = 1000;

        for (int i = 1; i <= Constants.NUM_LEVELS; i++) {
            PlayerStats.levelComplete(i, defaultHighScore, false, false);
            PlayerStats.levelComplete(i, defaultHighScore, false, true);
        }
    }

    protected void enableLevels() {
        Map<Integer, View> levelButtons = getLevelButtons();

        int textEnabledColor = Accessibility.getTextColorForBackgroundColor(defaultButtonColor);

        for (View button : levelButtons.values()) {
            button.setEnabled(true);

            // Set button background to available
            button.getBackground().setColorFilter(defaultButtonColor, PorterDuff.Mode.SRC_IN);
            ((TextView)button).setTextColor(textEnabledColor);
            // Alpha goes back to 255 because markLevelButtons drops it to 64 on disabled buttons,
            // and the background keeps that value across resumes.
            button.getBackground().setAlpha(255);
        }
    }

    protected void markChallengeButtons() {
        ImageButton timeTrialButton = findViewById(R.id.time_trial_toggle);
        // The accent is adjusted for the colorblind mode; the clock icon then follows the text
        // color Accessibility picks for that background, the black one or otherwise the white one.
        int enabledColor = Accessibility.filterColorByMode(
                Color.parseColor("#FF9900"), SettingsHelper.getInstance().getColorblindMode());

        if (Accessibility.getTextColorForBackgroundColor(enabledColor) == Color.BLACK) {
            timeTrialButton.setImageResource(R.drawable.ic_access_time_black_24dp);
        }
        else {
            timeTrialButton.setImageResource(R.drawable.ic_access_time_white_24dp);
        }

        if (SettingsHelper.getInstance().isTimeTrialEnabled()) {
            timeTrialButton.getBackground().setColorFilter(enabledColor, PorterDuff.Mode.SRC_IN);
        }
        else {
            int disabledColor = Color.GRAY;

            timeTrialButton.getBackground().setColorFilter(disabledColor, PorterDuff.Mode.SRC_IN);
        }
    }

    protected void markLevelButtons() {
        Map<Integer, View> levelButtons = getLevelButtons();

        // The second flag follows the time-trial setting, so the grid shows progress for the mode
        // that is currently selected.
        List<Integer> levelsCompleted = PlayerStats.levelsCompleted(moveLimitEnabled,
                SettingsHelper.getInstance().isTimeTrialEnabled());

        // Set levels the user has completed as completed
        int completedColor = Accessibility.filterColorByMode(
                Color.parseColor("#33AA0E"), SettingsHelper.getInstance().getColorblindMode());
        int textLevelColor = Accessibility.getTextColorForBackgroundColor(completedColor);

        // Each completed level number must have a button in the map, or get(level) returns null
        // and this loop throws.
        for (Integer level  : levelsCompleted) {
            // Set button background to completed
            levelButtons.get(level).getBackground().setColorFilter(completedColor, PorterDuff.Mode.SRC_IN);
            ((TextView)levelButtons.get(level)).setTextColor(textLevelColor);
        }

        // The completed levels plus MAX_AVAILABLE_LEVELS more stay open, and the rest are
        // disabled. For example, 10 level buttons with 3 completed and a limit of 2 give 10 - (3 +
        // 2) = 5. The map's size also counts the -1 entry if any Button lacks a level number.
        int numToDisable = levelButtons.size() - (levelsCompleted.size() + Constants.MAX_AVAILABLE_LEVELS);

        if (numToDisable > 0) {
            int disabledColor = Color.GRAY;
            int disabledTextColor = Accessibility.getTextColorForBackgroundColor(disabledColor);

            // The descending view makes first() the highest key, and removing a key from it
            // removes it from the backing set. Continuing the example with levels 1-10 and 1-3
            // completed, levels 10, 9, 8, 7 and 6 are locked, leaving 4 and 5 playable.
            SortedSet<Integer> levelsToDisable = new TreeSet<>(levelButtons.keySet()).descendingSet();

            for (Integer level : levelsCompleted) {
                levelsToDisable.remove(level);
            }

            for (int i = 0; i < numToDisable; i++) {
                View btn = levelButtons.get(levelsToDisable.first());

                // Set button background to disabled
                btn.getBackground().setColorFilter(disabledColor, PorterDuff.Mode.SRC_IN);
                ((TextView)btn).setTextColor(disabledTextColor);
                btn.getBackground().setAlpha(64);
                btn.setEnabled(false);

                levelsToDisable.remove(levelsToDisable.first());
            }
        }

    }

    protected void promptForChallengesIfAllCompleted() {
        // The neutral button has an empty listener, so tapping it only dismisses the dialog.
        if (PlayerStats.allLevelsCompleted(false, false) &&
                PlayerStats.numLevelsCompleted(false, true) <= 0) {
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.congrats))
                    .setMessage(getResources().getString(R.string.try_time_trial))
                    .setNeutralButton(R.string.got_it, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    })
                    .show();
        }
    }

    protected Map<Integer, View> getLevelButtons() {
        Map<Integer, View> levelButtons = new TreeMap<>();
        // Every Button in the content view is keyed by the number after "level_" in its id name,
        // for example level_12 becomes 12. The TreeMap keeps the keys in ascending order.
        List<View> views = Util.getChildrenOfView(findViewById(android.R.id.content));

        String levelPrefix = "level_";

        for (int i = 0; i < views.size(); i++) {
            View tmp = views.get(i);
            if (tmp instanceof Button) {
                String buttonID = Util.getIDAsString(this, tmp.getId());

                // Buttons without the prefix all share key -1, so each one replaces the previous
                // and only the last one found stays in the map. contains matches the prefix
                // anywhere in the name, but substring assumes the name starts with it; any
                // remainder that isn't an integer makes Integer.valueOf throw
                // NumberFormatException.
                int levelID = -1;
                if (buttonID.contains(levelPrefix)) {
                    levelID = Integer.valueOf(buttonID.substring(levelPrefix.length()));
                }

                levelButtons.put(levelID, tmp);
            }
        }

        return levelButtons;
    }
}
