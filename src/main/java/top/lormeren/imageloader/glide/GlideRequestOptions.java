/*
 * Supplies Glide request options typed as GlideRequestOptions, so chained calls keep the subclass
 * type. The static with* factories each start a new instance and set one option. The get*Options
 * factories lazily build one shared instance per scaling or animation choice and keep it in a
 * static field. Those shared instances are marked autoClone, so chaining another option onto them
 * returns a changed copy and leaves the cached one as it was. Every instance method overrides its
 * RequestOptions counterpart only to cast the result back to this class.
 */
package top.lormeren.imageloader.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Caches for the get*Options factories. Each stays null until its first request, then holds
     * the same auto-cloning instance for every later call.
     */
    private static GlideRequestOptions fitCenterOptions;
    private static GlideRequestOptions centerInsideOptions;
    private static GlideRequestOptions centerCropOptions;
    private static GlideRequestOptions circleCropOptions;
    private static GlideRequestOptions dontTransformOptions;
    private static GlideRequestOptions dontAnimateOptions;

    @CheckResult
    @NonNull
    public static GlideRequestOptions withErrorRes(@DrawableRes int res) {
        // Each with* factory returns a new, mutable instance, so callers can keep adding options
        // without affecting any other request.
        return new GlideRequestOptions().error(res);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withErrorDrawable(@Nullable Drawable drawable) {
        return new GlideRequestOptions().error(drawable);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions getFitCenterOptions() {
        if (fitCenterOptions == null) {
            // Built once on first use. autoClone must come last in the chain so that the stored
            // object is the auto-cloning one; a setter chained after it would store an ordinary
            // copy instead.
            fitCenterOptions = new GlideRequestOptions()
                    .fitCenter()
                    .autoClone();
        }
        return fitCenterOptions;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withDecodeFormat(@NonNull DecodeFormat format) {
        return new GlideRequestOptions().format(format);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withFrame(@IntRange(from = 0) long value) {
        // Selects the video frame Glide decodes, given in microseconds. The annotation keeps it
        // non-negative.
        return new GlideRequestOptions().frame(value);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions getDontAnimateOptions() {
        if (dontAnimateOptions == null) {
            // dontAnimate makes Glide decode a static image, so animated sources such as GIFs are
            // not played.
            dontAnimateOptions = new GlideRequestOptions()
                    .dontAnimate()
                    .autoClone();
        }
        return dontAnimateOptions;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions getDontTransformOptions() {
        if (dontTransformOptions == null) {
            dontTransformOptions = new GlideRequestOptions()
                    .dontTransform()
                    .autoClone();
        }
        return dontTransformOptions;
    }

    @CheckResult
    @NonNull
    public static <T> GlideRequestOptions withOption(@NonNull Option<T> option, @NonNull T value) {
        return new GlideRequestOptions().set(option, value);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withOverride(int size) {
        // One size is used for both width and height: withOverride(200) loads at 200 by 200 pixels
        // instead of the target view's measured size.
        return new GlideRequestOptions().override(size);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withOverrideSize(int width, int height) {
        return new GlideRequestOptions().override(width, height);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withPlaceholderRes(@DrawableRes int res) {
        return new GlideRequestOptions().placeholder(res);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withPlaceholderDrawable(@Nullable Drawable drawable) {
        return new GlideRequestOptions().placeholder(drawable);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withTransformation(@NonNull Transformation<Bitmap> transformation) {
        // transform makes the transformation required, so Glide throws if it is asked to transform
        // a resource type that has no matching transformation. The optional* methods are the
        // lenient form.
        return new GlideRequestOptions().transform(transformation);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withPriority(@NonNull Priority priority) {
        return new GlideRequestOptions().priority(priority);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions getCenterCropOptions() {
        if (centerCropOptions == null) {
            centerCropOptions = new GlideRequestOptions()
                    .centerCrop()
                    .autoClone();
        }
        return centerCropOptions;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions getCenterInsideOptions() {
        if (centerInsideOptions == null) {
            centerInsideOptions = new GlideRequestOptions()
                    .centerInside()
                    .autoClone();
        }
        return centerInsideOptions;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withSignature(@NonNull Key signature) {
        return new GlideRequestOptions().signature(signature);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions getCircleCropOptions() {
        if (circleCropOptions == null) {
            circleCropOptions = new GlideRequestOptions()
                    .circleCrop()
                    .autoClone();
        }
        return circleCropOptions;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The multiplier scales the target size before loading; the annotation limits it to 0
        // through 1. For example, 0.5 on a 400-pixel target loads about 200 pixels.
        return new GlideRequestOptions().sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withSkipMemoryCache(boolean skip) {
        // true keeps this load out of Glide's memory cache. Disk caching is controlled separately
        // through withDiskCacheStrategy.
        return new GlideRequestOptions().skipMemoryCache(skip);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withDecodeType(@NonNull Class<?> clazz) {
        return new GlideRequestOptions().decode(clazz);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withTimeout(@IntRange(from = 0) int value) {
        // Timeout in milliseconds for Glide's network fetch; the annotation allows zero and above.
        return new GlideRequestOptions().timeout(value);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return new GlideRequestOptions().diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withDownsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return new GlideRequestOptions().downsample(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withEncodeFormat(@NonNull Bitmap.CompressFormat format) {
        // Format and quality apply when Glide encodes a bitmap, for example into its disk cache.
        // Quality runs from 0 to 100.
        return new GlideRequestOptions().encodeFormat(format);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withEncodeQuality(@IntRange(from = 0, to = 100) int quality) {
        return new GlideRequestOptions().encodeQuality(quality);
    }

    @Override @CheckResult @NonNull public GlideRequestOptions fallback(@DrawableRes int resourceId) {
        // Like every override below, this only narrows the return type by casting. The cast holds
        // because the base method returns this instance or a copy of it, whose runtime class stays
        // GlideRequestOptions. Fallback shows when the model is null, whereas placeholder shows
        // while loading and error shows after a failure.
        return (GlideRequestOptions) super.fallback(resourceId);
    }

    @Override @CheckResult @NonNull public GlideRequestOptions fallback(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.fallback(drawable);
    }

    @Override @CheckResult @NonNull public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @Override @CheckResult @NonNull public GlideRequestOptions format(@NonNull DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }

    @Override @CheckResult @NonNull public GlideRequestOptions frame(@IntRange(from = 0) long value) {
        return (GlideRequestOptions) super.frame(value);
    }

    @Override @NonNull public GlideRequestOptions lock() {
        // lock freezes the options. Unlike autoClone, calling a setter on a locked instance throws
        // IllegalStateException instead of making a copy.
        return (GlideRequestOptions) super.lock();
    }

    @Override @CheckResult @NonNull public GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
        // When true, the request succeeds only from a cache and fails rather than fetching the
        // source.
        return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override @CheckResult @NonNull public GlideRequestOptions optionalCenterCrop() {
        // The optional* variants apply the transformation only to resource types that support it
        // and leave other types alone, instead of throwing.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @Override @CheckResult @NonNull public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @Override @CheckResult @NonNull public GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @Override @CheckResult @NonNull public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @Override @CheckResult @NonNull
    public GlideRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    @Override @CheckResult @NonNull
    public <Y> GlideRequestOptions optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        // Registers the transformation for the given resource class only.
        return (GlideRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    @Override @CheckResult @NonNull public GlideRequestOptions override(int width) {
        return (GlideRequestOptions) super.override(width);
    }

    @Override @CheckResult @NonNull public GlideRequestOptions override(int width, int height) {
        // Width and height are in pixels.
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override @CheckResult @NonNull public GlideRequestOptions placeholder(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @Override @CheckResult @NonNull public GlideRequestOptions placeholder(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @Override @CheckResult @NonNull public GlideRequestOptions apply(@NonNull BaseRequestOptions<?> o) {
        // Copies the options set on o over this instance's values, merging rather than replacing
        // everything.
        return (GlideRequestOptions) super.apply(o);
    }

    @Override @NonNull public GlideRequestOptions autoClone() {
        // Once auto-clone is on, every further setter copies the instance before changing it; this
        // is what keeps the cached get*Options objects unchanged.
        return (GlideRequestOptions) super.autoClone();
    }

    @Override @CheckResult @NonNull public GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override @CheckResult @NonNull public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @Override @CheckResult @NonNull public <Y> GlideRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        // Stores a value for a custom Option, replacing any value already set for that option.
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override @CheckResult @NonNull public GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @Override @CheckResult @NonNull public GlideRequestOptions signature(@NonNull Key signature) {
        // The signature becomes part of the cache key, so changing it makes Glide skip entries
        // cached under the old one.
        return (GlideRequestOptions) super.signature(signature);
    }

    @Override @CheckResult @NonNull public GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @Override @CheckResult @NonNull
    public GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float value) {
        return (GlideRequestOptions) super.sizeMultiplier(value);
    }

    @Override @CheckResult
    public GlideRequestOptions clone() {
        // The copy is unlocked and independent of this instance, so changing it leaves the
        // original as it was.
        return (GlideRequestOptions) super.clone();
    }

    @Override @CheckResult @NonNull public GlideRequestOptions skipMemoryCache(boolean skip) {
        return (GlideRequestOptions) super.skipMemoryCache(skip);
    }

    @Override @CheckResult @NonNull public GlideRequestOptions decode(@NonNull Class<?> clazz) {
        return (GlideRequestOptions) super.decode(clazz);
    }

    @Override @CheckResult @NonNull public GlideRequestOptions theme(@Nullable Resources.Theme theme) {
        // The theme is used when resolving drawable resource IDs, such as placeholders.
        return (GlideRequestOptions) super.theme(theme);
    }

    @Override @CheckResult @NonNull public GlideRequestOptions disallowHardwareConfig() {
        // Stops Glide from decoding into hardware bitmaps, whose pixels cannot be read or drawn in
        // software.
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    @Override @CheckResult @NonNull public GlideRequestOptions timeout(@IntRange(from = 0) int value) {
        return (GlideRequestOptions) super.timeout(value);
    }

    @Override @CheckResult @NonNull
    public GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override @CheckResult @NonNull
    public GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @Override @CheckResult @NonNull public GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @Override @CheckResult @NonNull
    public <Y> GlideRequestOptions transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequestOptions) super.transform(resourceClass, transformation);
    }

    @Override @CheckResult @NonNull public GlideRequestOptions dontTransform() {
        // Clears every transformation applied so far, for all resource classes.
        return (GlideRequestOptions) super.dontTransform();
    }

    @SafeVarargs @Override @CheckResult @NonNull
    public final GlideRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.transform(transformations);
    }

    @Override @CheckResult @NonNull public GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @SafeVarargs @Override @Deprecated @CheckResult @NonNull
    public final GlideRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        // Deprecated varargs form of transform, kept only so its return type is narrowed too.
        return (GlideRequestOptions) super.transforms(transformations);
    }

    @Override @CheckResult @NonNull public GlideRequestOptions useAnimationPool(boolean flag) {
        // true decodes on Glide's executor reserved for frames of animated resources.
        return (GlideRequestOptions) super.useAnimationPool(flag);
    }

    @Override @CheckResult @NonNull public GlideRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequestOptions) super.encodeFormat(format);
    }

    @Override @CheckResult @NonNull
    public GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override @CheckResult @NonNull
    public GlideRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        return (GlideRequestOptions) super.encodeQuality(quality);
    }

    @Override @CheckResult @NonNull public GlideRequestOptions error(@DrawableRes int resourceId) {
        // The error drawable replaces the placeholder when the load fails.
        return (GlideRequestOptions) super.error(resourceId);
    }

    @Override @CheckResult @NonNull public GlideRequestOptions error(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.error(drawable);
    }
}
