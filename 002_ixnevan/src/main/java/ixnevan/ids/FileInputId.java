/*
 * Enumerates four file input ids, raport, data, schema and output, as codes 0 to 3, each a single
 * shared instance built at class load. ButtonId and LabelId carry these as payloads. There is no
 * payload, so equality is code equality, and the hash is recomputed from the code on each call.
 */
package ixnevan.ids;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Представляет собой тип для перечисления идентификаторов типов
 * полей ввода файла.
 */
public class FileInputId implements ImmObject {

    private static final int TYPE_HASH = 0x491AFD49;

    /**
     * Built once at class load; createRaport always returns this same object.
     */
    private final static FileInputId CONST_RAPORT =
            new FileInputId( 0 );

    private final static FileInputId CONST_DATA =
            new FileInputId( 1 );

    private final static FileInputId CONST_SCHEMA =
            new FileInputId( 2 );

    private final static FileInputId CONST_OUTPUT =
            new FileInputId( 3 );

    private FileInputId( int variant ) {

        this.variant = variant;
    }

    // variant extended constants
    private final int variant;

    public static FileInputId createRaport() {

        return CONST_RAPORT;
    }

    public static FileInputId createData() {

        return CONST_DATA;
    }

    public static FileInputId createSchema() {

        return CONST_SCHEMA;
    }

    public static FileInputId createOutput() {

        return CONST_OUTPUT;
    }

    // variant extended access

    public boolean isRaport() {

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
        if( isRaport() || isData() || isSchema() || isOutput() )
            return;

        throw Err.errM( this );
    }

    // equality
    public boolean eq( FileInputId obj ) {

        if( obj == null )
            return false;

        // Compares codes only.
        if( variant == obj.variant )
            return true;
        return false;
    }

    public boolean equals( Object obj ) {

        if( obj instanceof FileInputId && eq( (FileInputId) obj ) )
            return true;

        return false;
    }

    public String toString() {

        // Prints bare names, so a label built from createFileInput(createData()) prints
        // fileInput(data).
        if( isRaport() )
            return "raport";
        if( isData() )
            return "data";
        if( isSchema() )
            return "schema";
        if( isOutput() )
            return "output";

        throw SchemaException.err();
    }

    public int hashCode() {

        // Evaluated as (variant * (variant - 79) + 1601) ^ TYPE_HASH; output, code 3, gives a base
        // of 3 * (3 - 79) + 1601 = 1373.
        return ( variant ) * ( variant - 0x4f ) + 0x641 ^ TYPE_HASH;
    }
}
