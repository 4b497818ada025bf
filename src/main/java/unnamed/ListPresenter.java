package unnamed;

/**
 * The presenter of a list screen.
 */
public class ListPresenter extends BasePresenter<ListViewContract> {
    /**
     * Adds nothing to BasePresenter but binding it to ListViewContract.
     */
    public ListPresenter(ListViewContract view) {
        super(view);
    }
}
