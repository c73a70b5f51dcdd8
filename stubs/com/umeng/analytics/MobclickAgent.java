/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent; the Umeng SDK is not served by
 * Maven Central). Nothing is sent anywhere: every call is kept in memory, in order, where a test
 * can read it (events, errors, page resumes and pauses, process kills).
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /** One recorded call: the kind ("event", "error", "resume", "pause", "kill"), its id and attributes. */
    public static final class Record {
        public final String kind;
        public final String id;
        public final Map<String, String> attributes;

        Record(String kind, String id, Map<String, String> attributes) {
            this.kind = kind;
            this.id = id;
            this.attributes = attributes == null ? Collections.<String, String>emptyMap() : attributes;
        }

        @Override
        public String toString() {
            return kind + ":" + id + (attributes.isEmpty() ? "" : attributes.toString());
        }
    }

    private static final List<Record> records = new ArrayList<>();

    public static synchronized List<Record> getRecords() {
        return new ArrayList<>(records);
    }

    /** The ids of the events logged so far, in order. */
    public static synchronized List<String> getEventIds() {
        List<String> ids = new ArrayList<>();
        for (Record record : records) {
            if ("event".equals(record.kind)) {
                ids.add(record.id);
            }
        }
        return ids;
    }

    public static synchronized void clear() {
        records.clear();
    }

    private static synchronized void record(String kind, String id, Map<String, String> attributes) {
        records.add(new Record(kind, id, attributes == null ? null : new HashMap<>(attributes)));
    }

    public static void onEvent(Context context, String eventId) {
        record("event", eventId, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("label", label);
        record("event", eventId, attributes);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        record("event", eventId, attributes);
    }

    public static void reportError(Context context, String error) {
        record("error", error, null);
    }

    public static void reportError(Context context, Throwable error) {
        record("error", String.valueOf(error), null);
    }

    public static void onResume(Context context) {
        record("resume", context == null ? null : context.getClass().getName(), null);
    }

    public static void onPause(Context context) {
        record("pause", context == null ? null : context.getClass().getName(), null);
    }

    public static void onKillProcess(Context context) {
        record("kill", context == null ? null : context.getClass().getName(), null);
    }
}
