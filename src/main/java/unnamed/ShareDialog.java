/*
 * Bottom-anchored share sheet that shows a remark for a news item. It offers two share actions
 * through one process-wide share helper, plus a copy-to-clipboard action. The news item, context
 * and helper are static, so every instance reads and replaces the same values, and the helper's
 * result listener uses whichever news item was set last. The news constructor builds the views at
 * once rather than in onCreate, so updateNews works before the dialog is shown. Each action closes
 * the sheet after it runs.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lorrilio.today.news.application.GoldenApplication;
import com.lorrilio.today.news.model.entity.News;
import com.lorrilio.today.news.share.WXShare;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDialog extends OutsideTouchDialog {
    /**
     * Static, and only assigned by the news constructor. initWxShare reads it, so the helper is
     * built with the context of the first such dialog.
     */
    private static Context mContext = null;
    public static News news;
    private static String TAG = ShareDialog.class.getSimpleName();
    public static Dialog previewDialog = null;
    public TextView remarkText;
    public static WXShare wxShare = null;
    /**
     * Chooses the remark source in initViews. With 1 the text comes from the application's
     * start-up configuration, with 0 or 2 from the news item, and any other value leaves the
     * layout text.
     */
    int type = 0;

    public ShareDialog(Context context, int theme) {
        super(context, 2131427741);
    }

    public ShareDialog(Context context, News news,int type) {
        super(context);
        // Must be stored before initWxShare runs, because that method builds the helper from this
        // static field.
        mContext = context;
        this.news = news;
        this.type = type;
        initWxShare();
        initViews();
    }

    protected ShareDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onTouchOutside() {
        Log.d("log", "touch outside");
    }

    /**
     * Replaces the shared news item that the buttons and the share listener use, not just this
     * dialog's text. data must be non-null because its remark is read at once.
     */
    public void updateNews(News data) {
        news = data;
        remarkText.setText(news.getShare_remark());
    }

    private void initViews() {
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(2130968657, null);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setAttributes(dialogWindow.getAttributes());
        }
        setContentView(view);
        // Full width and content height, anchored at the bottom by the gravity set above.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        remarkText = (TextView) view.findViewById(R.id.remark);
        if (type == 1 ) {
            remarkText.setText(GoldenApplication.sysInitParams.getApprentice_cfg().getShare_remark());
        }else if (type == 0 ) {
            // With type 0 or 2 the news item must be non-null here, although the click handlers
            // below check for null.
            remarkText.setText(news.getShare_remark());
        }else if(type == 2 ){
            remarkText.setText(news.getShare_remark());
        }
        view.findViewById(R.id.board_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        view.findViewById(R.id.to_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (news != null) {
                    wxShare.share(0,news);
                } else {
                    UiUtils.showToast("分享信息获取中...");
                }
                close();

            }
        });
        view.findViewById(R.id.to_wx_timeline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (news != null) {
                    wxShare.share(1, news);
                } else {
                    UiUtils.showToast("分享信息获取中...");
                }
                close();
            }
        });
        view.findViewById(R.id.to_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (news != null) {
                    // The copied text is the share title, a blank line, then the formatted share
                    // URL with a fixed query parameter appended.
                    ClipboardUtils.copyText(mContext,
                            news.getShare_title() + "\n" + "\n" + AppUtils.formatUrl(news.getShare_url()) + "&from=weixin");
                    UiUtils.showToast("复制成功");
                } else {
                    UiUtils.showToast("分享信息获取中...");
                }
                close();
            }
        });
    }

    public static void initWxShare() {
        // Built once per process; later calls, including those from other dialogs, keep the first
        // helper and its listener.
        if (wxShare == null) {
            wxShare = new WXShare(mContext);
            wxShare.init();
            wxShare.setListener(new WXShare.ShareListener() {
                @Override
                public void onSuccess() {
                    // A news item without an id is not reported to the server.
                    if(news.getId() == null ){
                        Log.i(TAG,"other share type");
                        return;
                    }
                    ApiService.getInstance().shareSuccess(news.getId(), new ResponseCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            String json = (String) data;
                            Log.i(TAG, "data = " + json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // Only a reply carrying msg shows that message and plays the sound
                                // at goldSoundUrl. A malformed reply is ignored.
                                if (jsonObject.has("msg")) {
                                    String message = jsonObject.getString("msg");
                                    UiUtils.showToast(message);
                                    AudioPlayer.getInstance().play(ApiService.getInstance().goldSoundUrl);
                                }
                            } catch (JSONException e) {

                            }
                        }

                        @Override
                        public void onError(int error, String message) {
                            Log.i(TAG, "error = " + error + " message" + message);
                            // Runs when the server report fails; the share itself already
                            // succeeded, so the user still sees a success message.
                            UiUtils.showToast("分享成功 ");
                        }
                    });
                }

                @Override
                public void onCancel() {
                    UiUtils.showToast("分享取消");
                }

                @Override
                public void onFailure(String msg) {
                    UiUtils.showToast("分享失败 ");
                }
            });
        }
    }

    public void close(){
        dismiss();
    }

}
