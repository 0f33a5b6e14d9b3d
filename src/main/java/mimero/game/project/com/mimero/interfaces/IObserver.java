package mimero.game.project.com.mimero.interfaces;

/**
 * obs is the sender, so one observer can tell its sources apart.
 */
public interface IObserver {
    /**
     * Any messages that u want the observer to know. Concrete classes
     * are expected to do something useful with this data or call some code
     * if they see a special message pattern
     */
    void updateObserver(String data, Object obs);
}
