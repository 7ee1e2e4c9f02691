/*
 * Owns the Button wrappers created from ButtonStates and indexes them by ButtonId. Each button
 * gets a MyDeliverer that tags its events with the button's id before passing them to the shared
 * ControlIdEvent deliverer. Callers keep the returned handle for layout and later fetch the
 * wrapper by id to post commands.
 */
package welneTo.complib.repository;

import lorvotec.ui.framework.CompHandle;

import java.util.HashMap;
import java.util.Map;

import ixnevan.complib.controls.ButtonEvent;
import ixnevan.complib.controls.ButtonState;
import ixnevan.complib.controls.ControlIdEvent;
import ixnevan.ids.ButtonId;

import welneTo.complib.controls.Button;

public class ButtonRepository {

    /**
     * Typed wrapper over a raw HashMap, so the put and get casts stay confined to one place.
     */
    private final CompsMap compsMap = new CompsMap();
    private final ControlIdEvent.MMIntf deliverer;

    public ButtonRepository(ControlIdEvent.MMIntf deliverer) {
        this.deliverer = deliverer;
    }

    private static class CompsMap {

        private Map compsMap = new HashMap();

        public CompsMap() {}

        /**
         * Putting an id that is already present replaces the earlier button.
         */
        public void put(ButtonId id, Button comp) {
            compsMap.put(id, comp);
        }

        /**
         * An unknown id yields null.
         */
        public Button get(ButtonId id) {
            return (Button) compsMap.get(id);
        }
    }

    /**
     * One instance per button, so one shared deliverer can tell which button fired.
     */
    private class MyDeliverer implements ButtonEvent.MM {

        private final ButtonId id;

        public MyDeliverer(ButtonId id) {
            this.id = id;
        }

        public void invoke(ButtonEvent cmd) {
            deliverer.buttonEvent(id, cmd);
        }
    }


    /**
     * The id is read once and used both for the deliverer and as the map key, so events and
     * lookups refer to the same button.
     */
    public CompHandle addButton(ButtonState state) {
        ButtonId id = state.getId();
        Button button = Button.create(state.getText(),
                                      state.getEnabled(),
                                      new MyDeliverer(id));

        compsMap.put(id, button);
        return button.getHandle();
    }

    public Button get(ButtonId id) {
        return compsMap.get(id);
    }
}
