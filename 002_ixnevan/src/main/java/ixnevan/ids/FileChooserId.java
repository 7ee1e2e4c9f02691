/*
 * Enumerates four file chooser ids, report, data, schema and output, as codes 0 to 3. Each is held
 * in one shared instance built at class load and returned by its create method. No id carries a
 * payload, so isX is a bare code test and equality is code equality. The hash is computed from the
 * code on each call and is not cached.
 */
package ixnevan.ids;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Представляет собой тип для перечисления идентификаторов
 * компонента FileChooser.
 */
public class FileChooserId implements ImmObject {

    private static final int TYPE_HASH = 0x464AB97A;

    /**
     * Instances are shared, but eq compares codes, so equality does not depend on identity.
     */
    private final static FileChooserId CONST_REPORT =
            new FileChooserId( 0 );

    private final static FileChooserId CONST_DATA =
            new FileChooserId( 1 );

    private final static FileChooserId CONST_SCHEMA =
            new FileChooserId( 2 );

    private final static FileChooserId CONST_OUTPUT =
            new FileChooserId( 3 );

    /**
     * Takes no payload, since every variant here is a bare name.
     */
    private FileChooserId( int variant ) {

        this.variant = variant;
    }

    // variant extended constants
    private final int variant;

    public static FileChooserId createReport() {

        return CONST_REPORT;
    }

    public static FileChooserId createData() {

        return CONST_DATA;
    }

    public static FileChooserId createSchema() {

        return CONST_SCHEMA;
    }

    public static FileChooserId createOutput() {

        return CONST_OUTPUT;
    }

    // variant extended access

    public boolean isReport() {

        if( variant == 0 )
            return true;
        return false;
    }

    public boolean isData() {

        if( variant == 1 )
            return true;
        return false;
    }

    public boolean isSchema() {

        if( variant == 2 )
            return true;
        return false;
    }

    public boolean isOutput() {

        if( variant == 3 )
            return true;
        return false;
    }

    // variant match
    public void match() {

        // Accepts codes 0 to 3.
        if( isReport() || isData() || isSchema() || isOutput() )
            return;

        throw Err.errM( this );
    }

    // equality
    public boolean eq( FileChooserId obj ) {

        if( obj == null )
            return false;

        // Only the code matters, because there is no value field to compare.
        if( variant == obj.variant )
            return true;
        return false;
    }

    public boolean equals( Object obj ) {

        if( obj instanceof FileChooserId && eq( (FileChooserId) obj ) )
            return true;

        return false;
    }

    public String toString() {

        // Prints the bare name, for example schema, which the wrapping DialogId places inside
        // fileChooser(...).
        if( isReport() )
            return "report";
        if( isData() )
            return "data";
        if( isSchema() )
            return "schema";
        if( isOutput() )
            return "output";

        throw SchemaException.err();
    }

    public int hashCode() {

        // + binds tighter than ^, so this is (variant * (variant - 79) + 1601) XOR TYPE_HASH; for
        // data, code 1, the base is 1523.
        return ( variant ) * ( variant - 0x4f ) + 0x641 ^ TYPE_HASH;
    }
}
