// Stand-in for Play Feature Delivery's SplitCompat: no store installs split APKs here, so install()
// adds the split_*.apk files lying beside the base APK to the context's AssetManager itself.
package com.google.android.play.core.splitcompat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;

public class SplitCompat {
    private SplitCompat() {}

    /**
     * Adds every split_*.apk in the directory of the base APK to the assets of {@code context}
     * (activities share the application's AssetManager, so installing once is enough). Returns
     * false when the directory can't be read or a split could not be added.
     */
    public static boolean install(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null || info.sourceDir == null) return false;
        File dir = new File(info.sourceDir).getParentFile();
        File[] splits = dir == null ? null
                : dir.listFiles((d, name) -> name.startsWith("split_") && name.endsWith(".apk"));
        if (splits == null) return false;
        Arrays.sort(splits);
        AssetManager assets = context.getAssets();
        boolean ok = true;
        try {
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            for (File split : splits) {
                Object cookie = addAssetPath.invoke(assets, split.getAbsolutePath());
                if (!(cookie instanceof Integer) || (Integer) cookie == 0) ok = false;
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
        return ok;
    }
}
