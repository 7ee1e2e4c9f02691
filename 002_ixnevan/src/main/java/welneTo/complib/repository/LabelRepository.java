/*
 * Creates Label wrappers from LabelStates and keeps them by LabelId for later commands. Labels
 * emit no events, so unlike the other control repositories it needs no deliverer.
 */
package welneTo.complib.repository;

import lorvotec.ui.framework.CompHandle;

import java.util.HashMap;
import java.util.Map;

import ixnevan.complib.controls.LabelState;
import ixnevan.ids.LabelId;

import welneTo.complib.controls.Label;

public class LabelRepository {
    private final CompsMap compsMap = new CompsMap();


    private static class CompsMap {
        private Map compsMap = new HashMap();

        public CompsMap() {}

        /**
         * A repeated id replaces the earlier label.
         */
        public void put(LabelId id, Label comp) {
            compsMap.put(id, comp);
        }

        public Label get(LabelId id) {
            return (Label) compsMap.get(id);
        }
    }

    /**
     * The returned handle goes into a layout, while the stored wrapper serves later SetText posts.
     */
    public CompHandle addLabel(LabelState state) {
        LabelId id = state.getId();
        Label label = Label.create(state.getText());
        compsMap.put(id, label);
        return label.getHandle();
    }

    /**
     * Returns null for an id that was never added.
     */
    public Label get(LabelId id) {
        return compsMap.get(id);
    }

}
