/*
 * A full-screen overlay panel that lists status-bar notifications in a RecyclerView, backed by two
 * lists shared with its adapter: the flat notifications and the grouped notificationEntries.
 * Posted notifications go through onNotificationPosted to a private worker HandlerThread, where
 * NotificationUpdateRunnable classifies them and posts list changes back to the UI thread; full
 * reloads start a NotificationLoader. show adds the view to the window manager hidden and moved
 * above the screen, setPanelVisible slides it in or out, and touches or the back key close it.
 * Detaching removes it from the window and quits the worker thread, which onAttachedToWindow
 * recreates.
 */
package com.model.creative.notificationtoolbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.session.MediaSession;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.DisplayCutoutMode;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import notifications.NotificationClickListener;
import app.launcher.ui.NotificationGroup;
import app.launcher.ui.SpacingItemDecoration;
import app.launcher.ui.SwipeToDismissCallback;

import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.blur.BlurView;
import com.model.creative.launcher.blur.BlurWallpaperProvider;
import com.model.creative.launcher.notificationbadge.ShowBadgeListenerService;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.SystemUIUtils;
import com.model.creative.launcher.R;

import java.util.ArrayList;

public class NotificationCenterView extends RelativeLayout {
    public static final int DEFAULT_VALUE = 0;

    /** The adapter's click listener; the adapter reaches the centre through it. */
    abstract static class ClickListener implements NotificationClickListener {
        /**
         * Set to the same view that creates the listener in initViews.
         */
        final NotificationCenterView centerView;

        ClickListener(NotificationCenterView centerView) {
            this.centerView = centerView;
        }
    }
    /**
     * Bound to R.id.clearButton; it is shown only when notification listener access is missing,
     * and it opens the listener settings.
     */
    View settingsButton;
    /**
     * Last cropped wallpaper; it stays in use when a later call gets no bitmap.
     */
    BitmapDrawable wallpaperDrawable;
    /**
     * Shared provider from getInstance; the pre-draw listener blurs each row from it.
     */
    protected BlurWallpaperProvider blurWallpaperProvider;
    /**
     * Raw screen Y of the last ACTION_DOWN; drag offsets are measured from it.
     */
    private float touchStartY;
    /**
     * Runs NotificationUpdateRunnable off the UI thread; it is created with workerThread and bound
     * to that thread's Looper.
     */
    private Handler workerHandler;
    /**
     * Quit and set to null in removeFromWindow; onAttachedToWindow starts a new one only when this
     * is null.
     */
    private HandlerThread workerThread;
    /**
     * Set to null after removal; removeFromWindow fetches it again if it is null.
     */
    private WindowManager windowManager;
    /**
     * Both lists are handed to the adapter by reference, so any code that changes them must notify
     * the adapter afterwards.
     */
    ArrayList<StatusBarNotification> notifications = new ArrayList<>();
    ArrayList<NotificationGroup> notificationEntries = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Null until initViews builds it.
     */
    NotificationAdapter adapter = null;
    /**
     * Drag handle; its height switches between 40dp and 60dp in the scroll listener.
     */
    View handleView;
    /**
     * Before every frame, it rebuilds the blur background of each visible row whose R.id.root is a
     * BlurView, using the item corner radius. It is added on attach and removed on detach.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public final boolean onPreDraw() {
            if (blurWallpaperProvider != null) {
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View viewById = recyclerView.getChildAt(i).findViewById(R.id.root);
                    if (viewById instanceof BlurView) {
                        ((BlurView) viewById).createBlurDrawable(blurWallpaperProvider, getResources().getDimensionPixelSize(R.dimen.notification_item_corner_radius));
                    }
                }
            }
            // Returning true lets the frame draw.
            return true;
        }
    };

    /**
     * Each constructor creates a NoopReceiver that it neither keeps nor registers, then builds the
     * panel through initViews.
     */
    public NotificationCenterView(Context context) {
        super(context);
        new NoopReceiver();
        initViews();
    }

