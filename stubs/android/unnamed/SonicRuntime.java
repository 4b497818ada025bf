// Stand-in for the outside web cache engine (not served), written from its callers.
package unnamed;

import android.content.Context;

public class SonicRuntime {

    private final Context context;

    public SonicRuntime(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    Context getContext() {
        return context;
    }
}
