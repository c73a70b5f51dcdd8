/*
 * Feeds the notification center's RecyclerView. One flat run of positions is mapped onto a media
 * header, the standalone notifications, a clear button and the app groups, and at most one group
 * is expanded in place into a header row followed by its notifications. getItemViewType,
 * getItemCount, onBindViewHolder, dismissItem and the holders' click handlers each redo the same
 * index arithmetic from the two shared lists and expandedGroup, so a change to the layout must be
 * made in all of them together. Dismissals and clearing cancel notifications through the listener
 * service's static instance, and the media buttons drive that service's current MediaController.
 */
package com.model.creative.notificationtoolbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.R;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.blur.BlurView;
import com.model.creative.launcher.notificationbadge.ShowBadgeListenerService;
import com.model.creative.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import media.MediaKeyHelper;

public final class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * May be null, and each use in this file checks it first. When it is set, it is cast to
     * NotificationCenterView.ClickListener to report taps, to reach the center view for blur and
     * to scroll, so it must be of that type.
     */
    private notifications.NotificationClickListener clickListener;
    /**
     * Groups are read and removed by index on the UI thread; ClearNotificationsThread copies this
     * list off the main thread and has it cleared on the main thread.
     */
    ArrayList<app.launcher.ui.NotificationGroup> groups;
    /**
     * The constructor replaces this empty list with the caller's list. The adapter then works on
     * the same list object, so removals made here also show in the caller's list.
     */
    ArrayList<StatusBarNotification> standaloneNotifications = new ArrayList<>();

    /**
     * Index into groups of the one expanded group, or -1 for none. getItemViewType, getItemCount,
     * dismissItem and the click handlers treat an index at or past groups.size() as none.
     */
    private int expandedGroup = -1;
    /**
     * Made with the no-argument constructor, so it posts to the Looper of the thread that builds
     * the adapter. ClearNotificationsThread uses it to get back to that thread, and the media
     * buttons use it for their delayed key events.
     */
    Handler handler = new Handler();
    /**
     * Read by the media panel's click handler, which hides the notification center's panel only
     * while this is true.
     */
    private boolean autoCollapse = true;

    /**
     * Filled from the most recently bound media header. Only onBindViewHolder writes these two
     * fields.
     */
    private TextView timeText;
    private TextView dateText;
    /**
     * Kept from the last bound media header so that hideMediaPanel can reach the panel outside
     * onBindViewHolder. It stays null until a header has been bound.
     */
    private ConstraintLayout mediaPanel;
    /**
     * Read only once, in the constructor. Only the clear button's tint depends on it, so a later
     * change of the setting takes effect only in a new adapter.
     */
    private boolean nightMode;

    /**
     * Both lists are stored as given, not copied, so the adapter and the caller share them from
     * here on.
     */
    public NotificationAdapter(Context context,
                               ArrayList<StatusBarNotification> standaloneNotifications,
                               ArrayList<app.launcher.ui.NotificationGroup> groups,
                               notifications.NotificationClickListener clickListener) {
        super();
        this.context = context;
        this.standaloneNotifications = standaloneNotifications;
        this.groups = groups;
        this.clickListener = clickListener;
        nightMode = SettingData.getNightModeEnable(context);
    }

    /**
     * Formats milSEC with an android.text.format.DateFormat pattern, using a Calendar created with
     * the English locale. Callers pass kk:mm for the header clock and hh:mm a for the post time on
     * each card.
     */
    public static String formatTime(long milSEC, String time) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(milSEC);
        return DateFormat.format(time, calendar).toString();
    }

    /**
     * Maps the view types from getItemViewType to layouts: 0 is the media header, 3 the clear
     * button and 4 the expanded group's header. 1, 11, 111 and 1111 get the single-notification
     * card, and any other type, in practice 2 and 22, gets the grouped card with a more-count.
     */
    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                               int viewType) {
        if (viewType == 0) {
            return new MediaControlHolder(LayoutInflater.from(parent
                    .getContext()).inflate(R.layout.notifcentre_music, parent, false));
        }
        if (viewType == 3) {
            return new ClearButtonHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notifcentre_clear_button, parent, false));
        }
        if (viewType == 4) {
            return new GroupHeaderHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notifcentre_group_header, parent, false));
        }
        if (viewType == 1 || viewType == 11 || viewType == 111 || viewType == 1111) {
            return new NotificationHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notifcentre_card, parent, false));
        }
        return new GroupedNotificationHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notifcentre_grouped_card, parent, false));
    }

    /**
     * Works from the holder's view type and recomputes which list entry the position stands for,
     * with the offsets getItemViewType uses. Position 0 is the media header, positions 1 to the
     * standalone count are standalone cards, and group rows start two past the standalone count.
     * Most steps swallow their exceptions, so a failed lookup leaves the recycled view showing
     * what it showed before.
     */
    @Override
    @TargetApi(19)
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PackageManager pm;
        int i = holder.getItemViewType();
        // A header row exists only while expandedGroup is valid. It shows that group's app name in
        // upper case.
        if (i == 4) {
            try {
                pm = context.getPackageManager();
                ((GroupHeaderHolder) holder).appNameText.setText(pm.getApplicationLabel(
                        pm.getApplicationInfo(groups.get(expandedGroup).getPackageName(), 128)).toString()
                        .toUpperCase());
                ((GroupHeaderHolder) holder).appNameText.setTextColor(getTextColor());
            } catch (Exception e) {
            }
        } else if (i == 0) {
            try {
                timeText = ((MediaControlHolder) holder).timeText;
                dateText = ((MediaControlHolder) holder).dateText;
                // The clock text is set only here, so it changes only when the header is bound
                // again.
                String formattedTime = formatTime(System.currentTimeMillis(), "kk:mm");
                Calendar cal = Calendar.getInstance();
                // Builds the weekday name, a comma, the month name and the day of the month in the
                // device locale, unlike the fixed English calendar used by formatTime.
                String date = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG,
                        Locale.getDefault())
                        + ", " + cal.getDisplayName(Calendar.MONTH, Calendar.LONG,
                        Locale.getDefault()) + " " + cal.get(Calendar.DAY_OF_MONTH);
                if (timeText != null) {
                    timeText.setText(formattedTime);
                }
                if (dateText != null) {
                    dateText.setText(date);
                }
                boolean logomayou = autoCollapse;
                ((MediaControlHolder) holder).artwork.setImageResource(R.drawable.maps_icon);
                // Kept so hideMediaPanel can act on this holder's panel later.
                mediaPanel = ((MediaControlHolder) holder).mediaPanel;
                // The media card shows only while a session has metadata (set visible below).
                hideMediaPanel();

                // Each early return below, and a missing controller or missing metadata, leaves
                // the panel hidden by the call above.
                if (Build.VERSION.SDK_INT < 21) {
                    return;
                }
                if (ShowBadgeListenerService.myService == null) {
                    return;
                }
                // The listener service can return a null controller, which the next line checks.
                MediaController mediaController = ShowBadgeListenerService.myService
                                .getMediaController();
                // The card shows the playing session's album art, title and artist.
                MediaMetadata metadata = mediaController == null ? null : mediaController.getMetadata();
                if (metadata != null) {
                    mediaPanel.setVisibility(View.VISIBLE);
                    // Only STATE_PLAYING shows the pause icon. A null state or any other state
                    // shows the play icon.
                    PlaybackState state = mediaController.getPlaybackState();
                    ((MediaControlHolder) holder).playButton.setImageResource(state != null && state.getState()
                            == PlaybackState.STATE_PLAYING ? R.drawable.panel_control_pause : R.mipmap.panel_control_play);
                    ((MediaControlHolder) holder).albumArt.setImageBitmap(metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART));
                    ((MediaControlHolder) holder).songText.setText(metadata.getString(MediaMetadata.METADATA_KEY_TITLE));
                    ((MediaControlHolder) holder).subText.setText(metadata.getString(MediaMetadata.METADATA_KEY_ARTIST));
                }
            } catch (Exception e) {
            }
        } else if (i == 2 || i == 22) {
            int groupIndex;
            StatusBarNotification statusBarNotification;
            Bundle extras;
            try {
                // Type 2 rows come before any expanded block, so the group index is the position
                // minus the media row, the standalone cards and the clear button. With 2
                // standalone cards, position 5 is group 5 - 1 - 2 - 1 = 1.
                if (i == 2) {
                    groupIndex = position - 1 - standaloneNotifications.size() - 1;
                } else {
                    // Type 22 rows come after the expanded block. That block adds the group's
                    // count in rows, a header plus its notifications in place of one row, so the
                    // count is subtracted too. With 2 standalone cards and group 1 expanded with 4
                    // items, position 10 is group 10 - 1 - 2 - 1 - 4 = 2.
                    groupIndex = position - 1 - standaloneNotifications.size() - 1 -
                            groups.get(expandedGroup).getCount();
                }
                // The card shows the group's first notification, and the more-count stands for the
                // rest: a group of 3 shows 2 followed by the more string.
                statusBarNotification = groups.get(groupIndex).getNotifications().get(0);
                // The Notification.extras bundle used below for the title and body exists only
                // from KitKat on, so older systems get only the more-count and the name colour.
                if (!Utilities.ATLEAST_KITKAT) {
                    ((GroupedNotificationHolder) holder).countText.setText(
                            (groups.get(groupIndex).getCount() - 1) +
                            " " + context.getString(R.string.notif_center_more));
                    ((GroupedNotificationHolder) holder).appNameText
                            .setTextColor(getTextColor());
                    return;
                }
                extras = statusBarNotification.getNotification().extras;
            } catch (Exception e) {
                // If the group or its extras can't be found, the rest of this row's binding is
                // skipped, because every later step needs both.
                return;
            }

            // The icon and the upper-cased app label come from the PackageManager by package name.
            // If the package can't be found, the call throws and both keep their earlier content.
            try {
                pm = context.getPackageManager();
                ((GroupedNotificationHolder) holder).appIcon.setImageDrawable(pm
                        .getApplicationIcon(statusBarNotification.getPackageName()));
                ((GroupedNotificationHolder) holder).appNameText.setText(pm
                        .getApplicationLabel(pm.getApplicationInfo(statusBarNotification
                                .getPackageName(), 128)).toString().toUpperCase());
                ((GroupedNotificationHolder) holder).appNameText.
                        setTextColor(getTextColor());
            } catch (Exception e) {
            }

            int mode = NotificationCenterView.DEFAULT_VALUE;
            android.support.v4.media.ParcelHelper.logSequence(((GroupedNotificationHolder) holder).appNameText.getText());

            try {
                ((GroupedNotificationHolder) holder).timeText.setText(formatTime(
                        statusBarNotification.getPostTime(), "hh:mm a"));
                ((GroupedNotificationHolder) holder).timeText.setTextColor(getTextColor());
                // The title falls back from android.title to android.title.big. The view is hidden
                // when both are empty and made visible again otherwise, because a recycled holder
                // may still be hidden from an earlier row.
                CharSequence title = extras.getCharSequence("android.title");
                if (TextUtils.isEmpty(title)) {
                    title = extras.getCharSequence("android.title.big");
                }
                if (TextUtils.isEmpty(title)) {
                    ((GroupedNotificationHolder) holder).titleText.setVisibility(View.GONE);
                } else {
                    ((GroupedNotificationHolder) holder).titleText.setVisibility(
                            View.VISIBLE);
                    ((GroupedNotificationHolder) holder).titleText.setText(title);
                    ((GroupedNotificationHolder) holder).titleText
                            .setTextColor(getTextColor());
                }
                // The body falls back to android.bigText only on Lollipop and later. When it is
                // still empty, the body view is hidden.
                CharSequence body = extras.getCharSequence("android.text");
                if (TextUtils.isEmpty(body) && Utilities.ATLEAST_LOLLIPOP) {
                    body = extras.getCharSequence("android.bigText");
                }
                if (TextUtils.isEmpty(body)) {
                    ((GroupedNotificationHolder) holder).bodyText
                            .setVisibility(View.GONE);
                } else {
                    ((GroupedNotificationHolder) holder).bodyText
                            .setVisibility(View.VISIBLE);
                    ((GroupedNotificationHolder) holder).bodyText.setText(body);
                    ((GroupedNotificationHolder) holder).bodyText
                            .setTextColor(getTextColor());
                }
                ((GroupedNotificationHolder) holder).countText.setText(
                        (groups.get(groupIndex).getCount() - 1) +
                        " " + context.getString(R.string.notif_center_more));
                ((GroupedNotificationHolder) holder).countText.setTextColor(getTextColor());
            } catch (Exception e) {
            }
        } else if (i == 3) {
            ((ClearButtonHolder) holder).clearButton.setColorFilter(nightMode ? 0x91000000 : 0x50ffffff);
        } else {
            // Types 1, 11, 111 and 1111 all use the single card, and each finds its notification
            // in its own way.
            StatusBarNotification statusBarNotification;
            if (i == 1) {
                // Standalone card: position 1 is index 0, because position 0 is the media header.
                statusBarNotification = standaloneNotifications.get(position - 1);
            } else if (i == 11) {
                // A group of one notification before any expanded block, or with none expanded.
                // Its index uses the same offset as type 2.
                statusBarNotification = groups.get(position - 1 - standaloneNotifications.size() - 1)
                        .getNotifications().get(0);
            } else if (i == 111) {
                // An item inside the expanded group. startofgroup, the standalone count plus 2
                // plus expandedGroup, holds the header, so the first item is one row past it. With
                // 2 standalone cards and group 1 expanded, position 6 is item 6 - 1 - 2 - 1 - 1 -
                // 1 = 0 and position 9 is item 3.
                statusBarNotification = groups.get(expandedGroup).getNotifications().get(
                        position - 1 - standaloneNotifications.size() - 1 - expandedGroup - 1);
            } else {
                // A group of one notification after the expanded block. The expanded group's count
                // is subtracted as for type 22.
                statusBarNotification = groups.get(position - 1 - standaloneNotifications
                        .size() - 1 - groups.get(expandedGroup).getCount()).getNotifications().get(0);
            }

            // Below KitKat there is no extras bundle, so nothing is bound beyond looking up the
            // notification.
            if (Build.VERSION.SDK_INT < 19) {
                return;
            }

            Bundle extras = statusBarNotification.getNotification().extras;

            // The same icon and label lookup as the grouped card, and it also leaves them
            // unchanged if the package can't be found.
            try {
                pm = context.getPackageManager();
                ((NotificationHolder) holder).appIcon.setImageDrawable(pm
                        .getApplicationIcon(statusBarNotification.getPackageName()));
                ((NotificationHolder) holder).appNameText.setText(pm
                        .getApplicationLabel(pm
                                .getApplicationInfo(statusBarNotification.getPackageName(), 128))
                        .toString().toUpperCase());
                ((NotificationHolder) holder).appNameText.setTextColor(getTextColor());
            } catch (Exception e) {
            }

            try {
                ((NotificationHolder) holder).timeText.setText(formatTime(statusBarNotification
                        .getPostTime(), "hh:mm a"));
                ((NotificationHolder) holder).timeText.setTextColor(getTextColor());
                // The same title and body fallbacks and hiding rules as the grouped card.
                CharSequence title = extras.getCharSequence("android.title");
                if (TextUtils.isEmpty(title)) {
                    title = extras.getCharSequence("android.title.big");
                }
                if (TextUtils.isEmpty(title)) {
                    ((NotificationHolder) holder).titleText.setVisibility(View.GONE);
                } else {
                    ((NotificationHolder) holder).titleText.setVisibility(View.VISIBLE);
                    ((NotificationHolder) holder).titleText.setText(title);
                    ((NotificationHolder) holder).titleText.setTextColor(getTextColor());
                }
                CharSequence body = extras.getCharSequence("android.text");
                if (TextUtils.isEmpty(body) && Build.VERSION.SDK_INT >= 21) {
                    body = extras.getCharSequence("android.bigText");
                }
                if (TextUtils.isEmpty(body)) {
                    ((NotificationHolder) holder).bodyText.setVisibility(View.GONE);
                } else {
                    ((NotificationHolder) holder).bodyText.setVisibility(View.VISIBLE);
                    ((NotificationHolder) holder).bodyText.setText(body);
                    ((NotificationHolder) holder).bodyText.setTextColor(getTextColor());
                }
            } catch (Exception e) {
            }
        }
    }

    // Layout: media header, standalone notifications, clear button, then groups
    // (the expanded group shows a header followed by its notifications).
    @Override
    public final int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        if (position <= standaloneNotifications.size()) {
            return 1;
        }

        if (position == standaloneNotifications.size() + 1) {
            return 3;
        }

        // With no valid expansion, each row after the clear button is one group. Groups with a
        // single notification get 11, and larger groups get the grouped card type 2.
        if (expandedGroup == -1 || groups.size() <= expandedGroup) {
            if (groups.get(position - 1 - standaloneNotifications.size() -
                    1).getCount() == 1) {
                return 11;
            } else {
                int mode = NotificationCenterView.DEFAULT_VALUE;
                groups.get(position - 1 - standaloneNotifications.size() -
                        1).getPackageName();
                return 2;
            }
        } else {
            // startofgroup is where the expanded group's own row would be, and it holds the
            // header. endofgroup, startofgroup plus the count, is its last notification. With 2
            // standalone cards and group 1 expanded with 4 items, the header is at 5 and the items
            // are at 6 to 9.
            int startofgroup = standaloneNotifications.size() + 1 + 1 + expandedGroup;
            int endofgroup = startofgroup + groups.get(expandedGroup).getCount();

            // Rows before the block keep their positions, so they are indexed from the clear
            // button as with no expansion.
            if (position < startofgroup) {
                if (groups.get(position - 1 -
                        standaloneNotifications.size() -
                        1).getCount() == 1) {
                    return 11;
                } else {
                    return 2;
                }
            } else if (position >= startofgroup && position <= endofgroup) {
                // Only the first row of the block is the header. The rows after it, up to
                // endofgroup, are the group's items.
                if (position == startofgroup) {
                    return 4;
                } else {
                    return 111;
                }
            } else if (groups.get(position - 1 -
                    standaloneNotifications.size() -
                    1 -
                    groups.get(expandedGroup)
                            .getCount()).getCount() == 1) {
                // Rows after the block move down by the expanded group's count, so position 10 in
                // the example above is group 2. It gets 1111 when it holds one notification and 22
                // otherwise.
                return 1111;
            } else {
                return 22;
            }
        }
    }

    /**
     * Counts the media header and the standalone cards, plus the clear button and one row per
     * group only when there are groups. With no groups, the clear button's position is never asked
     * for, so it doesn't show. An expanded group swaps its single row for a header and its items.
     * Example: 2 standalone cards and 3 groups give 2 + 1 + 4 = 7, and expanding a group of 4
     * gives 7 - 1 + 5 = 11.
     */
    @Override
    public final int getItemCount() {
        int count;
        int extra = 0;
        if (groups.size() > 0) {
            extra += 1 + groups.size();
        }
        count = standaloneNotifications.size() + 1 + extra;

        if (expandedGroup == -1) {
            return count;
        }

        // An out-of-range or negative expandedGroup counts as collapsed, as in getItemViewType.
        if (groups.size() <= expandedGroup || expandedGroup < 0) {
            return count;
        }

        if (groups.size() > expandedGroup) {
            count -= 1;
            count += groups.get(expandedGroup).getCount() + 1;
        }

        return count;
    }

    /**
     * White in both modes: the cards' blur (BlurDrawable, drawn over a dark shape) is dark in both.
     */
    public final int getTextColor() {
        return 0xFFFFFFFF;
    }

    /**
     * Does nothing until a media header has been bound, because mediaPanel starts null.
     */
    public final void hideMediaPanel() {
        if (mediaPanel != null) {
            mediaPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds the whole list instead of a range, because every row after the expanded block
     * changes position when it collapses.
     */
    public final void collapseGroups() {
        expandedGroup = -1;
        notifyDataSetChanged();
    }

    /**
     * Removes or cancels whatever the holder's current position stands for, following
     * getItemViewType's layout, then rebinds everything. Cancelling goes through the listener
     * service by key from API 21 on, by package, tag and id on API 19 and 20, and is skipped when
     * the service is null, so the item then leaves only the local list. Any exception is printed,
     * and the rebind at the end is then skipped.
     */
    public final void dismissItem(RecyclerView.ViewHolder holder) {
        try {
            int position = holder.getAdapterPosition();
            // The media header, the clear button and the expanded group's header can't be
            // dismissed. For them only the rebind in the else branch runs.
            if (position != 0 &&
                    position != standaloneNotifications.size() + 1 &&
                    (expandedGroup == -1 ||
                            position != standaloneNotifications.size() + 1 +
                                    1 + expandedGroup)) {
                // The standalone card is removed from the list before any cancel call, so it
                // leaves the local list even when the service is absent.
                if (position <= standaloneNotifications.size()) {
                    StatusBarNotification statusBarNotification = standaloneNotifications
                            .remove(position - 1);
                    if (Build.VERSION.SDK_INT >= 19 &&
                            ShowBadgeListenerService.myService != null) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            ShowBadgeListenerService.myService
                                    .cancelNotification(statusBarNotification.getKey());
                        } else {
                            ShowBadgeListenerService.myService
                                    .cancelNotification(statusBarNotification.getPackageName(),
                                            statusBarNotification.getTag(),
                                            statusBarNotification.getId());
                        }
                    }
                } else {
                    // Uses the same offsets as getItemViewType. With 2 standalone cards and group
                    // 1 expanded with 4 items, position 4 targets group 0, positions 6 to 9 target
                    // group 1's items, and position 10 targets group 2. Position 5, the header,
                    // was excluded above.
                    if (expandedGroup != -1 && groups.size() > expandedGroup) {
                        int startofgroup = standaloneNotifications.size() + 1 + 1 + expandedGroup;
                        int endofgroup = startofgroup + groups.get(expandedGroup).getCount();
                        // The collapsed group row before the expanded one is removed whole. Its
                        // notifications are cancelled and expandedGroup shifts down by one.
                        if (position < startofgroup) {
                            app.launcher.ui.NotificationGroup notificationGroup = groups
                                    .remove(position - 1 - standaloneNotifications.size() - 1);
                            expandedGroup--;
                            if (Build.VERSION.SDK_INT >= 19 && ShowBadgeListenerService.myService !=
                                    null) {
                                for (StatusBarNotification notification : notificationGroup.getNotifications()) {
                                    if (Build.VERSION.SDK_INT >= 21) {
                                        ShowBadgeListenerService.myService
                                                .cancelNotification(notification.getKey());
                                    } else {
                                        ShowBadgeListenerService.myService
                                                .cancelNotification(notification.getPackageName(), notification.getTag(),
                                                        notification.getId());
                                    }
                                }
                            }
                        } else if (position >= startofgroup && position <= endofgroup) {
                            // The item's index is its offset past the header, as for view type 111
                            // in onBindViewHolder.
                            StatusBarNotification statusBarNotification
                                    = groups.get(expandedGroup).getNotifications().get(position - 1
                                    - standaloneNotifications.size() -
                                    1 - expandedGroup - 1);
                            if (Build.VERSION.SDK_INT >= 19 &&
                                    ShowBadgeListenerService.myService != null) {
                                if (Build.VERSION.SDK_INT >= 21) {
                                    ShowBadgeListenerService.myService
                                            .cancelNotification(statusBarNotification.getKey());
                                } else {
                                    ShowBadgeListenerService.myService
                                            .cancelNotification(statusBarNotification.getPackageName
                                                            (), statusBarNotification.getTag(),
                                                    statusBarNotification.getId());
                                }
                            }
                        } else {
                            // A group after the expanded block is found by moving back by the
                            // expanded group's count. expandedGroup keeps its value, because the
                            // removed group comes after it.
                            app.launcher.ui.NotificationGroup notificationGroup = groups
                                    .remove(position - 1 -
                                            standaloneNotifications.size() -
                                            1 - groups.get(expandedGroup).getCount());

                            if (Build.VERSION.SDK_INT >= 19 && ShowBadgeListenerService.myService !=
                                    null) {
                                for (StatusBarNotification notification : notificationGroup.getNotifications()) {
                                    if (Build.VERSION.SDK_INT >= 21) {
                                        ShowBadgeListenerService.myService
                                                .cancelNotification(notification.getKey());
                                    } else {
                                        ShowBadgeListenerService.myService
                                                .cancelNotification(notification.getPackageName(), notification.getTag(),
                                                        notification.getId());
                                    }
                                }
                            }
                        }
                    } else {
                        app.launcher.ui.NotificationGroup notificationGroup = null;

                        // With no valid expansion, each row after the clear button is one group,
                        // indexed from the clear button.
                        notificationGroup = groups.remove(position - 1 -
                                standaloneNotifications.size() - 1);
                        if (Build.VERSION.SDK_INT >= 19 && ShowBadgeListenerService.myService != null) {
                            for (StatusBarNotification notification : notificationGroup.getNotifications()) {
                                if (Build.VERSION.SDK_INT >= 21) {
                                    ShowBadgeListenerService.myService.cancelNotification(notification.getKey());
                                } else {
                                    ShowBadgeListenerService.myService
                                            .cancelNotification(notification.getPackageName(), notification.getTag(),
                                                    notification.getId());
                                }
                            }
                        }
                    }
                }
                // Rebinds the whole list, because removing a card or a group moves every later
                // position.
                notifyDataSetChanged();
            } else {
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Header row of the expanded group. Tapping its header area collapses the group, and the
     * dismiss button cancels the whole group.
     */
    final class GroupHeaderHolder extends RecyclerView.ViewHolder {
        LinearLayout groupHeader;
        TextView appNameText;
        ImageView dismissButton;

        GroupHeaderHolder(View itemView) {
            super(itemView);
            dismissButton = itemView.findViewById(R.id.card_dismiss_button);
            groupHeader = itemView.findViewById(R.id.notif_card_group_header);
            appNameText = itemView.findViewById(R.id.notif_card_group_app_name);
            // The whole row gets an empty click handler, so only the header area and the dismiss
            // button act.
            itemView.setOnClickListener(new GroupNoopClickListener());

            groupHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collapseGroups();
                }
            });

            dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing when no group is validly expanded.
                    if (getAdapter().expandedGroup == -1 || getAdapter().groups
                            .size() <= getAdapter().expandedGroup) {
                        return;
                    }
                    NotificationAdapter adapter = getAdapter();
                    try {
                        // The group is removed from the list before its notifications are
                        // cancelled, so it stays removed even if cancelling throws part way.
                        // collapseGroups then resets expandedGroup, because that index no longer
                        // names this group.
                        for (StatusBarNotification notification : adapter.groups.remove(
                                adapter.expandedGroup
                        ).getNotifications()) {
                            if (Build.VERSION.SDK_INT >= 19 &&
                                    ShowBadgeListenerService.myService != null) {
                                if (Build.VERSION.SDK_INT >= 21) {
                                    ShowBadgeListenerService.myService.cancelNotification(notification.getKey
                                            ());
                                } else {
                                    ShowBadgeListenerService.myService.cancelNotification(notification
                                                    .getPackageName(),
                                            notification.getTag(), notification.getId());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapter.collapseGroups();
                }
            });
        }

        public NotificationAdapter getAdapter() {
            return NotificationAdapter.this;
        }
    }

    /**
     * Collapsed card for a group with more than one notification. Tapping it expands that group in
     * place.
     */
    final class GroupedNotificationHolder extends RecyclerView.ViewHolder {
        ImageView appIcon;
        TextView bodyText;
        TextView appNameText;
        TextView timeText;
        TextView titleText;
        TextView countText;

        GroupedNotificationHolder(View itemView) {
            super(itemView);

            appIcon = itemView.findViewById(R.id.card_app_icon);
            bodyText = itemView.findViewById(R.id.card_body);
            appNameText = itemView.findViewById(R.id.card_app_name);
            countText = itemView.findViewById(R.id.card_more_count);
            timeText = itemView.findViewById(R.id.card_time);
            titleText = itemView.findViewById(R.id.card_header);

            // The blur background is linked to the center view's wallpaper blur only when a click
            // listener is set, because the center view is reached through that listener.
            View background = itemView.findViewById(R.id.blur_background);
            if (background instanceof BlurView) {
                BlurView blurView = (BlurView) background;

                if (clickListener != null) {

                    notifications.NotificationClickListener listener = clickListener;
                    // The cast requires the listener to be a NotificationCenterView.ClickListener.
                    // Any other type throws here, while the holder is being built.
                    NotificationCenterView centerView =
                            ((NotificationCenterView.ClickListener) listener).centerView;
                    blurView.createBlurDrawable(centerView.blurWallpaperProvider,
                            centerView.getResources().getDimensionPixelSize(R.dimen
                                    .notif_center_blur_radius));
                }
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    NotificationAdapter adapter = getAdapter();
                    // Position 0 is the media header and NO_POSITION is -1, so only later rows
                    // act.
                    if (pos > 0) {
                        try {
                            if (adapter.expandedGroup != -1 && adapter.groups
                                    .size() > adapter.expandedGroup) {
                                int startofgroup = adapter.expandedGroup + 1 +
                                        adapter.standaloneNotifications.size() + 1;
                                // This is a row after the expanded block, so its group index must
                                // also drop the expanded group's count, which is read before
                                // expandedGroup is overwritten. With 2 standalone cards and group
                                // 1 expanded with 4 items, a tap at 10 expands group 2, and its
                                // header then lands at 2 + 1 + 1 + 2 = 6. The list scrolls there
                                // because collapsing the earlier block moves the rows up.
                                if (startofgroup < getAdapterPosition()) {
                                    adapter.expandedGroup = getAdapterPosition() - 1 -
                                            adapter.standaloneNotifications.size() - 1 -
                                            adapter.groups.get(adapter.expandedGroup).getCount();
                                    adapter.notifyDataSetChanged();
                                    if (adapter.clickListener != null) {
                                        notifications.NotificationClickListener listener = adapter
                                                .clickListener;
                                        int pPosition = adapter.standaloneNotifications.size() + 1
                                                + 1 + adapter.expandedGroup;
                                        NotificationCenterView centerView = ((
                                                NotificationCenterView.ClickListener) listener).centerView;
                                        if (centerView.recyclerView != null) {
                                            centerView.recyclerView.scrollToPosition(pPosition);
                                        }
                                    }
                                } else {
                                    // A row before the expanded block keeps its position, so it is
                                    // indexed as with no expansion and no scroll is needed.
                                    adapter.expandedGroup = getAdapterPosition() - 1 -
                                            adapter.standaloneNotifications.size() - 1;
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // With nothing expanded and 2 standalone cards, a tap at position
                                // 5 expands group 1.
                                adapter.expandedGroup = getAdapterPosition() -
                                        1 -
                                        adapter.standaloneNotifications.size() - 1;
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            Log.e("测试", "error expand groupItem", e);
                        }
                    }
                }
            });
        }

        public NotificationAdapter getAdapter() {
            return NotificationAdapter.this;
        }
    }

    /**
     * Single card used for standalone notifications, for groups of one notification and for the
     * items of the expanded group. A tap reports the notification it shows to the click listener.
     */
    final class NotificationHolder extends RecyclerView.ViewHolder {
        ImageView appIcon;
        TextView bodyText;
        TextView appNameText;
        TextView timeText;
        TextView titleText;

        NotificationHolder(View itemView) {
            super(itemView);

            appIcon = (ImageView) itemView.findViewById(R.id.card_app_icon);
            bodyText = (TextView) itemView.findViewById(R.id.card_body);
            appNameText = (TextView) itemView.findViewById(R.id.card_app_name);
            timeText = (TextView) itemView.findViewById(R.id.card_time);
            titleText = (TextView) itemView.findViewById(R.id.card_header);

            // The same blur setup and listener cast as in GroupedNotificationHolder, with the same
            // need for the listener type.
            View background = itemView.findViewById(R.id.blur_background);
            if (background instanceof BlurView) {
                BlurView blurView = (BlurView) background;

                if (clickListener != null) {

                    notifications.NotificationClickListener listener = clickListener;
                    NotificationCenterView centerView =
                            ((NotificationCenterView.ClickListener) listener).centerView;
                    blurView.createBlurDrawable(centerView.blurWallpaperProvider,
                            centerView.getResources().getDimensionPixelSize(R.dimen
                                    .notif_center_blur_radius));
                }
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips the media header and NO_POSITION, which is -1.
                    if (getAdapterPosition() < 1) {
                        return;
                    }
                    NotificationAdapter adapter = getAdapter();
                    int position = getAdapterPosition();

                    try {
                        // Positions 1 to the standalone count map to standaloneNotifications at
                        // position - 1.
                        if (position <= adapter.standaloneNotifications.size()) {
                            StatusBarNotification statusBarNotification =
                                    adapter.standaloneNotifications.get(position -
                                            1);
                            if (adapter.clickListener != null) {
                                notifications.NotificationClickListener listener = adapter.clickListener;
                                ((NotificationCenterView.ClickListener) listener)
                                        .onNotificationClick(statusBarNotification);
                            }
                            return;
                        }
                        StatusBarNotification statusBarNotification;
                        if (adapter.expandedGroup != -1 && adapter.groups
                                .size() > adapter.expandedGroup) {
                            int startofgroup =
                                    adapter.standaloneNotifications.size() + 1 + 1
                                            + adapter.expandedGroup;
                            int endofgroup =
                                    startofgroup +
                                            adapter.groups.get(adapter.expandedGroup).getCount();
                            // Rows before startofgroup or after endofgroup are groups of one
                            // notification, indexed as in getItemViewType. Rows between them are
                            // items of the expanded group, one past the header. The header has its
                            // own holder, so it never reaches this branch.
                            if (position < startofgroup) {
                                if (adapter.clickListener != null) {
                                    notifications.NotificationClickListener listener = adapter.clickListener;
                                    statusBarNotification =
                                            adapter.groups.get(position - 1 -
                                                    adapter.standaloneNotifications.size() -
                                                    1)
                                                    .getNotifications().get(0);
                                    ((NotificationCenterView.ClickListener) listener)
                                            .onNotificationClick(statusBarNotification);
                                }
                            } else if (position > endofgroup) {
                                if (adapter.clickListener != null) {
                                    notifications.NotificationClickListener listener = adapter.clickListener;
                                    statusBarNotification =
                                            adapter.groups.get(position - 1
                                                    - adapter.standaloneNotifications.size() -
                                                    1 -
                                                    adapter.groups.get(adapter.expandedGroup).getCount())
                                                    .getNotifications()
                                                    .get(0);
                                    ((NotificationCenterView.ClickListener) listener)
                                            .onNotificationClick(statusBarNotification);
                                }
                            } else {
                                if (adapter.clickListener != null) {
                                    notifications.NotificationClickListener listener = adapter.clickListener;
                                    statusBarNotification = adapter.groups.get
                                            (adapter.expandedGroup)
                                            .getNotifications().get(position - 1 -
                                                    adapter.standaloneNotifications.size() - 1 -
                                                    adapter.expandedGroup - 1);
                                    ((NotificationCenterView.ClickListener) listener).onNotificationClick
                                            (statusBarNotification);
                                }
                            }
                        } else {
                            // With no valid expansion, each row after the clear button is a group,
                            // and its first notification is reported.
                            position = position - 1 - adapter.standaloneNotifications.size() - 1;
                            if (adapter.clickListener != null) {
                                notifications.NotificationClickListener listener = adapter.clickListener;
                                statusBarNotification =
                                        adapter.groups.get(position).getNotifications().get(0);
                                ((NotificationCenterView.ClickListener) listener)
                                        .onNotificationClick(statusBarNotification);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        public NotificationAdapter getAdapter() {
            return NotificationAdapter.this;
        }
    }

    /**
     * Media header row: clock, date and, while a session has metadata, a panel with artwork,
     * titles, transport buttons, a volume bar and a seek bar. The buttons and bars act through the
     * listener service's current MediaController.
     */
    final class MediaControlHolder extends RecyclerView.ViewHolder {
        ImageView artwork;
        TextView timeText;
        TextView dateText;
        ImageView prevButton;
        ImageView nextButton;
        ImageView stopButton;
        ImageView playButton;
        SeekBar volumeBar;
        SeekBar progressBar;
        ConstraintLayout mediaPanel;
        ImageView albumArt;
        TextView songText;
        TextView subText;

        MediaControlHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.card_time);
            dateText = (TextView) itemView.findViewById(R.id.card_date);
            artwork = (ImageView) itemView.findViewById(R.id.card_media_artwork);
            mediaPanel = (ConstraintLayout) itemView.findViewById(R.id.card_media_panel);
            albumArt = (ImageView) itemView.findViewById(R.id.notif_card_album_art);
            songText = (TextView) itemView.findViewById(R.id.notif_card_song);
            subText = (TextView) itemView.findViewById(R.id.notif_card_subtext);
            prevButton = (ImageView) itemView.findViewById(R.id.notif_card_media_prev);
            playButton = (ImageView) itemView.findViewById(R.id.notif_card_media_play);
            nextButton = (ImageView) itemView.findViewById(R.id.notif_card_media_next);
            stopButton = (ImageView) itemView.findViewById(R.id.notif_card_media_stop);
            volumeBar = (SeekBar) itemView.findViewById(R.id.notif_card_volume_bar);
            progressBar = (SeekBar) itemView.findViewById(R.id.notif_card_progress_bar);
            TextView timeText = (TextView) itemView.findViewById(R.id.notif_card_progresstime);
            TextView durationText = (TextView) itemView.findViewById(R.id.notif_card_durationtime);

            // The row gets an empty click handler, so only the panel and its controls react.
            itemView.setOnClickListener(new NoopClickListener());
            mediaPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Tapping the panel hides the notification center only on API 21 or later,
                        // with autoCollapse set, and when the overlay service and its view both
                        // exist.
                        if (Build.VERSION.SDK_INT >= 21 && autoCollapse &&
                                OverlayService.instance != null &&
                                OverlayService.instance.notificationCenterView
                                        != null) {
                            OverlayService.instance.notificationCenterView.setPanelVisible(false);
                        }
                    } catch (Exception ignored) {
                    }
                }
            });

            // Stop tries three routes in turn, each in its own try so that one failure doesn't
            // skip the next. It closes the service's controller, sends stop, then stop and close
            // keys, to the session, and finally sends the same keys through AudioManager.
            stopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Build.VERSION.SDK_INT >= 21 && ShowBadgeListenerService.myService
                                != null) {
                            ShowBadgeListenerService.closeMpController();
                        }
                    } catch (Exception ignored) {
                    }

                    try {
                        if (Build.VERSION.SDK_INT >= 21) {
                            ShowBadgeListenerService.myService
                                    .getMediaController().getTransportControls()
                                    .stop();
                            MediaKeyHelper.dispatchMediaKey(ShowBadgeListenerService.myService
                                    .getMediaController(), new KeyEvent(KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_MEDIA_STOP));
                            MediaKeyHelper.dispatchMediaKey(ShowBadgeListenerService.myService
                                    .getMediaController(), new KeyEvent(KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_MEDIA_CLOSE));
                        }
                    } catch (Exception ignored) {
                    }

                    try {
                        AudioManager audioManager = (AudioManager) getAdapter().context
                                .getSystemService(Context.AUDIO_SERVICE);
                        if (Build.VERSION.SDK_INT >= 19) {
                            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_MEDIA_STOP));
                            audioManager
                                    .dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                                            KeyEvent.KEYCODE_MEDIA_CLOSE));
                        }
                    } catch (Exception e) {
                        // If the AudioManager step throws, the callback is not registered again
                        // below.
                        return;
                    }
                    // One second later, ReregisterCallbackTask asks the service to register its
                    // callback again.
                    stopButton.postDelayed(new ReregisterCallbackTask(), 1000);
                }
            });

            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Below API 21 nothing happens. Otherwise the skip goes through the
                        // transport controls, and 400 ms later PrevTrackTask also sends a
                        // previous-track key through the service.
                        if (Build.VERSION.SDK_INT >= 21) {
                            ShowBadgeListenerService.myService
                                    .getMediaController().getTransportControls()
                                    .skipToPrevious();
                            handler.postDelayed(new PrevTrackTask(), 400);
                        }
                    } catch (Exception ignored) {
                    }
                }
            });

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int playbackState;
                    MediaController mc;

                    // A missing service, controller or playback state throws here and ends the
                    // click without any action.
                    try {
                        if (Build.VERSION.SDK_INT < 21) {
                            return;
                        }

                        mc = ShowBadgeListenerService.myService.getMediaController();
                        playbackState = mc.getPlaybackState().getState();
                    } catch (Exception ignored) {
                        return;
                    }

                    try {
                        // Toggles on the state read above: playing pauses and any other state
                        // plays. Each is followed 400 ms later by the matching media key sent
                        // through the service.
                        if (playbackState == PlaybackState.STATE_PLAYING) {
                            mc.getTransportControls().pause();
                            getAdapter().handler.postDelayed(new PauseTask(), 400);
                        } else {
                            mc.getTransportControls().play();
                            getAdapter().handler.postDelayed(new PlayTask(), 400);
                        }
                    } catch (Exception e) {
                    }
                }
            });

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Mirrors the previous button: skipToNext now, and a next-track key 400 ms
                        // later through the service.
                        if (Build.VERSION.SDK_INT >= 21) {
                            ShowBadgeListenerService.myService
                                    .getMediaController().getTransportControls()
                                    .skipToNext();
                            handler.postDelayed(new NextTrackTask(), 400);
                        }
                    } catch (Exception ignored) {
                    }
                }
            });

            volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // Only drags by the user change the volume. setProgress calls from code arrive
                    // with fromUser false and are ignored.
                    if (fromUser) {
                        try {
                            if (Build.VERSION.SDK_INT >= 21) {
                                // With an active controller the bar's position is scaled to
                                // the session's volume range.
                                MediaController mc = ShowBadgeListenerService.myService
                                        .getMediaController();
                                if (mc != null) {
                                    // The multiplication comes first so that integer division
                                    // doesn't truncate to zero: progress 50 on a bar with a
                                    // maximum of 100 and a session maximum of 15 gives 750 / 100 =
                                    // 7.
                                    mc.setVolumeTo(progress * mc.getPlaybackInfo().getMaxVolume()
                                            / seekBar.getMax(), 0);
                                    return;
                                }
                            }
                            // With no controller, or below API 21, the bar's progress is written
                            // unscaled as the music stream's volume index.
                            AudioManager audioManager =
                                    (AudioManager) getAdapter().context
                                            .getSystemService(Context.AUDIO_SERVICE);
                            if (audioManager != null) {
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                        volumeBar.getProgress(), 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // The second bar uses VolumeSeekBarListener, which seeks within playback rather than
            // changing the volume.
            progressBar.setOnSeekBarChangeListener(new VolumeSeekBarListener());
        }

        public NotificationAdapter getAdapter() {
            return NotificationAdapter.this;
        }
    }

    /**
     * Clear button row. The button starts ClearClickListener's worker thread, which cancels the
     * listed notifications and then empties both lists on the adapter's handler.
     */
    final class ClearButtonHolder extends RecyclerView.ViewHolder {
        ImageView clearButton;

        ClearButtonHolder(View itemView) {
            super(itemView);
            clearButton = (ImageView) itemView.findViewById(R.id.clear_notifications);
            // The whole row gets an empty click handler, so only the button itself acts.
            itemView.setOnClickListener(new ImageNoopClickListener());
            clearButton.setOnClickListener(new ClearClickListener(this));
        }

        public NotificationAdapter getAdapter() {
            return NotificationAdapter.this;
        }
    }

}
