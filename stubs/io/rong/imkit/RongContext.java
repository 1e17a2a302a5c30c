/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): the kit's registry of conversation row templates. */
package io.rong.imkit;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.widget.provider.ConversationItemProvider;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

/**
 * Row templates of the conversation list, one per conversation type name.
 */
public class RongContext {

	private static final RongContext INSTANCE = new RongContext();

	private final Map<String, IContainerItemProvider> templates = new HashMap<String, IContainerItemProvider>();

	private RongContext() {
		ConversationItemProvider provider = new ConversationItemProvider();
		for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
			templates.put(type.getName(), provider);
		}
	}

	public static RongContext getInstance() {
		return INSTANCE;
	}

	/** Template for the type name, null for an unknown type. */
	public IContainerItemProvider getConversationTemplate(String type) {
		return templates.get(type);
	}

	/** Layout tag of the type's template, null for an unknown type. */
	public ConversationProviderTag getConversationProviderTag(String type) {
		IContainerItemProvider provider = templates.get(type);
		return provider != null ? provider.getClass().getAnnotation(ConversationProviderTag.class) : null;
	}
}
