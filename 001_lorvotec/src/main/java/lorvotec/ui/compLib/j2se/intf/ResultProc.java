package lorvotec.ui.compLib.j2se.intf;

/**
 * Pointer to a procedure that returns a value. Warning: this interface has no
 * library, it's a classic Java interface.<br>
 * <br>
 * <b>To the implementer:</b> run() runs the <i>procedure</i> returning the
 * result that it returns. It is <b>strongly recommended</b> that it doesn't
 * modify the state of the GUI, because <code>ResultProc</code> may be called
 * from an AWT event handler and, within it, <b>GUI state changes may be
 * asynchronous</b>.
 */
public interface ResultProc {
    /**
     * The result is untyped; invokeNowInsideAwtR takes a separate result Class alongside the
     * ResultProc.
     */
    Object run();
}
