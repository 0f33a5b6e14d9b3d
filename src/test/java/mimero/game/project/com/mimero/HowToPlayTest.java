/*
 * Checks the how-to-play screen in its two roles. On first launch it is started by the menu
 * itself, and Confirm goes straight to level one. Opened from the menu's help button, it adds a
 * powerup section, demonstrates tile flipping and closes without starting anything. The first test
 * also checks that winning level one clears the first-time flag, so later launches start no help
 * screen.
 */
package mimero.game.project.com.mimero;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Test;

import java.util.List;

import mimero.game.project.com.mimero.Utils.Util;
import mimero.game.project.com.mimero.custom_components.GameButton;
import mimero.game.project.com.mimero.level_activities.LevelOneActivity;
import mimero.game.project.com.mimero.settings.SettingsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HowToPlayTest extends AppTestBase {

    @Test
    public void firstLaunchShowsHowToPlayWhoseConfirmOpensLevelOneUntilALevelIsCompleted() {
        MainActivity menu = startApp();
        // On a fresh install, the menu's own launch starts the help screen, so its intent is the
        // first one queued.
        Intent help = shadowOf(menu).getNextStartedActivity();
        assertEquals(HowToPlayActivity.class.getName(), help.getComponent().getClassName());
        HowToPlayActivity howToPlay = launch(HowToPlayActivity.class, help).get();
        assertEquals(View.GONE, howToPlay.findViewById(R.id.htp_powerup_layout).getVisibility());

        // Confirm opens the level screen with level one's button id and finishes the help screen.
        LevelOneActivity level = follow(howToPlay, LevelOneActivity.class, click(find(howToPlay, R.string.confirm))).get();
        assertTrue(howToPlay.isFinishing());
        assertEquals(R.id.level_1, level.getIntent().getIntExtra("id", 0));

        // Tile 1 alone wins level one. That win clears the first-time flag, so a new start queues
        // no intent.
        tiles(level).get(1).performClick();
        assertFalse(SettingsHelper.getInstance().getFirstTimePlaying());
        assertNull(shadowOf(startApp()).getNextStartedActivity());
    }

    @Test
    public void howToPlayFromTheMenuFlipsDemoTilesAndDescribesEachPowerup() {
        MainActivity menu = startApp();
        HowToPlayActivity howToPlay = follow(menu, HowToPlayActivity.class, click(find(menu, R.string.main_menu_help))).get();
        // Opened from the menu, the powerup section is visible, unlike on the first-launch screen.
        assertEquals(View.VISIBLE, howToPlay.findViewById(R.id.htp_powerup_layout).getVisibility());

        // Demo board lit 0 1 0 / 1 0 1; the first tile's neighbours are the second and the fourth.
        List<GameButton> demo = tiles(howToPlay);
        demo.get(0).performClick();
        // Tapping tile 0 flips tiles 0, 1 and 3, so the board 0 1 0 / 1 0 1 becomes 1 0 0 / 0 0 1.
        boolean[] lit = {true, false, false, false, false, true};
        for (int i = 0; i < lit.length; i++) {
            assertEquals("tile " + i, lit[i], demo.get(i).isLitUp());
        }

        View icons = howToPlay.findViewById(R.id.htp_powerup_layout);
        int[] descriptions = {R.string.htp_delete_powerup, R.string.htp_lock_powerup, R.string.htp_lower_durability_powerup};
        int shown = 0;
        // The ImageButtons are the powerup icons in tree order. Each tap must show the matching
        // description (delete, then lock, then lower durability), and exactly three icons are
        // expected.
        for (View view : Util.getChildrenOfView(icons)) {
            if (view instanceof ImageButton) {
                view.performClick();
                assertEquals(howToPlay.getString(descriptions[shown++]), text(howToPlay, R.id.htp_powerup_desc));
            }
        }
        assertEquals(3, shown);

        tap(howToPlay, R.string.confirm);
        assertTrue(howToPlay.isFinishing());
        // From the menu, Confirm only finishes, so the player returns to the menu rather than to a
        // level.
        assertNull(shadowOf(howToPlay).getNextStartedActivity());
    }
}
