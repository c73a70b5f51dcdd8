package com.model.creative.launcher.util;

/** Pieces of a text as HanziToPinyinConverter splits it: Latin runs, Chinese characters with their pinyin, and the rest. */
public class HanziToPinyin {

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        /** LATIN, PINYIN or UNKNOWN. */
        public int type;
        /** The original text of the piece. */
        public String source;
        /** The pinyin of a PINYIN piece, in upper case; the source for the other types. */
        public String target;

        public Token() {
        }

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }
}
