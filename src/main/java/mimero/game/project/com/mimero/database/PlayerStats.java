package mimero.game.project.com.mimero.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import mimero.game.project.com.mimero.Constants;
import mimero.game.project.com.mimero.Utils.Util;

// "contract"
public class PlayerStats implements BaseColumns {

    /**
     * These column names also build the CREATE TABLE in DBHelper. _ID comes from BaseColumns.
     */
    public static final String LEVEL_NUM = "LevelNum";
    public static final String COMPLETED = "Completed";
    public static final String HIGH_SCORE = "HighScore";
    public static final String MOVE_LIMIT_ENABLED = "MoveLimitEnabled";
    public static final String TIME_TRIAL_ENABLED = "TimeTrialEnabled";

    public static final String TABLE_NAME = "PlayerStats";

    /*
     * Given level completion mode settings, return the number of levels the user has
     * completed.
     */
    public static int numLevelsCompleted(boolean moveLimitEnabled, boolean timeTrialEnabled) {
        // Passes null, so this relies on DBHelper already having been created with a real Context.
        DBHelper dbInstance = DBHelper.getInstance(null);
        SQLiteDatabase db = dbInstance.getWritableDatabase();

        String selection = MOVE_LIMIT_ENABLED + " = ? AND " + TIME_TRIAL_ENABLED + " = ?";
        String[] selectionArgs = {String.valueOf(Util.booleanToInt(moveLimitEnabled)),
                                  String.valueOf(Util.booleanToInt(timeTrialEnabled))
        };

        // Counts every row for this mode pair without checking the Completed column. A level
        // stored twice counts twice.
        long numCompleted = DatabaseUtils.queryNumEntries(db, TABLE_NAME, selection,
                                                            selectionArgs);
        // queryNumEntries returns a long; the row count is assumed to fit in an int.
        return (int)numCompleted; // cast down
    }

    /*
     * Given level completion mode settings, return true if the user has completed all
     * the levels and false otherwise.
     */
    public static boolean allLevelsCompleted(boolean moveLimitEnabled, boolean timeTrialEnabled) {
        // Uses >= so a count above NUM_LEVELS still reports everything as done.
        return numLevelsCompleted(moveLimitEnabled, timeTrialEnabled) >= Constants.NUM_LEVELS;
    }

    /*
     * Get the user's highscore for the given level in the given mode settings. If we haven't
     * completed the level yet, then 0 is returned back to signal that nothing has been completed
     * yet at the level, move limit and time trial settings.
     */
    public static int getHighScore(int levelNum, boolean moveLimitEnabled, boolean timeTrialEnabled) {
        // A stored score of 0 cannot be told apart from no row. Any cursor error also yields 0.
        int highscore = 0;
        Cursor cursor = getLevel(levelNum, moveLimitEnabled, timeTrialEnabled);
        try {
            if (cursor.getCount() == 0) {
                // we've never completed any level, so set default highscore
                highscore = 0;
            } else {
                // we've completed one
                cursor.moveToFirst();
                // Reads only the first matching row. A missing column throws here and is caught,
                // leaving 0.
                highscore = cursor.getInt(cursor.getColumnIndexOrThrow(HIGH_SCORE));
            }
        } catch (Exception e) {
            // nothing to do here
        } finally {
            // Closed in finally so the cursor is released on every path, including errors.
            cursor.close();
        }
        return highscore;
    }

    /*
     * Update the levels database if necessary to reflect a user's progress for the given
     * level and with the current mode settings.
     */
    public static void levelComplete(int levelNum, int highScore, boolean moveLimitEnabled, boolean timeTrialEnabled) {
        // check previous highscore and determine if we should update table. we update if:
        // 1) no highscore exists for the level, time trial, and move limit settings
        // 2) a highscore exists from prev games and the current score is not more than the prev score
        boolean shouldCreate;
        boolean newHighScore;
        int previousHighScore = getHighScore(levelNum, moveLimitEnabled, timeTrialEnabled);
        // Only a positive previous score counts as existing. A stored 0 therefore leads to another
        // insert, not an update.
        if (previousHighScore > 0) {
            shouldCreate = false;
            // A stored score lower than the new one is kept, and nothing is written. For example,
            // stored 40 with new 55 stays 40. With new 30, the row becomes 30. An equal score
            // rewrites the same value.
            if (previousHighScore < highScore) {
                // do not overwrite
                highScore = previousHighScore;
                newHighScore = false;
            } else {
                // overwrite high score with current value
                newHighScore = true;
            }
        } else {
            shouldCreate = true;
            newHighScore = false;
        }

        DBHelper dbInstance = DBHelper.getInstance(null);
        SQLiteDatabase db = dbInstance.getWritableDatabase();

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put(LEVEL_NUM, levelNum);
        values.put(COMPLETED, Util.booleanToInt(true));
        values.put(HIGH_SCORE, highScore);
        values.put(MOVE_LIMIT_ENABLED, Util.booleanToInt(moveLimitEnabled));
        values.put(TIME_TRIAL_ENABLED, Util.booleanToInt(timeTrialEnabled));

        // Insert when there is no positive score, update when replacing one, and write nothing
        // when the stored score is kept.
        if (shouldCreate) {
            db.insert(TABLE_NAME, null, values);
        } else if (newHighScore) {
            String selection = LEVEL_NUM + " = ? AND " + MOVE_LIMIT_ENABLED + " = ? AND " +
                    TIME_TRIAL_ENABLED + " = ?";
            String[] selectionArgs = {String.valueOf(levelNum),
                                      String.valueOf(Util.booleanToInt(moveLimitEnabled)),
                                      String.valueOf(Util.booleanToInt(timeTrialEnabled))
            };
            // Updates every row matching the level and both flags, if more than one exists.
            db.update(TABLE_NAME, values, selection, selectionArgs);
        }
    }

