package mimero.game.project.com.mimero.custom_components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mimero.game.project.com.mimero.Constants;
import mimero.game.project.com.mimero.R;
import mimero.game.project.com.mimero.Utils.Accessibility;
import mimero.game.project.com.mimero.interfaces.IObservable;
import mimero.game.project.com.mimero.interfaces.IObserver;
import mimero.game.project.com.mimero.interfaces.Lockable;
import mimero.game.project.com.mimero.powerups.Powerup;
import mimero.game.project.com.mimero.settings.SettingsHelper;

/**
 * One board tile. It is either lit or unlit. It may carry a durability that absorbs toggles before
 * it flips. Clicking it toggles it and every entry in its neighbour list.
 */
public class GameButton extends AppCompatButton implements View.OnClickListener, IGameButton, IObservable, Lockable {
    // *********** Instance Fields ***********
    protected float textyOffset;
    protected boolean origLitUp;
    protected boolean durabilityModifed = false;
    protected boolean mLitUp = false;
    protected boolean ignoreForWin = false;
    protected int mColor = Color.GRAY;
    protected Constants.ColorMode mColorMode = Constants.ColorMode.DEFAULT;
    protected Constants.ColorMode mOverriddenColorMode = null;
    protected final int defaultColor = Color.GRAY;
    /**
     * Fixed in the constructor: 0 without attributes, otherwise the XML value. hasDurability() and
     * reset() depend on it.
     */
    final protected int originalDurability;
    protected int currentDurability = 0;
    protected int modifiedDurability = 0;
    private Drawable lockImg;
    /**
     * Field initialisers run after the AppCompatButton constructor returns, so getResources() is
     * usable here. They also run before the constructor bodies, so these are ready when init()
     * runs.
     */
    private Drawable blackLockImg = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_verified_user_black_24dp, null);
    private Drawable whiteLockImg = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_verified_user_white_24dp, null);
    private Drawable oneImg = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_filter_1_black_24dp, null);
    private Drawable twoImg = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_filter_2_black_24dp, null);
    private Drawable threeImg = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_filter_3_black_24dp, null);
    protected Paint powerupPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint textP = new Paint();
    protected boolean alternate = true;
    protected boolean powerupMode = false;
    protected boolean canApplyPowerup = false;
    protected boolean locked = false;
    protected List<IGameButton> neighbors = new ArrayList<>();
    protected List<IObserver> observers = new ArrayList<>();
    protected List<Powerup> powerups = new ArrayList<>();

    // *********** General Methods ***********

    /**
     * GameButton Constructor
     *
     * @param context Context
     */
    public GameButton(Context context) {
        super(context);
        init();
        // buttons created without attributes have no durability
        originalDurability = 0;
    }

    /**
     * GameButton Constructor
     * Note: Is used when parsing the XML style file for the custom_components.GameButton
     *
     * @param attrs: Attribute Set
     */
    public GameButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // pullAttributes must run before init(), because setupDrawables() picks the lock icon and
        // text colour from mColor.
        pullAttributes(context, attrs);
        init();

        // Set after pullAttributes, so it captures the XML durability before any toggle changes
        // currentDurability.
        originalDurability = currentDurability;
    }

    /**
     * GameButton Constructor
     * Note: Is used when parsing the XML style file for the custom_components.GameButton
     *
     * @param attrs:    Attribute Set
     * @param defStyle: Style ID
     */
    public GameButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pullAttributes(context, attrs);
        init();

        originalDurability = currentDurability;
    }

    /**
     * Getter for neighborList
     *
     * @return List<IGameButton>: A list of the neighbors of the current tile
     */
    public List<IGameButton> getNeighbors() {
        return neighbors;
    }

    /**
     * Getter for the durability of the currently selected tile
     *
     * @return int: The current durability of the tile
     */
    public int getCurrentDurability() {
        return currentDurability;
    }

    /**
     * Getter for the original durability of the button
     *
     * @return int: The durability the tile started with
     */
    public int getOriginalDurability() {
        return originalDurability;
    }

    /**
     * Setter for the current durability of the button
     *
     * @param newDurability: The new durability
     */
    public void setCurrentDurability(int newDurability) {
        // A value of zero or less is replaced at once by updateDurability(), so it never stays
        // stored.
        currentDurability = newDurability;
        updateDurability();
    }

    /**
     * Determines if the current durability has been modified from the original
     *
     * @return true - modified durability is persisted among resets, false - modified durability is
     * lost when the board is reset.
     */
    public boolean isDurabilityModifed() {
        return durabilityModifed;
    }

    /**
     * Setter method for whether or not the durability has been modified
     *
     * @param modified: true-modified, false-not modified
     */
    public void setDurabilityModifed(boolean modified) {
        durabilityModifed = modified;
    }

    /**
     * Getter for the modified durability
     *
     * @return int: The modified durability
     */
    public int getModifiedDurability() {
        return modifiedDurability;
    }

    /**
     * Setter for the modified durability of the button
     *
     * @param newDurability: The new durability
     */
    public void setModifiedDurability(int newDurability) {
        modifiedDurability = newDurability;
        updateDurability();
    }

    /**
     * Sets the mode of color to use - note that since in the case of normal color, the color mode
     * is null. The GameButton must have an additional variable for holding the overriden color mode.
     *
     * @param colorMode: The color mode to override the mode in this color
     */
    public void setColorMode(Constants.ColorMode colorMode) {
        mOverriddenColorMode = colorMode;
    }

    /**
     * Setter method for the property for flagging whether a button should be ignored for the win condition
     * @param ignore: true - ignore for win condition
     *                false - do not ignore for the win condition
     */
    public void setIgnoreForWinCondition(boolean ignore) {
        ignoreForWin = ignore;
    }

    /**
     * Returns whether or not a button should be ignored for the win condition
     * @return true - ignore for win condition
     *         false - do not ignore for win condition
     */
    public boolean ignoreForWinCondition() { return ignoreForWin; }

    // *********** IGameButton overrides ***********

    /**
     * Return the main color of the button - which is not shown during colorblind mode.
     * Note: used to determine text-color during colorblind mode
     *
     * @return int - value representing a color
     */
    @Override
    public int getMainColor() {
        return mColor;
    }

    /**
     * Used to determine whether a button is currently lit up.
     *
     * @return true: is lit up, false: not lit up
     */
    @Override
    public boolean isLitUp() {
        return mLitUp;
    }

    /**
     * Toggles whether a game button is lit up.
     */
    @Override
    public void toggle() {
        // Locked tiles ignore toggles entirely, including durability loss.
        if (!locked) {
            // buttons with durability only switch once their durability runs out
            if (hasDurability()) {
                currentDurability--;
                if (currentDurability <= 0) {
                    mLitUp = !mLitUp;
                }

                updateDurability();
            } else {
                mLitUp = !mLitUp;
            }

            redraw();
        }
    }

    /**
     * An observable class can add the objects who are observing the class.
     *
     * @param observer: The observer to add
     */
    @Override
    public void addObserver(IObserver observer) {
        // Duplicates are ignored, so each observer is notified once per message.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * An observable class will notify every observer there is a change within
     * that observable object.
     */
    @Override
    public void notifyObservers(String message) {
        for (IObserver obs : observers) {
            obs.updateObserver(message, this);
        }
    }

    /**
     * Adds a tile to this tiles adjacency list
     * Note: A tile can be added to the neighbor list multiple times - this allows special
     * powerups to affect a single tile multiple times
     *
     * @param gameButton : Neighbor to add to the tile's list of neighbors
     */
    @Override
    public void addNeighbor(IGameButton gameButton) {
        neighbors.add(gameButton);
    }

    /**
     * Adds a power-up to the list of power-ups affecting the tile and applies the power-up
     *
     * @param powerup Power-up that is going to be affecting the current tile
     */
    @Override
    public void addPowerup(Powerup powerup) {
        powerups.add(powerup);
        powerup.apply(this);
    }

    /**
     * Returns whether or not this button can be marked for deletion in the case it is disabled
     * Will only be false for Heart buttons - all others are able to be disabled
     *
     * @return true - can be disabled
     * false - cannot be disabled
     */
    @Override
    public boolean canDelete() {
        return true;
    }

    /**
     * Get whether or not a tile can have it's durability lowered
     *
     * @return true - can lower durability
     * false - cannot lower durability
     */
    public boolean canLowerDurability() {
        // Needs a starting durability and an unlocked tile. Once modified, the modified value must
        // still be positive.
        return (!durabilityModifed || (modifiedDurability > 0)) &&
                (originalDurability > 0) &&
                !isLocked();
    }

    // *********** View.OnClickListener overrides ***********

    /**
     * Handles clicks on the custom_components.GameButton - when a custom_components.GameButton is clicked by the user:
     * - The neighbor list is traversed and each buttons color is alternated.
     *
     * @param v: View of the object currently getting clicked
     */
    @Override
    public void onClick(View v) {
        if (!alternate) {
            // Notifies the game whenever a powerup has been selected and the player should wait
            notifyObservers(Constants.NO_ALTERNATE_CLICK);
        } else {
            // The order matters. The tile and its neighbours are all updated before observers hear
            // "gameButtonClick", so they see the final board.
            toggle();
            alternateNeighborsColor();
            // Notifies the game when the player has interacted with a game button - along with
            // what kind of interaction occurred in case it is ever necessary to know
            notifyObservers(Constants.GAME_BUTTON_CLICK);
        }
    }

    /**
     * Draws the backgrond color for the button with an optional colorblind filter
     *
     * @param color          : color to use - note it is run through an additional filter when color blind mode is on.
     * @param useColorFilter : true to get color filter, false for no filter
     */
    private void drawColor(int color, boolean useColorFilter) {
        if (useColorFilter) {
            if (mOverriddenColorMode != null) {
                color = Accessibility.filterColorByMode(color, mOverriddenColorMode);
            } else {
                color = Accessibility.filterColorByMode(color, SettingsHelper.getInstance().getColorblindMode());
            }
        }
        // SRC_IN keeps the background drawable's shape and replaces its pixels with the colour.
        getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Alternate mode allows a buton to be toggled when it is clicked.
     *
     * @param enabled: true to allow toggling on click, false to stop toggling on click
     */
    @Override
    public void setAlternate(boolean enabled) {
        alternate = enabled;
    }

    /**
     * Used to trigger Power-Up mode - note that the button can be in powerup mode but not able to
     * have a power-up applied in it.
     *
     * @param enabled: true - power-up mode, false - not power-up mode
     * @param powerup: The power-up that is checked for whether it can be applied
     */
    @Override
    public void setPowerupMode(boolean enabled, Powerup powerup) {
        // Clicks stop toggling while powerup mode is on. powerup is dereferenced even when
        // disabling, so it must never be null.
        alternate = !enabled;
        powerupMode = enabled;
        canApplyPowerup = powerup.canApply(this);
        redraw();
    }

    /**
     * Sets the neighbor array to be a the list of neighbors in gameButtons
     *
     * @param gameButtons: List of GameButtons that neighbors are searched for within
     */
    @Override
    public void findNeighbors(List<? extends IGameButton> gameButtons) {
        // Uses on-screen positions, so it only gives sensible results after layout. Before layout,
        // every size and location is 0.
        neighbors = new ArrayList<>();
        int numButtons = gameButtons.size();
        int[] thisLocation = new int[2];
        int[] buttonLocation = new int[2];
        // For a 100x100 tile the margins are 50. A vertical neighbour needs xDiff <= 50 and yDiff
        // <= 150. A horizontal neighbour needs xDiff <= 150 and yDiff <= 50. A diagonal at
        // (100,100) matches neither.
        int widthMarginOfError = this.getWidth() / 2;
        int heightMarginOfError = this.getHeight() / 2;

        this.getLocationInWindow(thisLocation);

        for (int i = 0; i < numButtons; i++) {
            int xDiff, yDiff;
            // Every element must be a GameButton, or the cast throws ClassCastException.
            GameButton tmp = (GameButton) gameButtons.get(i);

            tmp.getLocationInWindow(buttonLocation);

            xDiff = Math.abs(thisLocation[0] - buttonLocation[0]);
            yDiff = Math.abs(thisLocation[1] - buttonLocation[1]);
            // Any button at exactly this location, including this one, is skipped.
            if (xDiff == 0 && yDiff == 0) {
                // We found the button that we are! Continue search!
            }
            else if ((xDiff <= widthMarginOfError) && (yDiff <= this.getHeight() + heightMarginOfError)) {
                addNeighbor(tmp);
            } else if ((xDiff <= this.getWidth() + widthMarginOfError) && (yDiff <= heightMarginOfError)) {
                addNeighbor(tmp);
            }
        }
    }

    /**
     * Used to determine if a button can be locked
     *
     * @return true : button can be locked
     * false : button cannot be locked
     */
    @Override
    public boolean canLock() {
        // Only a lit, not-yet-locked tile can be locked.
        return !locked && isLitUp();
    }

    /**
     * Locks the game button
     */
    @Override
    public void lock() {
        locked = true;
        invalidate();
    }

    /**
     * Unlocks the game button
     */
    @Override
    public void unlock() {
        locked = false;
    }

    /**
     * Used to determine if a button is locked
     *
     * @return true : button is locked
     * false : button is not locked
     */
    @Override
    public boolean isLocked() {
        return locked;
    }

    /**
     * Resets the tile to its original state
     */
    public void reset() {
        // origLitUp is the XML lit state. durabilityModifed and modifiedDurability are left as
        // they are.
        mLitUp = origLitUp;
        for (int i = 0; i < powerups.size(); i++) {
            powerups.get(i).remove(this);
        }
        currentDurability = originalDurability;
        redraw();
    }

    /**
     * Returns the current View functionality of the object implementing this interface
     *
     * @return View object corresponding to the this class
     */
    @Override
    public View parent()
    {
        return this;
    }

    /**
     * Whenever a new view is invalidated (call redraw) onDraw is called
     *
     * @param canvas: Draws the view upon redraw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The order sets the layering: colour at the bottom, then icon, text, and the powerup
        // outline on top. super.onDraw is not called, so the button's own label text is not drawn.
        handleColorDrawing(canvas);
        handleIconDrawing(canvas);
        handleTextDrawing(canvas);
        handlePowerupDrawing(canvas);
    }

    /**
     * Handles the drawing of the buttons color
     *
     * @param canvas: Draws the view upon redraw.
     */
    protected void handleColorDrawing(Canvas canvas) {
        if (mLitUp) {
            drawColor(mColor, true);
        } else {
            drawColor(defaultColor, false);
        }
    }

    /**
     * Handles the drawing of any Icons
     *
     * @param canvas: Draws the view upon redraw.
     */
    protected void handleIconDrawing(Canvas canvas) {
        if (locked) {
            lockImg.setBounds(canvas.getClipBounds());
            lockImg.draw(canvas);
        } else if (hasDurability() && isInEditMode()) {
            // Only durabilities 1 to 3 have digit images. Other values draw no icon.
            switch (currentDurability) {
                case 1:
                    oneImg.setBounds(canvas.getClipBounds());
                    oneImg.draw(canvas);
                    break;
                case 2:
                    twoImg.setBounds(canvas.getClipBounds());
                    twoImg.draw(canvas);
                    break;
                case 3:
                    threeImg.setBounds(canvas.getClipBounds());
                    threeImg.draw(canvas);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the drawing of any Text
     *
     * @param canvas: Draws the view upon redraw.
     */
    protected void handleTextDrawing(Canvas canvas) {
        if (hasDurability()) {
            // set the text color depending on whether background is drawn in color or not
            if (mLitUp) {
                // The text colour is chosen from the unfiltered colour, even when the background
                // is drawn filtered.
                textP.setColor(Accessibility.getTextColorForBackgroundColor(mColor));
            } else {
                textP.setColor(Accessibility.getTextColorForBackgroundColor(defaultColor));
            }

            // Calculate the positions
            float xPos = (canvas.getWidth() / 2);
            // ascent is negative and descent positive, so textyOffset is usually negative.
            // Subtracting it lowers the baseline so the text is centred vertically on the tile.
            float yPos = ((canvas.getHeight() / 2) - textyOffset);

            // draw the text
            if (currentDurability > 0 && (!durabilityModifed || modifiedDurability > 1)) {
                canvas.drawText(String.format(Locale.getDefault(), "%d", currentDurability), xPos, yPos, textP);
            } else {
                // No durability number should be rendered
                canvas.drawText("", canvas.getWidth() / 2, canvas.getHeight() / 2, textP);
            }
        }
    }

    /**
     * Handles the drawing of any power-ups
     *
     * @param canvas: Draws the view upon redraw.
     */
    protected void handlePowerupDrawing(Canvas canvas) {
        if (powerupMode && canApplyPowerup) {
            // Copied so the clip bounds are not shared with the drawn rectangle.
            Rect r = new Rect(canvas.getClipBounds());
            canvas.drawRect(r, powerupPaint);
        }
    }

    /**
     * Sets up the custom drawables the GameButton uses for drawing
     */
    protected void setupDrawables() {
        powerupPaint.setStyle(Paint.Style.STROKE);
        powerupPaint.setColor(Color.YELLOW);
        powerupPaint.setStrokeWidth(4);

        // Chosen once, from the colour at construction time. Later changes to mColor do not switch
        // the lock icon.
        int accessibleColor = Accessibility.getTextColorForBackgroundColor(mColor);
        if (accessibleColor == Color.WHITE) {
            lockImg = whiteLockImg;
        } else {
            lockImg = blackLockImg;
        }

        float scale = this.getContext().getResources().getDisplayMetrics().density;
        textP.setColor(accessibleColor);
        textP.setTextAlign(Paint.Align.CENTER);
        // Converts 16dp to pixels, rounded. At density 2 the size is 32.5 px.
        textP.setTextSize((16 * scale + 0.5f));
        textyOffset = (textP.descent() + textP.ascent()) / 2.0f;
    }

    // *********** non-override methods only below here ***********

    /**
     * Initializes basic parts of the game button
     */
    private void init() {
        setOnClickListener(this);
        mColorMode = getColorMode();
        setupDrawables();
    }

    /**
     * Used to parse out the attributes defined in the XML file for custom_components.GameButton
     *
     * @param context : Current Context
     * @param attrs:Attribute Set
     */
    private void pullAttributes(Context context, AttributeSet attrs) {
        // Indices 0, 2 and 3 are positions in R.styleable.GameButton. They depend on the attribute
        // order there.
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.GameButton,
                0, 0);

        try {
            mLitUp = a.getBoolean(2, false);
            origLitUp = mLitUp;
            mColor = a.getInteger(0, Color.TRANSPARENT);
            currentDurability = a.getInteger(3, 0);
        } finally {
            // Recycled in finally, so the TypedArray is released even if a read throws.
            a.recycle();
        }
    }

    /**
     * Determines whether the game button has a listed durability
     *
     * @return true - it has a durability, false - durability of zero
     */
    protected boolean hasDurability() {
        // Depends on the starting durability, not the current one, so a tile keeps counting as
        // durable while its count runs down.
        return originalDurability > 0;
    }

    /**
     * updateDurability is called after every change in durability for the tile
     * - it allows for a easy way to change the interface, such as turning the
     * color of the tile to gray aka no color
     */
    protected void updateDurability(){
        if (currentDurability <= 0) {
            // A lit tile refills to 1, so it switches off on the next hit. An unlit tile refills
            // to modifiedDurability when positive, otherwise to originalDurability.
            currentDurability = mLitUp ? 1 :
                    (modifiedDurability > 0 ? modifiedDurability : originalDurability);
        }
    }

    /**
     * Invalidates this custom_components.GameButton View so it will be redrawn accordingly
     */
    protected void redraw() {
        invalidate();
        // requestLayout as well as invalidate, so size changes are also applied.
        requestLayout();
    }

    /**
     * Switches the colors for all the neighboring tiles.
     */
    protected void alternateNeighborsColor() {
        int numNeighbors = neighbors.size();

        if (numNeighbors > 0) {
            for (int i = 0; i < numNeighbors; i++) {
                IGameButton currNeighbor = neighbors.get(i);
                // A neighbour listed twice is toggled twice.
                currNeighbor.toggle();
            }
        }
    }

    /**
     * Gets the current color mode
     */
    private Constants.ColorMode getColorMode() {
        return SettingsHelper.getInstance().getColorblindMode();
    }
}
