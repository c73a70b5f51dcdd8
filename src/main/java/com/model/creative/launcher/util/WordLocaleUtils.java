/*
 * Gives a word's first letter and sort key for the device language, which is read once when the
 * singleton is built. get caches one helper per language. ChineseWordUtils converts text through
 * HanziToPinyinConverter tokens, while the base helper just takes the first character.
 */
package com.model.creative.launcher.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Wrapper class to get the first letter of a word, depending on the language
 * that is selected.
 */
public final class WordLocaleUtils {
	private static WordLocaleUtils sSingleton;
	private static final String CHINESE_LANGUAGE = Locale.CHINESE.getLanguage().toLowerCase();
	private final HashMap<String, WordLocaleUtilsBase> mUtils = new HashMap<String, WordLocaleUtilsBase>();
	private final WordLocaleUtilsBase mBase = new WordLocaleUtilsBase();
	private String mLanguage;

	private WordLocaleUtils() {
		mLanguage = Locale.getDefault().getLanguage().toLowerCase();
	}

	public class WordLocaleUtilsBase {

		/**
		 * Returns the first character only for words of two or more characters; null, empty and
		 * one-character words give an empty string.
		 */
		public String getFirstLetter(String word) {
			if (word != null) {
				if (word.length() > 1) {
					return word.substring(0, 1);
				}
			}
			return "";
		}

		public String getSortKey(String word) {
			if (word != null) {
				if (word.length() > 1) {
					return word.substring(0, 1);
				}
			}
			return "";
		}
	}

	private final class ChineseWordUtils extends WordLocaleUtilsBase {
		@Override
		public String getFirstLetter(String word) {
			if (TextUtils.isEmpty(word)) {
				return "";
			}
			String firstLetter = word.substring(0, 1);
			// Only the first character is converted. Tokens of type 2 add their target and others
			// add their source, joined by spaces, and the first character of the joined text is
			// returned in lower case.
			ArrayList<HanziToPinyin.Token> tokens = HanziToPinyinConverter.getInstance().get(firstLetter);
			if (tokens.size() > 0) {
				StringBuilder stringBuilder = new StringBuilder();
				for (HanziToPinyin.Token token : tokens) {
					if (2 == token.type) {
						if (stringBuilder.length() > 0) {
							stringBuilder.append(' ');
						}
						stringBuilder.append(token.target);
					} else {
						if (stringBuilder.length() > 0) {
							stringBuilder.append(' ');
						}
						stringBuilder.append(token.source);
					}
				}
				return stringBuilder.toString().substring(0, 1).toLowerCase();
			} else {
				// With no tokens it falls back to the base sort key of the whole word, which is
				// that word's first character.
				return super.getSortKey(word);
			}
		}

		@Override
		public String getSortKey(String word) {
			ArrayList<HanziToPinyin.Token> tokens = HanziToPinyinConverter.getInstance().get(word);
			if (tokens.size() > 0) {
				StringBuilder stringBuilder = new StringBuilder();
				for (HanziToPinyin.Token token : tokens) {
					if (2 == token.type) {
						if (stringBuilder.length() > 0) {
							stringBuilder.append(' ');
						}
						stringBuilder.append(token.target);
					} else {
						if (stringBuilder.length() > 0) {
							stringBuilder.append(' ');
						}
						stringBuilder.append(token.source);
					}
				}
				return stringBuilder.toString();
			} else {
				return super.getSortKey(word);
			}
		}

	}

	private synchronized WordLocaleUtilsBase get(String language) {
		WordLocaleUtilsBase wordLocaleUtils = mUtils.get(language);
		if (wordLocaleUtils == null) {
			// Besides Chinese, any language code whose default-charset bytes match its length in
			// chars, such as "en" (2 bytes, 2 chars), also gets ChineseWordUtils. Other codes use
			// the shared mBase, which is not put in the cache.
			if (CHINESE_LANGUAGE.equals(language) || language.getBytes().length == language.length()) {
				wordLocaleUtils = new ChineseWordUtils();
				mUtils.put(language, wordLocaleUtils);
			}
		}
		if (wordLocaleUtils == null) {
			wordLocaleUtils = mBase;
		}
		return wordLocaleUtils;
	}

	public synchronized static WordLocaleUtils getIntance() {
		if (sSingleton == null) {
			sSingleton = new WordLocaleUtils();
		}
		return sSingleton;
	}

	/**
	 * mLanguage is set only in the constructor, so a later locale change is not seen by this
	 * process-wide instance.
	 */
	public String getFirstLetter(String word) {
		return get(mLanguage).getFirstLetter(word);
	}

	public String getSortKey(String word) {
		return get(mLanguage).getSortKey(word);
	}
}
