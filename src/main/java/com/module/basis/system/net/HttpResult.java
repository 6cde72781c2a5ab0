/*
 * A mutable holder for one HTTP reply's status, message, headers and body as text, bytes or a
 * stream.
 */
package com.module.basis.system.net;

import java.io.InputStream;

import okhttp3.Headers;

public class HttpResult {
	public String message;
	public int code;
	public int contentLength;
	public String contentType;
	public String data;
	public InputStream inputStream;
	public byte[] bytes;
	public Headers headers;
}
