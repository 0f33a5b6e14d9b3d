/*
 * A game tile drawn as a circle with a radial gradient. When clicked in alternate mode it flips
 * only its neighbors, never itself, and then tells observers; with alternate mode off it only
 * sends the no-alternate message. Drawing runs GameButton's onDraw sequence and replaces just the
 * colour step: a lit tile uses its colour passed through the colourblind filter, and an unlit tile
 * uses the unfiltered default gray.
 */
package mimero.game.project.com.mimero.custom_components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import mimero.game.project.com.mimero.Constants;
import mimero.game.project.com.mimero.Utils.Accessibility;
import mimero.game.project.com.mimero.settings.SettingsHelper;

public class ButtonOfGiving extends GameButton {
    private Paint gradientPaint;

    @Override
    public void onClick(View v) {
        if(!alternate) {
            notifyObservers(Constants.NO_ALTERNATE_CLICK);
        } else {
            // No toggle() on this tile, unlike GameButton.onClick, so its own lit state and
            // durability stay as they are after the click.
            alternateNeighborsColor();
            // Notifies the game when the player has interacted with a game button - along with
            // what kind of interaction occurred in case it is ever necessary to know
            notifyObservers(Constants.GAME_BUTTON_CLICK);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // GameButton.onDraw calls the overridden handleColorDrawing below, then icons, text and
        // the power-up outline.
        super.onDraw(canvas);

        if (isInEditMode()) {
            getBackground().setColorFilter(Color.MAGENTA, PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    protected void handleColorDrawing(Canvas canvas) {
        if (mLitUp) {
            drawGradient(canvas, mColor, true);
        } else {
            drawGradient(canvas, defaultColor, false);
        }
    }

    //*********** non-override methods only below here ***********
    private void init() {
        gradientPaint = new Paint();
        gradientPaint.setDither(true);
    }

    private void drawGradient(Canvas canvas, int color, boolean useColorFilter) {
        int primaryColor = color;
        if (useColorFilter) {
            if (mOverriddenColorMode != null) {
                primaryColor = Accessibility.filterColorByMode(color, mOverriddenColorMode);
            } else {
                primaryColor = Accessibility.filterColorByMode(color, SettingsHelper.getInstance().getColorblindMode());
            }
        }


        float centerX = canvas.getWidth()/2;
        float centerY = canvas.getHeight()/2;
        // RadialGradient rejects a radius of zero or less, so a zero-width canvas falls back to
        // radius 1; for a width of 101, integer division gives a centre and radius of 50.
        float radius = centerX <= 0 ? 1 : centerX;
        // The gradient fades from the tile colour at the centre to white at the edge.
        RadialGradient gradient = new RadialGradient(centerX, centerY, radius,
                primaryColor, Color.WHITE, Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
        canvas.drawCircle(centerX, centerY, radius, gradientPaint);
    }

    public ButtonOfGiving(Context context) {
        super(context);
        init();
    }

    public ButtonOfGiving(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ButtonOfGiving(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
}
