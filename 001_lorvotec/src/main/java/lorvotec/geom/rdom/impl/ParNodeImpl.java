/*
 * Wraps a schema paragraph with its data context and an empty-content flag, creating element nodes
 * on demand that share this context. Equality compares the schema paragraph, the flag and the data
 * context. The hash mixes the same three inputs and is cached after the first request.
 */
package lorvotec.geom.rdom.impl;

import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.data.DataContext;
import lorvotec.geom.data.types.ExprValues;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.geom.rdom.intf.RNode;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSPar;

public class ParNodeImpl implements RDOM.ParNode {
    public ParNodeImpl(ContentElemNodeImpl parent, RSPar rs, DataContext data, boolean emptyContentPar) {
        this.parent = parent;
        this.rs = rs;
        this.data = data;
        this.emptyContentPar = emptyContentPar;
        this.hashOrNull = null;
    }

    /**
     * XORs the schema's hashCode with the data context hash, then flips bit 8 (value 256) for
     * empty-content paragraphs; e.g. inputs 0x1000 and 0x0011 give 0x1011, or 0x1111 with the flag
     * set.
     */
    private int countHash() {
        int hash = rs.hashCode();
        hash ^= data.getHash();
        if (emptyContentPar) {
            hash ^= (1 << 8);
        }
        return hash;
    }

    /**
     * Computes the hash on the first call and stores it in hashOrNull. The field is read once into
     * a local, so the null check and the return use the same value.
     */
    public int getHash() {
        Integer localHash = hashOrNull;
        if (localHash == null) {
            localHash = new Integer(countHash());
            hashOrNull = localHash;
        }
        return localHash;
    }

    public boolean eq(RDOM.ParNode node) {
        if (node == this) {
            return true;
        }
        if (!(node instanceof ParNodeImpl)) {
            return false;
        }
        ParNodeImpl imp = (ParNodeImpl)node;
        return rs.eq(imp.rs) && (emptyContentPar == imp.emptyContentPar) && data.eq(imp.data);
    }

    public RSPar getRS() {
        return rs;
    }

    public RDOM.ContentElemNode getParent() {
        return parent;
    }

    public int size() {
        return rs.getElems().size();
    }

    /**
     * Each call creates a new element node with index ix, this paragraph as parent and the same
     * data context.
     */
    public RDOM.ParElemNode getElem(int ix) {
        return new ParElemNodeImpl(ix, this, rs.getElems().get(ix), data);
    }

    public RDOM.RNodeVariant asVariant() {
        return new RNodeVariantImpl(this);
    }

    public RNode parent() {
        return parent;
    }

    public boolean isEmptyContentPar() {
        return emptyContentPar;
    }

    public boolean isHidden(RSContentModifierArray modifiers, ExprValues selValues) {
        return data.haveHiddenEfect(modifiers, selValues);
    }

    public RSFont modifyFont(TextMetrics tm, RSFont base, RSContentModifierArray modifiers, ExprValues selValues) {
        return data.modifyFont(tm, base, modifiers, selValues);
    }

    private final ContentElemNodeImpl parent;
    private final RSPar rs;
    private final DataContext data;
    private final boolean emptyContentPar;

    /**
     * Null until getHash first runs.
     */
    private Integer hashOrNull;
}
