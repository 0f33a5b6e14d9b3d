package mimero.game.project.com.mimero;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mimero.game.project.com.mimero.Utils.Util;
import mimero.game.project.com.mimero.custom_components.GameButton;
import mimero.game.project.com.mimero.database.DBHelper;
import mimero.game.project.com.mimero.level_activities.LevelOneActivity;
import mimero.game.project.com.mimero.settings.SettingsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does, from MainActivity on a fresh install, and follows the screens
 * that it opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void freshInstall() throws Exception {
        // The app's singletons outlive a test in this JVM; a fresh install has none.
        for (Class<?> singleton : new Class<?>[]{SettingsHelper.class, DBHelper.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    protected static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup()
                .windowFocusChanged(true).get();
        return activity;
    }

    protected static MainActivity startApp() {
        return launch(MainActivity.class, null);
    }

    /** Runs the click and starts the activity that it asked for, as Android would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected, Runnable click) {
        while (shadowOf(from).getNextStartedActivity() != null) {
            // drop what was started before the click
        }
        click.run();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(expected, intent);
    }

    protected static LevelOneActivity openLevel(final MainActivity menu, int level) {
        final View button = menu.findViewById(menu.getResources().getIdentifier(
                "level_" + level, "id", menu.getPackageName()));
        return follow(menu, LevelOneActivity.class, new Runnable() {
            @Override
            public void run() {
                button.performClick();
            }
        });
    }

    protected static List<GameButton> tiles(Activity activity) {
        List<GameButton> tiles = new ArrayList<>();
        for (View view : Util.getChildrenOfView(activity.findViewById(android.R.id.content))) {
            if (view instanceof GameButton) {
                tiles.add((GameButton) view);
            }
        }
        return tiles;
    }
}
