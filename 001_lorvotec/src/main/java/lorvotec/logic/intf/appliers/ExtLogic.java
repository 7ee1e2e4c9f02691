/*
 * Immutable pairing of a UFSchema with a LogicOption, where create rejects null for either part.
 * The setters rebuild through create, eq compares both parts with their own eq methods, and
 * toString and hashCode read the same two fields.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.ufn.intf.types.UFSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExtLogic
    implements ImmObject
{
    public static ExtLogic create( UFSchema ufs, LogicOption logicOption ) {
        SchemaException.ensure( ufs != null );
        SchemaException.ensure( logicOption != null );
        return new ExtLogic( ufs, logicOption );
    }

    private ExtLogic( UFSchema ufs, LogicOption logicOption ) {
        this.ufs = ufs;
        this.logicOption = logicOption;
    }

    public UFSchema getUfs() { return this.ufs; }
    public LogicOption getLogicOption() { return this.logicOption; }

    /**
     * Returns a new instance, so an ExtLogic already held elsewhere never changes.
     */
    public ExtLogic setUfs( UFSchema v ) {
        return create( v, logicOption );
    }

    public ExtLogic setLogicOption( LogicOption v ) {
        return create( ufs, v );
    }

    @Override
    public boolean equals( Object o ) {
        return (o instanceof ExtLogic) && eq( (ExtLogic) o );
    }

    /**
     * The same reference is equal at once; otherwise the schemas are compared first and the
     * options only if the schemas match.
     */
    public boolean eq( ExtLogic b ) {
        return
            b != null &&
            (this == b || (
                eqUfs( this, b ) &&
                eqLogicOption( this, b )
            ));
    }

    private static boolean eqUfs( ExtLogic a, ExtLogic b ) {
        UFSchema va = a.getUfs();
        UFSchema vb = b.getUfs();
        return va == null ? vb == null : vb != null && va.eq( vb );
    }

    private static boolean eqLogicOption( ExtLogic a, ExtLogic b ) {
        LogicOption va = a.getLogicOption();
        LogicOption vb = b.getLogicOption();
        return va == null ? vb == null : vb != null && va.eq( vb );
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append( "{" );
        b.append( "ufs=" ); b.append( this.getUfs() );
        b.append( ", " );
        b.append( "logicOption=" ); b.append( this.getLogicOption() );
        b.append( "}" );
        return b.toString();
    }

    private static final int TYPE_HASH = -1779300899;
    private int hash;

    /**
     * Each field hash gets its own offset before being XORed into TYPE_HASH; the result is cached,
     * with 0 reserved to mean not yet computed and replaced by TYPE_HASH.
     */
    public int hashCode() {
        if( hash == 0 ) {
            int p = TYPE_HASH;
            p ^= ufs.hashCode()+1227390130;
            p ^= logicOption.hashCode()-479531485;
            hash = p == 0 ? TYPE_HASH : p;
        }
        return hash;
    }
    private final UFSchema ufs;
    private final LogicOption logicOption;
}
