/*
 * Immutable wrapper around one FSPath, made only through create, which rejects a null path.
 * Equality compares the paths with FSPath.eq, and hashCode caches a value derived from the path's
 * hash.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExportPathCmd
    implements ImmObject
{
    public static ExportPathCmd create( FSPath path ) {
        SchemaException.ensure( path != null );
        return new ExportPathCmd( path );
    }

    private ExportPathCmd( FSPath path ) {
        this.path = path;
    }

    public FSPath getPath() { return this.path; }

    /**
     * Returns a new command through create, so a null path is refused and this one keeps its path.
     */
    public ExportPathCmd setPath( FSPath v ) {
        return create( v );
    }

    @Override
    public boolean equals( Object o ) {
        return (o instanceof ExportPathCmd) && eq( (ExportPathCmd) o );
    }

    public boolean eq( ExportPathCmd b ) {
        return
            b != null &&
            (this == b || (
                eqPath( this, b )
            ));
    }

    private static boolean eqPath( ExportPathCmd a, ExportPathCmd b ) {
        FSPath va = a.getPath();
        FSPath vb = b.getPath();
        return va == null ? vb == null : vb != null && va.eq( vb );
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append( "{" );
        b.append( "path=" ); b.append( this.getPath() );
        b.append( "}" );
        return b.toString();
    }

    private static final int TYPE_HASH = 1091164257;
    private int hash;

    /**
     * Zero marks the cache as empty, so a result of 0 is stored as TYPE_HASH to avoid recomputing
     * on every call.
     */
    public int hashCode() {
        if( hash == 0 ) {
            int p = TYPE_HASH;
            p ^= path.hashCode()-605765259;
            hash = p == 0 ? TYPE_HASH : p;
        }
        return hash;
    }

    private final FSPath path;
}
