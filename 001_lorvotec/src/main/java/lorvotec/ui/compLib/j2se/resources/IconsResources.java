package lorvotec.ui.compLib.j2se.resources;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import ocean.common.Err;

/**
 * This class provides a uniform way of getting the icons of this library.
 */
public class IconsResources {

    public static final Icon BLACK_TICK =
        tryGetIcon("black_tick.png");
    public static final Icon GRAY_TICK =
        tryGetIcon("gray_tick.png");
    public static final Icon TRANSPARENT_TICK =
        tryGetIcon("transparent_tick.png");
    
    static {
        // Static initialisers run in textual order, so all three icon fields are already assigned
        // when they are passed to Err.errN.
        Err.errN(BLACK_TICK, GRAY_TICK, TRANSPARENT_TICK);
    }
    
    /**
     * Tries to get an icon whose file name is <code>path</code>, searching it
     * in the resources folder of this package. If not found returns null,
     * otherwise creates an icon and returns it.
     */
    private static Icon tryGetIcon(String path) {
        URL url = tryGetURL("genrap/ui/compLib/j2se/resources/" + path);
        return (url == null)? null : new ImageIcon(url);
    }

    /**
     * Tries to get an URL for a resource whose full path is <code>
     * path</code>. If not found returns null, otherwise returns the
     * corresponding URL.
     */
    private static URL tryGetURL(String path) {
        // The Class object is looked up by name once and cached in iconsResourcesClass; later
        // calls reuse it.
        Class c = iconsResourcesClass == null ?
            (iconsResourcesClass = classForName(
                "lorvotec.ui.compLib.j2se.resources.IconsResources"))
            : iconsResourcesClass;
        // getResource takes a path relative to the class loader root, without a leading slash, and
        // returns null if the file is absent.
        return c.getClassLoader().getResource(path);
    }
    static Class iconsResourcesClass;
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e) {
            // Rethrown as an unchecked Error because the callers declare no checked exceptions;
            // only the message is kept.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
