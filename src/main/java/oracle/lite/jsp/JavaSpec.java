package oracle.lite.jsp;

import java.util.StringTokenizer;

/**
 * For utilities of java specs
 */
public class JavaSpec
{
    static final String BLANK = " \t\r\n";

    /**
     * @return fully qualified class name of the spec.  e.g.
     *  <pre>
     *    getClass("java.lang.Object.equals(java.lang.Object) : int")
     *         => returns java.lang.Object
     *  </pre>
     **/
    public static String getClass(String spec)
    {
	// The first token ends at whitespace or '(', so a space before the parameter list does not
	// matter. The class is everything before the last '.'.
	StringTokenizer t = new StringTokenizer(spec, BLANK + "(");
	String c = t.nextToken();
	int p = c.lastIndexOf('.');
	return c.substring(0, p);
    }

    /**
     * @return method name of the spec.  e.g.
     * <pre>
     *   getMethod("java.lang.Object.equals (java.lang.Object) : int")
     *       => returns equals
     * </pre>
     **/
    public static String getMethod(String spec)
    {
	StringTokenizer t = new StringTokenizer(spec, BLANK + "(");
	spec = t.nextToken();
	int p = spec.lastIndexOf('.');
	return spec.substring(p + 1);
    }

    /**
     * This turns one type name into a descriptor, with one '[' per '[' found after the name. For
     * example, "int[][]" gives "[[" followed by what cls2jni returns for "int".
     */
    static String translate(String f)
    {
	int i = f.indexOf('[');
	String p = "";
	if (i != -1) {
	    for (int j = i; j<f.length(); ++j) {
		if (f.charAt(j) == '[') {
		    p += '[';
		}
	    }
	    f = f.substring(0, i);
	}
	return p + MemberInfo.cls2jni(f);
    }


    /**
     * @return signature of the specification. e.g.
     * <pre>
     *   getSign("int java.lang.Object.equals (java.lang.Object) : int")
     *       => returns "(Ljava/lang/Object;)I"
     * </pre>
     **/
    public static String getSign(String spec)
    {
	// Delimiters come back as tokens. The text between the parentheses is therefore one token, or
	// the token is ")" itself when there are no parameters.
	StringTokenizer t = new StringTokenizer(spec, "()", true);
	t.nextToken(); // skip fully qualified method name
	t.nextToken(); // skip "("
	String p = t.nextToken(); // parameters
	StringBuffer sign = new StringBuffer("(");
	if (!p.equals(")")) {
	    StringTokenizer params = new StringTokenizer(p, "," + BLANK);
	    while (params.hasMoreTokens()) {
		p = params.nextToken();
		sign.append(translate(p));
	    }
	    t.nextToken(); // skip ")"
	}
	sign.append(")");
	// Trailing text such as " : int" is split on whitespace to drop the ':'. With no return part,
	// the descriptor ends in 'V'.
	if (t.hasMoreTokens()) {
	    t = new StringTokenizer(t.nextToken());
	    t.nextToken(); // skip ":"
	}
	if (t.hasMoreTokens()) {
	    String r = t.nextToken(); 
	    sign.append(translate(r));
	} else {
	    sign.append('V');
	}
	return sign.toString();
    }
}
