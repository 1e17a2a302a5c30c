/*
 * Stand-in for the app's own server, which can't be had: part of the small local HTTP server in
 * this package (see README.md beside it).
 */
package backend;

/**
 * Answers one request path: returns the reply body (JSON text, or plain text for the upload
 * protocol), or null after sending a reply of its own through {@link Request#send}.
 */
public interface Handler {

	String handle(Request request) throws Exception;
}
