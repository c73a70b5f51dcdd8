package search;

import java.util.ArrayList;
import java.util.List;

import model.PinyinHelper;

/**
 * Splits an app label into the words the search matches: a run of latin letters or digits is one
 * word, each Chinese character is the word of its pinyin; other characters only separate words.
 */
public final class PinyinSplitter {

    private PinyinSplitter() {
    }

    /**
     * Each word with all its spellings: "QQ音乐" gives [qq], [yin], [le, yue] (乐 reads le or yue);
     * "Google Maps" gives [google], [maps].
     */
    public static List<String[]> split(String text) {
        List<String[]> words = new ArrayList<>();
        if (text == null) {
            return words;
        }
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 128 && Character.isLetterOrDigit(c)) {
                word.append(Character.toLowerCase(c));
                continue;
            }
            if (word.length() > 0) {
                words.add(new String[]{word.toString()});
                word.setLength(0);
            }
            String[] spellings = PinyinHelper.getInstance().toPinyinArray(c);
            if (spellings != null && spellings.length > 0) {
                words.add(spellings);
            } else if (Character.isLetterOrDigit(c)) {
                words.add(new String[]{String.valueOf(Character.toLowerCase(c))});
            }
        }
        if (word.length() > 0) {
            words.add(new String[]{word.toString()});
        }
        return words;
    }

    /**
     * The keys a sort key is found by: from each of its words to its end, spaces dropped;
     * "wei xin" gives [weixin, xin].
     */
    public static ArrayList<String> splitPinyin(String sortKey) {
        ArrayList<String> keys = new ArrayList<>();
        String[] words = sortKey.trim().split("\\s+");
        for (int i = 0; i < words.length; i++) {
            StringBuilder sb = new StringBuilder();
            for (int j = i; j < words.length; j++) {
                sb.append(words[j]);
            }
            if (sb.length() > 0) {
                keys.add(sb.toString());
            }
        }
        return keys;
    }
}
