/*
 * Reads TagCloudLayout attributes once, at construction, into fixed fields. Only the line and tag
 * spacing have getters.
 */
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

    private boolean tagsAutoFit;

    /**
     * Line spacing, tag spacing, tags auto fit and column size. Defaults are 5 px, 10 px, false
     * and 3, with the sizes in pixels rather than dp.
     */
    public TagCloudConfiguration(Context context,
            AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TagCloudLayout);
        try {
            // getDimensionPixelSize converts an XML dimension such as a dp value into device
            // pixels. The fallback value is already in pixels and is used as is.
            this.lineSpacing = a.getDimensionPixelSize(
                    R.styleable.TagCloudLayout_lineSpacing, 5);
            this.tagSpacing = a
                    .getDimensionPixelSize(R.styleable.TagCloudLayout_tagSpacing,
                            10);
            // A plain integer read, so a dimension given here is not converted.
            this.columnSize = a.getInteger(R.styleable.TagCloudLayout_tagsColumnSize,
                    3);
            this.tagsAutoFit = a.getBoolean(R.styleable.TagCloudLayout_tagsAutoFit,
                    false);

        } finally {
            // Recycling in finally returns the TypedArray even when a read throws.
            a.recycle();
        }
    }

    /**
     * These values never change after construction, so a change to the attributes needs a new
     * configuration object.
     */
    public int getLineSpacing() {
        return lineSpacing;
    }

    public int getTagSpacing() {
        return tagSpacing;
    }


}
