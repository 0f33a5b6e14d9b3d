package mimero.game.project.com.mimero.interfaces;

/**
 * Messages are plain strings. PowerupManager ignores an observer that is already registered.
 */
public interface IObservable {
    /**
     * Essentially adds an observer to rely messages to them.
     *
     * @param obs an "observer" implementing the IObserver interface
     */
    void addObserver(IObserver obs);

    /**
     * Pass any messages and processed data to system of registered observers
     *
     * @param message some data that is required to know by subscribers
     */
    void notifyObservers(String message);
}
