/*
 * Splits a Java source file into bundles and writes each one to its name under the folder in
 * POL_REPOSITORY. It then loads the spec's class through POLClassLoader. It invokes the first
 * public method whose name and JVM descriptor match the spec, passing it the remaining arguments.
 */
import java.io.File;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;
import oracle.lite.jsp.JavaBundle;
import oracle.lite.jsp.JavaSpec;
import oracle.lite.jsp.POLClassLoader;

/**
 * The stored-procedure host's part: java StoredProc.java SOURCE.java SPEC [ARGS...]
 * loads SOURCE into bundles, puts them into the repository folder ($POL_REPOSITORY),
 * loads the spec's class with POLClassLoader and calls the spec's static method.
 */
public class StoredProc
{
    public static void main(String[] args) throws Throwable
    {
	Vector bundles = JavaBundle.load(args[0]);
	for (Object o : bundles) {
	    JavaBundle b = (JavaBundle) o;
	    File f = new File(System.getenv("POL_REPOSITORY"), b.name);
	    f.getParentFile().mkdirs();
	    Files.write(f.toPath(), b.data);
	    System.out.println("bundle " + b.name + " (" + b.data.length + " bytes)");
	}
	String spec = args[1];
	String sign = JavaSpec.getSign(spec);
	System.out.println(JavaSpec.getClass(spec) + " " + JavaSpec.getMethod(spec) + " " + sign);
	Class c = new POLClassLoader(1, 1).loadClass(JavaSpec.getClass(spec));
	for (Method m : c.getMethods()) {
	    Class[] types = m.getParameterTypes();
	    // The descriptor is built from the reflected types, e.g. int add(int, int) gives "(II)I",
	    // so overloads are told apart by the spec's signature.
	    if (m.getName().equals(JavaSpec.getMethod(spec))
		&& MethodType.methodType(m.getReturnType(), types).toMethodDescriptorString().equals(sign)) {
		Object[] vals = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
		    String a = args[i + 2];
		    // int, long, double and boolean parameters are parsed from their argument, and any
		    // other type gets the string as is; invoke(null, ...) needs a static method.
		    vals[i] = types[i] == int.class ? Integer.valueOf(a) : types[i] == long.class ? Long.valueOf(a)
			: types[i] == double.class ? Double.valueOf(a) : types[i] == boolean.class ? Boolean.valueOf(a) : a;
		}
		System.out.println("result: " + m.invoke(null, vals));
		return;
	    }
	}
	System.out.println("no method " + spec);
    }
}
