/*
 * Callbacks through which the designer saves GRS bytes, reloads them and closes.
 */
package lorvotec.ui.host.j2se.intf;

public interface DesignerHandler {
    void saveGrs(byte[] grs);

    void saveAsGrs(byte[] grs);

    byte[] tryReloadGrs();

    void close();
}
