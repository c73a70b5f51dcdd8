/*
 * Splits a text into HanziToPinyin tokens through ICU transliterators. get walks the text one char
 * at a time, tokenize classifies each char, and addToken turns the buffered run of LATIN or
 * UNKNOWN chars into one token and empties the buffer. The process shares one instance, which
 * getInstance creates lazily under the class lock. When ICU cannot build the transforms, both
 * fields stay null and get returns an empty list for every input.
 */
package com.model.creative.launcher.util;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.ArrayList;

/** Turns Chinese characters into pinyin so Chinese app names sort and index by letter. */
public class HanziToPinyinConverter {
    private static HanziToPinyinConverter sInstance;
    private Transliterator mPinyinTransliterator;
    private Transliterator mAsciiTransliterator;

    private HanziToPinyinConverter() {
        try {
            // Han characters are turned into Latin letters, then accents are folded to ASCII, then
            // the result is upper-cased, so a PINYIN target holds upper-case letters.
            mPinyinTransliterator = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Upper");
            mAsciiTransliterator = Transliterator.getInstance("Latin-Ascii");
        } catch (RuntimeException e) {
            mPinyinTransliterator = null;
            mAsciiTransliterator = null;
        }
    }

    public static synchronized HanziToPinyinConverter getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyinConverter();
        }
        return sInstance;
    }

    /** The text split into tokens: a run of Latin letters, one Chinese character, or any other run. */
    public ArrayList<HanziToPinyin.Token> get(String input) {
        ArrayList<HanziToPinyin.Token> tokens = new ArrayList<>();
        if (mPinyinTransliterator == null || TextUtils.isEmpty(input)) {
            return tokens;
        }
        StringBuilder sb = new StringBuilder();
        int tokenType = HanziToPinyin.Token.LATIN;
        int inputLength = input.length();
        for (int i = 0; i < inputLength; i++) {
            char character = input.charAt(i);
            // A space ends the current run but is not itself kept in any token.
            if (Character.isSpaceChar(character)) {
                if (sb.length() > 0) {
                    addToken(sb, tokens, tokenType);
                }
            } else {
                HanziToPinyin.Token token = new HanziToPinyin.Token();
                tokenize(character, token);
                // Each Chinese char becomes a token of its own: "QQ" followed by two Chinese chars
                // yields a LATIN "QQ" token and then two PINYIN tokens.
                if (token.type == HanziToPinyin.Token.PINYIN) {
                    if (sb.length() > 0) {
                        addToken(sb, tokens, tokenType);
                    }
                    tokens.add(token);
                } else {
                    // A switch between LATIN and UNKNOWN closes the run, so neighbouring chars of
                    // one type share a token.
                    if (tokenType != token.type && sb.length() > 0) {
                        addToken(sb, tokens, tokenType);
                    }
                    sb.append(token.source);
                }
                tokenType = token.type;
            }
        }
        if (sb.length() > 0) {
            addToken(sb, tokens, tokenType);
        }
        return tokens;
    }

    private void tokenize(char character, HanziToPinyin.Token token) {
        token.source = Character.toString(character);
        // ASCII chars are Latin and keep themselves as their target.
        if (character < 128) {
            token.type = HanziToPinyin.Token.LATIN;
            token.target = token.source;
            return;
        }
        // Code points below 0x250 (Latin-1 Supplement, Latin Extended-A and -B) and the Latin
        // Extended Additional block also count as Latin, with their target folded to ASCII.
        if (character < 0x250 || (0x1e00 <= character && character < 0x1eff)) {
            token.type = HanziToPinyin.Token.LATIN;
            token.target = mAsciiTransliterator == null ? token.source : mAsciiTransliterator.transliterate(token.source);
            return;
        }
        token.type = HanziToPinyin.Token.PINYIN;
        token.target = mPinyinTransliterator.transliterate(token.source);
        // A char that the pinyin chain leaves unchanged or turns into nothing becomes UNKNOWN,
        // with itself as its target.
        if (TextUtils.isEmpty(token.target) || TextUtils.equals(token.source, token.target)) {
            token.type = HanziToPinyin.Token.UNKNOWN;
            token.target = token.source;
        }
    }

    private static void addToken(StringBuilder sb, ArrayList<HanziToPinyin.Token> tokens, int tokenType) {
        String str = sb.toString();
        tokens.add(new HanziToPinyin.Token(tokenType, str, str));
        sb.setLength(0);
    }
}
