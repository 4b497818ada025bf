// Stand-in for the outside multi-type adapter library (not served): a RecyclerView adapter with per-type layouts, item clicks and a load-more footer, written from its callers.
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseMultiItemAdapter<T, VH extends ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int TYPE_LOAD_MORE_FOOTER = 0x7ff0f00d;
    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_END = "没有更多了";
    private static final String TEXT_FAIL = "加载失败，点击重试";

    public interface ItemClickListener {
        void onItemClick(BaseMultiItemAdapter adapter, View view, int position);
    }

    public interface LoadMoreListener {
        void onLoadMoreRequested();
    }

    /** Maps item types to layout resources; the first registered layout is the fallback. */
    public static class ItemTypeSupport {
        private final Map<Integer, Integer> layouts = new LinkedHashMap<>();

        public ItemTypeSupport register(int type, int layoutResId) {
            layouts.put(type, layoutResId);
            return this;
        }

        int getLayoutId(int type) {
            Integer layout = layouts.get(type);
            if (layout == null && !layouts.isEmpty()) {
                layout = layouts.values().iterator().next();
            }
            if (layout == null) {
                throw new IllegalStateException("No layout registered for item type " + type);
            }
            return layout;
        }
    }

    private final List<T> data;
    private final ItemTypeSupport itemTypeSupport = new ItemTypeSupport();
    private ItemTypeSelector<T> itemTypeSelector;
    private ItemClickListener itemClickListener;
    private LoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private boolean loadMoreEnabled;
    private boolean loading;
    private boolean ended;
    private boolean endGone;
    private boolean failed;
    private TextView footerView;

    public BaseMultiItemAdapter(List<T> data) {
        this.data = data;
    }

    protected abstract void convert(VH holder, T item);

    public void setItemTypeSelector(ItemTypeSelector<T> selector) {
        itemTypeSelector = selector;
    }

    public ItemTypeSupport getItemTypeSupport() {
        return itemTypeSupport;
    }

    public List<T> getData() {
        return data;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        this.recyclerView = recyclerView;
        // After a failure, scrolling down while the footer is in view is the next reach of the end.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (failed && dy > 0 && footerView != null && footerView.getParent() == view) {
                    requestLoadMore();
                }
            }
        });
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
        notifyDataSetChanged();
    }

    /** The pending request finished; the next reach of the end requests again (also after an end not gone). */
    public void loadMoreComplete() {
        loading = false;
        failed = false;
        if (hasFooter()) {
            ended = false;
        }
        refreshFooter();
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more pages: never request again; the footer says so, or is removed when gone is true. */
    public void loadMoreEnd(boolean gone) {
        loading = false;
        failed = false;
        ended = true;
        endGone = gone;
        if (gone) {
            notifyDataSetChanged();
        } else {
            refreshFooter();
        }
    }

    /** The pending request failed; a tap on the footer or the next reach of the end retries. */
    public void loadMoreFail() {
        loading = false;
        failed = true;
        if (footerView != null) {
            footerView.setText(TEXT_FAIL);
        }
    }

    private boolean hasFooter() {
        return loadMoreEnabled && loadMoreListener != null && !(ended && endGone);
    }

    @Override
    public int getItemCount() {
        return data.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= data.size()) {
            return TYPE_LOAD_MORE_FOOTER;
        }
        return itemTypeSelector == null ? 0 : itemTypeSelector.getItemType(data.get(position));
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE_FOOTER) {
            return (VH) new ViewHolder(createFooterView(parent));
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(itemTypeSupport.getLayoutId(viewType), parent, false);
        final VH holder = (VH) new ViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION && position < data.size()) {
                    itemClickListener.onItemClick(BaseMultiItemAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (holder.getItemViewType() == TYPE_LOAD_MORE_FOOTER) {
            bindFooter((TextView) holder.itemView);
        } else {
            convert(holder, data.get(position));
        }
    }

    private TextView createFooterView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (failed) {
                    requestLoadMore();
                }
            }
        });
        return view;
    }

    private void bindFooter(TextView view) {
        footerView = view;
        if (ended) {
            view.setText(TEXT_END);
        } else if (loading) {
            view.setText(TEXT_LOADING);
        } else if (data.isEmpty()) {
            view.setText("");
        } else if (failed) {
            view.setText(TEXT_FAIL);
        } else {
            requestLoadMore();
        }
    }

    /** Marks a request pending and asks the listener for the next page, outside the layout pass. */
    private void requestLoadMore() {
        if (!hasFooter() || loading || ended || data.isEmpty()) {
            return;
        }
        loading = true;
        failed = false;
        if (footerView != null) {
            footerView.setText(TEXT_LOADING);
        }
        final LoadMoreListener listener = loadMoreListener;
        Runnable request = new Runnable() {
            @Override
            public void run() {
                listener.onLoadMoreRequested();
            }
        };
        if (recyclerView != null) {
            recyclerView.post(request);
        } else {
            request.run();
        }
    }

    /** Rebinds the footer row (if shown) so it reflects the current state. */
    private void refreshFooter() {
        if (!hasFooter()) {
            return;
        }
        final int position = getItemCount() - 1;
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(getItemCount() - 1);
                }
            });
        } else {
            notifyItemChanged(position);
        }
    }
}
