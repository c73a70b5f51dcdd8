/*
 * Holds one lazily created value. get creates it through the provider on the main thread and
 * caches it; getNoCreate returns whatever is cached, which is null before the first get.
 */
package com.model.creative.launcher.util;

import android.content.Context;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * One object a process, made from the application context on the main thread the first time
 * anyone asks for it.
 */
public class MainThreadInitializedObject<T> {
    private final ObjectProvider<T> mProvider;
    private T mValue;

    public MainThreadInitializedObject(ObjectProvider<T> provider) {
        mProvider = provider;
    }

    public T get(Context context) {
        if (mValue == null) {
            // On the main thread the provider runs directly, with the application context.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mValue = mProvider.get(context.getApplicationContext());
            } else {
                final Context app = context.getApplicationContext();
                FutureTask<T> task = new FutureTask<>(new Callable<T>() {
                    @Override
                    public T call() {
                        return get(app);
                    }
                });
                // Off the main thread, the caller posts a task that reruns get on the main looper
                // and blocks until it returns, so the provider runs on the main thread in this
                // case too.
                new android.os.Handler(Looper.getMainLooper()).post(task);
                try {
                    return task.get();
                } catch (InterruptedException | ExecutionException e) {
                    // An interrupt during the wait, or an exception from the provider, reaches the
                    // caller wrapped in a RuntimeException.
                    throw new RuntimeException(e);
                }
            }
        }
        return mValue;
    }

    public T getNoCreate() {
        return mValue;
    }

    public interface ObjectProvider<T> {
        T get(Context context);
    }
}
