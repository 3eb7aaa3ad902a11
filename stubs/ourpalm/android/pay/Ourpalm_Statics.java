// Stand-in for the payment channel SDK's settings, read from stubs/ourpalm_channel.properties.
package ourpalm.android.pay;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class Ourpalm_Statics {
	/** The channel's settings; a test may change them. */
	public static final Properties cfg = new Properties();

	static {
		try (InputStream in = Ourpalm_Statics.class.getResourceAsStream("/ourpalm_channel.properties")) {
			cfg.load(new InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String get_cfg_value(String key) {
		return cfg.getProperty(key);
	}
}
