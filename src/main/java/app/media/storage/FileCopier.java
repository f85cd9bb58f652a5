package app.media.storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies status files into the downloads folder and tells videos from images.
 */
public final class FileCopier {

    /** Copies source to destination, making the destination's folder; true when the whole file was written. */
    public static boolean copy(Context context, File source, File destination) throws IOException {
        File folder = destination.getParentFile();
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) return false;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return destination.length() == source.length();
    }

    /** Statuses are videos when they are .mp4 files; every other kept file is an image. */
    public static boolean isVideo(File file) {
        return file.getName().endsWith(".mp4");
    }
}
