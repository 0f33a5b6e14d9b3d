/*
 * Runs powerup mode over a list of game buttons and tracks how many of each powerup remain.
 * processPowerup with a name puts every button into powerup mode. When a GameButton then reports
 * NO_ALTERNATE_CLICK, the manager builds that powerup, checks canApply and attaches it to the
 * button. It then decrements the matching count, leaves powerup mode and sends POWERUP_USED to its
 * own observers. setGameButtons must run before processPowerup or cancelPowerup, since both walk
 * the button list.
 */
package mimero.game.project.com.mimero.powerups;

import java.util.ArrayList;
import java.util.List;

import mimero.game.project.com.mimero.Constants;
import mimero.game.project.com.mimero.custom_components.GameButton;
import mimero.game.project.com.mimero.custom_components.IGameButton;
import mimero.game.project.com.mimero.interfaces.IObservable;
import mimero.game.project.com.mimero.interfaces.IObserver;

public class PowerupManager implements IObservable, IObserver {
    private List<? extends IGameButton> gameButtons;

    // powerup attributes
    private int origDeleteCount = 0;
    /**
     * Each orig field keeps the count as last set, while its partner is decremented as powerups
     * are used.
     */
    private int deleteCount = 0;
    private int origLockCount = 0;
    private int lockCount = 0;
    private int origLowerDurabilityCount = 0;
    private int lowerDurabilityCount = 0;

    /**
     * Name of the powerup chosen for powerup mode; empty when the mode is off.
     */
    private String currentPowerup = "";
    private boolean usingPowerup = false;

    private List<IObserver> observers = new ArrayList<IObserver>();

    public PowerupManager() {
        // empty
    }

    /**
     * Subscribes the manager to each button that is IObservable, so its clicks reach
     * updateObserver. Buttons that are not observable still go through setup and teardown but
     * never trigger a powerup.
     */
    public void setGameButtons(List<? extends IGameButton> gameButtons) {
        this.gameButtons = gameButtons;
        for (int i = 0; i < this.gameButtons.size(); i++) {
            IGameButton tmp = this.gameButtons.get(i);
            if (tmp instanceof IObservable) {
                ((IObservable) tmp).addObserver(this);
            }
        }
    }

    @Override
    public void addObserver(IObserver obs) {
        // Duplicates are skipped, so calling addObserver twice with one observer does not deliver
        // each message twice.
        if (!observers.contains(obs)) {
            observers.add(obs);
        }
    }

    @Override
    public void notifyObservers(String data) {
        for (IObserver obs : observers) {
            obs.updateObserver(data, this);
        }
    }

    @Override
    public void updateObserver(String data, Object obs) {
        // Only GameButton senders count; messages from other observables are ignored.
        if (obs instanceof GameButton) {
            GameButton child = (GameButton)obs;
            // if the button tells use it needed a powerup, and we are in the mode, apply
            if (data.equals(Constants.NO_ALTERNATE_CLICK) && usingPowerup) {
                // A new instance is built per use from the stored name, separate from the one
                // handed to buttons in setupPowerupState.
                Powerup powerup = PowerupFactory.create(currentPowerup);
                if (powerup.canApply(child)) {
                    usePowerup(powerup, child);
                }
            }
        }
    }

    public void cancelPowerup() {
        // we need to tear down all buttons
        teardownPowerupState();
    }

    public void processPowerup(String powerup) {
        currentPowerup = powerup;

        // The empty string means leaving powerup mode, the same as cancelPowerup.
        if (powerup.equals("")) {
            teardownPowerupState();
        } else {
            setupPowerupState();
        }
    }

    private void setupPowerupState() {
        usingPowerup = true;

        Powerup power = PowerupFactory.create(currentPowerup);
        for (int i = 0; i < gameButtons.size(); i++) {
            IGameButton currButton = gameButtons.get(i);
            currButton.setAlternate(false);
            currButton.setPowerupMode(true, power); // this is changeable to enter power state
        }
    }

    private void teardownPowerupState() {
        usingPowerup = false;
        currentPowerup = "";

        for (int i = 0; i < gameButtons.size(); i++) {
            IGameButton currButton = gameButtons.get(i);
            currButton.setAlternate(true);
            currButton.setPowerupMode(false, new EmptyPowerup()); // add back when we leave powerup
        }
    }

    private void usePowerup(Powerup powerup, IGameButton targetButton) {
        targetButton.addPowerup(powerup);

        // update powerup count
        updatePowerupCount(currentPowerup);

        // Teardown clears currentPowerup, so the count update above must come first or no count
        // would drop.
        teardownPowerupState();
        // Sent after teardown, so observers see the buttons already out of powerup mode.
        notifyObservers(Constants.POWERUP_USED);
    }

    private void updatePowerupCount(String powerupName) {
        // Names other than the three constants change no count.
        switch (powerupName) {
            case Constants.POWERUP_DELETE:
                deleteCount--;
                break;
            case Constants.POWERUP_LOCK:
                lockCount--;
                break;
            case Constants.POWERUP_LOWER_DURABILITY:
                lowerDurabilityCount--;
                break;
        }
    }

    public int getOrigDeleteCount() {
        return this.origDeleteCount;
    }

    public int getDeleteCount() {
        return deleteCount;
    }

    public void setDeleteCount(int deleteCount) {
        // Setting a count resets both the original and the remaining value: setDeleteCount(2)
        // followed by one delete use leaves orig 2 and current 1.
        this.origDeleteCount = deleteCount;
        this.deleteCount = deleteCount;
    }

    public int getOrigLockCount() {
        return this.origLockCount;
    }

    public int getLockCount() {
        return lockCount;
    }

    public void setLockCount(int lockCount) {
        this.origLockCount = lockCount;
        this.lockCount = lockCount;
    }

    public int getOrigLowerDurabilityCount() {
        return this.origLowerDurabilityCount;
    }

    public int getLowerDurabilityCount() {
        return lowerDurabilityCount;
    }

    public void setLowerDurabilityCount(int lowerDurabilityCount) {
        this.origLowerDurabilityCount = lowerDurabilityCount;
        this.lowerDurabilityCount = lowerDurabilityCount;
    }
}
