/*
 * Creates Frame windows from FrameStates and keeps them by FrameId. Each frame reports its events
 * through a MyDeliverer that prefixes the frame id and forwards them to the shared CompLibIdEvent
 * deliverer. The frame's ParentComp is exposed so dialogs can be opened over it.
 */
package welneTo.complib.repository;

import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.ParentComp;

import java.util.HashMap;
import java.util.Map;

import ixnevan.complib.CompLibIdEvent;
import ixnevan.complib.FrameEvent;
import ixnevan.complib.FrameState;
import ixnevan.ids.FrameId;

import welneTo.complib.windows.Frame;

public class FrameRepository {

    private final CompsMap compsMap = new CompsMap();
    private final CompLibIdEvent.MMIntf deliverer;

    public FrameRepository(CompLibIdEvent.MMIntf deliverer) {
        this.deliverer = deliverer;
    }

    private static class CompsMap {

        private Map compsMap = new HashMap();

        public CompsMap() {}

        /**
         * A repeated id overwrites the earlier frame.
         */
        public void put(FrameId id, Frame comp) {
            compsMap.put(id, comp);
        }

        public Frame get(FrameId id) {
            return (Frame) compsMap.get(id);
        }
    }

    /**
     * Carries the frame id so the shared deliverer's frame call knows which window the event came
     * from.
     */
    private class MyDeliverer implements FrameEvent.MM {

        private final FrameId id;

        public MyDeliverer(FrameId id) {
            this.id = id;
        }

        public void invoke(FrameEvent cmd) {
            deliverer.frame(id, cmd);
        }
    }


    /**
     * The content handle is built elsewhere and placed into the new frame. No handle is returned,
     * since a frame is a top-level window.
     */
    public void addFrame(FrameState state, CompHandle content) {
        FrameId id = state.getId();
        Frame frame =
            Frame.create(state.getTitle(), content,
            FrameEvent.MMConv.asIntf(new MyDeliverer(id)));
        compsMap.put(id, frame);
    }

    /**
     * An id that was never added leads to a NullPointerException, because get returns null.
     */
    public ParentComp getParentComp(FrameId id) {return compsMap.get(id).getParentComp();}

    public Frame get(FrameId id) {return compsMap.get(id);}

}
