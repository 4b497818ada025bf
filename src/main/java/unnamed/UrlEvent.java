package unnamed;

/**
 * Asks the main screen to open a web page on its mine tab.
 */
public class UrlEvent {
    /**
     * Not a LoadUrlEvent, so subscribers to LoadUrlEvent never receive it.
     */
    public String url;

    public UrlEvent(String url) {
        this.url = url;
    }
}
