/*
 * Builds a URL query string in a StringBuffer. Each name and value is URL-encoded as UTF-8 and
 * written as name=value, and append puts & before each added pair.
 */
package com.galbelor.qmcs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Build Url query param.
 * 
 * 
 */
public class UrlParamBuilder {
	private StringBuffer query;

	/**
	 * Text passed here is stored as given, with no encoding, and later pairs are appended after
	 * it.
	 */
	public UrlParamBuilder(String q) {
		query = new StringBuffer();
		query.append(q);
	}

	public UrlParamBuilder(String name, String param) {
		query = new StringBuffer();
		this.appendPair(name, param);
	}

	private void appendPair(String name, String param) {
		synchronized (this) {
			try {
				query.append(URLEncoder.encode(name, "UTF-8"));
				query.append('=');
				query.append(URLEncoder.encode(param, "UTF-8"));
			} catch (UnsupportedEncodingException ex) {
				// Every Java platform must support UTF-8, so this exception is reached only on a
				// runtime without it.
				throw new RuntimeException("Broken VM does not support UTF-8");
			}
		}
	}

	public String getQuery() {
		return query.toString();
	}

	public void append(String name, String param) {
		synchronized (this) {
			query.append('&');
			this.appendPair(name, param);
		}
	}

	public String toString() {
		return this.getQuery();
	}
}
