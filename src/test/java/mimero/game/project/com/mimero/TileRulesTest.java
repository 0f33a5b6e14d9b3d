/*
 * Checks the tile rules one piece at a time on tiles inflated alone from their layouts, outside
 * any level. The tests cover how toggling meets durability and locks, how heart and giving tiles
 * behave, and how each powerup and the PowerupManager pick the tiles they act on. The last test
 * covers when a real level counts as won or failed. Each test first starts the app, and its main
 * activity serves as the context for inflation.
 */
package mimero.game.project.com.mimero;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mimero.game.project.com.mimero.custom_components.GameButton;
import mimero.game.project.com.mimero.custom_components.HeartButton;
import mimero.game.project.com.mimero.interfaces.IObserver;
import mimero.game.project.com.mimero.interfaces.Lockable;
import mimero.game.project.com.mimero.level_activities.LevelOneActivity;
import mimero.game.project.com.mimero.powerups.DeletePowerup;
import mimero.game.project.com.mimero.powerups.EmptyPowerup;
import mimero.game.project.com.mimero.powerups.LockPowerup;
import mimero.game.project.com.mimero.powerups.LowerDurabilityPowerup;
import mimero.game.project.com.mimero.powerups.PowerupManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TileRulesTest extends AppTestBase {
    private MainActivity screen;

    @Before
    public void openScreen() {
        screen = startApp();
    }

    /**
     * Inflating with no parent gives a tile in no view hierarchy, so a click or toggle touches
     * only that tile and any neighbours added by hand; the layout's root must be a GameButton for
     * the cast to succeed.
     */
    private GameButton tile(int layout) {
        return (GameButton) LayoutInflater.from(screen).inflate(layout, null);
    }

    @Test
    public void gameButtonFlipsButADurableOneOnlyWhenItsCountRunsOutAndALockedOneNever() {
        // Trace for a tile of durability 2: the first toggle leaves it unlit with count 1, the
        // second lights it with the count still 1, and the third turns it off with the count back
        // at 2.
        GameButton durable = tile(R.layout.tile_durability_2);
        durable.toggle();
        assertFalse(durable.isLitUp());
        assertEquals(1, durable.getCurrentDurability());
        durable.toggle();
        assertTrue(durable.isLitUp());
        assertEquals(1, durable.getCurrentDurability());
        durable.toggle();
        assertFalse(durable.isLitUp());
        assertEquals(2, durable.getCurrentDurability());

        GameButton lit = tile(R.layout.tile_lit);
        lit.lock();
        lit.toggle();
        assertTrue(lit.isLitUp());

        // Reset after a toggle returns the tile to unlit with its full count of 2.
        durable.toggle();
        durable.reset();
        assertFalse(durable.isLitUp());
        assertEquals(2, durable.getCurrentDurability());
    }

    @Test
    public void heartLosesALifePerHitAndNoPowerupTakesIt() {
        HeartButton heart = (HeartButton) tile(R.layout.heart_2);
        // Two hits use up a heart of 2; it then reads unlit but is left out of the win check.
        heart.toggle();
        heart.toggle();
        assertEquals(0, heart.getCurrentDurability());
        assertFalse(heart.isLitUp());
        assertTrue(heart.ignoreForWinCondition());
        assertFalse(new DeletePowerup().canApply(heart));
        assertFalse(new LockPowerup().canApply(heart));
        assertFalse(new LowerDurabilityPowerup().canApply(heart));
    }

    @Test
    public void buttonOfGivingFlipsNothingWhileAPowerupIsChosen() {
        GameButton giving = tile(R.layout.giving);
        GameButton neighbour = tile(R.layout.tile);
        giving.addNeighbor(neighbour);
        // While powerup mode is on, the click flips no neighbour; once it is off, the same click
        // lights the neighbour and leaves the giving tile itself unlit.
        giving.setPowerupMode(true, new LockPowerup());
        giving.performClick();
        assertFalse(neighbour.isLitUp());
        giving.setPowerupMode(false, new EmptyPowerup());
        giving.performClick();
        assertTrue(neighbour.isLitUp());
        assertFalse(giving.isLitUp());
    }

    @Test
    public void powerupManagerUsesTheChosenPowerupOnATileThatTakesItOnly() {
        GameButton unlit = tile(R.layout.tile);
        GameButton lit = tile(R.layout.tile_lit);
        PowerupManager manager = new PowerupManager();
        manager.setGameButtons(Arrays.asList(unlit, lit));
        manager.setLockCount(1);
        final List<String> messages = new ArrayList<>();
        manager.addObserver(new IObserver() {
            @Override
            public void updateObserver(String data, Object obs) {
                messages.add(data);
            }
        });

        // Lock is chosen with one lock in stock. The click on the unlit tile is refused and
        // changes nothing. The click on the lit tile locks it and drops the count to 0, while the
        // original count stays 1, and it sends exactly one POWERUP_USED message.
        manager.processPowerup(Constants.POWERUP_LOCK);
        unlit.performClick();
        assertFalse(unlit.isLitUp() || unlit.isLocked());
        assertEquals(1, manager.getLockCount());
        lit.performClick();
        assertTrue(lit.isLocked());
        assertEquals(0, manager.getLockCount());
        assertEquals(1, manager.getOrigLockCount());
        assertEquals(Arrays.asList(Constants.POWERUP_USED), messages);

        manager.processPowerup(Constants.POWERUP_DELETE);
        // After the chosen delete is cancelled, a click is an ordinary flip: the tile lights and
        // stays visible.
        manager.cancelPowerup();
        unlit.performClick();
        assertTrue(unlit.isLitUp());
        assertEquals(View.VISIBLE, unlit.getVisibility());
    }

    @Test
    public void eachPowerupTakesOnlyTheTilesItCanAndRemoveUndoesIt() {
        GameButton unlit = tile(R.layout.tile);
        DeletePowerup delete = new DeletePowerup();
        delete.apply(unlit);
        assertEquals(View.INVISIBLE, unlit.getVisibility());
        assertTrue(unlit.ignoreForWinCondition());
        delete.remove(unlit);
        assertEquals(View.VISIBLE, unlit.getVisibility());
        assertFalse(unlit.ignoreForWinCondition());

        GameButton lit = tile(R.layout.tile_lit);
        LockPowerup lock = new LockPowerup();
        assertFalse(lock.canApply(unlit));
        // The cast fixes which canApply is called with a null argument.
        assertFalse(lock.canApply((Lockable) null));
        assertTrue(lock.canApply(lit));
        lock.apply(lit);
        assertFalse(lock.canApply(lit));
        lock.remove(lit);
        assertFalse(lit.isLocked());

        GameButton durable = tile(R.layout.tile_durability_3);
        LowerDurabilityPowerup lower = new LowerDurabilityPowerup();
        assertFalse(lower.canApply(unlit));
        // Durability 3 lowered twice gives 1, and at 1 the tile still takes the powerup; after a
        // third apply it no longer does, and remove restores 3 and clears the modified flag.
        lower.apply(durable);
        lower.apply(durable);
        assertEquals(1, durable.getCurrentDurability());
        assertTrue(lower.canApply(durable));
        lower.apply(durable);
        assertFalse(lower.canApply(durable));
        lower.remove(durable);
        assertEquals(3, durable.getCurrentDurability());
        assertFalse(durable.isDurabilityModifed());
        durable.lock();
        assertFalse(lower.canApply(durable));
    }

    @Test
    public void levelIsWonWhenEveryCountedTileIsLitAndFailedWhenAHeartBreaks() {
        LevelOneActivity level = openLevel(menuUpTo(25), 25).get();
        List<GameButton> tiles = tiles(level);
        assertFalse(level.levelIsComplete());
        // Leaving out every unlit tile makes the lit ones the only counted tiles, which is enough
        // for the level to report complete.
        for (GameButton tile : tiles) {
            tile.setIgnoreForWinCondition(!tile.isLitUp());
        }
        assertTrue(level.levelIsComplete());

        // The test relies on the third tile of level 25 being a heart: two hits leave the level
        // going, and the third fails it.
        GameButton heart = tiles.get(2);
        heart.toggle();
        heart.toggle();
        assertFalse(level.haveFailedLevel());
        heart.toggle();
        assertTrue(level.haveFailedLevel());
    }
}
