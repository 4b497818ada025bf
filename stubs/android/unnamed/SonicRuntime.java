// Stand-in for the outside web cache engine (not served), written from its callers.
package unnamed;

import android.content.Context;

/** The app's side of the engine; this stand-in needs nothing from it. */
public class SonicRuntime {

    public SonicRuntime(Context context) {
    }
}
