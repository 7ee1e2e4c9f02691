/*
 * Thin wrapper over the framework Panel. It is built from an already-converted framework Layout,
 * add attaches child handles with no extra options, and getHandle exposes the inner panel's handle
 * so the panel can be nested inside a parent.
 */
package welneTo.complib.controls;

import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.Layout;
import lorvotec.ui.framework.types.ImmOption;

public class Panel {
    private final lorvotec.ui.framework.Panel panel;

    private Panel(Layout layout) {
        panel = lorvotec.ui.framework.Panel.create(layout);
    }
    
    public static Panel create(Layout layout) {
        return new Panel(layout);
    }
    
    public void add(CompHandle comp) {
        panel.add(comp,ImmOption.createNone());
    }

    
    public lorvotec.ui.framework.CompHandle getHandle() {
        return panel.getHandle();
    }
    
}
