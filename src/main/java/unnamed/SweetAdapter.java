/*
 * Shows SweetEntiry items as list rows using a single layout, filling in the name, date,
 * introduction, read state, keyword tags and star rating. The adapter extends the raw
 * BaseMultiItemAdapter, so convert receives each item as an Object and casts it to SweetEntiry.
 * bindEntry then runs bindKeywords and bindStars before setting the text fields.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrilio.today.news.application.GoldenApplication;
import com.lorrilio.today.news.model.entity.SweetEntiry;

import java.util.List;

public class SweetAdapter extends BaseMultiItemAdapter {
    private static final int TYPE_PLAIN = 100;

    private Context mContext;
    public OnSweetClickListener<SweetEntiry> clickListener;

    @Override
    protected void convert(ViewHolder holder, Object o) {
        // An item in the list that is not a SweetEntiry fails this cast with ClassCastException.
        bindEntry(holder, (SweetEntiry) o);
    }

    public SweetAdapter(Context context, List<SweetEntiry> data) {
        super(data);
        mContext = context;

        setItemTypeSelector(new ItemTypeSelector<SweetEntiry>() {
            @Override
            protected int getItemType(SweetEntiry sweetEntiry) {

                return typeOf(sweetEntiry);
            }

            protected int typeOf(SweetEntiry entiry) {
                return TYPE_PLAIN;
            }
        });

        getItemTypeSupport().
                register(TYPE_PLAIN, R.layout.item_six);
    }

    public void setClickListener(OnSweetClickListener<SweetEntiry> listener) {
        clickListener = listener;
    }


    //标签
    void bindKeywords(ViewHolder holder, SweetEntiry entiry) {
        try {
            // Tags added for an earlier item are removed first, because the row view may be
            // reused.
            LinearLayout keywordsLayout = holder.getView(R.id.item_layout_keywords);
            if (keywordsLayout != null) {
                keywordsLayout.removeAllViews();
            }
            if (null!=entiry.getKeyword()) {
                if (!entiry.getKeyword().equals("")) {
                    // Each comma-separated keyword becomes one tag; for example "a,b" adds two
                    // TextViews. A null or empty keyword string adds none.
                    String[] keywords = entiry.getKeyword().split(",");
                    for (int ii = 0; ii < keywords.length; ii++) {
                        TextView tv = new TextView(mContext);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // setMargins and setPadding take pixels, while setTextSize(13) is in
                        // scaled pixels.
                        lp.setMargins(10, 10, 10, 10);
                        tv.setLayoutParams(lp);
                        tv.setText(keywords[ii]);
                        tv.setTextSize(13);
                        tv.setBackground(ContextCompat.getDrawable(GoldenApplication.getInstance(), R.drawable.bg_texview));
                        tv.setTextColor(Color.parseColor("#eda314"));
                        tv.setPadding(40, 20, 40, 20);
                        keywordsLayout.addView(tv);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //星星
    int starIds[] = new int[]{R.id.item_iv_star_0, R.id.item_iv_star_1, R.id.item_iv_star_2, R.id.item_iv_star_3, R.id.item_iv_star_4};
    ImageView[] star_iv = new ImageView[starIds.length];

    void bindStars(ViewHolder holder, SweetEntiry entiry) {
        try {
            for(int ii =0; ii<starIds.length; ii++){
                star_iv[ii]= holder.getView(starIds[ii]);
                star_iv[ii].setVisibility(View.GONE);
            }
            // All stars are hidden first, then the first "stars" of them are shown; "3" shows
            // three. A non-numeric value throws before any star is shown, leaving none, and a
            // value above 5 shows all five before the index runs past the array.
            int stars = Integer.parseInt(entiry.getStars());
            for(int ii=0; ii<stars; ii++){
                star_iv[ii].setVisibility(View.VISIBLE);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void bindEntry(ViewHolder holder, SweetEntiry entiry) {
        // A null entry leaves the row as it was.
        if (entiry == null) {
            return;
        }
        bindKeywords(holder, entiry);
        bindStars(holder, entiry);
        // The title colour is set in both branches, as in NewsAdapter, because rows are reused.
        if (entiry.getIsRead() == null) {
            holder.setTextColor(R.id.item_tv_title, Color.parseColor("#000000"));
        } else {
            holder.setTextColor(R.id.item_tv_title, Color.parseColor("#999999"));
        }

        holder.setText(R.id.item_tv_title, entiry.getName()).
                setText(R.id.item_tv_reader_time, entiry.getDatetime()).
                setText(R.id.item_tv_introduce, entiry.getIntroduce());
    }
}
