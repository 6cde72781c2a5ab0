/*
 * Orders SortModel rows by sortLetters, placing "#" after all others, and falls back to pinyin
 * when the letters match ignoring case, so "a" and "A" compare by pinyin. Both fields must be
 * non-null.
 */
package com.belnevia.solrifen.campus.activity.chooseSchool;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {

        // “#”排在最后
        if (o2.sortLetters.equals("#") && !o1.sortLetters.equals("#")) {
            return -1;
        }
        else if (o1.sortLetters.equals("#") && !o2.sortLetters.equals("#")) {
            return 1;
        }
        // 首字母不同按“首字母”排序，首字母相同按“拼音”排序
        else if (!o1.sortLetters.equalsIgnoreCase(o2.sortLetters)) {
            return o1.sortLetters.compareTo(o2.sortLetters);
        } else {
            // pinyin为中文拼音     sortLetters为首字母
            return o1.pinyin.compareTo(o2.pinyin);
        }

    }
}
