/*
 * Loads resources relative to this class through a lazily cached Class object. Both lookups
 * resolve the class by name on first use and store it in helpClass.
 */
package lorvotec.ui.host.resources;

import java.io.InputStream;
import java.net.URL;

public class Help {

    /**
     * Returns null when the resource is missing, as Class.getResourceAsStream does; a relative
     * name is resolved against this class's package.
     */
    public static InputStream tryGetResourceAsStream(String res) {
        return helpClass == null
            ? (helpClass = classForName("lorvotec.ui.host.resources.Help"))
                .getResourceAsStream(res)
            : helpClass.getResourceAsStream(res);
    }

    public static URL tryGetResource(String res) {
        return helpClass == null
            ? (helpClass = classForName("lorvotec.ui.host.resources.Help")).getResource(res)
            : helpClass.getResource(res);
    }

    static Class helpClass;

    /**
     * Turns a missing class into an unchecked NoClassDefFoundError, so callers need no checked
     * exception handling.
     */
    static Class classForName(String s) {
        Class cls = null;
        try {
            cls = Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return cls;
    }

}
