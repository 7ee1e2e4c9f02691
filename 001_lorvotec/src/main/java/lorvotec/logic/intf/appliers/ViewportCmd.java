/*
 * Represents one viewport command as an immutable tagged value: an int variant from 0 to 10 picks
 * the command, and an Object holds its boxed or wrapped payload, or null for hide. Static create
 * methods build each case, and the mk helpers first wrap raw arguments into payload objects. Each
 * isX/asX pair tests and reads one case, and asX is guarded by SchemaException.ensure. MMConv
 * adapts between MM, which receives whole commands through invoke, and MMIntf, which has one
 * method per command, so a caller can use either form.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.logic.intf.types.ELState;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ViewportCmd implements ImmObject {

    /**
     * Cached hash; 0 means not yet computed, which is why hashCode never stores 0.
     */
    private int hash = 0;
    /**
     * Variant code: 0 setLogX, 1 setLogY, 2 setViewSize, 3 setZoom, 4 setPagesCount, 5
     * setUserPage, 6 incPageNo, 7 show, 8 hide, 9 setRewind, 10 update; every isX test and the
     * hash rely on this numbering.
     */
    private final int variant;
    /**
     * Payload for the variant: a Long for 0 and 1, an Integer for 4 to 6, the wrapper or Zoom
     * object for the others, and null only for hide.
     */
    private final Object value;
    /**
     * Payload-free constructor, used only for the shared hide instance.
     */
    private ViewportCmd(final int variant) {
        this.variant = variant;
        this.value = null;
    }
    /**
     * Constructor for every case that has a payload; the payload is checked non-null with
     * SchemaException.ensure, so a null passed to any create method that takes an object goes
     * through that check.
     */
    private ViewportCmd(final int variant, final Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    
    /**
     * Primitive payloads are boxed here and unboxed in the matching asX accessor, so the Long or
     * Integer chosen here must match the cast there.
     */
    public static ViewportCmd createSetLogX(final long value) {
        return new ViewportCmd(0, new Long(value));
    }
    public static ViewportCmd createSetLogY(final long value) {
        return new ViewportCmd(1, new Long(value));
    }
    public static ViewportCmd createSetViewSize(final SetViewSizeCmd value) {
        return new ViewportCmd(2, value);
    }
    public static ViewportCmd createSetZoom(final Zoom value) {
        return new ViewportCmd(3, value);
    }
    public static ViewportCmd createSetPagesCount(final int value) {
        return new ViewportCmd(4, new Integer(value));
    }
    public static ViewportCmd createSetUserPage(final int value) {
        return new ViewportCmd(5, new Integer(value));
    }
    public static ViewportCmd createIncPageNo(final int value) {
        return new ViewportCmd(6, new Integer(value));
    }
    public static ViewportCmd createShow(final Zoom value) {
        return new ViewportCmd(7, value);
    }
    /**
     * Hide carries nothing, so one shared instance serves every call; comparisons still go through
     * eq, which treats two hides as equal.
     */
    private static final ViewportCmd CONST_HIDE = new ViewportCmd(8);
    public static ViewportCmd createHide() {
        return CONST_HIDE;
    }
    public static ViewportCmd createSetRewind(final PntOptionWrap value) {
        return new ViewportCmd(9, value);
    }
    public static ViewportCmd createUpdate(final UpdateCmd value) {
        return new ViewportCmd(10, value);
    }
    
    /**
     * Convenience builders that wrap raw arguments into the payload object before choosing the
     * case; MyMMIntf builds the same values inline.
     */
    public static ViewportCmd mkSetViewSize(int w, int h) {
        return ViewportCmd.createSetViewSize(SetViewSizeCmd.create(w, h));
    }
    public static ViewportCmd mkSetRewind(PntOption pnt) {
        return ViewportCmd.createSetRewind(PntOptionWrap.create(pnt));
    }
    public static ViewportCmd mkUpdate(ELState logic) {
        return ViewportCmd.createUpdate(UpdateCmd.create(logic));
    }

    public boolean isSetLogX() {
        return variant == 0;
    }
    /**
     * Reading the wrong case is rejected through SchemaException.ensure before the cast, so
     * callers test isSetLogX first; every asX below follows the same pattern.
     */
    public long asSetLogX() {
        SchemaException.ensure(isSetLogX());
        return ((Long)value).longValue();
    }
    
    public boolean isSetLogY() {
        return variant == 1;
    }
    public long asSetLogY() {
        SchemaException.ensure(isSetLogY());
        return ((Long)value).longValue();
    }
    
    public boolean isSetViewSize() {
        return variant == 2;
    }
    public SetViewSizeCmd asSetViewSize() {
        SchemaException.ensure(isSetViewSize());
        return (SetViewSizeCmd)value;
    }
    
    public boolean isSetZoom() {
        return variant == 3;
    }
    public Zoom asSetZoom() {
        SchemaException.ensure(isSetZoom());
        return (Zoom)value;
    }
    
    public boolean isSetPagesCount() {
        return variant == 4;
    }
    public int asSetPagesCount() {
        SchemaException.ensure(isSetPagesCount());
        return ((Integer)value).intValue();
    }
    
    public boolean isSetUserPage() {
        return variant == 5;
    }
    public int asSetUserPage() {
        SchemaException.ensure(isSetUserPage());
        return ((Integer)value).intValue();
    }
    
    public boolean isIncPageNo() {
        return variant == 6;
    }
    public int asIncPageNo() {
        SchemaException.ensure(isIncPageNo());
        return ((Integer)value).intValue();
    }
    
    public boolean isShow() {
        return variant == 7;
    }
    public Zoom asShow() {
        SchemaException.ensure(isShow());
        return (Zoom)value;
    }
    
    public boolean isHide() {
        return variant == 8;
    }
    
    public boolean isSetRewind() {
        return variant == 9;
    }
    public PntOptionWrap asSetRewind() {
        SchemaException.ensure(isSetRewind());
        return (PntOptionWrap)value;
    }
    
    public boolean isUpdate() {
        return variant == 10;
    }
    public UpdateCmd asUpdate() {
        SchemaException.ensure(isUpdate());
        return (UpdateCmd)value;
    }
    
    /**
     * Only checks that the variant is one of the eleven known codes; with private constructors and
     * fixed factories every instance passes, and an unknown code would be reported through
     * Err.errM.
     */
    public void match() {
        if (isSetLogX() || isSetLogY() || isSetViewSize() || isSetZoom() || isSetPagesCount() || isSetUserPage() || isIncPageNo() || isShow() || isHide() || isSetRewind() || isUpdate()) {
            return;
        } else {
            throw Err.errM(this);
        }
    }
    
    /**
     * Like match, but also calls the accessor for each case, so the payload cast for that variant
     * is exercised; hide has no accessor and so gets an empty branch.
     */
    public void matchUnpack() {
        if (isSetLogX()) {
            asSetLogX();
        } else if (isSetLogY()) {
            asSetLogY();
        } else if (isSetViewSize()) {
            asSetViewSize();
        } else if (isSetZoom()) {
            asSetZoom();
        } else if (isSetPagesCount()) {
            asSetPagesCount();
        } else if (isSetUserPage()) {
            asSetUserPage();
        } else if (isIncPageNo()) {
            asIncPageNo();
        } else if (isShow()) {
            asShow();
        } else if (isHide()) {
        } else if (isSetRewind()) {
            asSetRewind();
        } else if (isUpdate()) {
            asUpdate();
        } else {
            throw Err.errM(this);
        }
    }
    
    /**
     * Renders name(payload); for example, createSetPagesCount(3) prints setPagesCount(3). Payload
     * objects print through their own toString, and hide prints just hide.
     */
    public String toString() {
        if (isSetLogX()) {
            return new StringBuffer().append("setLogX").append("(").append(asSetLogX()).append(")").toString();
        } else if (isSetLogY()) {
            return new StringBuffer().append("setLogY").append("(").append(asSetLogY()).append(")").toString();
        } else if (isSetViewSize()) {
            return new StringBuffer().append("setViewSize").append("(").append(asSetViewSize()).append(")").toString();
        } else if (isSetZoom()) {
            return new StringBuffer().append("setZoom").append("(").append(asSetZoom()).append(")").toString();
        } else if (isSetPagesCount()) {
            return new StringBuffer().append("setPagesCount").append("(").append(asSetPagesCount()).append(")").toString();
        } else if (isSetUserPage()) {
            return new StringBuffer().append("setUserPage").append("(").append(asSetUserPage()).append(")").toString();
        } else if (isIncPageNo()) {
            return new StringBuffer().append("incPageNo").append("(").append(asIncPageNo()).append(")").toString();
        } else if (isShow()) {
            return new StringBuffer().append("show").append("(").append(asShow()).append(")").toString();
        } else if (isHide()) {
            return "hide";
        } else if (isSetRewind()) {
            return new StringBuffer().append("setRewind").append("(").append(asSetRewind()).append(")").toString();
        } else if (isUpdate()) {
            return new StringBuffer().append("update").append("(").append(asUpdate()).append(")").toString();
        } else {
            throw SchemaException.err();
        }
    }
    public boolean equals(Object obj) {
        return (obj instanceof ViewportCmd) && this.eq((ViewportCmd)obj);
    }
    
    /**
     * Equal when the variants match and the payloads are equal by equals; the null branch covers
     * hide, where both payloads are null.
     */
    public boolean eq(ViewportCmd obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return this.variant == obj.variant && (this.value == null ? obj.value == null : ((obj.value != null) && this.value.equals(obj.value)));
    }
    private static final int TYPE_HASH = -398512492;
    /**
     * Mixes a per-variant constant variant*(variant-79)+1601 with the payload hash, or with
     * TYPE_HASH for hide. For setZoom (3) the constant is 3*(-76)+1601=1373, XORed with the Zoom
     * hash; for hide (8) it is -568+1601=1033, XORed with TYPE_HASH. A result of 0 is replaced by
     * TYPE_HASH so the cache never stays at its unset value.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = (this.variant * (this.variant - 79) + 101 + 1500);
            Object v = value;
            if (v != null) {
                h ^= v.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
    
    /**
     * Per-command callback form with one method per variant; the setViewSize, setRewind and update
     * payloads are spread or unwrapped into plain arguments.
     */
    public static interface MMIntf {
        void setLogX(long x);
        void setLogY(long y);
        void setViewSize(int w, int h);
        void setZoom(Zoom zoom);
        void setPagesCount(int count);
        void setUserPage(int settedPage);
        void incPageNo(int total);
        void show(Zoom zoom);
        void hide();
        void setRewind(PntOption pnt);
        void update(ELState state);
    }
    /**
     * Single-method callback form that receives each command whole.
     */
    public static interface MM {
        void invoke(ViewportCmd cmd);
    }
    /**
     * Adapters between the two callback forms; wrapping one in the other forwards each call, so
     * asSimple(asIntf(mm)) delivers a rebuilt command of the same variant to mm.
     */
    public static class MMConv {
        public static MMIntf asIntf(final MM mm) {
            return new MyMMIntf(mm);
        }
        public static MM asSimple(final MMIntf mm) {
            return new MyMM(mm);
        }
        /**
         * Turns each per-command call into a ViewportCmd and hands it to the wrapped MM's invoke.
         */
        private static class MyMMIntf implements MMIntf {
            private final MM mm;
            public MyMMIntf(final MM mm) {
                this.mm = mm;
            }
            public void setLogX(final long x) {
                mm.invoke(ViewportCmd.createSetLogX(x));
            }
            public void setLogY(final long y) {
                mm.invoke(ViewportCmd.createSetLogY(y));
            }
            public void setViewSize(final int w, final int h) {
                mm.invoke(ViewportCmd.createSetViewSize(SetViewSizeCmd.create(w, h)));
            }
            public void setZoom(final Zoom zoom) {
                mm.invoke(ViewportCmd.createSetZoom(zoom));
            }
            public void setPagesCount(final int count) {
                mm.invoke(ViewportCmd.createSetPagesCount(count));
            }
            public void setUserPage(final int settedPage) {
                mm.invoke(ViewportCmd.createSetUserPage(settedPage));
            }
            public void incPageNo(final int total) {
                mm.invoke(ViewportCmd.createIncPageNo(total));
            }
            public void show(final Zoom zoom) {
                mm.invoke(ViewportCmd.createShow(zoom));
            }
            public void hide() {
                mm.invoke(ViewportCmd.createHide());
            }
            public void setRewind(final PntOption pnt) {
                mm.invoke(ViewportCmd.createSetRewind(PntOptionWrap.create(pnt)));
            }
            public void update(final ELState state) {
                mm.invoke(ViewportCmd.createUpdate(UpdateCmd.create(state)));
            }
        }
        /**
         * Dispatches a command to the matching MMIntf method, unpacking wrapper payloads into the
         * plain arguments that interface expects.
         */
        private static class MyMM implements MM {
            private final MMIntf mm;
            public MyMM(final MMIntf mm) {
                this.mm = mm;
            }
            
            public void invoke(final ViewportCmd cmd) {
                if (cmd.isSetLogX()) {
                    mm.setLogX(cmd.asSetLogX());
                } else if (cmd.isSetLogY()) {
                    mm.setLogY(cmd.asSetLogY());
                } else if (cmd.isSetViewSize()) {
                    final SetViewSizeCmd val = cmd.asSetViewSize();
                    mm.setViewSize(val.getW(), val.getH());
                } else if (cmd.isSetZoom()) {
                    mm.setZoom(cmd.asSetZoom());
                } else if (cmd.isSetPagesCount()) {
                    mm.setPagesCount(cmd.asSetPagesCount());
                } else if (cmd.isSetUserPage()) {
                    mm.setUserPage(cmd.asSetUserPage());
                } else if (cmd.isIncPageNo()) {
                    mm.incPageNo(cmd.asIncPageNo());
                } else if (cmd.isShow()) {
                    mm.show(cmd.asShow());
                } else if (cmd.isHide()) {
                    mm.hide();
                } else if (cmd.isSetRewind()) {
                    final PntOptionWrap val = cmd.asSetRewind();
                    mm.setRewind(val.getPnt());
                } else if (cmd.isUpdate()) {
                    final UpdateCmd val = cmd.asUpdate();
                    mm.update(val.getLogic());
                } else {
                    // Commands built by the factories always match a branch above; Err.err is
                    // raised only for a variant outside 0 to 10.
                    throw Err.err();
                }
            }
        }
    }
}
