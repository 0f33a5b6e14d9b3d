/*
 * Lock state API; LockPowerup checks canLock before locking a target.
 */
package mimero.game.project.com.mimero.interfaces;

public interface Lockable {
    // api methods
    boolean canLock();
    boolean isLocked();
    void lock();
    void unlock();
}
