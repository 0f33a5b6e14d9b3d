/*
 * Hides a button's parent view and makes the button ignored for the win condition; remove reverses
 * both. It applies only where canDelete is true, and INVISIBLE keeps the view's place in the
 * layout.
 */
package mimero.game.project.com.mimero.powerups;

import android.view.View;

import mimero.game.project.com.mimero.custom_components.GameButton;

public class DeletePowerup extends Powerup {
    public DeletePowerup() {}

    public DeletePowerup(boolean permanent) {
        super(permanent);
    }

    @Override
    public boolean canApply(GameButton target) {
        return target.canDelete();
    }

    @Override
    public void apply(GameButton target) {
        View gameView = target.parent();
        gameView.setVisibility(View.INVISIBLE);
        target.setIgnoreForWinCondition(true);
    }

    @Override
    public void remove(GameButton target) {
        View gameView = target.parent();
        gameView.setVisibility(View.VISIBLE);
        target.setIgnoreForWinCondition(false);
    }
}
