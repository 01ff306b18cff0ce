/*
 * Loads classes and resources from a native blob store reached through the sess and db handles,
 * and falls back to the system class path. loadClass first reuses an already-loaded class, then
 * asks loadBlob while db is nonzero. Next it reads the class bytes itself from the system class
 * path, unless the path starts with a listed prefix, in which case findSystemClass loads it. close
 * zeroes both handles, so later lookups skip the native store.
 */
package oracle.lite.jsp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Lite's Java class loader from POL which can load classes from
 * both the system class path and POL repository.
 **/
public class POLClassLoader extends ClassLoader
{
    /**
     * Handles passed to loadBlob; a db of zero turns off every native lookup.
     */
    int sess;
    int db;

    static 
    {
	System.loadLibrary("olobj40");
    }

    // classes under these prefixes are left to the system class loader
    static final String[] pfx = { "java/", "oracle/", "sqlj/", };

    public POLClassLoader(int sess, int db)
    {
	this.sess = sess;
	this.db = db;
    }
    
    public void close()
    {
	sess = db = 0;
    }

    native static byte[] loadBlob(int sess, int db, String name); 

    public Class loadClass(String cls, boolean resolve) 
    	throws ClassNotFoundException
    {
	Class clz = findLoadedClass(cls);
	if (clz != null) {
	    return clz;
	}
	byte[] data = null;
	if (db != 0) {
	    data = loadBlob(sess, db, cls);
	}
	if (data == null) {
	    String path = cls.replace('.', '/') + ".class";
	    // The loop reaches i == pfx.length only when no prefix matched; e.g. "java.util.Map"
	    // becomes "java/util/Map.class", matches "java/" and breaks with data still null.
	    for (int i=0; ; ++i) {
		if (i == pfx.length) {
		    try {
			InputStream in = 
			    ClassLoader.getSystemResourceAsStream(path);
			if (in != null) {
			    ByteArrayOutputStream buf = 
    				new ByteArrayOutputStream();
			    byte[] buffer = new byte[4096];
			    int l;
			    while ((l = in.read(buffer)) > 0) {
				buf.write(buffer, 0, l);
			    }
			    in.close();
			    data = buf.toByteArray();
			}
		    } catch (IOException e) {
			data = null;
		    }
		    break;
		}
		if (path.startsWith(pfx[i])) {
		    break;
		}
	    }
	}
	if (data == null) {
	    clz = findSystemClass(cls);
	} else {
	    // Bytes found by this loader are defined here, so the class belongs to this loader, not
	    // the system one.
	    clz = defineClass(cls, data, 0, data.length);
	}
	if (resolve) {
	    resolveClass(clz);
	}
	return clz;
    }

    public Class getClass(byte[] data) throws Throwable
    {
	Class clz = defineClass(null, data, 0, data.length);
	resolveClass(clz);
	return clz;
    }

    public Class getSystemClass(String name) throws Throwable
    {
	name = name.replace('/', '.');
	// e.g. "a/b/C.class" becomes "a.b.C".
	int p = name.indexOf(".class");
	if (p != -1) {
	    name = name.substring(0, p);
	}
	Class clz = findSystemClass(name);
	resolveClass(clz);
	return clz;
    }

    public InputStream getResourceAsStream(String name)
    {
	byte[] data = null;
	if (db != 0) {
	    data = loadBlob(sess, db, name);
	}
	if (data != null) {
	    return new ByteArrayInputStream(data);
	} 
	return ClassLoader.getSystemResourceAsStream(name);
    }

    public URL getResource(String name)
    {
	byte[] data = null;
	if (db != 0) {
	    data = loadBlob(sess, db, name);
	}
	if (data == null) {
	    return ClassLoader.getSystemResource(name);
	}
	// Each byte becomes two letters from 'A' to 'P', high nibble first; e.g. 0x3F gives "DP".
	StringBuffer spec = new StringBuffer("olitedb://");
	for (int i=0; i<data.length; ++i) {
	    spec.append((char) (((data[i]>>4)&0xf)  + 'A'));
	    spec.append((char) ((data[i]&0xf)  + 'A'));
	}
	try {
	    return new URL(null, spec.toString(), new Handler());	
	} catch (Throwable t) {
	}
	return null;
    }

}
