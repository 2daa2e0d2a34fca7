/*
 * Reports whether known hooking tools appear to be present by probing for fixed native library
 * file names and fixed class names. Each library check first looks at a fixed path under the app's
 * data directory, then falls back to hasNativeLibFile, which scans the per-ABI subfolders of the
 * lib folder next to the installed APK. Class checks try to load a class by name, and hasAnyHook
 * combines every check. Every check swallows errors and reports false instead of throwing.
 */
package app.fennozo;

import android.app.Activity;
import android.content.Context;

import androidx.core.content.ContextCompat;

import java.io.File;

public final class HookDetector {

    /**
     * Walks the sourceDir parent's lib folder, then each ABI subfolder, and matches file names
     * exactly. listFiles returns null for a missing or unreadable folder, so those are skipped.
     * Any thrown error, such as a failed package lookup, ends in false.
     */
    private static boolean hasNativeLibFile(Context context, String libFileName) {
        try {
            String apkPath = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .applicationInfo.sourceDir;
            File apkFile = new File(apkPath);
            File libDir = new File(apkFile.getParentFile(), "lib");
            File[] abiDirs = libDir.listFiles();
            if (abiDirs == null) return false;
            for (File abiDir : abiDirs) {
                if (!abiDir.isDirectory()) continue;
                File[] libs = abiDir.listFiles();
                if (libs == null || libs.length == 0) continue;
                for (File lib : libs) {
                    if (libFileName.equals(lib.getName())) return true;
                }
            }
        } catch (Throwable ignored) {}
        return false;
    }

    public static boolean hasEpicHookLib(Context context) {
        try {
            boolean armEpic = new File(ContextCompat.getDataDir(context), "lib/libArmEpic.so").exists();
            // The APK scan runs only when the data-dir file is absent; a file in either place
            // counts as found.
            if (!armEpic) armEpic = hasNativeLibFile(context, "libArmEpic.so");
            boolean epic = new File(ContextCompat.getDataDir(context), "lib/libEpic.so").exists();
            if (!epic) epic = hasNativeLibFile(context, "libEpic.so");
            return armEpic || epic;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasIoHookLib(Context context) {
        try {
            boolean ioHook = new File(ContextCompat.getDataDir(context), "app_libs/armeabi-v7a/libIOHook.so").exists();
            if (!ioHook) ioHook = hasNativeLibFile(context, "libIOHook.so");
            boolean sandhook = new File(ContextCompat.getDataDir(context), "app_libs/armeabi-v7a/libsandhook-art.so").exists();
            if (!sandhook) sandhook = hasNativeLibFile(context, "libsandhook-art.so");
            boolean mocls = new File(ContextCompat.getDataDir(context), "app_libs/armeabi-v7a/libmocls.so").exists();
            if (!mocls) mocls = hasNativeLibFile(context, "libmocls.so");
            return ioHook || sandhook || mocls;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasHookClass() {
        // Short-circuits, so later class lookups are skipped once one name loads.
        return hasApkSignatureKillerClass() || hasArmKillClass() || hasMinusOneHookClass();
    }

    public static boolean isStubApp(Activity activity) {
        // Compares only the simple name, so an Application subclass named StubApp in any package
        // matches.
        return "StubApp".equals(activity.getApplication().getClass().getSimpleName());
    }

    public static boolean hasAnyHook(Context context) {
        // Library checks run before class checks, and evaluation stops at the first true.
        return (hasMtHookLib(context) || hasEpicHookLib(context) || hasIoHookLib(context)) || hasHookClass();
    }

    public static boolean hasArmKillClass() {
        try {
            // Class.forName also initializes the class if it is found. Catching Throwable turns
            // both the not-found case and linkage or initializer errors into false.
            Class.forName("arm.ArmKill");
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static boolean hasMinusOneHookClass() {
        try {
            Class.forName("com.minusoneapp.HookApplication");
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static boolean hasMtHookLib(Context context) {
        try {
            boolean exists = new File(ContextCompat.getDataDir(context), "lib/libmthook.so").exists();
            if (!exists) exists = hasNativeLibFile(context, "libmthook.so");
            return exists;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasApkSignatureKillerClass() {
        try {
            Class.forName("bin.mt.apksignaturekillerplus.HookApplication");
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
