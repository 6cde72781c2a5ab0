package com.belnevia.solrifen.campus.activity.chooseSchool;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音，用于按首字母排序分组
 */
public class CharacterParser {

    private static final CharacterParser sInstance = new CharacterParser();

    private Transliterator mTransliterator;

    public static CharacterParser getInstance() {
        return sInstance;
    }

    private CharacterParser() {
    }

    private synchronized Transliterator transliterator() {
        if (mTransliterator == null) {
            mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return mTransliterator;
    }

    /**
     * 把一个词语转换成拼音：汉字换成小写拼音，其它字符照原样（转小写），去掉空白，例如 "北京大学" 得到 "beijingdaxue"
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        return transliterator().transliterate(chs).replaceAll("\\s+", "");
    }
}
