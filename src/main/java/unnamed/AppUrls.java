/*
 * Holds the app base URL, read from HttpUrlManger once at class load.
 */
package unnamed;

import com.belnevia.solrifen.campus.config.HttpUrlManger;

public final class AppUrls {
	public static final class BasisUrls {
		public static final String basisUrl = HttpUrlManger.appBasisUrl();
	}
}
