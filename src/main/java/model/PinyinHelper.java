package model;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * Turns Chinese characters into toneless pinyin (pinyin4j), so labels sort and match by their
 * latin spelling; other characters are kept as they are.
 */
public class PinyinHelper {

    private static PinyinHelper sInstance;

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinHelper() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized PinyinHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PinyinHelper();
        }
        return sInstance;
    }

    /**
     * The pinyin of a text, its syllables parted by spaces and each run of Chinese characters read
     * as words (pinyin4j's word list, so 银行 is "yin hang"): "微信" gives "wei xin", "QQ音乐" gives
     * "QQ yin yue"; other characters are kept as they are; a null text gives "".
     */
    public String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, end; i < text.length(); i = end) {
            for (end = i; end < text.length() && isChinese(text.charAt(end)); end++) {
            }
            if (end == i) {
                sb.append(text.charAt(end++));
                continue;
            }
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ' ') {
                sb.append(' ');
            }
            try {
                // pinyin4j parts the syllables only when a character follows them: a space does
                sb.append(net.sourceforge.pinyin4j.PinyinHelper.toHanYuPinyinString(
                        text.substring(i, end) + " ", format, " ", false).trim());
            } catch (Exception e) {
                sb.append(text, i, end);
            }
            if (end < text.length() && text.charAt(end) != ' ') {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    private boolean isChinese(char c) {
        String[] spellings = toPinyinArray(c);
        return spellings != null && spellings.length > 0;
    }

    /**
     * Every spelling of one character, or none (null or empty) when it is not a Chinese character.
     */
    public String[] toPinyinArray(char c) {
        try {
            return net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
        } catch (Exception e) {
            return null;
        }
    }
}
