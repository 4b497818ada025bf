package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * The SMS code countdown: it shows the seconds left on the send button and gives the button back at
 * 0. One instance for the app, so a countdown goes on when the screen changes and a new screen can
 * attach its button.
 */
public class CountdownTimer {
    /**
     * Created on first use without locking. Use it from the main thread, where the ticks run.
     */
    private static CountdownTimer instance;

    /**
     * 0 when no countdown runs. start sets it, and each tick lowers it by one.
     */
    public long remainingSeconds = 0;
    private TextView button;
    private CharSequence buttonText;
    private Drawable buttonBackground;
    /**
     * The main looper, so ticks may change the button's views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The first tick comes one second after start. With start(60) the button shows "60s",
            // then "59s" and so on down to "1s", and after 60 seconds restore runs.
            remainingSeconds--;
            if (remainingSeconds > 0) {
                show();
                handler.postDelayed(this, 1000);
            } else {
                restore();
            }
        }
    };

    public static CountdownTimer getInstance() {
        if (instance == null) {
            instance = new CountdownTimer();
        }
        return instance;
    }

    public void start(long seconds, TextView button) {
        // Drops a pending tick, so a restart does not run two chains that would count twice as
        // fast.
        handler.removeCallbacks(tick);
        remainingSeconds = seconds;
        attach(button);
        handler.postDelayed(tick, 1000);
    }

    /** Shows the running countdown on this button from now on. */
    public void attach(TextView button) {
        this.button = button;
        // The text and background saved here are what restore puts back at 0.
        this.buttonText = button.getText();
        this.buttonBackground = button.getBackground();
        show();
    }

    private void show() {
        button.setText(remainingSeconds + "s");
    }

    private void restore() {
        button.setText(buttonText);
        // start changes neither clickability nor background; this only makes the button clickable
        // again.
        button.setClickable(true);
        button.setBackground(buttonBackground);
    }
}
