package mimero.game.project.com.mimero.level_activities;

import mimero.game.project.com.mimero.GameLevel;

/**
 * The level screen. The "id" extra names the level button, and GameLevel inflates the layout of
 * the same name and plays it.
 */
public class LevelOneActivity extends GameLevel {
}
