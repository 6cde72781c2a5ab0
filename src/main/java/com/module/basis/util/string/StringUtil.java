package com.module.basis.util.string;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ScaleXSpan;

import java.net.URI;

/**
 * 字符串工具
 */
public class StringUtil {

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str) || str.trim().length() == 0;
	}

	/** 非null、非空且不全是空白 */
	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 在每两个字符之间插入一个不换行空格，并按spacing横向缩放该空格，得到字间距
	 */
	public static Spannable applySpacing(float spacing, String text) {
		if (text == null) {
			text = "";
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			builder.append(text.charAt(i));
			if (i + 1 < text.length()) {
				builder.append('\u00A0');
			}
		}
		SpannableString finalText = new SpannableString(builder.toString());
		if (builder.length() > 1) {
			for (int i = 1; i < builder.length(); i += 2) {
				finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return finalText;
	}

	/**
	 * 取地址的协议、主机和端口部分，如 http://host:8080/a/b 得到 http://host:8080
	 */
	public static URI getIP(URI uri) {
		try {
			return new URI(uri.getScheme(), null, uri.getHost(), uri.getPort(), null, null, null);
		} catch (Exception e) {
			return uri;
		}
	}
}
