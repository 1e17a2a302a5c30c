/*
 * Stand-in for the app's own server, which can't be had: part of the small local HTTP server in
 * this package (see README.md beside it).
 */
package backend;

/**
 * One module's paths. Every class of package backend.routes that implements this (public, with a
 * public no-argument constructor) is found on the class path when the server starts, and its
 * register method adds the module's paths with {@link BackendServer#on} and
 * {@link BackendServer#onPrefix}.
 */
public interface Routes {

	void register(BackendServer server);
}
