// Stand-in for the outside swipe-back SlidingLayout library (not served): only records the activity it is bound to; no gesture and no view changes, written from its callers.
package com.chaychan.lib;

import android.app.Activity;
import android.content.Context;

public class SlidingLayout {

    private Activity activity;

    public SlidingLayout(Context context) {
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
    }
}
