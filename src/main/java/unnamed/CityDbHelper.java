package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the country database from the assets into the app's database folder, where the country list
 * opens it.
 */
public class CityDbHelper {
    public static final String DB_NAME = "china_city_name.db";
    /**
     * Static and reset by every constructor, so the path can be read without a helper at hand.
     */
    public static String dbPath;

    private final Context context;

    public CityDbHelper(Context context) {
        this.context = context;
        // The parent folder of the database file, not the file itself.
        dbPath = context.getDatabasePath(DB_NAME).getParent();
    }

    public void prepareDirectory() {
        // The output stream in copyDatabase fails if this folder is missing, so this runs first.
        new File(dbPath).mkdirs();
    }

    /** Copies the asset over the folder's copy, so an app update brings its new table. */
    public void copyDatabase() {
        try (InputStream in = context.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(new File(dbPath, DB_NAME))) {
            FileUtils.copy(in, out);
        } catch (Exception e) {
            // A failed copy is only printed, and the caller cannot tell.
            e.printStackTrace();
        }
    }
}
