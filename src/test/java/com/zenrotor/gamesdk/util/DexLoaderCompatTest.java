/*
 * Checks where the plugin APK and the optimized dex directory end up for loading. At the default
 * test API level, the APK is copied read-only into code_cache/huosdkv8/apk. That copy is renewed
 * only when the source's size differs or its modification time is newer. Below API 34, only Xiaomi
 * and Redmi devices get code-cache paths, and other makers keep the file and directory they pass
 * in.
 */
package com.zenrotor.gamesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Build;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

@RunWith(RobolectricTestRunner.class)
public class DexLoaderCompatTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sets the modification time explicitly and fails at once if the file system refuses it, since
     * the refresh checks compare these times.
     */
    private static void write(File file, String text, long time) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        assertTrue(file.setLastModified(time));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void pluginApkIsCopiedReadOnlyIntoCodeCacheWhenChanged() throws IOException {
        File source = tmp.newFile("plugin.apk");
        write(source, "v1", 2_000_000L);

        File loaded = DexLoaderCompat.resolvePluginApkForLoad(context, source);
        assertEquals(new File(context.getCodeCacheDir(), "huosdkv8/apk/plugin.apk"), loaded);
        assertEquals("v1", read(loaded));
        // The copy must lack owner write permission.
        assertFalse(Files.getPosixFilePermissions(loaded.toPath()).contains(PosixFilePermission.OWNER_WRITE));

        // Same size and no newer time: the copy is kept.
        write(source, "v2", 2_000_000L);
        // "v2" has the same 2 bytes as "v1" and the same time 2,000,000, so the old copy with "v1"
        // is still what is read.
        assertEquals("v1", read(DexLoaderCompat.resolvePluginApkForLoad(context, source)));
        // A newer source is copied again.
        write(source, "v3", 3_000_000L);
        assertEquals("v3", read(DexLoaderCompat.resolvePluginApkForLoad(context, source)));
        // So is one of another size, even when older.
        write(source, "v4 longer", 1_000_000L);
        // "v4 longer" is 9 bytes against 2, so the size change alone forces a new copy although
        // its time 1,000,000 is older than 3,000,000.
        assertEquals("v4 longer", read(DexLoaderCompat.resolvePluginApkForLoad(context, source)));
    }

    @Test
    public void missingOrDirectoryApkIsRejected() {
        // Both a path that does not exist and a directory must throw an IOException whose message
        // starts with "plugin apk missing".
        for (File bad : new File[]{new File(tmp.getRoot(), "missing.apk"), tmp.getRoot()}) {
            try {
                DexLoaderCompat.resolvePluginApkForLoad(context, bad);
                fail("no IOException for " + bad);
            } catch (IOException expected) {
                assertTrue(expected.getMessage().startsWith("plugin apk missing"));
            }
        }
    }

    @Test
    public void optimizedDirIsCreatedInCodeCache() {
        // The legacy directory passed in is not used here; the code-cache directory is created and
        // returned instead.
        File dir = DexLoaderCompat.resolveOptimizedDir(context, new File(tmp.getRoot(), "legacy"));
        assertEquals(new File(context.getCodeCacheDir(), "huosdkv8/optimized"), dir);
        assertTrue(dir.isDirectory());
    }

    @Test
    public void belowApi34OnlyXiaomiAndRedmiUseCodeCache() throws IOException {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field the whole test run sees, so it is set by reflection and
        // restored in finally.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 33);
        try {
            File source = tmp.newFile("plugin.apk");
            File legacy = new File(tmp.getRoot(), "legacy");
            ShadowBuild.setManufacturer("Google");
            // Below 34, a Google device gets back the very source file and the legacy directory,
            // which is also created.
            assertEquals(source, DexLoaderCompat.resolvePluginApkForLoad(context, source));
            assertEquals(legacy, DexLoaderCompat.resolveOptimizedDir(context, legacy));
            assertTrue(legacy.isDirectory());

            ShadowBuild.setManufacturer("Redmi");
            // Redmi needs the code-cache dex path just as Xiaomi does.
            assertTrue(DexLoaderCompat.requiresCodeCacheDexPath());
            ShadowBuild.setManufacturer("Xiaomi");
            assertEquals(new File(context.getCodeCacheDir(), "huosdkv8/apk/plugin.apk"),
                    DexLoaderCompat.resolvePluginApkForLoad(context, source));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
