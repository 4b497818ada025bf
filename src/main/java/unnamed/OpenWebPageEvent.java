package unnamed;

/**
 * The main screen's name for a LoadUrlEvent: the mine tab, which listens for LoadUrlEvent, loads it.
 */
public class OpenWebPageEvent extends LoadUrlEvent {
    /**
     * Subscribers of LoadUrlEvent also receive this subclass under EventBus's default event
     * inheritance.
     */
    public OpenWebPageEvent(String url) {
        super(url);
    }
}
