/*
 * Holds shared keys, level limits and a color-mode enum, with a method that turns a stored integer
 * back into a color mode.
 */
package mimero.game.project.com.mimero;

public class Constants {

    //bundle keys
    public static final String BUNDLE_JUMP_TO_FIRST_LEVEL = "jumpFirstLevel";
    public static final String BUNDLE_FIRST_TIME_PLAYING = "firstTimePlaying";

    //observable keys
    public static final String GAME_BUTTON_CLICK = "gameButtonClick";
    /**
     * GameLevel.updateObserver switches on these string values, so renaming a value breaks its
     * notification.
     */
    public static final String NO_ALTERNATE_CLICK = "noAlternate";
    public static final String POWERUP_USED = "powerupUsed";
    public static final String HEART_BROKEN = "heartBroken";
    /**
     * GameLevel passes these to PowerupManager.processPowerup to pick which powerup to apply.
     */
    public static final String POWERUP_DELETE = "delete";
    public static final String POWERUP_LOCK = "lock";
    public static final String POWERUP_LOWER_DURABILITY = "lowerDurability";

    //game progress
    public static int NUM_LEVELS = 48;
    /**
     * These are not final, so any code can change them while running.
     */
    public static int MAX_AVAILABLE_LEVELS = 5;

    // game color mode for dynamic colors
    public enum ColorMode { DEFAULT, REDGREEN, BLUEYELLOW, BLACKWHITE }

    /**
     * Values 0 to 3 follow the enum's declared order; any other value, such as -1 or 7, falls back
     * to DEFAULT.
     */
    public static ColorMode ColorModeFromInt(int val){
        ColorMode targetMode;
        switch(val) {
            case 0:
                targetMode = ColorMode.DEFAULT;
                break;
            case 1:
                targetMode = Constants.ColorMode.REDGREEN;
                break;
            case 2:
                targetMode = Constants.ColorMode.BLUEYELLOW;
                break;
            case 3:
                targetMode = Constants.ColorMode.BLACKWHITE;
                break;
            default:
                targetMode = Constants.ColorMode.DEFAULT;
        }
        return targetMode;
    }

}
