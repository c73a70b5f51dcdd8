/*
 * Sends every view inflated through the inflater it is set on to AppCompatViewInflater.createView,
 * so tags such as TextView become AppCompat variants. Both paths pass inheritContext false and
 * readAppTheme and wrapContext true; they differ only in when android:theme is read.
 */
package com.model.creative.widget.flip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatViewInflater;

import app.util2.ActivityLauncher;

import com.model.creative.launcher.Utilities;

final class ViewInflaterFactory implements LayoutInflater.Factory2 {
    final AppCompatViewInflater inflater;

    ViewInflaterFactory(AppCompatViewInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public final
    @Nullable
    View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context,
                      @NonNull AttributeSet attrs) {
        // android:theme is read unless ActivityLauncher.disableAndroidTheme is set.
        return inflater.createView(parent, name, context, attrs, false, !ActivityLauncher.disableAndroidTheme, true, true);
    }

    @Override
    public final @Nullable View onCreateView(@NonNull String name, @NonNull Context context,
                                             @NonNull AttributeSet attrs) {
        // Without a parent, android:theme is read only below Lollipop.
        return inflater.createView(null, name, context, attrs, false, !Utilities.ATLEAST_LOLLIPOP, true, true);
    }
}
