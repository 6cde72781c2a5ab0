/*
 * Binds EmojiFragment's pager and indicator fields from a root view, failing immediately if either
 * id is missing or has the wrong type, and nulls both fields on unbind.
 */
package com.belnevia.solrifen.user.classmate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.user.widget.EmojiIndicatorView;

import butterknife.internal.Utils;

public class EmojiFragment_ViewBinding implements Unbinder {
  private EmojiFragment target;

  @UiThread
  public EmojiFragment_ViewBinding(EmojiFragment target, View source) {
    this.target = target;

    target.emojiViewPage = Utils.findRequiredViewAsType(source, R.id.emoji_view_page, "field 'emojiViewPage'", ViewPager.class);
    target.emojiIndicator = Utils.findRequiredViewAsType(source, R.id.emoji_indicator, "field 'emojiIndicator'", EmojiIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmojiFragment target = this.target;
    // unbind works once only: target is cleared on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emojiViewPage = null;
    target.emojiIndicator = null;
  }
}
