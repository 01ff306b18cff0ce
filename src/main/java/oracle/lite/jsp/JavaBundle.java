package oracle.lite.jsp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * This class represents a bundle of java file. Generally, a java bundle
 * corresponds to a java source file, and consists of a java class and
 * the inner classes defined in the same source file. All java classes
 * are represented by a java bundle in the class loader.
 **/
public class JavaBundle
{
    static final char sep = '/';

    /**
     * loadSrc tries these compiler commands in order and uses the first one that starts.
     */
    static final String[] jvc = { "javac", };

    /**
     * fully qualified class name delimitted by '/'
     **/
    public String name;

    /**
     * Java class file
     **/
    public byte[] data;

    /**
     * A belongs to class file only if the its name ends with ".class"
     **/
    public boolean isClass;

    /**
     * Create an instance
     *
     * @param name the fully qualified class name
     * @param data the content of the class file.
     **/
    JavaBundle(String name, byte[] data)
    {
	// Names are kept '/'-delimited on every platform, so names built from host paths, such as
	// a\B.class on Windows, compare equal to ZIP entry names like a/B.class.
	name = name.replace(File.separatorChar, sep);
	// This is tested after the separator swap. Only names ending in ".class" count as classes;
	// other files from a directory or JAR still become bundles, with isClass false.
	isClass = name.endsWith(".class");
	this.name = name;
	this.data = data;
    }

    /**
     * Load the content of a java class file.
     *
     * @param name fully qualified name of a class file delimitted by '/'
     * @param file pathname of a java class file
     * @exception Throwable other errors
     **/
    static JavaBundle loadFile(String name, File file) throws Throwable 
    {
	FileInputStream in = new FileInputStream(file);
	byte[] data = new byte[in.available()];
	in.read(data);
	in.close();
	return new JavaBundle(name, data);
    } 

    /**
     * Load a directory as bundles. It is used to load the result
     * of running javac command.
     *
     * @param dir a directory which can be converted to java bundles.
     * @param pre fully qualified name prefix for class inside the dir
     * @exception Throwable other errors
     **/
    static void loadDir(Vector bundles, File dir, String pre) throws Throwable
    {
	String[] names = dir.list();
	for (int i=0; i<names.length; ++i) {
	    File subf = new File(dir, names[i]);
	    if (subf.isDirectory()) { 
		// Each directory level adds its name and '/' to the prefix, so dir/a/b/C.class is named
		// a/b/C.class.
		loadDir(bundles, subf, pre + names[i] + sep);
	    } else {
		bundles.addElement(loadFile(pre + names[i], subf)); 
	    }
	}
    }

    /**
     * Delete a file or a directory.
     *
     * @param f a file (a directory) to be deleted
     **/
    static void delTree(File f) throws Throwable
    {
	if (f.isDirectory()) {
	    String[] names = f.list();
	    for (int i=0; i<names.length; ++i) {
		// Children go first, because File.delete refuses a non-empty directory.
		delTree(new File(f, names[i]));
	    }
	}
	f.delete();
    }

    /**
     * Load a java source file as bundles. It will use one of JDK compilers
     * to compile the java source file first then load the result class 
     * files.
     *
     * @param src a java source
     * @exception Throwable other errors
     **/
    static void loadSrc(Vector bundles, File src) throws Throwable
    {
	String pre = src.getParent();
	while (true) {
	    // The output directory sits next to the source and is named from the clock. If mkdir fails
	    // while that path exists, the name is taken, and the loop retries with a later time.
	    String name = "_jsc" + System.currentTimeMillis();
	    File dir = (pre != null) ? new File(pre, name) : new File(name);
	    if (dir.mkdir()) {
		try {
		    // Run Java compiler
		    Runtime rt = Runtime.getRuntime();
		    String[] cmd = { null, "-O", "-d", dir.getPath(), 
				     src.getPath(), };
		    Process p = null;
		    for (int i=0; p == null && i<jvc.length; ++i) {
			cmd[0] = jvc[i];
			// A failed exec moves on to the next command; if none starts, p stays null.
			try { p = rt.exec(cmd); } catch (Throwable e) {}
		    }
		    if (p == null) {
			throw new Error("Unable to find a java compiler");
		    }
		    // Both output streams are drained on their own threads, so the compiler cannot stall
		    // on a full pipe before waitFor returns.
		    new Thread(new PipeTo(p.getInputStream(), System.out)).start();
		    new Thread(new PipeTo(p.getErrorStream(), System.err)).start();
		    p.waitFor();

		    loadDir(bundles, dir, "");
		    // The exit code is not consulted; an empty vector is the only failure signal, and the
		    // test counts every bundle in the vector.
		    if (bundles.size() == 0) {
			throw new Error("Compile failed");
		    }
		} finally {
		    // This runs on success and on failure; by then the class bytes are already held in
		    // memory.
		    delTree(dir);
		}
		return;
	    }
	    // mkdir failed and nothing exists at that path, so retrying cannot help.
	    if (!dir.exists()) {
		break;
	    }
	}
	throw new Error("Unable to create a directory");
    }

    /**
     * Load all files in a jar file as bundles.
     *
     * @param jar a JAR file or a ZIP file
     * @exception Throwable other errors
     **/
    static void loadJar(Vector bundles, File jar) throws Throwable
    {
	FileInputStream in = new FileInputStream(jar);
	byte[] buf = new byte[4096];
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	try {
	    ZipInputStream zin = new ZipInputStream(in);
	    ZipEntry entry;
	    // Directory entries carry no data and are skipped. Every other entry, class or not,
	    // becomes a bundle under its ZIP name.
	    while ((entry = zin.getNextEntry()) != null) {
		if (entry.isDirectory()) {
		    continue;
		}
		int len;
		while ((len = zin.read(buf)) != -1) {
		    out.write(buf, 0, len);
		}
		bundles.addElement(new JavaBundle(entry.getName(), 
		    				  out.toByteArray()));
		// One buffer serves every entry; reset empties it so one entry's bytes do not carry into
		// the next.
		out.reset();
	    }
	} finally {
	    in.close();
	}
    }
    
    /**
     * Load a Java source, a Java class file, a Java directory that 
     * contains Java classes or a JAR/ZIP file contains Java class. 
     * Note that a Java source file will be compiled into class files first.
     *
     * @param path pathname of a file
     * @return a vector of java bundle
     **/
    public static Vector load(String path) throws Throwable
    {
	Vector bundles = new Vector();
	File file = new File(path);
	// Dispatch order is: a directory first, then .zip or .jar by suffix, then .java. Anything else
	// becomes one bundle named by the path exactly as given.
	if (file.isDirectory()) {
	    loadDir(bundles, file, "");
	} else if (path.endsWith(".zip") || path.endsWith(".jar")) {
	    loadJar(bundles, file);
	} else if (path.endsWith(".java")) {
	    loadSrc(bundles, file);
	} else {
	    bundles.addElement(JavaBundle.loadFile(path, file));
	}
	return bundles;
    }
}
