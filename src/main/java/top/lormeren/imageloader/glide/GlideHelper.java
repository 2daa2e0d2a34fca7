/*
 * Static entry point to Glide that forwards each call to the Glide singleton or to Glide's static
 * helpers, keeping no state of its own. The with overloads cast Glide's request manager to
 * GlideRequestManager. They work only when Glide is set up to build that subtype; otherwise the
 * cast throws ClassCastException. init and tearDown expose Glide's test-only hooks for replacing
 * or resetting the singleton.
 */
package top.lormeren.imageloader.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideHelper {

    /**
     * The private constructor keeps the class from being instantiated; every member is static.
     */
    private GlideHelper() {
    }

    /**
     * SuppressLint silences the lint warning about calling a VisibleForTesting Glide method from
     * non-test code.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void enableHardwareBitmaps() {
        Glide.enableHardwareBitmaps();
    }

    /**
     * Get the singleton.
     *
     * @return Glide
     */
    @NonNull
    public static Glide getGlide(@NonNull Context context) {
        return Glide.get(context);
    }

    /**
     * Get the static photo cache directory.
     *
     * @return file
     */
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * Returns the photo cache directory with the given name.
     *
     * @param context         the context
     * @return the photo cache directory
     */
    @Nullable
    public static File getPhotoCacheDirByName(@NonNull Context context, @NonNull String cacheName) {
        // Glide places the named directory inside the app's cache directory and may return null
        // when it cannot provide it.
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(@NonNull Context context, @NonNull GlideBuilder builder) {
        Glide.init(context, builder);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    @Deprecated
    public static void init(Glide glide) {
        Glide.init(glide);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        // Releases the singleton, so a later get or init builds a fresh one.
        Glide.tearDown();
    }

    @NonNull
    public static GlideRequestManager with(@NonNull Activity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }

    @Deprecated @NonNull
    public static GlideRequestManager with(@NonNull Fragment fragment) {
        // This overload takes the platform android.app.Fragment, which is also deprecated. The
        // androidx Fragment overload below is the current form.
        return (GlideRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull View view) {
        // Glide ties the request to the lifecycle of the fragment or activity that holds the view.
        // If there is none, it falls back to the application.
        return (GlideRequestManager) Glide.with(view);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull androidx.fragment.app.Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull FragmentActivity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }

}
