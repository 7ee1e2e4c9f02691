/*
 * Names the application's frames. The only one is the main frame, code 0, held in a single shared
 * instance, and equality and the hash depend on the code alone.
 */
package ixnevan.ids;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Представляет собой тип для перечисления идентификаторов
 * рамок приложения
 */
public class FrameId implements ImmObject {

    private static final int TYPE_HASH = 0x3F06A348;

    private final static FrameId CONST_MAINFRAME =
            new FrameId( 0 );

    private FrameId( int variant ) {

        this.variant = variant;
    }

    // variant extended constants
    private final int variant;

    public static FrameId createMainFrame() {

        return CONST_MAINFRAME;
    }

    // variant extended access

    public boolean isMainFrame() {

        if( variant == 0 )
            return true;
        return false;
    }

    // variant match
    public void match() {

        // Code 0 is the only accepted code.
        if( isMainFrame() )
            return;

        throw Err.errM( this );
    }

    // equality
    public boolean eq( FrameId obj ) {

        if( obj == null )
            return false;

        // Only code 0 is ever constructed, so any two FrameId values compare equal.
        if( variant == obj.variant )
            return true;
        return false;
    }

    public boolean equals( Object obj ) {

        if( obj instanceof FrameId && eq( (FrameId) obj ) )
            return true;

        return false;
    }

    public String toString() {

        if( isMainFrame() )
            return "mainFrame";

        throw SchemaException.err();
    }

    public int hashCode() {

        // With code 0 the product is 0, so the hash is 1601 XOR TYPE_HASH, recomputed on each
        // call.
        return ( variant ) * ( variant - 0x4f ) + 0x641 ^ TYPE_HASH;
    }
}
