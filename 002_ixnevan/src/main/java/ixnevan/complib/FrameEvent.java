/*
 * Models frame events as an enumeration-like union whose single kind, closRequest, carries no
 * payload. The factory hands out one shared constant, and equality compares only the tag, so any
 * two instances with tag 0 are equal. MMConv converts between a whole-event handler and a handler
 * with one method per kind.
 */
package ixnevan.complib;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FrameEvent implements ImmObject {
    private static final int TYPE_HASH = 1698992461;
    /**
     * Shared instance returned by createClosRequest, so no new object is created per event.
     */
    private static final FrameEvent CONST_CLOSREQUEST = new FrameEvent(0);
    private final int variant;

    private FrameEvent(int variant) {
        this.variant = variant;
    }

    public static FrameEvent createClosRequest() {
        return CONST_CLOSREQUEST;
    }

    public void match() {
        if (isClosRequest()) return;
        else throw Err.errM(this);
    }

    public boolean isClosRequest() {
        if (variant == 0) return true;
        else return false;
    }

    public String toString() {
        if (isClosRequest()) return "closRequest";
        throw SchemaException.err();
    }

    /**
     * Compares only the tag because no payload exists; a null argument is unequal.
     */
    public boolean eq(ixnevan.complib.FrameEvent obj) {
        FrameEvent self = this;
        if (obj == null) return false;
        if (self.variant == obj.variant) return true;
        return false;
    }

    public boolean equals(Object obj) {
        if (obj instanceof ixnevan.complib.FrameEvent && eq((ixnevan.complib.FrameEvent) obj)) return true;
        else return false;
    }

    /**
     * Not cached; for tag 0 the seed is 1601, so every closRequest hashes to 1601 XOR TYPE_HASH.
     */
    public int hashCode() {
        FrameEvent self = this;
        int h = self.variant*(self.variant - 79) + 1601;
        return h ^ TYPE_HASH;
    }

    public static class MMConv {
        private static class MyMM implements ixnevan.complib.FrameEvent.MM {
            private final MMIntf mm;
    
            public MyMM(MMIntf mm) {
                this.mm = mm;
            }
    
            /**
             * Forwards a close request to the per-kind method; any other tag reaches the thrown
             * error.
             */
            public void invoke(ixnevan.complib.FrameEvent cmd) {
                if (cmd.isClosRequest()) {
                    mm.closRequest();
                    return;
                }
                throw Err.err();
            }
        }

        private static class MyMMIntf implements ixnevan.complib.FrameEvent.MMIntf {
            private final ixnevan.complib.FrameEvent.MM mm;
    
            public MyMMIntf(ixnevan.complib.FrameEvent.MM mm) {
                this.mm = mm;
            }
    
            /**
             * Passes the shared close-request constant to the wrapped whole-event handler.
             */
            public void closRequest() {
                mm.invoke(ixnevan.complib.FrameEvent.createClosRequest());
            }
        }

        public static MMIntf asIntf(ixnevan.complib.FrameEvent.MM mm) {
            return new MyMMIntf(mm);
        }

        public static ixnevan.complib.FrameEvent.MM asSimple(MMIntf mm) {
            return new MyMM(mm);
        }
    }

    public static interface MM {
        void invoke(ixnevan.complib.FrameEvent cmd);
    }

    public static interface MMIntf {
        void closRequest();
    }
}
