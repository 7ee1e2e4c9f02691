/*
 * Immutable value pairing a ContentSelPos with a LinkModifier, built only through create, which
 * rejects null for either field via SchemaException.ensure. The setters return fresh instances,
 * and eq, equals, toString and hashCode all work from the same two fields.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class EditRptLinkCmd
    implements ImmObject
{
    public static EditRptLinkCmd create( ContentSelPos ptr, LinkModifier modifier ) {
        SchemaException.ensure( ptr != null );
        SchemaException.ensure( modifier != null );
        return new EditRptLinkCmd( ptr, modifier );
    }

    private EditRptLinkCmd( ContentSelPos ptr, LinkModifier modifier ) {
        this.ptr = ptr;
        this.modifier = modifier;
    }

    public ContentSelPos getPtr() { return this.ptr; }
    public LinkModifier getModifier() { return this.modifier; }

    /**
     * Goes through create rather than the constructor, so a null replacement is rejected just as
     * at construction, and this object is left unchanged.
     */
    public EditRptLinkCmd setPtr( ContentSelPos v ) {
        return create( v, modifier );
    }

    public EditRptLinkCmd setModifier( LinkModifier v ) {
        return create( ptr, v );
    }

    @Override
    public boolean equals( Object o ) {
        return (o instanceof EditRptLinkCmd) && eq( (EditRptLinkCmd) o );
    }

    /**
     * The same reference is equal at once; otherwise both fields must match under their own eq
     * methods.
     */
    public boolean eq( EditRptLinkCmd b ) {
        return
            b != null &&
            (this == b || (
                eqPtr( this, b ) &&
                eqModifier( this, b )
            ));
    }

    private static boolean eqPtr( EditRptLinkCmd a, EditRptLinkCmd b ) {
        ContentSelPos va = a.getPtr();
        ContentSelPos vb = b.getPtr();
        return va == null ? vb == null : vb != null && va.eq( vb );
    }

    private static boolean eqModifier( EditRptLinkCmd a, EditRptLinkCmd b ) {
        LinkModifier va = a.getModifier();
        LinkModifier vb = b.getModifier();
        return va == null ? vb == null : vb != null && va.eq( vb );
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append( "{" );
        b.append( "ptr=" ); b.append( this.getPtr() );
        b.append( ", " );
        b.append( "modifier=" ); b.append( this.getModifier() );
        b.append( "}" );
        return b.toString();
    }

    private static final int TYPE_HASH = 1220087252;
    private int hash;

    /**
     * Computed on first call and cached in a non-final field where zero means not yet computed, so
     * a combined result of 0 is stored as TYPE_HASH to stop later calls from recomputing.
     */
    public int hashCode() {
        if( hash == 0 ) {
            int p = TYPE_HASH;
            p ^= ptr.hashCode()+1227385758;
            p ^= modifier.hashCode()-2114897881;
            hash = p == 0 ? TYPE_HASH : p;
        }
        return hash;
    }
    private final ContentSelPos ptr;
    private final LinkModifier modifier;
}
