/*
 * Locks a button and unlocks it on removal. The GameButton canApply casts to Lockable and defers
 * to the overload, which rejects a null target and otherwise asks canLock.
 */
package mimero.game.project.com.mimero.powerups;

import mimero.game.project.com.mimero.custom_components.GameButton;
import mimero.game.project.com.mimero.interfaces.Lockable;

public class LockPowerup extends Powerup {
    public LockPowerup() {}

    public LockPowerup(boolean permanent) {
        super(permanent);
    }

    @Override
    public boolean canApply(GameButton lockTarget) {
        return canApply((Lockable)lockTarget);
    }

    public boolean canApply(Lockable lockTarget) {
        return lockTarget != null && lockTarget.canLock();
    }

    @Override
    public void apply(GameButton lockTarget) {
        lockTarget.lock();
    }

    @Override
    public void remove(GameButton lockTarget) {
        lockTarget.unlock();
    }
}
