package com.model.creative.launcher.notificationbadge.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import com.model.creative.launcher.BadgeDataProvider;
import com.model.creative.launcher.ShortcutInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The badge counts the icons and folders show: an app's count is found for any of its icons by
 * package, and a folder shows the sum of its apps' counts, never below zero.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeCountTest {
    private static ShortcutInfo icon(String pkg, String cls) {
        ShortcutInfo info = new ShortcutInfo();
        info.intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(pkg, cls));
        return info;
    }

    @Test
    public void countsFollowPackageAndSumInFolders() {
        BadgeDataProvider provider = new BadgeDataProvider();
        ShortcutInfo mail = icon("com.example.mail", "com.example.mail.Inbox");
        PackageKey key = new PackageKey(null);
        assertTrue(key.updateFromItemInfo(mail));
        BadgeInfo mailBadge = new BadgeInfo();
        mailBadge.setNotificationCount(3);
        provider.putBadgeInfo(key, mailBadge);

        // Another activity of the same app shows the same badge; another app shows none.
        assertSame(mailBadge, provider.getBadgeInfoForItem(icon("com.example.mail", "com.example.mail.Compose")));
        assertNull(provider.getBadgeInfoForItem(icon("com.example.chat", "com.example.chat.Main")));

        BadgeInfo chatBadge = new BadgeInfo();
        chatBadge.setNotificationCount(2);
        FolderBadgeInfo folder = new FolderBadgeInfo();
        folder.addBadgeInfo(mailBadge);
        folder.addBadgeInfo(chatBadge);
        folder.addBadgeInfo(null);
        assertEquals(5, folder.getNotificationCount());
        folder.subtractBadgeInfo(mailBadge);
        folder.subtractBadgeInfo(mailBadge);
        assertEquals(0, folder.getNotificationCount());
        assertFalse(folder.hasBadge());
    }
}
