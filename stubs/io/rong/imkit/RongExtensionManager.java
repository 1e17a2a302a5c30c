/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): the registry of input bar plugin modules. */
package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The modules whose plugins the conversation input bar offers, in registration order.
 */
public class RongExtensionManager {

	private static final RongExtensionManager INSTANCE = new RongExtensionManager();

	private final List<DefaultExtensionModule> modules = new ArrayList<DefaultExtensionModule>();

	public static RongExtensionManager getInstance() {
		return INSTANCE;
	}

	public synchronized void registerExtensionModule(DefaultExtensionModule module) {
		if (!modules.contains(module)) {
			modules.add(module);
		}
	}

	/** The plugins of every registered module for the conversation type. */
	public synchronized List<IPluginModule> getPluginModules(Conversation.ConversationType type) {
		List<IPluginModule> plugins = new ArrayList<IPluginModule>();
		for (DefaultExtensionModule module : modules) {
			plugins.addAll(module.getPluginModules(type));
		}
		return plugins;
	}
}
