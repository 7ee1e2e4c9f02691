/*
 * Builds orders.grs in two phases. First a live designer is given a handler that offers every
 * saved byte array to a one-slot queue, and its File > Save item is clicked until bytes arrive.
 * Those bytes are then loaded as a LorvotecGrs and edited off-screen with a Manipulator. The edits
 * add a parameter, a first line and a default argument, and the result is written with the file
 * handler. The queue hands the bytes from whichever thread calls saveGrs to the main thread, which
 * polls it. Each edit returns a new ReportSchema, so every step must take the previous result.
 */
package examples;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import com.talronor.lorvotec.api.v1.j2se.DBConnection;
import com.talronor.lorvotec.api.v1.j2se.DesignerComp;
import com.talronor.lorvotec.api.v1.j2se.DesignerHandler;
import com.talronor.lorvotec.api.v1.j2se.EntityWithAttrs;
import com.talronor.lorvotec.api.v1.j2se.LorvotecAPI;
import com.talronor.lorvotec.api.v1.j2se.Parameters;

import lorvotec.logic.common.Defaults;
import lorvotec.logic.common.StyleUtils;
import lorvotec.manip.ManipFactory;
import lorvotec.manip.intf.Manipulator;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.query.ParamDataType;
import lorvotec.odl.intf.types.query.RSQueryArg;
import lorvotec.odl.intf.types.query.RSQueryArgValue;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.fileFormat.LorvotecGrs;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ui.appLogic.intf.ErrorFuncImpl;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.host.j2se.fileop.FileOperationsHandlerImpl;

/**
 * Makes the example report src/test/resources/api/orders.grs from orders.xml and orders.xsd
 * beside it, with the program's own code: the v1 API's designer opens a new report over the entity
 * Order with the entity parameter "order" (one order, chosen by its key No), and its File > Save
 * hands the report to the DesignerHandler. Then, as the designer's parameters wizard and its
 * expression toolbar do, a decimal value parameter "minAmount" is added and shown in a first line
 * "Minimum amount: param("minAmount")". Needs a display.
 *
 * <pre>java -cp ... examples.OrdersReportMaker 001_lorvotec/src/test/resources/api</pre>
 */
public class OrdersReportMaker {

    public static void main(String[] args) throws Exception {
        File dir = new File(args[0]);
        // With capacity one, offer drops any later save instead of blocking, so repeated clicks
        // cannot stall the caller of saveGrs; main keeps the first array it takes.
        final BlockingQueue<byte[]> saved = new ArrayBlockingQueue<byte[]>(1);
        DesignerHandler handler = new DesignerHandler() {
            public void saveGrs(byte[] grs) { saved.offer(grs); }
            public void saveAsGrs(byte[] grs) { saved.offer(grs); }
            public byte[] tryReloadGrs() { return null; }
            public void close() { }
        };
        EntityWithAttrs order = new EntityWithAttrs("Order", "order");
        order.addAttr("No");
        order.addAttr("Item");
        order.addAttr("Amount");
        Parameters pars = new Parameters();
        // The name "order" matches the entity's second constructor argument, and "11" is the key
        // the saved report keeps; the engine test later reads it back as the key's value.
        pars.addParameter("order", "11");
        DBConnection conn = DBConnection.createXMLDataSource(new File(dir, "orders.xml").getPath(),
                new File(dir, "orders.xsd").getPath());
        DesignerComp designer = LorvotecAPI.runDesigner(null, order, (byte[]) null, null, handler, conn, pars,
                null, "en", null, false);
        byte[] bytes = null;
        // The window may not be showing yet when runDesigner returns, so saving is retried up to
        // 30 times. Each round is one click attempt, which does nothing without a shown frame,
        // plus up to one second of waiting, for about 30 seconds in all.
        for (int i = 0; i < 30 && bytes == null; i++) {
            clickFileSave();
            bytes = saved.poll(1, TimeUnit.SECONDS);
        }
        if (bytes == null) throw new IllegalStateException("the designer did not save");

        LorvotecGrs grs = lorvotec.ui.host.j2se.intf.DesignerComp.tryLoadGrs(bytes, new ErrorFuncImpl(), true);
        Manipulator m = ManipFactory.create();
        NewElemStyle style = StyleUtils.extractNewElemStyle(Defaults.getEmptyELStyle());
        // The new value parameter is typed decimal and put into the report's value parameter map
        // under "minAmount", the name the expression below refers to.
        ReportSchema rs = grs.getRpt().setValueParams(grs.getRpt().getValueParams()
                .put("minAmount", ParamDataType.create(DataType.createDecimal(), false)));
        // All three insertions go to the start caret, so they run in reverse. The new line pushes
        // the existing content down, the expression lands at its start, and the text is then
        // placed before the expression, giving "Minimum amount: param("minAmount")".
        rs = m.getTextManip().insertNewLine(rs, style, m.getCaretManip().getStartCaret(rs),
                RSLinePtrs.EMPTY, RSDualCaretArray.EMPTY).getReport();
        // The expression is resolved against the ER schema of the loaded report's data and an
        // empty friendly-name schema.
        rs = m.getTextManip().insertExpr("param(\"minAmount\")", null, style, rs, m.getCaretManip().getStartCaret(rs),
                RSLinePtrs.EMPTY, RSDualCaretArray.EMPTY, grs.tryGetOddlSchema().getEr(),
                UFNHelpers.getEnhancedUFNames(UFNHelpers.getEmptySchema(null))).getReport();
        rs = m.getTextManip().insertText("Minimum amount: ", style, rs, m.getCaretManip().getStartCaret(rs),
                RSLinePtrs.EMPTY, RSDualCaretArray.EMPTY).getReport();
        // The argument stores "50" as the default for minAmount; the engine test reads this back
        // as the parameter's value.
        grs = grs.setRpt(rs).setArgs(grs.getArgs().add(RSQueryArg.create("minAmount",
                RSQueryArgValue.createValue(DataValueArray.EMPTY.add("50")))));
        new FileOperationsHandlerImpl(new ErrorFuncImpl()).saveGrs(
                FSPath.create(new File(dir, "orders.grs").getPath()), grs);
        designer.dispose();
        // Exits explicitly, since Swing's threads may keep the JVM running after the designer is
        // disposed.
        System.exit(0);
    }

    /** Clicks File > Save in the designer's window, once it is shown. */
    private static void clickFileSave() throws Exception {
        // Takes the first showing JFrame that has a menu bar, and looks only in its first menu.
        for (Window w : Window.getWindows()) {
            if (!(w instanceof JFrame) || !w.isShowing() || ((JFrame) w).getJMenuBar() == null) continue;
            for (Component item : ((JFrame) w).getJMenuBar().getMenu(0).getMenuComponents()) {
                // The item text is compared after trim and still holds the ampersand of its
                // mnemonic, so "&Save" is matched literally.
                if (item instanceof JMenuItem && ((JMenuItem) item).getText().trim().equals("&Save")) {
                    final JMenuItem save = (JMenuItem) item;
                    // The click runs on the event thread while main waits for it, so this method
                    // must not itself be called from the event thread.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() { save.doClick(); }
                    });
                    // Returns after the first match, so each call clicks at most once.
                    return;
                }
            }
        }
    }
}
