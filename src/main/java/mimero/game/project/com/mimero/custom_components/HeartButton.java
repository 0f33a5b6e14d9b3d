/*
 * A tile that cannot be deleted, locked or have its durability lowered, and is always left out of
 * the win condition. Its toggle never changes the lit state; each toggle, for example from a
 * neighbour's click, only counts durability down. It is drawn as a diagonal gradient from red
 * (colourblind-filtered) to white. At one durability left it shows "!" instead of a number. Its
 * onDraw skips the power-up outline step.
 */
package mimero.game.project.com.mimero.custom_components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;

import mimero.game.project.com.mimero.Utils.Accessibility;
import mimero.game.project.com.mimero.settings.SettingsHelper;

public class HeartButton extends GameButton{

    private Paint gradientPaint;

    @Override
    public boolean canDelete() {
        return false;
    }

    @Override
    public boolean canLowerDurability() { return false; }

    @Override
    public boolean canLock() { return false; }

    @Override
    public void toggle() {
        // Unlike GameButton.toggle, this skips the locked check and updateDurability's refill. The
        // count can go to zero and below: 2 becomes 1 and shows "!", and 0 shows no number.
        currentDurability--;
        redraw();
    }

    @Override
    protected void handleColorDrawing(Canvas canvas) {
        // The filter is applied whether or not the tile is lit, so an unlit heart is still
        // filtered red.
        drawGradient(canvas, true);
    }

    @Override
    protected void handleTextDrawing(Canvas canvas) {

        // draw ! when there is one durability left
        if(currentDurability == 1){
            // set the text color depending on whether background is drawn in color or not
            if (mLitUp) {
                textP.setColor(Accessibility.getTextColorForBackgroundColor(mColor));
            } else {
                textP.setColor(Accessibility.getTextColorForBackgroundColor(defaultColor));
            }

            // Calculate the positions
            float xPos = (canvas.getWidth() / 2);
            float yPos = ((canvas.getHeight() / 2) - textyOffset);

            canvas.drawText("!", xPos, yPos, textP);
        } else {
            // For any other value the base class draws the number, but only while the original
            // durability and current durability are above zero.
            super.handleTextDrawing(canvas);
        }
    }

    @Override
    public boolean ignoreForWinCondition(){ return true; }

    @Override
    protected void onDraw(Canvas canvas) {
        handleColorDrawing(canvas);
        handleIconDrawing(canvas);
        handleTextDrawing(canvas);

        // allows for GUI to be used to see how tile will look
        if (isInEditMode()) {
            getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    protected void handleIconDrawing(Canvas canvas) {
        // Lock and digit icons appear only in the layout editor.
        if(isInEditMode()) {
            super.handleIconDrawing(canvas);
        }
    }

    private void drawGradient(Canvas canvas, boolean useColorFilter) {
        // The gradient always starts from red; mColor is not used here.
        int primaryColor = Color.RED;
        if (useColorFilter) {
            if (mOverriddenColorMode != null) {
                primaryColor = Accessibility.filterColorByMode(primaryColor, mOverriddenColorMode);
            } else {
                primaryColor = Accessibility.filterColorByMode(primaryColor, SettingsHelper.getInstance().getColorblindMode());
            }
        }
        // The gradient runs from the top-left corner to the bottom-right corner of the canvas.
        float x0 = 0, y0 = 0, x1 = canvas.getWidth(), y1 = canvas.getHeight();
        LinearGradient gradient = new LinearGradient(x0, y0, x1, y1, primaryColor, Color.WHITE, Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
        canvas.drawRect(canvas.getClipBounds(), gradientPaint);
    }

    //*********** non-override methods only below here ***********
    private void init() {
        gradientPaint = new Paint();
        gradientPaint.setDither(true);

        // increase text size
        setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
    }

    public HeartButton(Context context) {
        super(context);
        init();
    }

    public HeartButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeartButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
}
