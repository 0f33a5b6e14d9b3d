/*
 * Lowers a button's durability ceiling by one per application, starting from the original
 * durability or from an earlier lowered value, and clamps current durability to it; remove
 * restores the original. Example: original 3 gives modified 2, and current 3 drops to 2; a second
 * application gives 1.
 */
package mimero.game.project.com.mimero.powerups;

import mimero.game.project.com.mimero.custom_components.GameButton;

public class LowerDurabilityPowerup extends Powerup {
    @Override
    public boolean canApply(GameButton target) {
        return target.canLowerDurability();
    }

    @Override
    public void apply(GameButton target) {
        int durability = -1;
        if (target.isDurabilityModifed()) {
            durability = target.getModifiedDurability() - 1;
        } else {
            durability = target.getOriginalDurability() - 1;
        }
        target.setDurabilityModifed(true);
        target.setModifiedDurability(durability);
        if (target.getCurrentDurability() > target.getModifiedDurability()) {
            target.setCurrentDurability(target.getModifiedDurability());
        }
    }

    @Override
    public void remove(GameButton target) {
        target.setDurabilityModifed(false);
        target.setModifiedDurability(0);
        target.setCurrentDurability(target.getOriginalDurability());
    }
}
