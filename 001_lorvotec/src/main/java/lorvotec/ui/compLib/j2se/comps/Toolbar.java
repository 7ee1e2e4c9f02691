/*
 * Builds a non-floating Swing JToolBar with a left-aligned FlowLayout and exposes it only through
 * a ToolbarHandle. Each handle method wraps its work in a Proc or ResultProc and hands it to
 * AwtHelper, so the JToolBar is touched only from inside those procs. Adding a component also
 * takes that component's disposer into the toolbar's MultiDisposer, which getHandle attaches to
 * the toolbar's own CompHandle.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.ui.compLib.base.ToolbarHandle;
import lorvotec.ui.compLib.j2se.helpers.AwtHelper;
import lorvotec.ui.compLib.j2se.helpers.CompHelper;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkGetter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JToolBar;

import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.models.Model;

/** Toolbar */
public class Toolbar {

    /**
     * The native toolbar; components and separators are appended to it in call order.
     */
    private final JToolBar toolbar;
    /**
     * Gathers the disposers of the added components and is handed to the toolbar's CompHandle.
     */
    private final MultiDisposer disposer;

    // --------------------------------------------------------------------------------------

    static Class toolbarHandleClass, compHandleClass;

    /**
     * Construction runs inside a ResultProc passed to AwtHelper.invokeNowInsideAwtR; the
     * ToolbarHandle class is looked up once and cached.
     */
    static public ToolbarHandle create() {
        final ResultProc rproc = new ResultProc() { public Object run() {
            return new Toolbar().createHandle();
        }};

        return (ToolbarHandle) AwtHelper.invokeNowInsideAwtR(rproc,
                toolbarHandleClass == null?
                (toolbarHandleClass = loadClass("lorvotec.ui.compLib.base.ToolbarHandle")):
                toolbarHandleClass);
    }

    // --------------------------------------------------------------------------------------

    private Toolbar() {
        this.disposer = new MultiDisposer();
        this.toolbar = new JToolBar();
        // Replaces the JToolBar's default layout: items are left-aligned with 1 pixel between them
        // horizontally and 2 vertically.
        this.toolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 2));
        this.toolbar.setFloatable(false);
    }

    private ToolbarHandle createHandle() {
        // Callers never see the Toolbar itself, only this handle, which reaches back through its
        // parent field.
        return new MyToolbarHandle(this);
    }

    // --------------------------------------------------------------------------------------

    private class MyToolbarHandle implements ToolbarHandle {
        private final Toolbar parent;

        public MyToolbarHandle(final Toolbar parent) {
            this.parent = parent;
        }

        /**
         * Wraps the parent's getHandle in a ResultProc, the same way create does, caching the
         * CompHandle class on first use.
         */
        public CompHandle getHandle() {
            final ResultProc rproc = new ResultProc() {
                public Object run() {
                    return MyToolbarHandle.this.parent.getHandle();
                }};

            return (CompHandle) AwtHelper.invokeNowInsideAwtR(rproc,
                    compHandleClass == null?
                    (compHandleClass = loadClass("lorvotec.ui.framework.CompHandle")):
                    compHandleClass);
        }

        /**
         * The handle is captured by the Proc, which then calls the private add.
         */
        public void add(final CompHandle handle) {
            final Proc proc = new Proc() { public void run() {
                MyToolbarHandle.this.parent.add(handle);
            }};
            AwtHelper.invokeNowInsideAwt(proc);
        }

        /**
         * Despite its name this adds the fixed-size gap from addSpace, not a line separator.
         */
        public void addSeparator() {
            final Proc proc = new Proc() { public void run() {
                MyToolbarHandle.this.parent.addSpace();
            }};
            AwtHelper.invokeNowInsideAwt(proc);
       }
    }

    private void add(final CompHandle handle) {
        // The child's disposer is taken before its component is added, so it is held even if later
        // steps fail.
        this.disposer.add(FrameworkGetter.getCompHandleDisp(handle));
        // The CompHandle is unwrapped to the AWT Component that the JToolBar can hold.
        final Component c = FrameworkGetter.getNativeComp(handle.getComp());
        this.toolbar.add(c);
    }

    private void addSpace() {
        // A 10x20 pixel gap between groups of buttons.
        this.toolbar.addSeparator(new Dimension(10, 20));
    }

    // --------------------------------------------------------------------------------------

    private CompHandle getHandle() {
        // The preferred-size model comes from CompHelper.getConstPreferredSizeModel rather than a
        // model that is updated as children are added.
        final Model prefSizeM = CompHelper.getConstPreferredSizeModel(this.toolbar);
        return CompHelper.getHandleWithDisposer(this.toolbar, prefSizeM, this.disposer);
    }

    // --------------------------------------------------------------------------------------

    static Class loadClass(final String className) {
        // A missing class is rethrown as NoClassDefFoundError, an Error, so create and getHandle
        // declare nothing.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
