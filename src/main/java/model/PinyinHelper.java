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
     * "微信" gives "weixin", "QQ音乐" gives "QQyinyue"; a null text gives "".
     */
    public String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String[] spellings = toPinyinArray(text.charAt(i));
            if (spellings != null && spellings.length > 0) {
                sb.append(spellings[0]);
            } else {
                sb.append(text.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * Every spelling of one character, or null when it is not a Chinese character.
     */
    public String[] toPinyinArray(char c) {
        try {
            return net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
        } catch (Exception e) {
            return null;
        }
    }
}
