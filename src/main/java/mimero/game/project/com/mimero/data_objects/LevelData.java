/*
 * Holds one level's settings: how many delete, lock and lower-durability powerups it allows, and
 * its time limit. The stream constructor reads the whole stream as UTF-8 JSON and scans its
 * "levels" array for the entry whose "level" equals the requested number. From that entry it
 * copies each of the four fields that is present and not null. Anything not found keeps the
 * defaults of 0, 0, 0 and 30.
 */
package mimero.game.project.com.mimero.data_objects;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelData {
    private int deleteCount = 0;
    private int lockCount = 0;
    private int lowerDurabilityCount = 0;
    private int timeToComplete = 30;


    public LevelData() {
        deleteCount = 0;
        lockCount = 0;
        lowerDurabilityCount = 0;
        timeToComplete = 30;
    }

    /**
     * Fields keep their initializer defaults unless getLevelData finds and copies a value. An
     * IOException or JSONException is swallowed, so a bad stream gives a partly or wholly default
     * level.
     */
    public LevelData(int levelNumber, InputStream in) {
        getLevelData(levelNumber, in);
    }

    public int getDeleteCount() {
        return deleteCount;
    }

    public int getLockCount() {
        return lockCount;
    }

    public int getLowerDurabilityCount() {
        return lowerDurabilityCount;
    }

    public int getTimeToComplete() {
        return timeToComplete;
    }

    private void getLevelData(int levelNumber, InputStream in) {
        try {
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            in.close();

            String json = new String(buffer, "UTF-8");
            JSONObject levelObject = new JSONObject(json);
            JSONArray levelsArray = levelObject.getJSONArray("levels");
            for (int i = 0; i < levelsArray.length(); i++) {
                JSONObject currObj = levelsArray.getJSONObject(i);
                int currLevel = currObj.getInt("level");
                // Only the first matching entry is used; the break keeps later entries with the
                // same level number from overriding it.
                if (currLevel== levelNumber) {
                    if (!currObj.isNull("deleteCount")) {
                        deleteCount = currObj.getInt("deleteCount");
                    }

                    if (!currObj.isNull("lockCount")) {
                        lockCount = currObj.getInt("lockCount");
                    }

                    if (!currObj.isNull("lowerDurabilityCount")) {
                        lowerDurabilityCount = currObj.getInt("lowerDurabilityCount");
                    }

                    if (!currObj.isNull("timeToComplete")) {
                        timeToComplete = currObj.getInt("timeToComplete");
                    }

                    break;
                }
            }
        } catch (IOException |JSONException ex) {
            // ignore errors
        }
    }
}
