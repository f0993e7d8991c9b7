package p.haeg.mediation;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Plain UTF-8 text files under one directory, where the SDK keeps the configs it downloaded.
 */
public final class FileStorage {

    private FileStorage() {}

    /**
     * Writes content to dirPath/fileName, creating the directory; false when the write fails.
     */
    public static boolean writeFile(@NonNull String dirPath, @NonNull String content, @NonNull String fileName) {
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads dirPath/fileName whole; throws when it is missing or unreadable.
     */
    @NonNull
    public static String readFile(@NonNull String dirPath, @NonNull String fileName) throws IOException {
        File file = new File(dirPath, fileName);
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        }
    }
}
