package oracle.lite.jsp;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an input stream to an output stream until the input ends.
 **/
class PipeTo implements Runnable
{
    InputStream in;
    OutputStream out;

    PipeTo(InputStream in, OutputStream out)
    {
	this.in = in;
	this.out = out;
    }

    public void run()
    {
	byte[] buf = new byte[4096];
	int len;
	try {
	    while ((len = in.read(buf)) != -1) {
		out.write(buf, 0, len);
	    }
	    out.flush();
	} catch (Throwable e) {
	}
    }
}
