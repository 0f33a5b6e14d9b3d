/*
 * No-op powerup: canApply always returns false, so PowerupManager never applies it. The factory
 * returns it for unknown names, and teardown hands it to buttons when powerup mode ends.
 */
package mimero.game.project.com.mimero.powerups;

import mimero.game.project.com.mimero.custom_components.GameButton;

// powerup that does nothing
public class EmptyPowerup extends Powerup {
    public EmptyPowerup() {}

    public EmptyPowerup(boolean permanent) {
        super(permanent);
    }

    @Override
    public boolean canApply(GameButton target) {
        return false;
    }

    @Override
    public void apply(GameButton target) {
        // do nothing
    }

    @Override
    public void remove(GameButton target) {
        // do nothing
    }
}
