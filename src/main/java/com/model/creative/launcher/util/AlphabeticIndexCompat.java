package com.model.creative.launcher.util;

import android.content.Context;
import android.icu.text.AlphabeticIndex;
import android.os.LocaleList;

import com.model.creative.launcher.Utilities;

import java.util.Locale;

/**
 * The section letter of an app title (the bucket of the title's first character in the device's
 * locales' alphabets), used by the app lists' index bars and headers.
 */
public class AlphabeticIndexCompat {
    private static final String MID_DOT = "\u2219";

    private final AlphabeticIndex.ImmutableIndex mBaseIndex;

    public AlphabeticIndexCompat(Context context) {
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        AlphabeticIndex index = new AlphabeticIndex(locales.get(0));
        for (int i = 1; i < locales.size(); i++) {
            index.addLabels(locales.get(i));
        }
        index.addLabels(Locale.ENGLISH);
        mBaseIndex = index.buildImmutableIndex();
    }

    public String computeSectionName(CharSequence cs) {
        String s = Utilities.trim(cs);
        AlphabeticIndex.Bucket<?> bucket = mBaseIndex.getBucket(mBaseIndex.getBucketIndex(s));
        String sectionName = bucket.getLabel();
        // ICU puts titles before its alphabets (digits among them) in the underflow bucket "…"
        if ((Utilities.trim(sectionName).isEmpty() || bucket.getLabelType() == AlphabeticIndex.Bucket.LabelType.UNDERFLOW)
                && s.length() > 0) {
            return Character.isDigit(s.codePointAt(0)) ? "#" : MID_DOT;
        }
        return sectionName;
    }
}
