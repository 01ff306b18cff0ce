package oracle.lite.jsp;

/**
 * Member descriptors for the JNI.
 */
class MemberInfo
{
    static final String[] prim = { "boolean", "byte", "char", "short", "int", "long", "float", "double", "void", };
    static final String letters = "ZBCSIJFDV";

    /**
     * @return the JNI descriptor of a Java type name, e.g. "int" gives "I" and
     *  "java.lang.String" gives "Ljava/lang/String;"
     **/
    static String cls2jni(String cls)
    {
	for (int i=0; i<prim.length; ++i) {
	    if (prim[i].equals(cls)) {
		return letters.substring(i, i + 1);
	    }
	}
	return "L" + cls.replace('.', '/') + ";";
    }
}
