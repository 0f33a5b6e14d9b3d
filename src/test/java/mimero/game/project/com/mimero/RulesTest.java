/*
 * Checks rules directly, without playing: Util's view and id helpers, PlayerStats' best scores and
 * completions per mode, and when the menu's congratulations wait. It also covers settings that
 * outlive a simulated restart, how LevelData reads a levels JSON, and the colour-mode filters. The
 * static helpers and singletons are called directly, with Robolectric's application as their
 * context.
 */
package mimero.game.project.com.mimero;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import mimero.game.project.com.mimero.Utils.Accessibility;
import mimero.game.project.com.mimero.Utils.Util;
import mimero.game.project.com.mimero.data_objects.LevelData;
import mimero.game.project.com.mimero.database.DBHelper;
import mimero.game.project.com.mimero.database.PlayerStats;
import mimero.game.project.com.mimero.settings.SettingsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTestBase {

    @Test
    public void utilFindsNestedViewsAndReadsLevelIds() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        LinearLayout row = new LinearLayout(context);
        TextView deep = new TextView(context);
        row.addView(deep);
        root.addView(row);
        // Pre-order: the row comes before the text view nested inside it.
        assertEquals(Arrays.asList(row, deep), Util.getChildrenOfView(root));

        assertEquals("level_12", Util.getIDAsString(context, R.id.level_12));
        assertEquals(12, Util.getLevelFromString("level_12"));
        assertEquals(R.id.level_13, Util.getNextLevelID(context, R.id.level_12));
        // There is no level_49 id, so the lookup from level 48 gives 0.
        assertEquals(0, Util.getNextLevelID(context, R.id.level_48));
    }

    @Test
    public void playerStatsKeepTheFewestMovesForEachModeAndCountCompletions() {
        // PlayerStats works through the DBHelper singleton, which freshInstall cleared, so it is
        // created here with a context first.
        DBHelper.getInstance(RuntimeEnvironment.getApplication());
        PlayerStats.levelComplete(3, 10, false, false);
        // A worse 12 keeps the best at 10, and a better 8 replaces it: the fewest moves wins.
        PlayerStats.levelComplete(3, 12, false, false);
        assertEquals(10, PlayerStats.getHighScore(3, false, false));
        PlayerStats.levelComplete(3, 8, false, false);
        assertEquals(8, PlayerStats.getHighScore(3, false, false));

        assertTrue(PlayerStats.levelCompleted(3, false, false));
        // Records are kept per mode: with the time trial flag set, level 3 has no completion and
        // its best score reads 0.
        assertFalse(PlayerStats.levelCompleted(3, false, true));
        assertEquals(0, PlayerStats.getHighScore(3, false, true));

        for (int level = 1; level < Constants.NUM_LEVELS; level++) {
            PlayerStats.levelComplete(level, 20, false, false);
        }
        // All levels counts as completed only once every level from 1 to NUM_LEVELS is stored.
        assertFalse(PlayerStats.allLevelsCompleted(false, false));
        PlayerStats.levelComplete(Constants.NUM_LEVELS, 20, false, false);
        assertTrue(PlayerStats.allLevelsCompleted(false, false));
        List<Integer> completed = PlayerStats.levelsCompleted(false, false);
        assertEquals(Constants.NUM_LEVELS, completed.size());
        assertTrue(PlayerStats.levelsCompleted(false, true).isEmpty());
    }

    @Test
    public void congratulationsWaitWhileAnyLevelWasDoneInTimeTrial() {
        MainActivity menu = startApp();
        for (int level = 1; level <= Constants.NUM_LEVELS; level++) {
            PlayerStats.levelComplete(level, 20, false, false);
        }
        // Normal-mode completions of every level would bring the time trial prompt, as in
        // AllLevelsTest. A single time trial completion leaves the menu with no dialog.
        PlayerStats.levelComplete(1, 20, false, true);
        menu = startApp();
        assertNull(dialogMessage(menu));
    }

    @Test
    public void settingsAreStoredAndEachPowerupTutorialIsFinishedOnItsOwn() throws Exception {
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE);
        // Built on a separate preferences file, so the test reads and writes only its own values.
        SettingsHelper settings = SettingsHelper.getInstance(preferences);
        assertEquals(Constants.ColorMode.DEFAULT, settings.getColorblindMode());
        assertTrue(settings.getFirstTimePlaying());
        assertTrue(settings.getFirstDurabilityEncounter());
        assertFalse(settings.isTimeTrialEnabled());

        settings.setColorblindMode(Constants.ColorMode.BLUEYELLOW);
        settings.setFirstTimePlaying(false);
        settings.setFirstDurabilityEncounter(false);
        settings.setTimeTrialEnabled(true);
        settings.lockPowerupTutorialFinished();
        // Calling it a second time changes nothing that the later checks can see.
        settings.lockPowerupTutorialFinished();

        // Drops the singleton, so getInstance with the same preferences must read every value back
        // from storage.
        freshInstall();
        settings = SettingsHelper.getInstance(preferences);
        assertEquals(Constants.ColorMode.BLUEYELLOW, settings.getColorblindMode());
        assertFalse(settings.getFirstTimePlaying());
        assertFalse(settings.getFirstDurabilityEncounter());
        assertTrue(settings.isTimeTrialEnabled());
        assertTrue(settings.hasFinishedLockPowerupTutorial());
        // Each powerup tutorial has its own flag: finishing lock leaves delete and lower
        // durability unfinished.
        assertFalse(settings.hasFinishedDeletePowerupTutorial());
        assertFalse(settings.hasFinishedLowerDurabilityPowerupTutorial());
        settings.lowerDurabilityPowerupTutorialFinished();
        assertTrue(settings.hasFinishedLowerDurabilityPowerupTutorial());
        assertFalse(settings.hasFinishedDeletePowerupTutorial());
    }

    private static LevelData levelData(int level, String json) {
        // LevelData takes the level number and a UTF-8 stream of the JSON to search for that
        // level's entry.
        return new LevelData(level, new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void levelDataReadsTheLevelsEntryAndKeepsDefaultsOtherwise() {
        String json = "{\"levels\": [{\"level\": 2, \"deleteCount\": 1, \"timeToComplete\": 45},"
                + " {\"level\": 3, \"lockCount\": 2, \"lowerDurabilityCount\": null}]}";
        LevelData two = levelData(2, json);
        assertEquals(Arrays.asList(1, 0, 0, 45), Arrays.asList(two.getDeleteCount(), two.getLockCount(),
                two.getLowerDurabilityCount(), two.getTimeToComplete()));
        LevelData three = levelData(3, json);
        assertEquals(Arrays.asList(0, 2, 0, 30), Arrays.asList(three.getDeleteCount(), three.getLockCount(),
                three.getLowerDurabilityCount(), three.getTimeToComplete()));
        // A level with no entry (4) and truncated JSON both give all defaults, not an exception.
        for (LevelData none : new LevelData[]{levelData(4, json), levelData(2, "{\"levels\": ")}) {
            assertEquals(Arrays.asList(0, 0, 0, 30), Arrays.asList(none.getDeleteCount(), none.getLockCount(),
                    none.getLowerDurabilityCount(), none.getTimeToComplete()));
        }
    }

    @Test
    public void colourModesFilterColoursAndTextContrastsWithTheBackground() {
        // Values 0 to 3 map to the modes in order; any other value, such as 4, falls back to
        // DEFAULT.
        assertEquals(Constants.ColorMode.DEFAULT, Constants.ColorModeFromInt(0));
        assertEquals(Constants.ColorMode.REDGREEN, Constants.ColorModeFromInt(1));
        assertEquals(Constants.ColorMode.BLUEYELLOW, Constants.ColorModeFromInt(2));
        assertEquals(Constants.ColorMode.BLACKWHITE, Constants.ColorModeFromInt(3));
        assertEquals(Constants.ColorMode.DEFAULT, Constants.ColorModeFromInt(4));

        // DEFAULT returns a colour unchanged, the other modes map it to the listed values, and
        // black-white turns white into black.
        assertEquals(Color.RED, Accessibility.filterColorByMode(Color.RED, Constants.ColorMode.DEFAULT));
        assertEquals(0xFF240000, Accessibility.filterColorByMode(Color.RED, Constants.ColorMode.REDGREEN));
        assertEquals(0xFF000022, Accessibility.filterColorByMode(Color.BLUE, Constants.ColorMode.BLUEYELLOW));
        assertEquals(Color.BLACK, Accessibility.filterColorByMode(Color.WHITE, Constants.ColorMode.BLACKWHITE));

        // A gray background gets white text and a yellow one gets black.
        assertEquals(Color.WHITE, Accessibility.getTextColorForBackgroundColor(Color.GRAY));
        assertEquals(Color.BLACK, Accessibility.getTextColorForBackgroundColor(Color.YELLOW));
    }
}
