/*
 * Two-method callback that GsonRequest calls from its deliver methods: onSuccess for a parsed
 * answer, onFail for an error.
 */
package com.solrono.sdk.module.http;

/**
 * Result of one server request: the parsed answer, or an error text with the HTTP status (-1
 * when there was none).
 */
public interface IDataCallback<T> {
	void onSuccess(T t);

	void onFail(String errMsg, int rct);
}
