/*
 * Contract the board uses for tiles: lit state and toggling, neighbour links, power-ups, reset,
 * click and power-up modes, colour mode and exemption from the win condition.
 */
package mimero.game.project.com.mimero.custom_components;

import android.view.View;

import java.util.List;

import mimero.game.project.com.mimero.Constants;
import mimero.game.project.com.mimero.powerups.Powerup;

public interface IGameButton {

    int getMainColor();

    boolean isLitUp();

    void toggle();

    void addNeighbor(IGameButton gameButton);

    void addPowerup(Powerup powerup);

    boolean canDelete();

    void reset();

    View parent();

    void setAlternate(boolean enabled);

    void setPowerupMode(boolean enabled, Powerup powerup);

    /**
     * GameButton's version replaces the neighbour list with buttons that are adjacent on screen.
     */
    void findNeighbors(List<? extends IGameButton> gameButtons);

    void setColorMode(Constants.ColorMode colorMode);

    void setIgnoreForWinCondition(boolean enabled);

    boolean ignoreForWinCondition();
}
