/*
 * Callbacks through which the designer saves and reloads report bytes, and closes.
 */
package lorvotec.ui.host.j2se.api;

public interface DesignerHandler {

	void saveGrs(byte[] bs);
	
	byte[] tryReloadGrs();
	
	void close();

}
