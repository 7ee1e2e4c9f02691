/*
 * Immutable value holding the RSQueryArgs to apply together with a LogicCmd, both required to be
 * non-null by create. The setters return copies with one field changed by going back through
 * create, and eq, equals, toString and hashCode all use the pair.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.odl.intf.types.query.RSQueryArgs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExternalDrag
    implements ImmObject
{
    /**
     * Both checks run before construction, so every instance from create, setArgsToSet or
     * setLogicCmd has two non-null fields, which hashCode relies on when it calls their hashCode
     * without null tests.
     */
    public static ExternalDrag create( RSQueryArgs argsToSet, LogicCmd logicCmd ) {
        SchemaException.ensure( argsToSet != null );
        SchemaException.ensure( logicCmd != null );
        return new ExternalDrag( argsToSet, logicCmd );
    }

    private ExternalDrag( RSQueryArgs argsToSet, LogicCmd logicCmd ) {
        this.argsToSet = argsToSet;
        this.logicCmd = logicCmd;
    }

    public RSQueryArgs getArgsToSet() { return this.argsToSet; }
    public LogicCmd getLogicCmd() { return this.logicCmd; }

    public ExternalDrag setArgsToSet( RSQueryArgs v ) {
        return create( v, logicCmd );
    }

    public ExternalDrag setLogicCmd( LogicCmd v ) {
        return create( argsToSet, v );
    }

    @Override
    public boolean equals( Object o ) {
        return (o instanceof ExternalDrag) && eq( (ExternalDrag) o );
    }

    public boolean eq( ExternalDrag b ) {
        return
            b != null &&
            (this == b || (
                eqArgsToSet( this, b ) &&
                eqLogicCmd( this, b )
            ));
    }

    /**
     * Null-tolerant comparison; given create's checks both sides are non-null, so this comes down
     * to RSQueryArgs.eq.
     */
    private static boolean eqArgsToSet( ExternalDrag a, ExternalDrag b ) {
        RSQueryArgs va = a.getArgsToSet();
        RSQueryArgs vb = b.getArgsToSet();
        return va == null ? vb == null : vb != null && va.eq( vb );
    }

    private static boolean eqLogicCmd( ExternalDrag a, ExternalDrag b ) {
        LogicCmd va = a.getLogicCmd();
        LogicCmd vb = b.getLogicCmd();
        return va == null ? vb == null : vb != null && va.eq( vb );
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append( "{" );
        b.append( "argsToSet=" ); b.append( this.getArgsToSet() );
        b.append( ", " );
        b.append( "logicCmd=" ); b.append( this.getLogicCmd() );
        b.append( "}" );
        return b.toString();
    }

    private static final int TYPE_HASH = -1222083649;
    private int hash;

    /**
     * Cached lazily in the mutable hash field; a computed 0 becomes TYPE_HASH because 0 is the
     * not-yet-computed marker.
     */
    public int hashCode() {
        if( hash == 0 ) {
            int p = TYPE_HASH;
            p ^= argsToSet.hashCode()-1351871046;
            p ^= logicCmd.hashCode()+523020876;
            hash = p == 0 ? TYPE_HASH : p;
        }
        return hash;
    }
    private final RSQueryArgs argsToSet;
    private final LogicCmd logicCmd;
}
