/*
 * Chooses where a plugin APK and its optimized dex output live before class loading. On systems
 * that need it, resolvePluginApkForLoad copies the APK into a fixed folder under the app's code
 * cache and leaves it read-only. The copy is refreshed only when its size differs or the source is
 * newer. resolveOptimizedDir returns a sibling folder in the same place. On other systems both
 * methods hand back the caller's own paths. Both rely on requiresCodeCacheDexPath, so they agree
 * on any one device.
 */
package com.zenrotor.gamesdk.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * 插件 APK 动态加载的路径兼容层。
 *
 * <p>在需要的系统上，把插件 APK 复制到 {@link Context#getCodeCacheDir()} 下并设为只读，
 * optimized 目录也放到 code_cache 下；其他系统直接使用原路径。
 */
public final class DexLoaderCompat {

    /** code_cache 下使用的根目录名。 */
    private static final String CODE_CACHE_ROOT = "huosdkv8";

    private DexLoaderCompat() {}

    /**
     * 当前系统是否需要从 code_cache 目录加载插件 APK。
     */
    public static boolean requiresCodeCacheDexPath() {
        // API 34 and above always use code_cache, whatever the maker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return true;
        }
        // API 28 及以上的小米/红米机型同样使用 code_cache 路径
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        boolean redmi = manufacturer.contains("xiaomi") || manufacturer.contains("redmi");
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && redmi;
    }

    /**
     * 返回可交给 {@code DexClassLoader} / {@code PathClassLoader} 使用的 APK 路径。
     *
     * @param context   应用上下文
     * @param sourceApk 插件 apk
     */
    public static File resolvePluginApkForLoad(Context context, File sourceApk) throws IOException {
        // The file check runs before the system check, so a missing or non-regular APK throws on
        // every system.
        if (sourceApk == null || !sourceApk.isFile()) {
            throw new IOException("plugin apk missing: " + sourceApk);
        }
        if (!requiresCodeCacheDexPath()) {
            return sourceApk;
        }

        File codeApkDir = new File(context.getCodeCacheDir(), CODE_CACHE_ROOT + "/apk");
        if (!codeApkDir.exists() && !codeApkDir.mkdirs()) {
            throw new IOException("mkdir code cache apk dir failed: " + codeApkDir);
        }
        // The copy keeps the source file name, so two sources with the same name share one target.
        File targetApk = new File(codeApkDir, sourceApk.getName());
        if (needsRefresh(sourceApk, targetApk)) {
            copyFile(sourceApk, targetApk);
        }
        // Applied even when no copy was made, so the cached file is read-only on each return.
        markReadOnly(targetApk);
        return targetApk;
    }

    /**
     * optimizedDirectory：需要时放在 code_cache 下，否则使用传入的目录；目录不存在时创建。
     */
    public static File resolveOptimizedDir(Context context, File legacyExtractDir) {
        if (!requiresCodeCacheDexPath()) {
            // The mkdirs result is ignored, so the directory is returned even if creating it
            // failed.
            if (!legacyExtractDir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                legacyExtractDir.mkdirs();
            }
            return legacyExtractDir;
        }
        File codeOptimized = new File(context.getCodeCacheDir(), CODE_CACHE_ROOT + "/optimized");
        if (!codeOptimized.exists()) {
            //noinspection ResultOfMethodCallIgnored
            codeOptimized.mkdirs();
        }
        return codeOptimized;
    }

    private static boolean needsRefresh(File source, File target) {
        // Example: a 1000-byte source and target with the same timestamp are kept as they are; if
        // the source is later rewritten with a newer time, the target is copied again even at
        // equal length.
        return !target.isFile()
                || target.length() != source.length()
                // 用 lastModified 比较：源文件被更新后，目标会被重新拷贝
                || target.lastModified() < source.lastModified();
    }

    private static void copyFile(File source, File target) throws IOException {
        // An earlier copy was left non-writable by markReadOnly, so it is deleted rather than
        // opened for overwrite.
        if (target.exists() && !target.delete()) {
            throw new IOException("delete stale code cache apk failed: " + target);
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("mkdir parent failed: " + parent);
        }
        try (FileChannel in = new FileInputStream(source).getChannel();
             FileChannel out = new FileOutputStream(target).getChannel()) {
            out.transferFrom(in, 0, in.size());
        }
        // Copying the source's timestamp makes the next needsRefresh see equal times and skip the
        // copy.
        target.setLastModified(source.lastModified());
    }

    /**
     * Passing false for ownerOnly applies each flag to all users: no write, read for everyone, no
     * execute. The return values are ignored.
     */
    static void markReadOnly(File file) {
        //noinspection ResultOfMethodCallIgnored
        file.setWritable(false, false);
        //noinspection ResultOfMethodCallIgnored
        file.setReadable(true, false);
        //noinspection ResultOfMethodCallIgnored
        file.setExecutable(false, false);
    }
}
