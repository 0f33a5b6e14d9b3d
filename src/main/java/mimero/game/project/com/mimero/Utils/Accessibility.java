package mimero.game.project.com.mimero.Utils;

import android.graphics.Color;

import mimero.game.project.com.mimero.Constants;

/**
 * Static colour helpers. Filter results keep the input's alpha byte, because none of the masks
 * reach the top byte.
 */
public class Accessibility {

    /**
     * Application of a color filter depending on what mode is set
     * @param color The color that is going to be filtered
     * @param mode The mode that we are going to use to filter
     * @return The filtered color
     */
    public static int filterColorByMode(int color, Constants.ColorMode mode){
        int filteredColor = color;
        // A null mode throws NullPointerException. DEFAULT, or any mode without a case here,
        // returns the color unchanged.
        switch(mode){
            case REDGREEN:
                filteredColor = redGreenFilter(color);
                break;
            case BLUEYELLOW:
                filteredColor = blueYellowFilter(color);
                break;
            case BLACKWHITE:
                filteredColor = blackWhiteFilter();
                break;
        }
        return filteredColor;
    }

    /**
     * Method for determining the appropriate text color to use
     * for a given background
     * @param backgroundColor The color that the text will be on
     * @return Either black or white, depending on which one has a better contrast
     */
    public static int getTextColorForBackgroundColor(int backgroundColor) {
        int red = Color.red(backgroundColor);
        int green = Color.green(backgroundColor);
        int blue = Color.blue(backgroundColor);
        // The weights add up to 1, so a grey scores its own channel value. Color.GRAY (136) scores
        // 136, which is at most 186, so it gets white text.
        return ((red * 0.299 + green * 0.587 + blue * 0.114) > 186) ? Color.BLACK : Color.WHITE;
    }

    /**
     * Filter Needed for Red-Green colorblindness using Accessibility Settings
     * Formula: color & ~0xdbdb00
     * @param color Color to get filtered
     * @return New color
     */
    public static int redGreenFilter(int color) {
        // Example: Color.RED 0xFFFF0000 & 0xFF2424FF = 0xFF240000.
        return color & ~(0xdbdb00);
    }

    /**
     * Filter Needed for Blue-Yellow colorblindness using Accessibility Settings
     * Formula: color & ~0xbbdd
     * @param color Color to get filtered
     * @return New color
     */
    public static int blueYellowFilter(int color) {
        // Only the lower two bytes are masked. Example: 0xFF0000FF & 0xFFFF4422 = 0xFF000022.
        return color & ~(0xbbdd);
    }

    /**
     * Need for BlackWhite mode using Accessibility Settings
     * This filter returns black regardless of color
     * @return Black
     **/
    public static int blackWhiteFilter() {
        return Color.BLACK;
    }
}
