/*
 * Base type for effects placed on a GameButton: canApply decides eligibility, apply adds the
 * effect and remove undoes it. The no-argument constructor makes it non-permanent.
 */
package mimero.game.project.com.mimero.powerups;

import mimero.game.project.com.mimero.custom_components.GameButton;

public abstract class Powerup {
    protected final boolean permanent;

    public Powerup() {
        permanent = false;
    }

    public Powerup(boolean permanent) {
        this.permanent = permanent;
    }

    public abstract boolean canApply(GameButton target);
    public abstract void apply(GameButton target);
    public abstract void remove(GameButton target);
}
