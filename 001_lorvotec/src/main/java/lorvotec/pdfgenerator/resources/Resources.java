package lorvotec.pdfgenerator.resources;

import java.io.InputStream;

import ocean.common.Err;

/**
 * Access to the resource files stored beside the Config class.
 */
public class Resources 
{
    /**
     * Filled on first use. Concurrent first calls may each load it, and both get the same Class.
     */
    static Class configClass;
    
    /**
     * Opens the resource with the given name.
     * 
     * @param	fileName Name of the file with resources set under the Config class, 
     * 			see {@link Config}
     * 
     * @return	InputStream for logical @fileName, or null if there is no such resource.
     *          Throws an exception if the lookup fails.
     */
    public static InputStream tryGetInputStream(String fileName) 
    {
        try
        {
            Class cc = configClass == null ? (configClass = loadClass("lorvotec.pdfgenerator.resources.Config")) : configClass;
            return cc.getResourceAsStream(fileName);
        }
        catch(Exception e)
        {
            throw Err.err("Getting resources from file " + fileName + " failed", e);
        }
    }
    
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            // Being an Error, this passes through the catch(Exception) in tryGetInputStream
            // without being wrapped.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
