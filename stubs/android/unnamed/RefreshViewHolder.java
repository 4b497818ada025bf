// Stand-in for the outside BGARefreshLayout library (not served): builds the pull-to-refresh header view and its texts, written from its callers.
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chaychan.uikit.refreshlayout.BGARefreshLayout;

public class RefreshViewHolder {

    private final Context context;
    private String pullDownText = "下拉刷新";
    private String releaseText = "释放更新";
    private String refreshingText = "加载中...";
    private int backgroundColorRes;
    private TextView headerView;

    /**
     * The load-more flag is ignored in this stub, while the library's holder uses it to decide
     * whether it supplies a load-more footer.
     */
    public RefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        this.context = context;
    }

    public void setRefreshViewBackgroundColorRes(int colorRes) {
        backgroundColorRes = colorRes;
        if (headerView != null) {
            headerView.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        }
    }

    public void setPullDownRefreshText(String text) {
        pullDownText = text;
    }

    public void setReleaseRefreshText(String text) {
        releaseText = text;
    }

    public void setRefreshingText(String text) {
        refreshingText = text;
    }

    /** The header view, built once in code. */
    public View getRefreshHeaderView() {
        if (headerView == null) {
            headerView = new TextView(context);
            headerView.setGravity(Gravity.CENTER);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            headerView.setPadding(0, pad, 0, pad);
            if (backgroundColorRes != 0) {
                headerView.setBackgroundColor(ContextCompat.getColor(context, backgroundColorRes));
            }
        }
        return headerView;
    }

    /** Shows the text for the given status in the header. */
    public void changeToStatus(BGARefreshLayout.RefreshStatus status) {
        TextView header = (TextView) getRefreshHeaderView();
        switch (status) {
            case PULL_DOWN:
                header.setText(pullDownText);
                break;
            case RELEASE_REFRESH:
                header.setText(releaseText);
                break;
            case REFRESHING:
                header.setText(refreshingText);
                break;
            default:
                header.setText("");
                break;
        }
    }
}
