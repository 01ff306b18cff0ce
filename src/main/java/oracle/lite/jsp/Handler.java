package oracle.lite.jsp;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Stream handler of "olitedb:" URLs, which carry their content in the URL,
 * two letters from 'A' to 'P' per byte (see POLClassLoader.getResource).
 **/
class Handler extends URLStreamHandler
{
    protected URLConnection openConnection(URL u)
    {
	String spec = u.getHost();
	final byte[] data = new byte[spec.length() / 2];
	for (int i=0; i<data.length; ++i) {
	    data[i] = (byte) (((spec.charAt(2*i) - 'A') << 4) | (spec.charAt(2*i + 1) - 'A'));
	}
	return new URLConnection(u) {
	    public void connect() {}
	    public InputStream getInputStream()
	    {
		return new ByteArrayInputStream(data);
	    }
	};
    }
}
