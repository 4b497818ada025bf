package unnamed;

/**
 * What a list screen shows for its presenter: new data, no data, or an error.
 */
public interface ListViewContract {
    void onDataChanged(Object data, String tag);

    /**
     * For a result with nothing to show, in place of onDataChanged.
     */
    void onDataEmpty();

    void onError();
}
