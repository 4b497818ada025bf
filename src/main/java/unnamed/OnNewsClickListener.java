package unnamed;

/**
 * A tap on a news row's read or share area (viewId 1 or 2).
 */
public interface OnNewsClickListener<T> {
    /**
     * Called once per tap, with the row's item and its position as a long.
     */
    void onNewsClick(T news, int viewId, long position);
}
