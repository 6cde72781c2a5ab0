package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 指定颜色、无下划线的可点击文字
 */
public abstract class ColorClickableSpan extends ClickableSpan {

    private final int color;

    public ColorClickableSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
