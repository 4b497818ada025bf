/*
 * Requests read and write external storage together, but only when write access is not yet
 * granted. The answer arrives asynchronously in the activity's permission-result callback. Any
 * exception is only printed.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class StoragePermissionHelper {

    public static void requestStoragePermission(Activity activity){
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        try{
            if(ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED){
                // Request code 1 is the value the activity's result callback receives for this
                // request.
                ActivityCompat.requestPermissions(activity, permissions,1);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
