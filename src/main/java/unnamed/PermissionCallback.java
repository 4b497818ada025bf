/*
 * Reports a permission request's outcome: onGranted, or onDenied with the denied names.
 */
package unnamed;

import java.util.List;

public interface PermissionCallback {
    void onGranted();

    void onDenied(List<String> permissions);
}
