/*
 * Plays single levels through the real menu and checks the level screen's rules: winning and best
 * scores, reset and the quit warning, tiles with durability, and hearts whose breaking fails the
 * level. It also covers a tile that flips only its neighbours, the three powerups, and the time
 * trial countdown with its pauses. Later levels are reached with menuUpTo, which stores the
 * earlier ones as completed so their buttons unlock. Tile numbers are indices into tiles().
 */
package mimero.game.project.com.mimero;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import mimero.game.project.com.mimero.custom_components.GameButton;
import mimero.game.project.com.mimero.database.PlayerStats;
import mimero.game.project.com.mimero.level_activities.LevelOneActivity;
import mimero.game.project.com.mimero.settings.SettingsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LevelTest extends AppTestBase {

    /**
     * Taps the tiles at the given indices one after another, in the order given.
     */
    private static void play(List<GameButton> tiles, int... taps) {
        for (int tap : taps) {
            tiles.get(tap).performClick();
        }
    }

    private static int background(LevelOneActivity level) {
        // Reads the colour from the window's root view; its background must be a ColorDrawable, or
        // the cast throws.
        return ((ColorDrawable) level.findViewById(android.R.id.content).getRootView().getBackground()).getColor();
    }

    @Test
    public void levelOneIsWonByTapsStoresTheBestScoreAndOffersTheNextLevel() {
        MainActivity menu = startApp();
        LevelOneActivity level = openLevel(menu, 1).get();
        assertEquals(level.getString(R.string.level_header, 1), level.getTitle().toString());
        // A level that was never won shows a best score of 0.
        assertEquals("0", text(level, R.id.highScoreNum));
        List<GameButton> tiles = tiles(level);

        tiles.get(1).performClick();

        // One tap on tile 1 lights tiles 0, 1 and 2, which wins level one in a single move.
        assertTrue(tiles.get(0).isLitUp() && tiles.get(1).isLitUp() && tiles.get(2).isLitUp());
        assertEquals("1", text(level, R.id.moveCount));
        assertEquals(level.getString(R.string.level_go_to_next), dialogMessage(level));
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(level.isFinishing());
        // Accepting the win finishes this screen and starts level two's, named by its button id.
        assertEquals(R.id.level_2, shadowOf(level).getNextStartedActivity().getIntExtra("id", 0));
        assertEquals(1, PlayerStats.getHighScore(1, false, false));
        // The stored best of 1 move shows when level one is opened again from a new menu.
        assertEquals("1", text(openLevel(startApp(), 1).get(), R.id.highScoreNum));
    }

    @Test
    public void resetRestoresTheBoardAndBackAsksOnceAMoveWasMade() {
        LevelOneActivity level = openLevel(startApp(), 2).get();
        List<GameButton> tiles = tiles(level);
        // Snapshot of the starting board, compared with the board after the reset below.
        boolean[] start = new boolean[tiles.size()];
        for (int i = 0; i < start.length; i++) {
            start[i] = tiles.get(i).isLitUp();
        }
        // With no move made, back finishes the level at once, with no warning.
        level.onBackPressed();
        assertTrue(level.isFinishing());

        level = openLevel(startApp(), 2).get();
        tiles = tiles(level);
        tiles.get(0).performClick();
        // Reset restores every tile to its starting state and sets the move count back to 0.
        tap(level, R.string.reset);
        for (int i = 0; i < start.length; i++) {
            assertEquals(start[i], tiles.get(i).isLitUp());
        }
        assertEquals("0", text(level, R.id.moveCount));

        tiles.get(0).performClick();
        tap(level, R.string.back);
        assertEquals(level.getString(R.string.level_quit), dialogMessage(level));
        // Negative keeps the level open. onBackPressed then raises the same warning as the
        // on-screen back button, and positive quits.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(level.isFinishing());
        level.onBackPressed();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(level.isFinishing());
    }

    @Test
    public void durabilityTileCountsDownAndItsTutorialShowsUntilSuchALevelIsCompleted() {
        // The completions stored by menuUpTo do not end the durability tutorial; it still shows on
        // level 9.
        MainActivity menu = menuUpTo(10);
        LevelOneActivity level = openLevel(menu, 9).get();
        assertEquals(level.getString(R.string.tut_durability), dialogMessage(level));
        List<GameButton> tiles = tiles(level);
        GameButton durable = tiles.get(1);
        // Tile 1 has durability 2. Tapping tile 0 drops it to 1 without lighting it, and tapping
        // tile 2 then lights it.
        assertEquals(2, durable.getCurrentDurability());

        tiles.get(0).performClick();
        assertEquals(1, durable.getCurrentDurability());
        assertFalse(durable.isLitUp());
        tiles.get(2).performClick();
        assertTrue(durable.isLitUp());

        tap(level, R.string.reset);
        // From the reset board, taps 7, 3, 4 and 1 win level 9. After that win, level 10 opens
        // with no tutorial dialog.
        play(tiles, 7, 3, 4, 1);
        assertEquals(level.getString(R.string.level_go_to_next), dialogMessage(level));
        assertNull(dialogMessage(openLevel(menu, 10).get()));
    }

    @Test
    public void heartHitToZeroFailsTheLevel() {
        MainActivity menu = menuUpTo(25);
        LevelOneActivity level = openLevel(menu, 25).get();
        List<GameButton> tiles = tiles(level);
        GameButton heart = tiles.get(2);
        answerDialog(DialogInterface.BUTTON_NEUTRAL); // the durability tutorial: hearts have durability

        // The heart starts at durability 3. Two taps on tile 1 bring it to 1 with no dialog, and a
        // third breaks it and fails the level.
        play(tiles, 1, 1);
        assertEquals(1, heart.getCurrentDurability());
        assertNull(dialogMessage(level));
        play(tiles, 1);
        assertFalse(heart.isLitUp());
        assertEquals(level.getString(R.string.level_try_again), dialogMessage(level));
        // Positive on the failure dialog retries: the heart returns to 3 and the move count to 0.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, heart.getCurrentDurability());
        assertEquals("0", text(level, R.id.moveCount));

        // Three taps on tile 3 break the heart again; negative on the failure dialog this time
        // closes the level.
        play(tiles, 3, 3, 3);
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(level.isFinishing());
    }

    @Test
    public void buttonOfGivingFlipsOnlyItsNeighbours() {
        // Tile 5 flips tiles 1, 4, 6 and 9. With indices 4 apart vertically, these are the tiles
        // above, left of, right of and below it.
        List<GameButton> tiles = tiles(openLevel(menuUpTo(31), 31).get());
        boolean[] before = new boolean[tiles.size()];
        for (int i = 0; i < before.length; i++) {
            before[i] = tiles.get(i).isLitUp();
        }

        tiles.get(5).performClick();

        for (int i = 0; i < before.length; i++) {
            boolean neighbour = i == 1 || i == 4 || i == 6 || i == 9;
            // XOR with the neighbour flag: the four neighbours must change, and every other tile,
            // tile 5 included, must keep its state.
            assertEquals("tile " + i, before[i] ^ neighbour, tiles.get(i).isLitUp());
        }
    }

    @Test
    public void deletePowerupGreysTheScreenHidesTheTappedTileAndCanBeCancelled() {
        MainActivity menu = menuUpTo(16);
        LevelOneActivity level = openLevel(menu, 15).get();
        // Level 15 brings the delete powerup, with its tutorial, the new-powerup marker and one
        // delete charge. The lock button is hidden.
        assertEquals(level.getString(R.string.tut_powerup), dialogMessage(level));
        assertEquals(View.VISIBLE, level.findViewById(R.id.newPowerup).getVisibility());
        assertEquals("1", text(level, R.id.deleteCount));
        assertEquals(View.GONE, level.findViewById(R.id.lockButton).getVisibility());
        List<GameButton> tiles = tiles(level);

        level.findViewById(R.id.deleteButton).performClick();
        // Arming delete turns the window background grey and outlines every tile as a target.
        assertEquals(0x80666666, background(level));
        for (GameButton tile : tiles) {
            assertTrue(outlined(tile));
        }
        ((ViewGroup) level.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // A click on the content's first child cancels the armed delete: the background is white
        // again and no tile is outlined.
        assertEquals(0xFFFFFFFF, background(level));
        assertFalse(outlined(tiles.get(0)));

        level.findViewById(R.id.deleteButton).performClick();
        // Deleting tile 8 hides it but keeps its space (INVISIBLE, not GONE). It spends the only
        // charge, disables the button and counts as no move.
        tiles.get(8).performClick();
        assertEquals(View.INVISIBLE, tiles.get(8).getVisibility());
        assertEquals("0", text(level, R.id.deleteCount));
        assertFalse(level.findViewById(R.id.deleteButton).isEnabled());
        assertEquals(0xFFFFFFFF, background(level));
        assertEquals("0", text(level, R.id.moveCount));

        tap(level, R.string.reset);
        // Reset brings deleted tiles back and refills the delete charge to 1.
        assertEquals(View.VISIBLE, tiles.get(8).getVisibility());
        assertEquals("1", text(level, R.id.deleteCount));

        // Solves level 15 without the powerup. Afterwards, level 16 opens with the new-powerup
        // marker hidden and no tutorial dialog.
        play(tiles, 1, 4, 11, 5, 6);
        assertEquals(level.getString(R.string.level_go_to_next), dialogMessage(level));
        level = openLevel(menu, 16).get();
        assertEquals(View.INVISIBLE, level.findViewById(R.id.newPowerup).getVisibility());
        assertNull(dialogMessage(level));
    }

    @Test
    public void lockPowerupKeepsALitTileLit() {
        LevelOneActivity level = openLevel(menuUpTo(19), 19).get();
        List<GameButton> tiles = tiles(level);

        level.findViewById(R.id.lockButton).performClick();
        for (GameButton tile : tiles) {
            // Arming lock outlines exactly the tiles that are lit.
            assertEquals(tile.isLitUp(), outlined(tile));
        }
        tiles.get(1).performClick();
        assertEquals("0", text(level, R.id.lockCount));
        // With tile 1 locked, tapping tile 0 next to it leaves tile 1 lit and locked.
        tiles.get(0).performClick();
        assertTrue(tiles.get(1).isLocked() && tiles.get(1).isLitUp());
    }

    @Test
    public void lowerDurabilityPowerupLowersTheCountOfADurableTile() {
        LevelOneActivity level = openLevel(menuUpTo(23), 23).get();
        List<GameButton> tiles = tiles(level);

        level.findViewById(R.id.lowerDurabilityButton).performClick();
        for (GameButton tile : tiles) {
            // Only tiles whose original durability is above 0 are outlined as targets.
            assertEquals(tile.getOriginalDurability() > 0, outlined(tile));
        }
        tiles.get(0).performClick();
        // Tile 0 ends at durability 1 and the single charge is spent.
        assertEquals(1, tiles.get(0).getCurrentDurability());
        assertEquals("0", text(level, R.id.lowerDurabilityCount));
    }

    @Test
    public void timeTrialCountsDownPausesWithTheScreenAndFailsAtZero() {
        MainActivity menu = startApp();
        // Enabled after the menu start, which set up the settings, and before the level opens, so
        // the level starts in time trial.
        SettingsHelper.getInstance().setTimeTrialEnabled(true);
        ActivityController<LevelOneActivity> controller = openLevel(menu, 1);
        LevelOneActivity level = controller.get();
        assertEquals(View.VISIBLE, level.findViewById(R.id.time_trial_countdown).getVisibility());
        // Level one has 17 s; its menu start takes a moment of it.
        assertEquals("0:16", text(level, R.id.time_trial_countdown));

        // Robolectric's main looper only moves its clock when idled, so idleFor advances the
        // countdown by exactly that many seconds: 0:16 becomes 0:11.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("0:11", text(level, R.id.time_trial_countdown));
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Paused for 5 seconds, the countdown stays at 0:11; 2 seconds after resuming it reads
        // 0:09.
        assertEquals("0:11", text(level, R.id.time_trial_countdown));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0:09", text(level, R.id.time_trial_countdown));

        tap(level, R.string.reset);
        // Reset restarts level one's full 17 seconds once the queued work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0:17", text(level, R.id.time_trial_countdown));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
        assertEquals("0:00", text(level, R.id.time_trial_countdown));
        // Running out the full 17 seconds ends at 0:00 with the try-again dialog.
        assertEquals(level.getString(R.string.level_try_again), dialogMessage(level));
    }

    @Test
    public void timeTrialHoldsOneCountdownWhileTheQuitWarningIsUpHoweverItCloses() {
        MainActivity menu = startApp();
        SettingsHelper.getInstance().setTimeTrialEnabled(true);
        ActivityController<LevelOneActivity> controller = openLevel(menu, 2);
        LevelOneActivity level = controller.get();
        tiles(level).get(0).performClick();
        // A move was made, so back raises the quit warning, and the countdown keeps running while
        // it is shown.
        level.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("0:21", text(level, R.id.time_trial_countdown));

        ShadowDialog.getLatestDialog().onBackPressed(); // the back key closes the warning
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the warning is closed with the back key, two more seconds take 0:21 to 0:19, so
        // only one countdown is running.
        assertEquals("0:19", text(level, R.id.time_trial_countdown));

        // A pause while the warning is up, then Cancel: one countdown, which the next pause stops.
        level.onBackPressed();
        controller.pause().resume();
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        // After Cancel, a single pause stops the only countdown, so 30 seconds later no try-again
        // dialog has appeared.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(dialogMessage(level));
    }

    @Test
    public void timeTrialStaysStoppedOnceTheLevelIsWonOrFailed() {
        MainActivity menu = menuUpTo(25);
        SettingsHelper.getInstance().setTimeTrialEnabled(true);
        ActivityController<LevelOneActivity> controller = openLevel(menu, 1);
        // The single winning tap ends level one; a pause and resume afterwards must not restart
        // the countdown, so the win dialog is still shown 30 seconds later.
        tiles(controller.get()).get(1).performClick();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(controller.get().getString(R.string.level_go_to_next), dialogMessage(controller.get()));

        controller = openLevel(menu, 25);
        answerDialog(DialogInterface.BUTTON_NEUTRAL);
        // Three taps on tile 1 break level 25's heart. The failure dialog must still be the latest
        // one after a pause, a resume and 60 seconds.
        play(tiles(controller.get()), 1, 1, 1);
        Dialog failed = ShadowDialog.getLatestDialog();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertSame(failed, ShadowDialog.getLatestDialog());
    }
}
