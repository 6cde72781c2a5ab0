package com.belnevia.solrifen.user.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.belnevia.solrifen.R;

/**
 * Description:属性设置类
 */

public class TagCloudConfiguration {

    private int lineSpacing;

    private int tagSpacing;

    /** 一行允许多少列 */
    private int columnSize;

    private boolean booleanSetting;

    /**
     * Styleable indexes are 0 line spacing, 1 tag spacing, 2 the boolean setting and 3 column
     * size. Defaults are 5 px, 10 px, false and 3, with the sizes in pixels rather than dp.
     */
    public TagCloudConfiguration(Context context,
            AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TagCloudLayout);
        try {
            this.lineSpacing = a.getDimensionPixelSize(
                    0, 5);
            this.tagSpacing = a
                    .getDimensionPixelSize(1,
                            10);
            this.columnSize = a.getInteger(3,
                    3);
            this.booleanSetting = a.getBoolean(2,
                    false);

        } finally {
            a.recycle();
        }
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public int getTagSpacing() {
        return tagSpacing;
    }


}
