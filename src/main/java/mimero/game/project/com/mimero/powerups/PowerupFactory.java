package mimero.game.project.com.mimero.powerups;

public class PowerupFactory {
    public static Powerup create(String powerupType) {
        Powerup powerup;
        // An unknown name, including "", gives an EmptyPowerup. These names must match the cases
        // in PowerupManager.updatePowerupCount.
        switch (powerupType) {
            case "delete":
                powerup = new DeletePowerup();
                break;
            case "lock":
                powerup = new LockPowerup();
                break;
            case "lowerDurability":
                powerup = new LowerDurabilityPowerup();
                break;
            default:
                powerup = new EmptyPowerup();
        }

        return powerup;
    }
}
