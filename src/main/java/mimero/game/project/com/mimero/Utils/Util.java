/*
 * Walks view trees and converts between a level button's resource id, its entry name "level_N" and
 * the number N. getNextLevelID chains the other helpers: it turns the id into its name, the name
 * into a number, and that number plus one back into an id found by name.
 */
package mimero.game.project.com.mimero.Utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for views, resource ids and level numbers.
 */
public class Util {

    /**
     * Every view below the given one, at any depth, parents before their children in layout
     * order.
     */
    public static List<View> getChildrenOfView(View view) {
        // Depth-first pre-order: each child is added before its own descendants. A view that is
        // not a ViewGroup gives an empty list.
        List<View> children = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                children.add(child);
                children.addAll(getChildrenOfView(child));
            }
        }
        return children;
    }

    /**
     * The resource entry name of an id, e.g. "level_12".
     */
    public static String getIDAsString(Context context, int id) {
        return context.getResources().getResourceEntryName(id);
    }

    public static int booleanToInt(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * The level number at the end of a name such as "level_12".
     */
    public static int getLevelFromString(String levelName) {
        // Takes everything after the last underscore, so "level_12" gives 12. A name with no
        // underscore is parsed whole, and a non-numeric tail throws NumberFormatException.
        return Integer.parseInt(levelName.substring(levelName.lastIndexOf('_') + 1));
    }

    /**
     * The id of the next level's button, or 0 when the given level is the last one.
     */
    public static int getNextLevelID(Context context, int levelID) {
        int nextLevel = getLevelFromString(getIDAsString(context, levelID)) + 1;
        // getIdentifier returns 0 when no id of that name exists, which is how the last level
        // yields 0.
        return context.getResources().getIdentifier("level_" + nextLevel, "id", context.getPackageName());
    }
}
