package unnamed;

/**
 * A screen's own title bar, returned by BaseActivity.createTitleBar; the screens draw theirs in
 * their layouts, so none returns one.
 */
public class TitleBar {
}
