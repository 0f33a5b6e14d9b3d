package mimero.game.project.com.mimero.custom_components;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

/**
 * Image button used for powerups. It adds no behaviour of its own beyond routing onClick.
 */
public class PowerupButton extends ImageButton {


    public PowerupButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PowerupButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PowerupButton(Context context) {
        super(context);
    }

    /**
     * Whenever a new view is invalidated (call redraw) onDraw is called
     *
     * @param canvas: Draws the view upon redraw.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * On click, call parent version of onClick
     * @param v: The view that was clicked
     */
    public void onClick(View v)
    {
        // callOnClick runs whatever OnClickListener is registered on this view, if any. This class
        // does not implement OnClickListener, so nothing invokes this method for it.
        super.callOnClick();
    }
}