    public NotificationCenterView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new NoopReceiver();
        initViews();
    }

    public NotificationCenterView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        new NoopReceiver();
        initViews();
    }

    /**
     * Result codes: 1 means no title and no text, or a group summary, 2 means the title contains
     * this app's name, 3 means a media-session notification, and 0 means everything else. Only 0 is listed in the
     * panel.
     */
    @TargetApi(VERSION_CODES.KITKAT)
    public static int classifyNotification(Context context, StatusBarNotification statusBarNotification) {
        Notification notification = statusBarNotification.getNotification();
        Bundle bundle = notification.extras;
        CharSequence string = bundle.getCharSequence(Notification.EXTRA_TITLE);
        // Falls back to the big-content title when the normal title is empty or missing.
        if (TextUtils.isEmpty(string)) {
            string = bundle.getCharSequence(Notification.EXTRA_TITLE_BIG);
        }
        // Read with get and a cast, so a non-text value throws ClassCastException to the caller.
        CharSequence charSequence = (CharSequence) bundle.get(Notification.EXTRA_TEXT);
        if (TextUtils.isEmpty(charSequence) && Utilities.ATLEAST_KITKAT) {
            charSequence = bundle.getCharSequence(Notification.EXTRA_BIG_TEXT);
        }
        // && binds tighter than ||, so this returns 1 when both title and text are empty, or for
        // any group summary even if it has text.
        if (TextUtils.isEmpty(string) && TextUtils.isEmpty(charSequence)
                || ShowBadgeListenerService.isGroupSummary(statusBarNotification)) {
            return 1;
        }
        //now classify it
        if (!TextUtils.isEmpty(string) && string.toString().contains(context.getResources().getString(R.string.app_name))) {
            return 2;
        }
        // Media sessions exist only from Lollipop on, so older systems stop here with 0.
        if (!Utilities.ATLEAST_LOLLIPOP) return 0;
        // If the extras cannot be read, the notification is treated as a plain one (0).
        try {
            if (notification.extras.get(Notification.EXTRA_MEDIA_SESSION) instanceof MediaSession.Token) {
                return 3;
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        // Started first so that onNotificationPosted can post work as soon as the view exists.
        workerThread = new HandlerThread("NotificationCenter-Thread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Inflates the panel body to fill this view; the findViewById calls below depend on this
        // layout.
        addView(inflate(getContext(), R.layout.notification_toolbar_body, null), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView = findViewById(R.id.recyclerView);
        settingsButton = findViewById(R.id.clearButton);
        ImageView closeButton = findViewById(R.id.closeButton);
        handleView = findViewById(R.id.handle);
        blurWallpaperProvider = BlurWallpaperProvider.getInstance(getContext());
        // Starts loading the blurred wallpaper so the pre-draw blur has a source.
        blurWallpaperProvider.updateAsync();
        // Clicking a row sends the notification's content intent if there is one, closes the
        // panel, and cancels the notification through the listener service: by key on Lollipop and
        // later, by package, tag and id on KitKat. If the service is not connected, the cancel
        // throws and the exception is only printed, after the panel has already started closing.
        adapter = new NotificationAdapter(getContext(), notifications, notificationEntries, new ClickListener(this) {
            public final void onNotificationClick(StatusBarNotification statusBarNotification) {
                try {
                    if (Utilities.ATLEAST_KITKAT && statusBarNotification.getNotification().contentIntent != null)
                        statusBarNotification.getNotification().contentIntent.send();
                    setPanelVisible(false);
                    if (Utilities.ATLEAST_LOLLIPOP) {
                        ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getKey());
                        return;
                    } else if (Utilities.ATLEAST_KITKAT) {
                        ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getPackageName(), statusBarNotification.getTag(), statusBarNotification.getId());
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // All four item animations (add, remove, move, change) last 320 ms.
        recyclerView.getItemAnimator().setAddDuration(320);
        recyclerView.getItemAnimator().setRemoveDuration(320);
        recyclerView.getItemAnimator().setMoveDuration(320);
        recyclerView.getItemAnimator().setChangeDuration(320);
        // Runs only on scroll state changes, not on every scrolled pixel.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                int handleHeight;
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) handleView.getLayoutParams();
                    // While more content lies below, the handle is 40dp; at the bottom of the list
                    // it grows to 60dp.
                    if (recyclerView.canScrollVertically(1)) {
                        handleHeight = Utilities.pxFromDp(40.0f, getResources().getDisplayMetrics());
                    } else {
                        handleHeight = Utilities.pxFromDp(60.0f, getResources().getDisplayMetrics());
                    }
                    layoutParams.height = handleHeight;
                    handleView.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Swiping a row passes it to SwipeToDismissCallback, which is given the adapter.
        new ItemTouchHelper(new SwipeToDismissCallback(adapter)).attachToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.q_preview_spacing)));
        // The CenterTouchListener receives this view; touches on the panel body itself go through
        // onTouchEvent.
        handleView.setOnTouchListener(new CenterTouchListener(this));
        // Loading starts only on KitKat and later.
        if (Utilities.ATLEAST_KITKAT) {
            startWaitingForService();
        }
        // Closes the panel, then on Lollipop and later opens the notification listener settings,
        // but only if some activity handles that action. NEW_TASK is needed when the context is
        // not an Activity.
        settingsButton.setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                setPanelVisible(false);
                if (Utilities.ATLEAST_LOLLIPOP) {
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }
                }
            }
        });
        WindowManager.LayoutParams noToolLayoutParams;
        // From API 26 on, overlays must use TYPE_APPLICATION_OVERLAY; older systems use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= 26) {
            noToolLayoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN, -3);
        } else {
            noToolLayoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, -3);
        }
        if (Utilities.ATLEAST_P) {
            DisplayCutoutMode.setShortEdges(noToolLayoutParams);
        }
        // On Jelly Bean and later, content is laid out behind the status and navigation bars;
        // before that, the navigation bar is hidden.
        setSystemUiVisibility(Build.VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN ?
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN :
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Stored on the view so that show can pass them to addView.
        setLayoutParams(noToolLayoutParams);
    }

    /**
     * Hiding does nothing if the view is already INVISIBLE; otherwise it slides up by its full
     * height and then becomes INVISIBLE. Showing does nothing unless the notification centre is
     * enabled in settings and the screen is in portrait; it sets the settings button's visibility
     * and slides the panel back to translationY 0.
     */
    public final void setPanelVisible(boolean visible) {
        ViewPropertyAnimator panelAnimator;
        if (!visible) {
            if (getVisibility() == View.INVISIBLE) {
                return;
            }
            // A translation of minus its height places the panel fully above the top edge.
            panelAnimator = animate().translationY((float) (-getHeight()));
            panelAnimator.setListener(new AnimatorListenerAdapter() {
                public final void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    setVisibility(View.INVISIBLE);
                    OverlayService overlayService = OverlayService.instance;
                    if (overlayService != null) {
                        try {
                            throw null;
                        } catch (Exception ignored) {
                        }
                    }
                }
            }).start();
        } else if (!SettingData.isEnableNotificationCenter(getContext()) || getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
        } else {
            int sdkInt = Build.VERSION.SDK_INT;
            // Before Lollipop the button is always hidden, since listener settings cannot be
            // opened there.
            if (sdkInt < VERSION_CODES.LOLLIPOP || SystemUIUtils.isNotificationListenerServiceEnabled(getContext())) {
                settingsButton.setVisibility(View.GONE);
            } else {
                settingsButton.setVisibility(View.VISIBLE);
            }
            panelAnimator = animate().translationY(0.0f);
            panelAnimator.setListener(new AnimatorListenerAdapter() {
                public final void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    OverlayService overlayService = OverlayService.instance;
                    if (overlayService != null) {
                        try {
                            throw null;
                        } catch (Exception ignored) {
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * The actions are MotionEvent's DOWN (0), MOVE (2), UP (1) and CANCEL (3). For example, DOWN
     * at raw Y 800 and MOVE to 650 gives a translation of -150. A MOVE to 900 would give +100,
     * which is clamped to 0, so the panel cannot be pulled below its resting place. Any UP closes
     * the panel whatever the distance. CANCEL is consumed with no change, and other actions return
     * false so they are not consumed.
     */
    final boolean handleTouch(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == 0) {
            touchStartY = motionEvent.getRawY();
        } else if (action == 2) {
            float rawY = motionEvent.getRawY() - touchStartY;
            if (rawY > 0.0f) {
                rawY = 0.0f;
            }
            setTranslationY(rawY);
            return true;
        } else if (action == 1) {
            setPanelVisible(false);
        } else if (action != 3) {
            return false;
        }
        return true;
    }

    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Back closes the panel on key down only, and the event is still passed on.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            setPanelVisible(false);
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @TargetApi(VERSION_CODES.JELLY_BEAN_MR2)
    public final void onNotificationPosted(Object payload) {
        workerHandler.post(new NotificationUpdateRunnable(this, payload));
    }

    public final void show() {
        try {
            // Removing first avoids an "already added" failure when show is called again. If the
            // view is not attached, the failure is ignored.
            windowManager.removeView(this);
        } catch (Exception ignored) {
        }
        // Made INVISIBLE before it is added, so it is never seen before being moved off screen.
        setVisibility(View.INVISIBLE);
        try {
            windowManager.addView(this, getLayoutParams());
        } catch (Exception ignored) {
        }
        // Posted so that it runs after layout, when getHeight returns the measured height used to
        // park the panel above the screen.
        post(new Runnable() {
            public final void run() {
                setTranslationY(-getHeight());
                updateWallpaperBackground();
                post(new NoOpRunnable());
            }
        });
    }

    /**
     * Can be called more than once: later calls fetch the manager again and ignore the removeView
     * failure, and the null check skips the thread.
     */
    public final void removeFromWindow() {
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            }
            windowManager.removeView(this);
            windowManager = null;
        } catch (Exception ignored) {
        }
        if (workerThread != null) {
            try {
                workerThread.quit();
            } catch (Exception ignored) {
            }
            workerThread = null;
        }
    }

    public final NotificationAdapter getAdapter() {
        return adapter;
    }

    @TargetApi(VERSION_CODES.KITKAT)
    public final void startWaitingForService() {
        try {
            new NotificationLoader(this).start();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Crops the centre of the wallpaper to this view's size. For example, a 1440x2560 bitmap and a
     * 1080x2340 view give x = (360/2)-1 = 179, y = (220/2)-1 = 109, and a 1080x2340 crop. A bitmap
     * smaller than the view is clamped to x = 0 and its own size. A wallpaper that is not a
     * BitmapDrawable, or a view with zero size (createBitmap rejects width 0), throws, and the
     * panel_background resource is used instead.
     */
    public final void updateWallpaperBackground() {
        post(new Runnable() {
            public final void run() {
                // use the centre part of the wallpaper, sized to this view, as background
                try {
                    Context context = getContext();
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(context.getApplicationContext());
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
                    Drawable drawable = wallpaperManager.getDrawable();
                    Bitmap bitmap = null;
                    if (drawable == null) {
                        bitmap = null;
                    } else {
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                    }
                    if (bitmap != null) {
                        wallpaperDrawable = new BitmapDrawable(Bitmap.createBitmap(bitmap, Math.max(0, ((bitmap.getWidth() - getWidth()) / 2) - 1), Math.max(0, ((bitmap.getHeight() - getHeight()) / 2) - 1), Math.min(getWidth(), bitmap.getWidth()), Math.min(getHeight(), bitmap.getHeight())));
                    }
                    if (wallpaperDrawable != null) {
                        setBackgroundDrawable(wallpaperDrawable);
                        return;
                    }
                    setBackgroundResource(R.drawable.panel_background);
                } catch (Exception e) {
                    e.printStackTrace();
                    setBackgroundResource(R.drawable.panel_background);
                }
            }
        });
    }

    /**
     * Registers the blur listener and recreates the worker thread if removeFromWindow stopped it,
     * then asks for a redraw.
     */
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        if (workerThread == null) {
            workerThread = new HandlerThread("NotificationCenter-Thread");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
        postInvalidate();
    }

    public final void onDetachedFromWindow() {
        // Pairs with the addOnPreDrawListener in onAttachedToWindow.
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();
        // Detaching also removes the view from the window manager and stops the worker
        // thread.
        removeFromWindow();
    }

    /**
     * Touches on the panel body use the same drag-to-close logic as handleTouch.
     */
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return handleTouch(motionEvent);
    }

    public final void setTranslationY(float translate) {
        super.setTranslationY(translate);
    }
}
