/*
 * Bundles a DocumentLogicState, a ViewportDoc and a UFSchema into one immutable value. It is built
 * with create and changed only through setters that return a new LogicDoc with one field replaced
 * and the other two carried over. All three fields are checked non-null on the way in, equality
 * compares them in declaration order, and the hash is computed once from the three field hashes
 * and then cached.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.ufn.intf.types.UFSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LogicDoc implements ImmObject {

    private static final int TYPE_HASH = 2087050522;
    /**
     * Lazy hash cache, where 0 means the hash has not been computed yet.
     */
    private int hash = 0;
    private final DocumentLogicState documentLogicState;
    private final ViewportDoc viewport;
    private final UFSchema ufs;

    /**
     * Performs no checks; it is private, so instances come only from create or the setters, which
     * validate first.
     */
    private LogicDoc(DocumentLogicState documentLogicState,
                     ViewportDoc viewport,
                     UFSchema ufs) {
        this.documentLogicState = documentLogicState;
        this.viewport = viewport;
        this.ufs = ufs;
    }

    /**
     * Throws through SchemaException.ensure if any of the three arguments is null.
     */
    public static LogicDoc create(DocumentLogicState documentLogicState,
                                  ViewportDoc viewport,
                                  UFSchema ufs) {
        SchemaException.ensure(documentLogicState != null);
        SchemaException.ensure(viewport != null);
        SchemaException.ensure(ufs != null);
        return new LogicDoc(documentLogicState,
                viewport,
                ufs);
    }

    public DocumentLogicState getDocumentLogicState() {
        return this.documentLogicState;
    }

    public ViewportDoc getViewport() {
        return this.viewport;
    }

    public UFSchema getUfs() {
        return this.ufs;
    }

    /**
     * Returns a new LogicDoc holding the given state with the same viewport and ufs references;
     * the receiver is unchanged.
     */
    public LogicDoc setDocumentLogicState(DocumentLogicState documentLogicState) {
        SchemaException.ensure(documentLogicState != null);
        return new LogicDoc(documentLogicState,
                viewport,
                ufs);
    }

    public LogicDoc setViewport(ViewportDoc viewport) {
        SchemaException.ensure(viewport != null);
        return new LogicDoc(documentLogicState,
                viewport,
                ufs);
    }

    public LogicDoc setUfs(UFSchema ufs) {
        SchemaException.ensure(ufs != null);
        return new LogicDoc(documentLogicState,
                viewport,
                ufs);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof LogicDoc) && eq((LogicDoc) obj);
    }

    /**
     * Null gives false and the same reference gives true; otherwise the three fields are compared
     * in order, and the first mismatch ends the check.
     */
    public boolean eq(LogicDoc obj) {
        if(obj == null) { return false; }
        if(this == obj) { return true; }
        return (eqDocumentLogicState(this, obj)
                && eqViewport(this, obj)
                && eqUfs(this, obj));
    }

    /**
     * Both null counts as equal, one null as unequal, and otherwise the field's own eq decides.
     */
    private static boolean eqDocumentLogicState(LogicDoc o1, LogicDoc o2) {
        DocumentLogicState f1 = o1.getDocumentLogicState();
        DocumentLogicState f2 = o2.getDocumentLogicState();
        return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqViewport(LogicDoc o1, LogicDoc o2) {
        ViewportDoc f1 = o1.getViewport();
        ViewportDoc f2 = o2.getViewport();
        return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqUfs(LogicDoc o1, LogicDoc o2) {
        UFSchema f1 = o1.getUfs();
        UFSchema f2 = o2.getUfs();
        return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2));
    }

    @Override
    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("documentLogicState=");
        out.append(getDocumentLogicState());
        out.append(", ");
        out.append("viewport=");
        out.append(getViewport());
        out.append(", ");
        out.append("ufs=");
        out.append(getUfs());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= this.documentLogicState.hashCode() - 2021791586;
            h ^= this.viewport.hashCode() - 302699018;
            h ^= this.ufs.hashCode() + 1227390130;
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
}
