/*
 * Hosts framework components inside a Swing applet. setContent replaces the applet's content pane
 * with one native component. setMenu builds a menu bar, installs it, and hands back a disposer for
 * the resources made while building it. getParentComp finds the AWT frame that encloses the
 * applet, for use as a parent. Both setters revalidate the applet so the change appears at once.
 */
package lorvotec.ui.host.j2se.intf.helpers;

import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.j2se.helpers.MenuHelper;
import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.FrameworkGetter;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.framework.ParentComp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JApplet;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.MultiDisposer;

public class AppletFrame {

    private final JApplet applet;
    private final ImageSet imageSet;
    
    public AppletFrame(
            JApplet parent,
            ImageSet            imageSet) {
        super();
        this.applet = parent;
        this.imageSet = imageSet;
    }

    public void setContent(Comp c) {
        Component cmp = FrameworkGetter.<Component>getNativeComp(c);
        
        JApplet comp = applet;
        Container frmCntr = comp.getContentPane();
        Err.errN(frmCntr);
        // Clearing first makes the new component the pane's only child; without it, earlier
        // content would stay in the pane alongside the new one.
        frmCntr.removeAll();
        frmCntr.add(cmp, BorderLayout.CENTER);
        comp.validate();
    }

    public Disposable setMenu(Menu menu) {
        MultiDisposer disposer = new MultiDisposer();
        JMenuBar menuBar = createMenuBar(menu, imageSet, disposer);
        JApplet comp = applet;
        comp.setJMenuBar(menuBar);
        comp.validate();
        // The caller owns the returned disposer; it holds whatever MenuHelper registered while
        // building the items, and disposing it is up to the caller.
        return disposer;
    }
    
    private static JMenuBar createMenuBar (Menu menu, ImageSet images, MultiDisposer disp) {
        JMenuBar menuBar = new JMenuBar ();
        JMenuItem    items [] = MenuHelper.createMenu(menu, images, disp);
        // Each top-level item from MenuHelper becomes one menu of the bar, in array order; an
        // empty array gives an empty bar.
        for (int i = 0; i < items.length; i++)
            menuBar.add(items [i]);
        return menuBar;
    }

    public ParentComp getParentComp() {
        Frame frm = JOptionPane.getFrameForComponent(applet);
        // Err.errN rejects a null frame before it is wrapped as a ParentComp.
        Err.errN(frm);
        return new ParentComp(frm);
    }
    
}