    /*
     * For the given level, return true if the user has completed it, and false otherwise.
     */
    public static boolean levelCompleted(int levelNum, boolean moveLimitEnabled, boolean timeTrialEnabled) {
        boolean completed = false;
        Cursor cursor = getLevel(levelNum, moveLimitEnabled, timeTrialEnabled);
        try {
            if (cursor.getCount() == 0) {
                // we've never completed this level
                completed = false;
            } else {
                // we've completed one
                cursor.moveToFirst();
                // Completed is read from the first matching row as > 0. A cursor error leaves
                // false.
                completed = cursor.getInt(cursor.getColumnIndexOrThrow(COMPLETED)) > 0;
            }
        } catch (Exception e) {
            // nothing to do here
        } finally {
            cursor.close();
        }
        return completed;
    }

    /*
     * Return back a list of levels completed for the given level completion mode settings.
     */
    public static List<Integer> levelsCompleted(boolean moveLimitEnabled, boolean timeTrialEnabled) {
        List<Integer> levels = new ArrayList<Integer>();
        DBHelper dbInstance = DBHelper.getInstance(null);
        SQLiteDatabase db = dbInstance.getWritableDatabase();

        // Define a projection that specifies which columns from the database
        // you will actually use after this query.
        String[] projection = {
                LEVEL_NUM,
        };

        String selection = MOVE_LIMIT_ENABLED + " = ? AND " + TIME_TRIAL_ENABLED + " = ?";
        String[] selectionArgs = {String.valueOf(Util.booleanToInt(moveLimitEnabled)),
                String.valueOf(Util.booleanToInt(timeTrialEnabled))
        };

        // Not distinct and unordered, so duplicate rows give duplicate levels in no set order.
        Cursor cursor = db.query(
                false,          // distinct
                TABLE_NAME,     // The table to query
                projection,     // The columns to return
                selection,      // The columns for the WHERE clause
                selectionArgs,  // The values for the WHERE clause
                null,           // don't group the rows
                null,           // don't filter by row groups
                null,           // The sort order
                null            // The limit
        );

        try {
            while (cursor.moveToNext()) {
                // A failure partway through returns the levels read so far.
                int currentLevel = cursor.getInt(cursor.getColumnIndexOrThrow(LEVEL_NUM));
                levels.add(currentLevel);
            }
        } catch (Exception ex) {
            // nothing to do, just return the list
        } finally {
            cursor.close();
        }
        return levels;
    }

    /*
     * Return back a cursor for a levels completed entry given the levelNum and the
     * current completion mode settings.
     */
    protected static Cursor getLevel(int levelNum, boolean moveLimitEnabled, boolean timeTrialEnabled) {
        // The caller owns the returned cursor and must close it. Only Completed and HighScore are
        // projected.
        DBHelper dbInstance = DBHelper.getInstance(null);
        SQLiteDatabase db = dbInstance.getWritableDatabase();

        // Define a projection that specifies which columns from the database
        // you will actually use after this query.
        String[] projection = {
                COMPLETED,
                HIGH_SCORE
        };

        String selection = LEVEL_NUM + " = ? AND " + MOVE_LIMIT_ENABLED + " = ? AND " +
                TIME_TRIAL_ENABLED + " = ?";
        String[] selectionArgs = {String.valueOf(levelNum),
                String.valueOf(Util.booleanToInt(moveLimitEnabled)),
                String.valueOf(Util.booleanToInt(timeTrialEnabled))
        };

        return db.query(
                false,          // distinct
                TABLE_NAME,     // The table to query
                projection,     // The columns to return
                selection,      // The columns for the WHERE clause
                selectionArgs,  // The values for the WHERE clause
                null,           // don't group the rows
                null,           // don't filter by row groups
                null,           // The sort order
                null            // The limit
        );
    }
}
