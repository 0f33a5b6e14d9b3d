/*
 * Drives the whole game from the menu. For each line of the solutions resource, it opens that
 * level, checks that every tile is fully on screen, replays the listed taps and accepts the win
 * dialog. One menu controller serves every level; pausing and resuming it between levels stands in
 * for the player returning to it. Once all levels are won, a new app start must show the time
 * trial prompt.
 */
package mimero.game.project.com.mimero;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import mimero.game.project.com.mimero.custom_components.GameButton;
import mimero.game.project.com.mimero.level_activities.LevelOneActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AllLevelsTest extends AppTestBase {

    /**
     * Plays the solution of every level (src/test/resources/level_solutions.txt: the level, then
     * the tiles to tap by their place on the board) from the menu, as each level unlocks.
     */
    @Test
    public void everyLevelIsWonInTurnAndAllOfThemBringTheCongratulations() throws Exception {
        ActivityController<MainActivity> menu = launch(MainActivity.class, null);
        BufferedReader solutions = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("/level_solutions.txt"), "UTF-8"));
        int levels = 0;
        for (String line = solutions.readLine(); line != null; line = solutions.readLine()) {
            String[] taps = line.split(" ");
            int number = Integer.parseInt(taps[0]);
            // Lines must run in level order from 1 with no gaps, and the final count proves that
            // every level was covered.
            assertEquals(++levels, number);
            LevelOneActivity level = openLevel(menu.get(), number).get();
            List<GameButton> tiles = tiles(level);
            Rect shown = new Rect();
            for (GameButton tile : tiles) {
                // getGlobalVisibleRect returns false, or gives a smaller rectangle, when a tile is
                // off screen or clipped, so the player could not tap all of it.
                assertTrue("level " + number + " shows every tile whole", tile.getGlobalVisibleRect(shown)
                        && shown.width() == tile.getWidth() && shown.height() == tile.getHeight());
            }
            for (int i = 1; i < taps.length; i++) {
                // Tap numbers are indices into the list from tiles(), which holds the GameButtons
                // in view-tree order.
                tiles.get(Integer.parseInt(taps[i])).performClick();
            }

            assertEquals("level " + number, level.getString(R.string.level_go_to_next), dialogMessage(level));
            answerDialog(DialogInterface.BUTTON_POSITIVE);
            Intent next = shadowOf(level).getNextStartedActivity();
            // Every level but the last starts the next level's screen with that level's button id
            // as the "id" extra. The last one starts nothing.
            if (number < Constants.NUM_LEVELS) {
                assertEquals(menu.get().getResources().getIdentifier("level_" + (number + 1), "id",
                        menu.get().getPackageName()), next.getIntExtra("id", 0));
            } else {
                assertNull(next);
            }
            // The menu is paused and resumed as if the player came back to it, before openLevel
            // checks that the next button is enabled.
            menu.pause().resume();
        }
        assertEquals(Constants.NUM_LEVELS, levels);

        MainActivity restarted = startApp();
        assertEquals(restarted.getString(R.string.try_time_trial), dialogMessage(restarted));
    }
}
