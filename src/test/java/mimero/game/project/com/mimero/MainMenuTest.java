/*
 * Checks the main menu: which level buttons are open, completed or locked, and the time trial
 * toggle with its separate completions. It also covers the clear-all button, shown only in a
 * debuggable build, the settings action, and the challenge mode screen's manifest entry.
 * Completions are written with PlayerStats between two app starts so that the second menu reads
 * them, and colours are read from drawn pixels with shownColor.
 */
package mimero.game.project.com.mimero;

import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import mimero.game.project.com.mimero.database.PlayerStats;
import mimero.game.project.com.mimero.settings.ChallengeModeSettings;
import mimero.game.project.com.mimero.settings.TimeTrialToggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainMenuTest extends AppTestBase {
    /**
     * Expected drawn colours for an open level, a completed level and the clock while time trial
     * is on.
     */
    private static final int DEFAULT_COLOR = 0xFFE5E2DE;
    private static final int COMPLETED_COLOR = 0xFF33AA0E;
    private static final int TIME_TRIAL_COLOR = 0xFFFF9900;

    private static View level(MainActivity menu, int level) {
        return menu.findViewById(menu.getResources().getIdentifier("level_" + level, "id", menu.getPackageName()));
    }

    @Test
    public void menuOpensFiveLevelsPastTheCompletedOnesAndLocksTheRest() {
        MainActivity menu = startApp();
        // With only level 2 completed, levels 1 and 3 to 6 are open (five uncompleted ones) and
        // every level from 7 is locked.
        PlayerStats.levelComplete(2, 7, false, false);
        menu = startApp();

        assertEquals(COMPLETED_COLOR, shownColor(level(menu, 2)));
        for (int open : new int[]{1, 3, 4, 5, 6}) {
            assertTrue(level(menu, open).isEnabled());
            assertEquals(DEFAULT_COLOR, shownColor(level(menu, open)));
        }
        for (int locked = 7; locked <= Constants.NUM_LEVELS; locked++) {
            assertFalse(level(menu, locked).isEnabled());
            // Locked buttons are drawn more than half transparent.
            assertTrue(Color.alpha(shownColor(level(menu, locked))) < 128);
        }
        // The app is not debuggable here, so clear-all is hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.clear_all_levels).getVisibility());
    }

    @Test
    public void timeTrialToggleColoursTheClockAndKeepsCompletionsPerMode() {
        MainActivity menu = startApp();
        PlayerStats.levelComplete(1, 3, false, false);
        // A gray clock means time trial is off.
        assertEquals(Color.GRAY, shownColor(menu.findViewById(R.id.time_trial_toggle)));

        TimeTrialToggle toggle = follow(menu, TimeTrialToggle.class, click(menu.findViewById(R.id.time_trial_toggle))).get();
        tap(toggle, R.string.yes);
        assertTrue(toggle.isFinishing());
        menu = startApp();
        assertEquals(TIME_TRIAL_COLOR, shownColor(menu.findViewById(R.id.time_trial_toggle)));
        // Level 1 was completed only with time trial off, so in time trial it draws as open.
        // Switching back shows it completed again.
        assertEquals(DEFAULT_COLOR, shownColor(level(menu, 1)));

        toggle = follow(menu, TimeTrialToggle.class, click(menu.findViewById(R.id.time_trial_toggle))).get();
        tap(toggle, R.string.no);
        menu = startApp();
        assertEquals(Color.GRAY, shownColor(menu.findViewById(R.id.time_trial_toggle)));
        assertEquals(COMPLETED_COLOR, shownColor(level(menu, 1)));
    }

    @Test
    public void clearAllLevelsInADebuggableBuildCompletesEveryLevelInBothModes() {
        // The debuggable flag is set before the menu starts, so the menu sees it.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        MainActivity menu = startApp();
        View clear = menu.findViewById(R.id.clear_all_levels);
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();

        // Clear-all stores every level under both values of the time trial flag.
        assertEquals(Constants.NUM_LEVELS, PlayerStats.numLevelsCompleted(false, false));
        assertEquals(Constants.NUM_LEVELS, PlayerStats.numLevelsCompleted(false, true));
    }

    @Test
    public void settingsItemOfTheActionBarMenuOpensSettings() {
        final MainActivity menu = startApp();
        follow(menu, SettingsActivity.class, new Runnable() {
            @Override
            public void run() {
                // clickMenuItem returns false when the item is missing from the options menu, so
                // the test fails before follow looks for the settings intent.
                assertTrue(shadowOf(menu).clickMenuItem(R.id.action_settings));
            }
        });
    }

    @Test
    public void challengeModeSettingsIsRegisteredAndShowsItsLayout() throws Exception {
        ChallengeModeSettings screen = launch(ChallengeModeSettings.class, null).get();
        // getActivityInfo throws NameNotFoundException for an activity missing from the manifest,
        // which fails the test.
        assertNotNull(screen.getPackageManager().getActivityInfo(new ComponentName(screen, ChallengeModeSettings.class), 0));
        assertEquals(View.VISIBLE, find(screen, R.string.challenge_mode).getVisibility());
    }
}
