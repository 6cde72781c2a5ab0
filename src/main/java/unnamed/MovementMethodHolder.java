package unnamed;

import android.text.method.MovementMethod;

/**
 * 共用的链接点击MovementMethod(按下时高亮链接)
 */
public enum MovementMethodHolder {
    instance;

    private MovementMethod method;

    public synchronized MovementMethod getMethod() {
        if (method == null) {
            method = new LinkHighlightMovementMethod();
        }
        return method;
    }
}
