package unnamed;

/**
 * The keys of the bottom menu entries in the init data; each key picks the tab's fragment.
 */
public class ConfigKeys {
    public static final String HOME_MENU_KEY = "home";
    public static final String NAVIGATION_MENU_KEY = "navigation";
    /**
     * The key is "tangguo", not "sweet"; it must match the init data.
     */
    public static final String SWEET_MENU_KEY = "tangguo";
    public static final String MINE_MENU_KEY = "mine";
}
