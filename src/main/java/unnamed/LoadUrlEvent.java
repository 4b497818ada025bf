package unnamed;

/**
 * Asks the mine tab to load a page.
 */
public class LoadUrlEvent {
    /**
     * Public and mutable; subscribers read it directly.
     */
    public String url;

    public LoadUrlEvent(String url) {
        this.url = url;
    }
}
