/*
 * Hosts a designer's UI inside a JApplet. It swaps the applet's content pane for a framework
 * component, installs a Swing menu bar built from a framework Menu, and exposes the applet's
 * enclosing Frame as a ParentComp for dialogs. DesignerComp creates one per applet and calls
 * getParentComp, then setMenu, then setContent.
 */
package lorvotec.ui.host.j2se.api;

import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.j2se.helpers.MenuHelper;
import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.FrameworkGetter;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.framework.ParentComp;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JApplet;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.MultiDisposer;

class AppletFrame {

	private final JApplet applet;
	private final ImageSet imageSet;

	public AppletFrame(JApplet applet, ImageSet imageSet) {
		this.applet = applet;
		this.imageSet = imageSet;
	}

	public void setContent(Comp c) {
		Component cmp = FrameworkGetter.getNativeComp(c);
		JApplet comp = this.applet;
		// Clearing the pane first means each call replaces the previous component rather than
		// adding beside it; validate then lays the pane out again.
		comp.getContentPane().removeAll();
		comp.getContentPane().add(cmp, BorderLayout.CENTER);
		comp.validate();
	}

	public Disposable setMenu(Menu menu) {
		Err.errN(menu);
		// Collects what MenuHelper registers while it builds the items, and is returned so the
		// caller can release the menu later.
		MultiDisposer disposer = new MultiDisposer();
		JMenuBar menuBar = createMenuBar(menu, imageSet, disposer);
		JApplet comp = this.applet;
		comp.setJMenuBar(menuBar);
		comp.validate();
		return disposer;
	}

	private JMenuBar createMenuBar(Menu menu, ImageSet imageSet,
			MultiDisposer disp) {
		JMenuBar jMenuBar = new JMenuBar();
		JMenuItem[] items = MenuHelper.createMenu(menu, imageSet, disp);
		for (int i = 0; i < items.length; i++) {
			jMenuBar.add(items[i]);
		}
		return jMenuBar;
	}

	public ParentComp getParentComp() {
		return new ParentComp(JOptionPane.getFrameForComponent(applet));
	}
}
