package unnamed;

public class PluginFactory{
	
	public static Plugin createPlugin(String pluginName) {
		if("plugin_ireader".equals(pluginName)) {
			return new IreaderPluginInstaller(pluginName);
		} else {
			return null;
		}
	}

}
