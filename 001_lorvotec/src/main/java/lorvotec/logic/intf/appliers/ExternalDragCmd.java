/*
 * Immutable drag command made of a Loc, an RSClipboard and a realExternal flag. create requires
 * the location and clipboard to be non-null, while the primitive flag needs no check. The setters
 * return new instances through create, and equality, toString and hashCode all cover the three
 * fields.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.logic.intf.types.Loc;
import lorvotec.reportschema.clipboard.RSClipboard;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExternalDragCmd
    implements ImmObject
{
    public static ExternalDragCmd create( Loc loc, RSClipboard clipboard, boolean realExternal ) {
        SchemaException.ensure( loc != null );
        SchemaException.ensure( clipboard != null );
        SchemaException.ensure( true );
        return new ExternalDragCmd( loc, clipboard, realExternal );
    }

    private ExternalDragCmd( Loc loc, RSClipboard clipboard, boolean realExternal ) {
        this.loc = loc;
        this.clipboard = clipboard;
        this.realExternal = realExternal;
    }

    public Loc getLoc() { return this.loc; }
    public RSClipboard getClipboard() { return this.clipboard; }
    /**
     * The flag takes part in equality and hashing just like the two object fields.
     */
    public boolean getRealExternal() { return this.realExternal; }

    public ExternalDragCmd setLoc( Loc v ) {
        return create( v, clipboard, realExternal );
    }

    public ExternalDragCmd setClipboard( RSClipboard v ) {
        return create( loc, v, realExternal );
    }

    /**
     * Even a change to the flag alone rebuilds through create, re-running the null checks on the
     * location and clipboard already held.
     */
    public ExternalDragCmd setRealExternal( boolean v ) {
        return create( loc, clipboard, v );
    }

    @Override
    public boolean equals( Object o ) {
        return (o instanceof ExternalDragCmd) && eq( (ExternalDragCmd) o );
    }

    public boolean eq( ExternalDragCmd b ) {
        return
            b != null &&
            (this == b || (
                eqLoc( this, b ) &&
                eqClipboard( this, b ) &&
                eqRealExternal( this, b )
            ));
    }

    private static boolean eqLoc( ExternalDragCmd a, ExternalDragCmd b ) {
        Loc va = a.getLoc();
        Loc vb = b.getLoc();
        return va == null ? vb == null : vb != null && va.eq( vb );
    }

    private static boolean eqClipboard( ExternalDragCmd a, ExternalDragCmd b ) {
        RSClipboard va = a.getClipboard();
        RSClipboard vb = b.getClipboard();
        return va == null ? vb == null : vb != null && va.eq( vb );
    }

    /**
     * Booleans compare directly with ==, with no null handling needed.
     */
    private static boolean eqRealExternal( ExternalDragCmd a, ExternalDragCmd b ) {
        boolean va = a.getRealExternal();
        boolean vb = b.getRealExternal();
        return va == vb;
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append( "{" );
        b.append( "loc=" ); b.append( this.getLoc() );
        b.append( ", " );
        b.append( "clipboard=" ); b.append( this.getClipboard() );
        b.append( ", " );
        // StringBuffer.append(boolean) prints "true" or "false".
        b.append( "realExternal=" ); b.append( this.getRealExternal() );
        b.append( "}" );
        return b.toString();
    }

    private static final int TYPE_HASH = 1343848699;
    private int hash;

    public int hashCode() {
        if( hash == 0 ) {
            int p = TYPE_HASH;
            p ^= loc.hashCode()+1227381744;
            p ^= clipboard.hashCode()-836677050;
            // The two contributions are bitwise complements (~1019392217 equals -1019392218), so
            // flipping the flag inverts every bit of this term and always changes p.
            p ^= realExternal ? 1019392217 : -1019392218;
            hash = p == 0 ? TYPE_HASH : p;
        }
        return hash;
    }
    private final Loc loc;
    private final RSClipboard clipboard;
    private final boolean realExternal;
}
