/*
 * Receives the outcome of each HttpHelper post, along with the caller's tag.
 */
package cn.com.velnotor.bsintegpay.c;

public interface ResultCallback {
	public void onError(String message, String tag);

	public void onResponse(com.b.a.c.e<String> response, String tag);
}
