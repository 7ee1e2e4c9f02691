/*
 * Immutable record for an entity: an optional table name, required primary-key columns and
 * attributes, and an isReturnEntity flag. create and the setters build new instances and reject a
 * null pkey or attrs; only table may be null. The schema runtime reads fields 0 to 3 through
 * schemaStructTrav, which wraps the string and the boolean as simple values and reports which
 * fields equal their defaults. It writes them through Constr, whose untyped view starts, skips or
 * defaults each field in order before dispose assembles the record.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class EntityCompact extends SchemaTraverser implements ImmObject {

    public static final Schema     SCHEMA      = MetaSchemaERSchema.SCHEMA;

    public static final String     TYPE_NAME   = "EntityCompact";

    private static final int       TYPE_HASH   = 632719776;

    /**
     * Cached hash, where 0 means it has not been computed yet.
     */
    private int                    hash        = 0;

    private final String           table;              // optional, may be null

    private final PKColumnsCompact pkey;

    private final AttrsCompact     attrs;

    private final boolean          isReturnEntity;

    /** create new record with initialisation */
    private EntityCompact(
        String tableOrNull,
        PKColumnsCompact pkey,
        AttrsCompact attrs,
        boolean isReturnEntity
    ) {
        this.table = tableOrNull;
        this.pkey = pkey;
        this.attrs = attrs;
        this.isReturnEntity = isReturnEntity;
    }

    /** create new record with initialisation */
    public static EntityCompact create(
        String tableOrNull,
        PKColumnsCompact pkey,
        AttrsCompact attrs,
        boolean isReturnEntity
    ) {
        // pkey and attrs are required; table may be null, and the boolean cannot be.
        SchemaException.ensure( pkey != null );
        SchemaException.ensure( attrs != null );
        SchemaException.ensure( true );
        return new EntityCompact( tableOrNull, pkey, attrs, isReturnEntity );
    }

    /** getting optional struct field; null if absent */
    public String tryGetTable() {
        return table;
    }

    /** getting specific struct field */
    public PKColumnsCompact getPkey() {
        return pkey;
    }

    /** getting specific struct field */
    public AttrsCompact getAttrs() {
        return attrs;
    }

    /** getting specific struct field */
    public boolean getIsReturnEntity() {
        return isReturnEntity;
    }

    /** setting specific struct field */
    public EntityCompact setTable( String tableOrNull ) {
        // Passing null clears the optional table.
        return new EntityCompact( tableOrNull, pkey, attrs, isReturnEntity );
    }

    /** setting specific struct field */
    public EntityCompact setPkey( PKColumnsCompact pkey ) {
        SchemaException.ensure( pkey != null );
        return new EntityCompact( table, pkey, attrs, isReturnEntity );
    }

    /** setting specific struct field */
    public EntityCompact setAttrs( AttrsCompact attrs ) {
        SchemaException.ensure( attrs != null );
        return new EntityCompact( table, pkey, attrs, isReturnEntity );
    }

    /** setting specific struct field */
    public EntityCompact setIsReturnEntity( boolean isReturnEntity ) {
        SchemaException.ensure( true );
        return new EntityCompact( table, pkey, attrs, isReturnEntity );
    }

    /** structural equality */
    @Override
    public boolean equals( Object obj ) {
        return obj instanceof EntityCompact && eq( (EntityCompact) obj );
    }

    /** field-by-field comparison; false for null */
    public boolean eq( EntityCompact obj ) {
        if ( obj == null ) return false;
        if ( this == obj ) return true;
        // Fields are compared in declaration order, stopping at the first mismatch; table uses
        // String.equals and the nested types use their own eq.
        return eqTable( this, obj ) && eqPkey( this, obj ) && eqAttrs( this, obj ) && eqIsReturnEntity( this, obj );
    }

    private static boolean eqTable( EntityCompact o1, EntityCompact o2 ) {
        String f1 = o1.tryGetTable();
        String f2 = o2.tryGetTable();
        // Two absent tables count as equal; an absent table and a present one do not.
        return f1 == null ? f2 == null : f2 != null && f1.equals( f2 );
    }

    private static boolean eqPkey( EntityCompact o1, EntityCompact o2 ) {
        PKColumnsCompact f1 = o1.getPkey();
        PKColumnsCompact f2 = o2.getPkey();
        return f1 == null ? f2 == null : f2 != null && f1.eq( f2 );
    }

    private static boolean eqAttrs( EntityCompact o1, EntityCompact o2 ) {
        AttrsCompact f1 = o1.getAttrs();
        AttrsCompact f2 = o2.getAttrs();
        return f1 == null ? f2 == null : f2 != null && f1.eq( f2 );
    }

    private static boolean eqIsReturnEntity( EntityCompact o1, EntityCompact o2 ) {
        boolean f1 = o1.getIsReturnEntity();
        boolean f2 = o2.getIsReturnEntity();
        return f1 == f2;
    }

    /** text view to string */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append( "{" );
        out.append( "table=" ); // NOI18N
        // An absent table prints as the text null.
        out.append( tryGetTable() );
        out.append( ", " ); // NOI18N
        out.append( "pkey=" ); // NOI18N
        out.append( getPkey() );
        out.append( ", " ); // NOI18N
        out.append( "attrs=" ); // NOI18N
        out.append( getAttrs() );
        out.append( ", " ); // NOI18N
        out.append( "isReturnEntity=" ); // NOI18N
        out.append( getIsReturnEntity() );
        out.append( "}" );
        return out.toString();
    }

    /** hashCode */
    @Override
    public int hashCode() {
        if ( hash == 0 ) {
            int h;
            h = TYPE_HASH;
            // A null table adds a fixed constant, so hashing never calls a method on null.
            h ^= ( table == null ? -1595176834 : table.hashCode() - 1595176834 );
            h ^= ( pkey.hashCode() - 605756097 );
            h ^= ( attrs.hashCode() - 1612140206 );
            // The flag mixes in one of two fixed constants, one for each value.
            h ^= ( isReturnEntity ? -2016324403 : 2016324402 );
            // A zero result is replaced by TYPE_HASH, so the cache check above sees it as
            // computed.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    /**
     * These defaults serve both isDefault and skipNextDefField; table has no default, because it
     * is optional instead.
     */
    private static final PKColumnsCompact DEFAULT_PKEY_VALUE          = PKColumnsCompact.EMPTY;

    private static final AttrsCompact     DEFAULT_ATTRS_VALUE         = AttrsCompact.EMPTY;

    private static final boolean          DEFAULT_ISRETURNENTITY_VALUE = false;

    /** schema var: structured object */
    @Override
    public boolean schemaIsStruct() {
        return true;
    }

    /** generic struct field traverser */
    @Override
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {

            @Override
            public SchemaTraverser tryGetField( int fieldIndex ) {
                switch ( fieldIndex ) {
                    case 0: {
                        // An absent table yields no traverser, which is how this optional field
                        // reports that it is missing.
                        if ( tryGetTable() == null ) return null;
                        // The String is wrapped as a simple value, because it has no traverser of
                        // its own.
                        return new SchemaTraverser() {

                            @Override
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createString( tryGetTable() );
                            }

                            @Override
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }
                    case 1: return getPkey();
                    case 2: return getAttrs();
                    // The boolean flag is wrapped as a simple value in the same way.
                    case 3: return new SchemaTraverser() {

                        @Override
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createBool( getIsReturnEntity() );
                        }

                        @Override
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                    default: throw SchemaException.err();
                }
            }

            @Override
            public boolean isDefault( int fieldIndex ) {
                switch ( fieldIndex ) {
                    // pkey and attrs count as default when they equal the EMPTY instance under eq;
                    // for example, an entity built with PKColumnsCompact.EMPTY reports field 1 as
                    // default.
                    case 1: return DEFAULT_PKEY_VALUE == null ? getPkey() == null : getPkey() != null && DEFAULT_PKEY_VALUE.eq( getPkey() );
                    case 2: return DEFAULT_ATTRS_VALUE == null ? getAttrs() == null : getAttrs() != null && DEFAULT_ATTRS_VALUE.eq( getAttrs() );
                    // The flag is default when it is false, which matches
                    // DEFAULT_ISRETURNENTITY_VALUE.
                    case 3: return false == getIsReturnEntity();
                    // Field 0 and unknown indices never count as default; an absent table shows up
                    // instead as tryGetField returning null.
                    default: return false;
                }
            }
        };
    }

// =================================================================================

    /** field-by-field construction */
    public static class Constr {

        /**
         * Number of fields started or skipped so far; next - 1 names the field that may still have
         * an open sub-constructor.
         */
        private int                    next                   = 0;

        /**
         * Set once by done; it blocks a second done and gates dispose.
         */
        private boolean                isDone                 = false;

        /**
         * Each sub-constructor reference is non-null only while its field is being built.
         */
        private SimpleConstr           tableConstrOrNull      = null;

        private PKColumnsCompact.Constr pkeyConstrOrNull       = null;

        private AttrsCompact.Constr    attrsConstrOrNull      = null;

        private SimpleConstr           isReturnEntityConstrOrNull = null;

        private String                 tableVal;

        private PKColumnsCompact       pkeyVal;

        private AttrsCompact           attrsVal;

        /**
         * Stays false unless field 3 is built or defaulted to false.
         */
        private boolean                isReturnEntityVal;

        private Constr() {}

        /** untyped view of this constructor */
        public UntypedConstr asUntyped() {
            return new StructConstr() {

                private void disposePrevious() {
                    // Stores the value of the field at next - 1. The null checks are needed
                    // because a skipped or defaulted field never opened a sub-constructor, so
                    // there is nothing to dispose. Simple fields are converted with asString and
                    // asBool.
                    switch ( next - 1 ) {
                        case -1: break;
                        case 0: {
                            if ( tableConstrOrNull != null ) {
                                tableVal = tableConstrOrNull.dispose().asString();
                                tableConstrOrNull = null;
                            }
                            break;
                        }
                        case 1: {
                            if ( pkeyConstrOrNull != null ) {
                                pkeyVal = pkeyConstrOrNull.dispose();
                                pkeyConstrOrNull = null;
                            }
                            break;
                        }
                        case 2: {
                            if ( attrsConstrOrNull != null ) {
                                attrsVal = attrsConstrOrNull.dispose();
                                attrsConstrOrNull = null;
                            }
                            break;
                        }
                        case 3: {
                            if ( isReturnEntityConstrOrNull != null ) {
                                isReturnEntityVal = isReturnEntityConstrOrNull.dispose().asBool();
                                isReturnEntityConstrOrNull = null;
                            }
                            break;
                        }
                        default: throw SchemaException.err();
                    }
                }

                @Override
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // Field order is fixed: 0 table, 1 pkey, 2 attrs, 3 isReturnEntity; index 4
                    // and beyond throw.
                    switch ( next++ ) {
                        case 0: {
                            tableConstrOrNull = SimpleConstr.create();
                            // Simple fields return the SimpleConstr directly, since it is already
                            // untyped; the pkey and attrs fields return their asUntyped view.
                            return tableConstrOrNull;
                        }
                        case 1: {
                            pkeyConstrOrNull = PKColumnsCompact.constructor();
                            return pkeyConstrOrNull.asUntyped();
                        }
                        case 2: {
                            attrsConstrOrNull = AttrsCompact.constructor();
                            return attrsConstrOrNull.asUntyped();
                        }
                        case 3: {
                            isReturnEntityConstrOrNull = SimpleConstr.create();
                            return isReturnEntityConstrOrNull;
                        }
                        default: throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextOptField() {
                    disposePrevious();
                    // Only field 0, the table, is optional, and skipping it sets tableVal to null.
                    switch ( next++ ) {
                        case 0: {
                            tableVal = null;
                            return;
                        }
                        default: throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextDefField() {
                    disposePrevious();
                    // Only fields 1 to 3 have defaults, and skipping one stores its default
                    // directly. Trace: one optional skip and three default skips give a null
                    // table, EMPTY pkey and attrs, and false.
                    switch ( next++ ) {
                        case 1: {
                            pkeyVal = DEFAULT_PKEY_VALUE;
                            break;
                        }
                        case 2: {
                            attrsVal = DEFAULT_ATTRS_VALUE;
                            break;
                        }
                        case 3: {
                            isReturnEntityVal = DEFAULT_ISRETURNENTITY_VALUE;
                            break;
                        }
                        default: throw SchemaException.err();
                    }
                }

                @Override
                public void done() {
                    SchemaException.ensure( !isDone );
                    // All four fields must have been started or skipped; disposing then stores
                    // field 3 if it was built.
                    SchemaException.ensure( next == 4 );
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /** result of a finished construction */
        public EntityCompact dispose() {
            SchemaException.ensure( isDone );
            // create re-checks that pkey and attrs ended up non-null, for example if a nested
            // constructor yielded null.
            return EntityCompact.create( tableVal, pkeyVal, attrsVal, isReturnEntityVal );
        }
    }

    /**
     * Each call gives a fresh constructor; its done may run only once.
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
