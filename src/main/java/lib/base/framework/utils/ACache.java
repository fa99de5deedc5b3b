/*
 * Persists strings and serializable objects as files under the app's files directory. get builds a
 * cache over one folder. put and putString turn the value into bytes and hand them to write, and
 * the readers load the bytes back through getBinaryObject. file maps every key to its path, so
 * writers and readers of one key meet at the same file. A failed write or read is printed, not
 * thrown.
 */
package lib.base.framework.utils;

import android.content.Context;

import com.cyvara.cloud.patient.utils.ImageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * File cache under the app's files dir: one file per key in the folder cacheName, holding a UTF-8
 * string or a serialized object. A missing or unreadable entry reads as null.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context, String cacheName) {
        return new ACache(new File(context.getFilesDir(), cacheName));
    }

    public void putString(String key, String value) {
        write(key, value.getBytes(StandardCharsets.UTF_8));
    }

    public void put(String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
            // Serialization failed, so nothing is written and an earlier value under the key
            // stays.
            return;
        }
        write(key, bytes.toByteArray());
    }

    public String getString(String key) {
        byte[] bytes = getBinaryObject(key);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public Object getObject(String key) {
        byte[] bytes = getBinaryObject(key);
        if (bytes == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            // Corrupt bytes or a class that cannot be found yield null, like a missing entry.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The stored bytes of the entry.
     */
    public byte[] getBinaryObject(String key) {
        File file = file(key);
        // isFile is false for a key that was never written, so it reads as null.
        return file.isFile() ? ImageUtils.fileToByteArray(file) : null;
    }

    public void remove(String key) {
        // Removing an absent key does nothing; the delete result is ignored.
        file(key).delete();
    }

    private void write(String key, byte[] bytes) {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The key in hex, so any key makes a valid and distinct file name.
     */
    private File file(String key) {
        StringBuilder name = new StringBuilder();
        for (byte b : key.getBytes(StandardCharsets.UTF_8)) {
            // Two hex digits per UTF-8 byte: key "ab" (0x61 0x62) becomes file 6162.
            name.append(String.format("%02x", b));
        }
        return new File(dir, name.toString());
    }
}
