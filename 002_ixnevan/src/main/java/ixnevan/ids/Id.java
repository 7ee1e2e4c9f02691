/*
 * Wraps an AppUIId as code 0, the only variant, and forms the outermost layer of the nesting: Id
 * over AppUIId over frame, dialog or control ids. The payload must be non-null, and asAppUIId
 * checks the code before the cast. toString, equality and the cached hash all pass through to the
 * wrapped AppUIId.
 */
package ixnevan.ids;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Представляет собой сумму типов внутреннего представления идентификаторов
 * объектов интерфейса
 */
public class Id implements ImmObject {

    private static final int TYPE_HASH = 0x93B;

    private int hash = 0;

    private Id( int variant, Object value ) {
        SchemaException.ensure( value != null );
        this.variant = variant;
        this.value = value;
    }

    // variant extended constants
    private final int variant;

    private final Object value;

    public static Id createAppUIId(
            AppUIId value ) {

        // The sole factory, so every Id holds code 0.
        return new Id( 0, value );
    }

    // variant extended access

    public boolean isAppUIId() {

        if( variant == 0 )
            return true;
        return false;
    }

    public AppUIId asAppUIId() {

        SchemaException.ensure( isAppUIId() );
        return (AppUIId) value;
    }

    // variant match
    public void match() {

        if( isAppUIId() )
            return;

        throw Err.errM( this );
    }

    public void matchUnpack() {

        if( isAppUIId() )
            asAppUIId();
        else
            throw Err.errM( this );
    }

    public String toString() {

        // A main frame id prints as appUIId(frame(mainFrame)).
        if( isAppUIId() )
            return new StringBuffer( "appUIId(" ).append( asAppUIId() ).
                    append( ")" ).toString();

        throw SchemaException.err();
    }

    // equality
    public boolean eq( Id obj ) {

        if( obj == null )
            return false;

        if( this == obj )
            return true;

        if( variant == obj.variant ) {
            // With only one code, equality comes down to the wrapped AppUIId's equals.
            if( value == null ? obj.value == null : obj.value != null
                    && value.equals( obj.value ) )
                return true;
        }
        return false;
    }

    public boolean equals( Object obj ) {

        if( obj instanceof Id && eq( (Id) obj ) )
            return true;

        return false;
    }

    public int hashCode() {

        if( hash != 0 )
            return hash;

        // Code 0 gives a base of 1601, which is XORed with the AppUIId's hash.
        int hash = ( variant ) * ( variant - 0x4f ) + 0x641;

        if( value != null )
            hash ^= value.hashCode();
        else
            hash ^= TYPE_HASH;

        // 0 marks the cache as empty, so a 0 result is stored as TYPE_HASH.
        this.hash = hash == 0 ? TYPE_HASH : hash;
        return this.hash;
    }

}
