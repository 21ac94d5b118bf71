// Stand-in for the string-hiding tool's runtime, which can't be had: it decodes nothing and
// returns its argument unchanged.
package obfuse;

public class NPStringFog {
    public static String decode(String s) {
        return s;
    }
}
