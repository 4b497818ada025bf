/*
 * Names the icons folder under the app's files directory and gives three helpers. One lists a
 * folder, one copies a file, and a stream copier serves copyFile and other callers such as
 * CityDbHelper.
 */
package unnamed;

import com.lorrilio.today.news.application.GoldenApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The menu icon folder and the file operations on it.
 */
public class FileUtils {
    /**
     * Worked out when the class loads, through GoldenApplication.getInstance(), so the application
     * instance must exist before first use.
     */
    public static final String ICON_DIR = new File(GoldenApplication.getInstance().getFilesDir(), "icons").getAbsolutePath();
    /**
     * The same path with a trailing separator, so a file name can be appended directly.
     */
    public static final String cachePath = ICON_DIR + File.separator;

    /** The paths of the files in a folder; none when it does not exist. */
    public static String[] listFiles(String dir) {
        File[] files = new File(dir).listFiles();
        // listFiles gives null for a missing path or a non-directory; callers get an empty array
        // instead.
        if (files == null) {
            return new String[0];
        }
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        return paths;
    }

    public static boolean copyFile(String from, String to) {
        File target = new File(to);
        // Creates missing parent folders so the output stream can open.
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies 8 KB at a time and writes only the n bytes read, so a short last read of 100
        // bytes writes 100. It closes neither stream; callers own them.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
