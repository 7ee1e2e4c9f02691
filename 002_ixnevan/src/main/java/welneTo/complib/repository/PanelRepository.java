/*
 * Creates Panel wrappers, keyed by PanelId, from the app-level Layout description. createLayout
 * converts that description into a framework layout, and UniLayout is the only variant it accepts.
 * addPanel returns the Panel itself rather than a handle, so the caller can add children before
 * taking its handle.
 */
package welneTo.complib.repository;

import lorvotec.ui.appLogic.layouts.UniLayout;

import java.util.HashMap;
import java.util.Map;

import ixnevan.complib.Layout;
import ixnevan.complib.UniLayoutParams;
import ixnevan.ids.PanelId;

import welneTo.complib.controls.Panel;

import ocean.common.Err;

public class PanelRepository {
    private final CompsMap compsMap = new CompsMap();

    private static class CompsMap {
        private Map compsMap = new HashMap();

        public CompsMap() {}

        /**
         * A repeated id replaces the earlier panel.
         */
        public void put(PanelId id, Panel comp) {
            compsMap.put(id, comp);
        }

        public Panel get(PanelId id) {
            return (Panel) compsMap.get(id);
        }
    }

    public Panel addPanel(PanelId id, Layout l) {
        lorvotec.ui.framework.Layout layout = createLayout(l);
        Panel panel = Panel.create(layout);
        compsMap.put(id, panel);
        return panel;
    }
    
    /**
     * Any layout variant other than UniLayout fails through Err.errM, so a new variant needs a
     * branch here.
     */
    private lorvotec.ui.framework.Layout createLayout(Layout layout) {
        if (layout.isUniLayout()) {
            UniLayoutParams params = layout.asUniLayout();
            // Grid arguments are passed in the order cols, rows, hGap, vGap as the UniLayout
            // constructor takes them.
            UniLayout uniLayout =
                new UniLayout(params.getCols(), params.getRows(), 
                              params.getHGap(), params.getVGap());
            return uniLayout;
        }
        else { throw Err.errM(layout); }
    }
}
