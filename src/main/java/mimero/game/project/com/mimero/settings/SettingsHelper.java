/*
 * Keeps the game's saved settings in one shared object backed by SharedPreferences. The first
 * getInstance call supplies the preferences and loads every value into static fields, and the
 * getters then read those cached fields. Each setter writes the new value to the preferences with
 * an asynchronous apply and then updates the cached copy. Completion of the powerup tutorials is
 * packed as bit flags in one int, stored under a single key.
 */
package mimero.game.project.com.mimero.settings;

import android.content.SharedPreferences;

import mimero.game.project.com.mimero.Constants;

public class SettingsHelper {

    /**
     * Created on the first getInstance call and reused after that; all state below is static, so
     * every caller shares it.
     */
    private static SettingsHelper instance = null;

    /**
     * Set once by the constructor; when it is null, the load methods fall back to their default
     * values.
     */
    private static SharedPreferences settings;

    private static final String COLOR_MODE = "colorMode";
    private static final String FIRST_TIME_PLAYING = "firstTimePlaying";
    private static final String FIRST_DURABILITY_ENCOUNTER = "firstDurabilityEncounter";
    private static final String TIME_TRIAL_ENABLED = "timeTrialEnabled";
    private static final String SHOW_NEW_POWERUP = "showNewPowerup";

    private static Constants.ColorMode colorBlindMode;
    private static boolean firstTimePlaying;
    private static boolean firstDurabilityEncounter;
    private static boolean timeTrialEnabled = false;
    /**
     * Bit flags: 1 means the delete tutorial is done, 2 the lock tutorial and 4 the lower
     * durability tutorial.
     */
    private static int showNewPowerup = 0;

    /**
     * Private, so instances come only from getInstance; loadSettings runs after the preferences
     * are stored because every loader reads them.
     */
    private SettingsHelper(SharedPreferences settings) {
        SettingsHelper.settings = settings;
        loadSettings();
    }

    /**
     * Passes null, so calling this before getInstance(SharedPreferences) builds the instance
     * without preferences and loads only defaults.
     */
    public static synchronized SettingsHelper getInstance() {
        return getInstance(null);
    }
    /**
     * Only the first call's argument is used; later calls return the existing instance and ignore
     * the preferences passed in.
     */
    public static synchronized SettingsHelper getInstance(SharedPreferences settings) {
        // To ensure only one instance is created
        if(instance == null) {
            instance = new SettingsHelper(settings);
        }
        return instance;
    }

    public Constants.ColorMode getColorblindMode() {
        return colorBlindMode;
    }
    public boolean getFirstTimePlaying() {
        return firstTimePlaying;
    }
    public boolean getFirstDurabilityEncounter() {
        return firstDurabilityEncounter;
    }
    public boolean isTimeTrialEnabled() {
        return timeTrialEnabled;
    }

    public void setColorblindMode(Constants.ColorMode mode) {
        SharedPreferences.Editor editor = settings.edit();
        // The enum is saved by its ordinal, so reordering the ColorMode constants changes what
        // stored values mean.
        editor.putInt(COLOR_MODE, mode.ordinal());
        editor.apply();

        colorBlindMode = mode;
    }
    public void setFirstTimePlaying(boolean toggle) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(FIRST_TIME_PLAYING, toggle);
        editor.apply();

        firstTimePlaying = toggle;
    }
    public void setFirstDurabilityEncounter(boolean toggle) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(FIRST_DURABILITY_ENCOUNTER, toggle);
        editor.apply();

        firstDurabilityEncounter = toggle;
    }
    public void setTimeTrialEnabled(boolean enabled) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(TIME_TRIAL_ENABLED, enabled);
        editor.apply();

        timeTrialEnabled = enabled;
    }

    // various powerup tutorials
    public void deletePowerupTutorialFinished() {
        // Incrementing only when bit 0 is clear sets exactly that bit, so 6 becomes 7; a repeat
        // call finds the bit set and saves nothing.
        if((showNewPowerup & 0x01) <= 0) {
            ++showNewPowerup;
            saveShowPowerupTutorial();
        }
    }
    public boolean hasFinishedDeletePowerupTutorial() {
        return (showNewPowerup & 0x01) == 0x01;
    }

    public void lockPowerupTutorialFinished() {
        // Adding 2 only when bit 1 is clear sets just that bit with no carry, so 5 becomes 7.
        if((showNewPowerup & 0x02) <= 0) {
            showNewPowerup += 2;
            saveShowPowerupTutorial();
        }
    }
    public boolean hasFinishedLockPowerupTutorial() {
        return (showNewPowerup & 0x02) == 0x02;
    }

    public void lowerDurabilityPowerupTutorialFinished() {
        // The same guard for bit 2; adding 4 to 3 gives 7, which means all three tutorials are
        // done.
        if((showNewPowerup & 0x04) <= 0) {
            showNewPowerup += 4;
            saveShowPowerupTutorial();
        }
    }
    public boolean hasFinishedLowerDurabilityPowerupTutorial() {
        return (showNewPowerup & 0x04) == 0x04;
    }

    private void saveShowPowerupTutorial() {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SHOW_NEW_POWERUP, showNewPowerup);
        editor.apply();
    }
    private Constants.ColorMode loadColorblindMode() {
        // A missing key reads as ordinal 0, which is converted through Constants.ColorModeFromInt.
        return settings != null? Constants.ColorModeFromInt(settings.getInt(COLOR_MODE, 0)): Constants.ColorMode.DEFAULT;
    }
    private boolean loadFirstTimePlaying() {
        // With no stored value, the player counts as playing for the first time.
        return settings != null? settings.getBoolean(FIRST_TIME_PLAYING, true): true;
    }
    private boolean loadFirstDurabilityEncounter() {
        return settings != null? settings.getBoolean(FIRST_DURABILITY_ENCOUNTER, true): true;
    }
    private boolean loadTimeTrialEnabled() {
        return settings != null? settings.getBoolean(TIME_TRIAL_ENABLED, false): false;
    }
    private int loadShowNewPowerup() {
        return settings != null? settings.getInt(SHOW_NEW_POWERUP, 0): 0;
    }
    /**
     * Called only from the constructor, so this object does not reload values that are changed in
     * the preferences by other code.
     */
    private void loadSettings() {
        // To load any settings at game start
        colorBlindMode = loadColorblindMode();
        firstTimePlaying = loadFirstTimePlaying();
        firstDurabilityEncounter = loadFirstDurabilityEncounter();
        showNewPowerup = loadShowNewPowerup();
        timeTrialEnabled = loadTimeTrialEnabled();
    }
}
