package unnamed;

import android.widget.ActionMenuView;

/**
 * 将 android:onMenuItemClick 属性绑定到 ActionMenuView 的 setOnMenuItemClickListener
 */
@ClickHookTarget(
        value = @ClickTarget(
                name = "android:onMenuItemClick",
                method = "setOnMenuItemClickListener",
                type = ActionMenuView.class
        )
)
public class MenuClickHook {
}
