// Stand-in for MMKV (com.tencent:mmkv), whose native library doesn't load on the JVM: a key-value store
// with only the members that the app calls, kept in a properties file per id under the app's files.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;
    private static final String DEFAULT_ID = "mmkv.default";
    private static File rootDir;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("MMKV: can't read " + file, e);
            }
        }
    }

    public static synchronized String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv");
        instances.clear();
        return rootDir.getAbsolutePath();
    }

    /**
     * Does nothing here, where MMKV sets its native log level.
     */
    public static void setLogLevel(MMKVLogLevel level) {
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID, SINGLE_PROCESS_MODE);
    }

    /**
     * The crypt key is ignored, so values are kept as plain text, unlike MMKV, which encrypts them
     * with it.
     */
    public static MMKV defaultMMKV(int mode, String cryptKey) {
        return mmkvWithID(DEFAULT_ID, mode);
    }

    /**
     * The mode is ignored, so nothing is shared between processes, unlike MMKV's multi-process
     * mode.
     */
    public static synchronized MMKV mmkvWithID(String mmapID, int mode) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        MMKV kv = instances.get(mmapID);
        if (kv == null) {
            kv = new MMKV(new File(rootDir, mmapID));
            instances.put(mmapID, kv);
        }
        return kv;
    }

    public float getFloat(String key, float defValue) {
        String value = values.getProperty(key);
        return value == null ? defValue : Float.parseFloat(value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = values.getProperty(key);
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public long decodeLong(String key, long defValue) {
        String value = values.getProperty(key);
        return value == null ? defValue : Long.parseLong(value);
    }

    public String decodeString(String key) {
        return values.getProperty(key);
    }

    public MMKV putString(String key, String value) {
        encode(key, value);
        return this;
    }

    public boolean encode(String key, float value) {
        return store(key, Float.toString(value));
    }

    public boolean encode(String key, boolean value) {
        return store(key, Boolean.toString(value));
    }

    public boolean encode(String key, long value) {
        return store(key, Long.toString(value));
    }

    public boolean encode(String key, String value) {
        return store(key, value);
    }

    private synchronized boolean store(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.setProperty(key, value);
        }
        file.getParentFile().mkdirs();
        // Each write rewrites the whole properties file, where MMKV appends to a memory-mapped
        // file.
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
