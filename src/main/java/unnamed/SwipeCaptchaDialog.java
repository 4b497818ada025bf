/*
 * Hosts a slide-to-match captcha. The seek bar's progress drives the captcha view's swipe value,
 * and releasing the thumb asks the view to check the position. The view's match result is then
 * passed to the CaptchaListener. Either outcome dismisses the dialog, so each showing gives one
 * attempt.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.lorrilio.today.news.application.GoldenApplication;
import com.lorrilio.today.news.swipe.SwipeCaptchaView;

public class SwipeCaptchaDialog extends Dialog {
    private Context mContext;
    SeekBar seekBar;
    RelativeLayout container;
    SwipeCaptchaView captchaView;
    /**
     * Called without a null check on both outcomes, so the constructor must receive a non-null
     * listener.
     */
    CaptchaListener listener;

    public SwipeCaptchaDialog(Context context, CaptchaListener listener) {
        super(context);
        mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968697);

        setCanceledOnTouchOutside(false);
        initViews();
    }

    void initViews() {
        captchaView = (SwipeCaptchaView) findViewById(R.id.swipe_captcha_view);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        captchaView.setOnMatchListener(new SwipeCaptchaView.OnMatchListener() {
            @Override
            public void onMatchSuccess(final SwipeCaptchaView swipeCaptchaView) {
                // A match sets the captcha pass count to 1 and disables the bar so the thumb cannot
                // move before dismissal.
                GoldenApplication.captchaPassCount = 1;
                seekBar.setEnabled(false);
                listener.onCaptchaMatched();
                dismiss();
            }

            @Override
            public void onMatchFailed(SwipeCaptchaView swipeCaptchaView) {
                Log.d("zxt", "matchFailed() called with: swipeCaptchaView = [" + swipeCaptchaView + "]");
                // Failure resets the view and the bar before notifying, so a later showing starts
                // from zero.
                swipeCaptchaView.reset();
                seekBar.setProgress(0);
                listener.onCaptchaFailed();
                dismiss();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change moves the captcha view, whether it comes from the user or
                // from code such as setProgress(0).
                captchaView.setCurrentSwipeValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The bar's range is read from the captcha view at each touch start, so progress
                // maps one to one onto the swipe value.
                SwipeCaptchaDialog.this.seekBar.setMax(captchaView.getMaxSwipeValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("zxt", "onStopTrackingTouch() called with: seekBar = [" + seekBar + "]");
                // Matching runs only on release, and its result arrives through the match listener
                // set above.
                captchaView.matchCaptcha();
            }
        });
    }

    /**
     * Builds a new captcha and re-enables the bar, undoing the disable from a successful match. It
     * needs the views from onCreate.
     */
    void resetCaptcha(){
        captchaView.createCaptcha();
        seekBar.setEnabled(true);
        seekBar.setProgress(0);
    }

    public interface CaptchaListener{
        void onCaptchaMatched();
        void onCaptchaFailed();
    }

}
