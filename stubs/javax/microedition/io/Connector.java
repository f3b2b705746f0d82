// Stand-in for the phone's DoJa platform: only the members this app calls.
package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Connector {
	public static InputStream openInputStream(String name) throws IOException { return new URL(name).openStream(); }
}
