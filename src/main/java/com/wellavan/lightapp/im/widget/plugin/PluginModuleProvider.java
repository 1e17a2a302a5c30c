/*
 * Gives the chat extension its plugin list: the same three plugins for every conversation type, in
 * the order image picker, camera capture, file. Each call builds a new list and new plugin
 * instances, so each holds its own target state.
 */
package com.wellavan.lightapp.im.widget.plugin;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class PluginModuleProvider extends DefaultExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = new ArrayList<IPluginModule>();
        pluginModules.add(new ImagePluginModule());
        pluginModules.add(new ImageCapturePlugin());
        pluginModules.add(new FilePluginModule());
        return pluginModules;
    }
}
