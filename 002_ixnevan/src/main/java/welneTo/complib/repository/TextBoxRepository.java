/*
 * Creates TextBox wrappers from TextBoxStates and keeps them by TextBoxId. Each box reports text
 * changes and key presses through a MyDeliverer that prefixes its id and forwards them to the
 * shared ControlIdEvent deliverer. The handle returned by addTextBox is for layout, while get
 * returns the wrapper so commands can be posted to it.
 */
package welneTo.complib.repository;

import lorvotec.ui.framework.CompHandle;

import java.util.HashMap;
import java.util.Map;

import ixnevan.complib.controls.ControlIdEvent;
import ixnevan.complib.controls.TextBoxEvent;
import ixnevan.complib.controls.TextBoxState;
import ixnevan.ids.TextBoxId;

import welneTo.complib.controls.TextBox;

public class TextBoxRepository {
    
    private final CompsMap compsMap = new CompsMap();
    private final ControlIdEvent.MMIntf deliverer;
    
    public TextBoxRepository(ControlIdEvent.MMIntf deliverer) {
        this.deliverer = deliverer;
    }

    
    private static class CompsMap {
        private Map compsMap = new HashMap();
        
        public CompsMap() {}

        /**
         * A repeated id replaces the earlier text box.
         */
        public void put(TextBoxId id, TextBox comp) {
            compsMap.put(id, comp);
        }

        public TextBox get(TextBoxId id) {
            return (TextBox) compsMap.get(id);
        }
    }

    /**
     * Carries the box id so events from several text boxes on one deliverer stay distinguishable.
     */
    private class MyDeliverer implements TextBoxEvent.MM {
        private final TextBoxId id;

        public MyDeliverer(TextBoxId id) {
            this.id = id;
        }

        public void invoke(TextBoxEvent cmd) {
            deliverer.textBoxEvent(id, cmd);
        }
    }
    
    
    /**
     * Rows, columns, password mode and selection preservation come from the state and cannot be
     * changed later through post.
     */
    public CompHandle addTextBox(TextBoxState state) {
        TextBoxId id = state.getId();
        TextBox textBox =
            TextBox.create(state.getText(),
                           state.getRows(),
                           state.getCols(), 
                           state.getPassword(), 
                           state.getPreserveSelection(), 
                           new MyDeliverer(id));
        
        compsMap.put(id, textBox);
        return textBox.getHandle();
    }
 
    /**
     * Returns null for an id that was never added.
     */
    public TextBox get(TextBoxId id) {
        return compsMap.get(id);
    }
}
