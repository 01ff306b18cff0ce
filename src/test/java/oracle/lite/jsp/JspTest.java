/*
 * Exercises JavaBundle loading of a source file, a single class file, a folder and a jar, JavaSpec
 * parsing of method specs into JVM descriptors, and POLClassLoader loading classes and resources.
 * The loader test needs the POL_REPOSITORY environment variable to name a writable folder, and
 * writes class and resource files into it.
 */
package oracle.lite.jsp;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;

public class JspTest
{
    /**
     * Compiling this source gives two class files, the outer class and its nested class, which is
     * why loading it yields two bundles.
     */
    static final String SRC = "package calc; public class Calc {"
	+ " public static int add(int a, int b) { return a + b; }"
	+ " static class Inner {} }";

    static File write(File dir, String name, byte[] data) throws Exception
    {
	File f = new File(dir, name);
	f.getParentFile().mkdirs();
	Files.write(f.toPath(), data);
	return f;
    }

    static File tmp() throws Exception
    {
	return Files.createTempDirectory("jsp").toFile();
    }

    /**
     * Returns null when no bundle has that name, so bundle then fails with NullPointerException
     * rather than an assertion.
     */
    static JavaBundle find(Vector v, String name)
    {
	for (Object o : v) {
	    if (((JavaBundle) o).name.equals(name)) {
		return (JavaBundle) o;
	    }
	}
	return null;
    }

    static byte[] bundle(Vector v, String name)
    {
	return find(v, name).data;
    }

    @Test
    public void loadsSourceClassFolderAndJar() throws Throwable
    {
	File dir = tmp();
	Vector src = JavaBundle.load(write(dir, "Calc.java", SRC.getBytes()).getPath());
	assertEquals(2, src.size());
	byte[] calc = bundle(src, "calc/Calc.class");
	// The first four bytes of a compiled class are the class-file magic number.
	assertEquals(0xCAFEBABE, java.nio.ByteBuffer.wrap(calc).getInt());
	// Only the source file stays in the folder, so compilation leaves no output files behind.
	assertEquals(1, dir.list().length);

	File cls = write(dir, "out/calc/Calc.class", calc);
	Vector one = JavaBundle.load(cls.getPath());
	assertTrue(((JavaBundle) one.get(0)).isClass);
	assertArrayEquals(calc, ((JavaBundle) one.get(0)).data);

	write(dir, "out/calc/notes.txt", "x".getBytes());
	// Bundle names are relative to the folder given, and files other than classes are still
	// loaded, flagged as not classes.
	Vector folder = JavaBundle.load(new File(dir, "out").getPath());
	assertArrayEquals(calc, bundle(folder, "calc/Calc.class"));
	assertFalse(find(folder, "calc/notes.txt").isClass);

	File jar = new File(dir, "c.jar");
	try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(jar))) {
	    // The directory entry has no data and produces no bundle, so the jar yields two.
	    z.putNextEntry(new ZipEntry("calc/"));
	    z.putNextEntry(new ZipEntry("calc/Calc.class"));
	    z.write(calc);
	    z.putNextEntry(new ZipEntry("calc/Other.txt"));
	    z.write(new byte[] { 1, 2 });
	}
	Vector fromJar = JavaBundle.load(jar.getPath());
	assertEquals(2, fromJar.size());
	assertArrayEquals(calc, bundle(fromJar, "calc/Calc.class"));
	assertArrayEquals(new byte[] { 1, 2 }, bundle(fromJar, "calc/Other.txt"));
    }

    @Test
    public void badSourceFailsToCompile() throws Throwable
    {
	File dir = tmp();
	try {
	    JavaBundle.load(write(dir, "Bad.java", "class Bad {".getBytes()).getPath());
	    fail();
	} catch (Error e) {
	    assertEquals("Compile failed", e.getMessage());
	}
	assertEquals(1, dir.list().length);
    }

    @Test
    public void specGivesClassMethodAndSignature()
    {
	String spec = "pkg.Calc.add (int, java.lang.String[][], long) : java.lang.Object";
	assertEquals("pkg.Calc", JavaSpec.getClass(spec));
	assertEquals("add", JavaSpec.getMethod(spec));
	// Primitives map to single letters (int to I, long to J), each array dimension adds [, class
	// names become L...; with slashes, and a spec without a return type ends in V.
	assertEquals("(I[[Ljava/lang/String;J)Ljava/lang/Object;", JavaSpec.getSign(spec));
	assertEquals("()V", JavaSpec.getSign("a.B.run()"));
	assertEquals("(ZBCSFD)[I", JavaSpec.getSign("a.B.f(boolean, byte, char, short, float, double) : int[]"));
    }

    @Test
    public void loaderReadsRepositoryThenClassPath() throws Throwable
    {
	File repo = new File(System.getenv("POL_REPOSITORY"));
	Vector v = JavaBundle.load(write(tmp(), "Calc.java", SRC.getBytes()).getPath());
	byte[] calc = bundle(v, "calc/Calc.class");
	write(repo, "calc/Calc.class", calc);
	byte[] res = { (byte) 0xCA, (byte) 0xFE, 0, 0x7F, (byte) 0x81, (byte) 0xFF, 0x3C };
	write(repo, "res.bin", res);

	POLClassLoader l = new POLClassLoader(1, 1);
	Class c = l.loadClass("calc.Calc");
	// The class comes from the repository file written above and is defined by this loader, not a
	// parent; a second request returns the same Class object.
	assertSame(l, c.getClassLoader());
	assertEquals(5, c.getMethod("add", int.class, int.class).invoke(null, 2, 3));
	assertSame(c, l.loadClass("calc.Calc"));

	Class cp = l.loadClass("junit.framework.ComparisonCompactor");
	// A class found only on the class path is also defined by this loader, while java.lang classes
	// come from the system loader.
	assertSame(l, cp.getClassLoader());
	assertSame(String.class, l.loadClass("java.lang.String"));
	assertSame(String.class, l.getSystemClass("java/lang/String.class"));
	assertEquals("calc.Calc", new POLClassLoader(0, 0).getClass(calc).getName());

	assertArrayEquals(res, l.getResourceAsStream("res.bin").readAllBytes());
	URL u = l.getResource("res.bin");
	assertEquals("olitedb", u.getProtocol());
	try (InputStream in = u.openStream()) {
	    assertArrayEquals(res, in.readAllBytes());
	}

	l.close();
	// Once closed, the loader gives null for resources and ClassNotFoundException for classes.
	assertNull(l.getResourceAsStream("res.bin"));
	assertNull(l.getResource("res.bin"));
	try {
	    POLClassLoader closed = new POLClassLoader(1, 1);
	    closed.close();
	    closed.loadClass("calc.Calc");
	    fail();
	} catch (ClassNotFoundException e) {
	}
	try {
	    new POLClassLoader(1, 1).loadClass("no.Such");
	    fail();
	} catch (ClassNotFoundException e) {
	}
    }
}
