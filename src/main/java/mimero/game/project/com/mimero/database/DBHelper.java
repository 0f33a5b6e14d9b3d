/*
 * Opens the app's PlayerStats.db SQLite file through one shared helper and, when the file is first
 * created, builds the PlayerStats table from the column names defined in PlayerStats. Schema
 * version 1 has no upgrade or downgrade steps.
 */
package mimero.game.project.com.mimero.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    protected static final String COMMA = ",";
    protected static final String INTEGER_TYPE = " INTEGER";

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "PlayerStats.db";

    private static DBHelper instance = null;

    private DBHelper(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Only the first call's context is used to build the helper; later calls return the same
     * instance whatever context they pass.
     */
    public static synchronized DBHelper getInstance(Context appContext) {
        if (instance == null) {
            instance = new DBHelper(appContext);
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createPlayerStatsTable(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // do nothing
    }

    /**
     * Overriding this keeps SQLiteOpenHelper's default, which throws on a version downgrade, from
     * running; the schema is left as it is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // do nothing
    }

    protected void createPlayerStatsTable(SQLiteDatabase db) {
        // Every column is INTEGER, the boolean flags included; for example the first column
        // becomes "_id INTEGER PRIMARY KEY", which SQLite treats as the rowid.
        String query = "CREATE TABLE " + PlayerStats.TABLE_NAME + " (" +
                PlayerStats._ID + INTEGER_TYPE + " PRIMARY KEY," +
                PlayerStats.LEVEL_NUM + INTEGER_TYPE + COMMA  +
                PlayerStats.COMPLETED + INTEGER_TYPE + COMMA +
                PlayerStats.HIGH_SCORE + INTEGER_TYPE + COMMA  +
                PlayerStats.MOVE_LIMIT_ENABLED + INTEGER_TYPE + COMMA  +
                PlayerStats.TIME_TRIAL_ENABLED + INTEGER_TYPE +
                " )";
        runQuery(query, db);
    }

    /*
     * We accept a writeable sqlite db instance or NULL. When NULL is given, the helper's own
     * writable database is used.
     */
    protected void runQuery(String query, SQLiteDatabase db) {
        if (db == null) {
            db = this.getWritableDatabase();
        }
        db.execSQL(query);
    }
}
