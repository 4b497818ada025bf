package unnamed;

/**
 * A tap on a part of a sweet row.
 */
public interface OnSweetClickListener<T> {
    /**
     * Called once per tap, with the row's item and its position as a long.
     */
    void onSweetClick(T sweet, int viewId, long position);
}
