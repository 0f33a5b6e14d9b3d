/*
 * Drives the colour-blind settings screen the way a player would: it opens settings from the main
 * menu, taps each mode and reads back the colours of the four preview buttons. It then checks that
 * Save stores the mode for the menu and the levels even across a restart, while Cancel drops a
 * choice that was not saved.
 */
package mimero.game.project.com.mimero;

import android.graphics.Color;

import org.junit.Test;

import mimero.game.project.com.mimero.custom_components.GameButton;
import mimero.game.project.com.mimero.database.PlayerStats;
import mimero.game.project.com.mimero.settings.SettingsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTestBase {

    /**
     * Clicks the menu entry with the main_menu_settings text and returns the SettingsActivity that
     * this click starts.
     */
    private static SettingsActivity openSettings(MainActivity menu) {
        return follow(menu, SettingsActivity.class, click(find(menu, R.string.main_menu_settings))).get();
    }

    /**
     * The parameters follow the order of ids, so expected colours must be passed as red, blue,
     * green, yellow; swapping two makes both of those buttons fail.
     */
    private static void assertPreview(SettingsActivity settings, int red, int blue, int green, int yellow) {
        int[] ids = {R.id.red_btn, R.id.blue_btn, R.id.green_btn, R.id.yellow_btn};
        int[] colors = {red, blue, green, yellow};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(colors[i], shownColor(settings.findViewById(ids[i])));
        }
    }

    @Test
    public void previewsEachModeAndSaveKeepsItForTheWholeAppAcrossARestart() throws Exception {
        SettingsActivity settings = openSettings(startApp());
        assertPreview(settings, Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW);
        tap(settings, R.string.color_red_green);
        assertPreview(settings, 0xFF240000, Color.BLUE, 0xFF002400, 0xFF242400);
        tap(settings, R.string.color_blue_yellow);
        assertPreview(settings, Color.RED, 0xFF000022, 0xFF00FF00 & ~0xbbdd, 0xFFFF4400);
        tap(settings, R.string.color_black_white);
        assertPreview(settings, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK);
        // Going back to default after three other modes must restore the original colours, so each
        // preview comes from the chosen mode alone.
        tap(settings, R.string.color_default);
        assertPreview(settings, Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW);

        tap(settings, R.string.color_black_white);
        tap(settings, R.string.save);
        assertTrue(settings.isFinishing());
        // Stores a level result before the restart so that a score exists to outlast it along with
        // the mode.
        PlayerStats.levelComplete(1, 3, false, false);

        freshInstall(); // the process ends; the saved settings and scores stay
        MainActivity menu = startApp();
        assertEquals(Constants.ColorMode.BLACKWHITE, SettingsHelper.getInstance().getColorblindMode());
        assertEquals(Color.BLACK, shownColor(menu.findViewById(R.id.level_1)));
        for (GameButton tile : tiles(openLevel(menu, 2).get())) {
            // In black-and-white mode a tile shows black when lit and gray when not.
            assertEquals(tile.isLitUp() ? Color.BLACK : Color.GRAY, shownColor(tile));
        }
    }

    @Test
    public void cancelKeepsTheSavedMode() {
        MainActivity menu = startApp();
        SettingsActivity settings = openSettings(menu);
        tap(settings, R.string.color_red_green);
        tap(settings, R.string.save);

        settings = openSettings(menu);
        assertPreview(settings, 0xFF240000, Color.BLUE, 0xFF002400, 0xFF242400);
        // Default is only previewed here; Cancel closes the screen without storing it, so the
        // saved red-green mode must still be reported.
        tap(settings, R.string.color_default);
        tap(settings, R.string.cancel);
        assertTrue(settings.isFinishing());
        assertEquals(Constants.ColorMode.REDGREEN, SettingsHelper.getInstance().getColorblindMode());
    }
}
