// Stand-in for the outside web cache engine (not served), written from its callers.
package unnamed;

import android.content.Intent;

public interface ConnectionInterceptor {

    SonicStream getConnection(SonicSession session, Intent intent);
}
