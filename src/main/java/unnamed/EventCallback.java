package unnamed;

public interface EventCallback {
    /**
     * The fullscreen flag and the aan value are passed through as given.
     */
    void onEvent(int type, boolean fullscreen, aan extra);
}
