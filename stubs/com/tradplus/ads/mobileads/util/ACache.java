/*
 * Stand-in for the TradPlus SDK's ACache (the SDK is not served): a disk cache of Serializable
 * objects in the app's cache folder. get(null) gives the cache last opened with a context.
 */
package com.tradplus.ads.mobileads.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ACache {
    private static ACache instance;
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static synchronized ACache get(Context context) {
        if (context != null) {
            File dir = new File(context.getCacheDir(), "ACache");
            if ((dir.isDirectory() || dir.mkdirs()) && (instance == null || !instance.dir.equals(dir))) {
                instance = new ACache(dir);
            }
        }
        return instance;
    }

    private File file(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()));
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getAsObject(String key) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(key)))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
