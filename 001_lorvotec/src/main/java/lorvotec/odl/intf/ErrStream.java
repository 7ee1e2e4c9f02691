/*
 * Sink that accepts error messages one string at a time.
 */
package lorvotec.odl.intf;

public interface ErrStream{
	void err(String string);
}
