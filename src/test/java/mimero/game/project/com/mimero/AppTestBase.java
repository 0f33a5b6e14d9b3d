/*
 * Shared base for the Robolectric tests. Each test starts from a fresh install, launches
 * activities fully resumed and focused, and follows screens by reading the intents an activity
 * started and launching them itself. Helpers find views by their shown text or by type across the
 * whole content tree via Util.getChildrenOfView. Other helpers read pixel colours from bitmaps
 * drawn with native graphics, and read or answer the latest dialog. Tests usually call startApp or
 * menuUpTo, then openLevel, then tiles to tap the board by index.
 */
package mimero.game.project.com.mimero;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mimero.game.project.com.mimero.Utils.Util;
import mimero.game.project.com.mimero.custom_components.GameButton;
import mimero.game.project.com.mimero.database.DBHelper;
import mimero.game.project.com.mimero.database.PlayerStats;
import mimero.game.project.com.mimero.level_activities.LevelOneActivity;
import mimero.game.project.com.mimero.settings.SettingsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does, from MainActivity on a fresh install, and follows the screens
 * that it opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    /**
     * Runs before every test and is also called directly to stand for a restart. Reflection sets
     * the static "instance" field of SettingsHelper and DBHelper to null, so the next getInstance
     * builds a new one. An existing DBHelper is closed first so its database is released.
     */
    @Before
    public void freshInstall() throws Exception {
        // The app's singletons outlive a test in this JVM; a fresh install has none.
        for (Class<?> singleton : new Class<?>[]{SettingsHelper.class, DBHelper.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            if (instance.get(null) instanceof DBHelper) {
                ((DBHelper) instance.get(null)).close();
            }
            instance.set(null, null);
        }
    }

    protected static <T extends Activity> ActivityController<T> launch(Class<T> activityClass, Intent intent) {
        // setup takes the activity through create, start and resume until it is visible, and
        // window focus is then given as when a device shows it.
        return Robolectric.buildActivity(activityClass, intent).setup().windowFocusChanged(true);
    }

    protected static MainActivity startApp() {
        return launch(MainActivity.class, null).get();
    }

    /** Runs the click and starts the activity that it asked for, as Android would. */
    protected static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected, Runnable click) {
        // Drains the queue of started activities, so the intent read after the click is the one
        // the click caused. Otherwise an earlier start, such as the first-launch help screen,
        // would be read instead.
        while (shadowOf(from).getNextStartedActivity() != null) {
            // drop what was started before the click
        }
        click.run();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        // The intent must name the expected class; it is then given to a new controller, so its
        // extras, such as the level id, reach the new screen.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(expected, intent);
    }

    /** A menu on which levels up to the given one are open, the ones before it completed. */
    protected static MainActivity menuUpTo(int level) {
        // The first start gives PlayerStats its storage; the menu returned comes from a second
        // start, so it is built from the completions just stored.
        startApp();
        for (int done = 1; done < level; done++) {
            // Each earlier level is stored as completed in 50 moves with both mode flags false;
            // menuUpTo(1) stores nothing.
            PlayerStats.levelComplete(done, 50, false, false);
        }
        return startApp();
    }

    /** Opens a level from its menu button, which a player can only tap once it is unlocked. */
    protected static ActivityController<LevelOneActivity> openLevel(final MainActivity menu, int level) {
        final View button = menu.findViewById(menu.getResources().getIdentifier(
                "level_" + level, "id", menu.getPackageName()));
        // A locked level fails here, naming its number, before any click is tried.
        assertTrue("level " + level + " is locked", button.isEnabled());
        return follow(menu, LevelOneActivity.class, click(button));
    }

    protected static Runnable click(final View view) {
        return new Runnable() {
            @Override
            public void run() {
                view.performClick();
            }
        };
    }

    /** The view that shows the given text. */
    protected static View find(Activity activity, int textId) {
        String text = activity.getString(textId);
        // Searches the activity's whole content tree depth-first, so when several views show the
        // same text, the first in tree order wins.
        for (View view : Util.getChildrenOfView(activity.findViewById(android.R.id.content))) {
            // contentEquals compares characters whatever CharSequence type the view holds, such as
            // a styled Spannable.
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return view;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    /** Taps the control that shows the given text, as a player would. */
    protected static void tap(Activity activity, int textId) {
        find(activity, textId).performClick();
    }

    /** The colour a person sees a quarter of the way into the view, drawn as on screen. */
    protected static int shownColor(View view) {
        // For a 200 by 100 view this samples pixel (50, 25), away from the edges.
        return pixel(view, view.getWidth() / 4, view.getHeight() / 4);
    }

    /** Whether a tile is drawn with the powerup outline. */
    protected static boolean outlined(View tile) {
        // Samples one pixel in from the left edge at half height; only an exact Color.YELLOW
        // counts as outlined.
        return pixel(tile, 1, tile.getHeight() / 2) == Color.YELLOW;
    }

    private static int pixel(View view, int x, int y) {
        // ARGB_8888 keeps the alpha channel, so callers can test how transparent a view is drawn.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Tiles pick their colour while drawing, so the second frame shows it.
        view.draw(new Canvas(bitmap));
        view.draw(new Canvas(bitmap));
        // getPixel returns a packed ARGB int, directly comparable with Color constants and the hex
        // colours in the tests.
        return bitmap.getPixel(x, y);
    }

    /** The message of the dialog that the screen shows last, or null when it shows none. */
    protected static String dialogMessage(Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Context owner = dialog.getContext();
        // A dialog's context may wrap the activity, for example in a theme wrapper. Unwrapping
        // until the activity is reached, or the chain ends, tells whether this screen owns the
        // dialog.
        while (owner != screen && owner instanceof ContextWrapper) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        if (owner != screen) {
            // A dialog that belongs to another screen, such as one from an earlier activity,
            // counts as none.
            return null;
        }
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    protected static void answerDialog(int which) {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Runs the queued main-thread work, so what the button triggers, such as finishing or
        // starting the next screen, has happened before the test checks it.
        ShadowLooper.idleMainLooper();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static List<GameButton> tiles(Activity activity) {
        List<GameButton> tiles = new ArrayList<>();
        // Collects the tiles in depth-first tree order; every tile index used by the tests is a
        // position in this list.
        for (View view : Util.getChildrenOfView(activity.findViewById(android.R.id.content))) {
            if (view instanceof GameButton) {
                tiles.add((GameButton) view);
            }
        }
        return tiles;
    }
}
