/*
 * Produces one screenshot of the main menu with no device: the activity is brought to resumed and
 * focused, pending main-thread work is run, and the whole window is drawn into a PNG.
 */
package mimero.game.project.com.mimero;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start on its host, Robolectric: launches MainActivity as Android does (create, start,
 * resume, window focus) and writes a picture of the screen it shows to target/start.png. It is
 * not a test: the README's start command runs it, and mvn test leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.windowFocusChanged(true);
        // Runs the tasks queued on the main looper, so work posted during start-up is done before
        // the screen is drawn.
        ShadowLooper.idleMainLooper();

        View screen = controller.get().getWindow().getDecorView();
        // The size comes from the laid-out decor view; createBitmap rejects a width or height of
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
