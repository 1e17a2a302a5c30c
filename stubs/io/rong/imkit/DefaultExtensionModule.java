/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): the set of input bar plugins. */
package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the plugins of the input bar; the plain module has none, so only text can be sent.
 * Apps subclass it and register it with RongExtensionManager.
 */
public class DefaultExtensionModule {

	public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
		return new ArrayList<IPluginModule>();
	}
}
