/**
 * Static helpers: int addition, which wraps on overflow, and a greeting built by concatenation.
 */
public class Calc
{
    public static int add(int a, int b) { return a + b; }

    public static String greet(String name) { return "Hello, " + name; }
}
