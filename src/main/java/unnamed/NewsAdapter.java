/*
 * Binds News items into one of several row layouts in a multi-type list, choosing the layout from
 * each item's showtype. The constructor installs a type selector and registers a layout for each
 * type code. convert then fills the title, author, counts and follow state, attaches the share and
 * read click handlers, and loads one or three images depending on the type. In title-only mode
 * only the title text is set, but the click handlers and images are still bound.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorrilio.today.news.application.GoldenApplication;
import com.lorrilio.today.news.model.entity.News;

import java.util.List;

public class NewsAdapter extends BaseMultiItemAdapter<News, ViewHolder> {
    /**
     * Type codes used as keys for the layout registration in the constructor.
     */
    private static final int TYPE_PLAIN = 100;
    private static final int TYPE_SINGLE_IMAGE = 200;
    private static final int TYPE_VIDEO = 300;
    private static final int TYPE_TRIPLE_IMAGE = 400;
    private static final int TYPE_BANNER = 500;

    private Context mContext;

    private boolean mTitleOnly;
    private String mSourceKey;
    /**
     * Must be set before the user taps a share or read area, because the click handlers call it
     * without a null check.
     */
    public OnNewsClickListener<News> clickListener;

    public void setOnNewsClickListener(OnNewsClickListener<News> listener) {
        clickListener = listener;
    }

    @Override
    protected void convert(final ViewHolder holder, final News news) {
        // Items with an empty or null title are skipped entirely, so a recycled row keeps whatever
        // the previous item bound into it.
        if(TextUtils.isEmpty(news.getTitle())){
            return;
        }
        if (!mTitleOnly) {
            // Any non-null isRead value turns the title grey, and null keeps it black. Both
            // branches set the colour explicitly because row views are reused.
            if (news.getIsRead() == null) {
                holder.setTextColor(R.id.item_tv_title, Color.parseColor("#000000"));
            } else {
                holder.setTextColor(R.id.item_tv_title, Color.parseColor("#999999"));
            }

            // An authorid of "0" hides the follow button. Otherwise the button shows the on or off
            // drawable according to isfollow. Both fields must be non-null, since equals is called
            // on them.
            if (news.getAuthorid().equals("0")) {
                holder.setVisible(R.id.item_iv_follow, false);//关注按钮
            } else {
                holder.setVisible(R.id.item_iv_follow, true);
                if (news.getIsfollow().equals("0")) {
                    holder.setImageDrawable(R.id.item_iv_follow,
                            ContextCompat.getDrawable(GoldenApplication.getInstance(), R.drawable.item_follow_off));
                } else {
                    holder.setImageDrawable(R.id.item_iv_follow,
                            ContextCompat.getDrawable(GoldenApplication.getInstance(), R.drawable.item_follow_on));
                }
            }

            // A viewnum of "0" hides the count view; any other value is shown after a fixed
            // prefix.
            if (!news.getViewnum().equals("0")) {
                holder.setVisible(R.id.item_tv_reader_count, true);
                holder.setText(R.id.item_tv_reader_count, "浏览" + news.getViewnum());
            } else {
                holder.setVisible(R.id.item_tv_reader_count, false);
            }

            // A fixed word is stripped from the server text, and a fixed label is used when the
            // text is absent. The read label below follows the same pattern.
            if (news.getSharetext() != null) {
                holder.setText(R.id.item_tv_share, news.getSharetext().replace("分享", ""));
            } else {
                holder.setText(R.id.item_tv_share, "分享赚币");
            }

            if (news.getReadtext() != null) {
                holder.setText(R.id.item_tv_read, news.getReadtext().replace("阅读", ""));
            } else {
                holder.setText(R.id.item_tv_read, "阅读赚币");
            }
            holder.setText(R.id.item_tv_title, news.getTitle()).
                    setText(R.id.item_tv_descr, news.getAuthor()).
                    setText(R.id.item_tv_reader_time, news.getCreatetime());
        } else {
            holder.setText(R.id.item_tv_title, news.getTitle());
        }

        RelativeLayout item_layout_share = holder.getView(R.id.item_layout_share);
        item_layout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives code 2 for the share area and 1 for the read area,
                // together with the holder's position at click time rather than at bind time.
                clickListener.onNewsClick(news, 2, holder.getPosition());
            }
        });
        RelativeLayout item_layout_read = holder.getView(R.id.item_layout_read);
        item_layout_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onNewsClick(news, 1, holder.getPosition());
            }
        });

        // The branch follows the type chosen by the selector. Single-image rows need at least one
        // entry in pics and triple-image rows need at least three, otherwise get throws
        // IndexOutOfBoundsException.
        switch (holder.getItemType()) {
            case TYPE_SINGLE_IMAGE:
                ImageLoader.loadImage(mContext, news.getPics().get(0), (ImageView) holder.getView(R.id.item_iv_one));
                break;
            case TYPE_TRIPLE_IMAGE:
                ImageLoader.loadImage(mContext, news.getPics().get(0), (ImageView) holder.getView(R.id.item_iv_one_of_three));
                ImageLoader.loadImage(mContext, news.getPics().get(1), (ImageView) holder.getView(R.id.item_iv_two_of_three));
                ImageLoader.loadImage(mContext, news.getPics().get(2), (ImageView) holder.getView(R.id.item_iv_three_of_three));
                break;
            default:
                break;
        }

    }

    public NewsAdapter(Context context, String sourceCode, boolean titleOnly, List<News> data) {
        super(data);
        mContext = context;
        mSourceKey = sourceCode;
        mTitleOnly = titleOnly;

        setItemTypeSelector(new ItemTypeSelector<News>() {
            @Override
            protected int getItemType(News news) {

                return typeOf(news);
            }

            protected int typeOf(News news) {

                int type = TYPE_PLAIN;
                // A showtype of "1" selects the single-image type, "3" the triple-image type, and
                // "0" or any other value stays plain; for example "2" gives TYPE_PLAIN. showtype
                // must not be null.
                if (!news.getShowtype().equals("0")) {
                    if (news.getShowtype().equals("1")) {
                        type = TYPE_SINGLE_IMAGE;
                    } else if (news.getShowtype().equals("3")) {
                        type = TYPE_TRIPLE_IMAGE;
                    }
                }

                return type;
            }
        });

        // Each type code is paired with its row layout; the selector's result picks among these
        // registrations.
        getItemTypeSupport().
                register(TYPE_PLAIN, R.layout.item_one).
                register(TYPE_SINGLE_IMAGE, R.layout.item_two).
                register(TYPE_VIDEO, R.layout.item_three).
                register(TYPE_TRIPLE_IMAGE, R.layout.item_four).
                register(TYPE_BANNER, R.layout.item_five);
    }
}
