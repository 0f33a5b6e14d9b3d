/*
 * Maps a powerup name from Constants to a fresh instance on each call, so uses share no state. A
 * name matching none of the three constants yields an EmptyPowerup.
 */
package mimero.game.project.com.mimero.powerups;

import mimero.game.project.com.mimero.Constants;

public class PowerupFactory {
    public static Powerup create(String powerupType) {
        Powerup powerup;
        switch (powerupType) {
            case Constants.POWERUP_DELETE:
                powerup = new DeletePowerup();
                break;
            case Constants.POWERUP_LOCK:
                powerup = new LockPowerup();
                break;
            case Constants.POWERUP_LOWER_DURABILITY:
                powerup = new LowerDurabilityPowerup();
                break;
            default:
                powerup = new EmptyPowerup();
        }

        return powerup;
    }
}
