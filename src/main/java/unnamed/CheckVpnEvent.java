package unnamed;

/**
 * Posted when the sweet list tab is shown again; the list then checks, at most every two minutes,
 * whether the outside web is reachable.
 */
public class CheckVpnEvent {
    /**
     * When the event was posted; receivers compare it with their last check to space the checks.
     */
    public long timestamp;

    public CheckVpnEvent(long timestamp) {
        this.timestamp = timestamp;
    }
}
