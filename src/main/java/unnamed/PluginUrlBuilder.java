/*
 * Builds a fixed plugin request URL carrying version, channel, tool version and token as query
 * parameters.
 */
package unnamed;

public class PluginUrlBuilder {
	
	public static String buildPluginUrl(int version, String token) {
		String url = "https://plugin.example/api.php?Act=meizuGetParam";
		StringBuffer sb = new StringBuffer();
		sb.append(url);
        // The base URL already contains a query, so & is the separator used.
        if (url.contains("?")) {
        	sb.append("&");
        } else {
        	sb.append("?");
        }
        sb.append("plug_version=" + version).append("&").append("channel_id=" + PluginConfig2.PLUGIN_ID)
				.append("&plug_tool_version=" + PluginConfig2.LIMIT).append("&token=" + token);
        
        return sb.toString();
	}
}
