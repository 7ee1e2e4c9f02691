/*
 * Builds the version string by joining a release number and a fixed build stamp.
 */
package lorvotec.ui.host.resources;

public class Config {
    private static final String DATE = "200601121540";
    public static final String VERSION = "0.11-"+DATE;    
}
