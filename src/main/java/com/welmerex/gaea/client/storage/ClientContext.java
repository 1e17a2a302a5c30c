package com.welmerex.gaea.client.storage;

import android.content.Context;

/**
 * Start-up of the client context: the package and project names the storage paths are built
 * from are read from the resources before anything else uses them.
 */
public class ClientContext {

	private ClientContext() {
	}

	public static void init(Context context) {
		AppConfig.init(context.getApplicationContext());
	}
}
