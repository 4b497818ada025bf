package unnamed;

import com.bumptech.glide.load.engine.GlideException;

public interface EventCallback {
    /**
     * The fullscreen flag and the exception are passed through as given.
     */
    void onEvent(int type, boolean fullscreen, GlideException exception);
}
