/*
 * A shared Glide Transformation that returns the resource unchanged and adds nothing to the disk
 * cache key, so applying it leaves both the image and its cache identity as they were.
 */
package app.resource;

import androidx.annotation.NonNull;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

import com.bumptech.glide.load.Transformation;

public final class UnitTransformation<T> implements Transformation<T>
{
    /**
     * One instance serves every T, since no method uses the type.
     */
    private static final UnitTransformation<?> INSTANCE = new UnitTransformation();

    private UnitTransformation() {
    }

    @NonNull
    public static <T> UnitTransformation<T> get() {
        return (UnitTransformation<T>) INSTANCE;
    }

    @Override
    @NonNull
    public final Resource<T> transform(@NonNull Context context, @NonNull Resource<T> toTransform, int outWidth, int outHeight) {
        return toTransform;
    }

    @Override
    public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }
}
