/*
 * Immutable record that pairs an EntityRef with an AttrRef; both are required and never null.
 * Instances come from create or from the setters, and each setter builds a fresh object. Records
 * compare field by field through eq. The schema runtime reads the record through schemaStructTrav,
 * which exposes the two fields as indices 0 and 1. It builds the record through Constr: asUntyped
 * hands out one sub-constructor per field in order, done closes the last one, and dispose
 * assembles the record.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class EntityAttrRef extends SchemaTraverser implements ImmObject {

    public static final Schema   SCHEMA                 = MetaSchemaERSchema.SCHEMA;

    public static final String   TYPE_NAME              = "EntityAttrRef";

    private static final int     TYPE_HASH              = -992631969;

    /**
     * Cached hash, where 0 means it has not been computed yet; this is why hashCode never stores
     * 0.
     */
    private int                  hash                   = 0;

    private final EntityRef      entity;

    private final AttrRef        attr;

    /** create new record with initialisation */
    private EntityAttrRef( EntityRef entity, AttrRef attr ) {
        this.entity = entity;
        this.attr = attr;
    }

    /** create new record with initialisation */
    public static EntityAttrRef create( EntityRef entity, AttrRef attr ) {
        // The private constructor does no checks, so nulls are rejected here for records built
        // through create and Constr.
        SchemaException.ensure( entity != null );
        SchemaException.ensure( attr != null );
        return new EntityAttrRef( entity, attr );
    }

    /** getting specific struct field */
    public EntityRef getEntity() {
        return entity;
    }

    /** getting specific struct field */
    public AttrRef getAttr() {
        return attr;
    }

    /** setting specific struct field */
    public EntityAttrRef setEntity( EntityRef entity ) {
        SchemaException.ensure( entity != null );
        // Returns a new record with only entity replaced; this instance keeps its old value.
        return new EntityAttrRef( entity, attr );
    }

    /** setting specific struct field */
    public EntityAttrRef setAttr( AttrRef attr ) {
        SchemaException.ensure( attr != null );
        return new EntityAttrRef( entity, attr );
    }

    /** structural equality */
    @Override
    public boolean equals( Object obj ) {
        return obj instanceof EntityAttrRef && eq( (EntityAttrRef) obj );
    }

    /** field-by-field comparison; false for null */
    public boolean eq( EntityAttrRef obj ) {
        if ( obj == null ) return false;
        if ( this == obj ) return true;
        // Entity is compared first with its own eq, so attr is compared only when the entities
        // match.
        return eqEntity( this, obj ) && eqAttr( this, obj );
    }

    private static boolean eqEntity( EntityAttrRef o1, EntityAttrRef o2 ) {
        EntityRef f1 = o1.getEntity();
        EntityRef f2 = o2.getEntity();
        return f1 == null ? f2 == null : f2 != null && f1.eq( f2 );
    }

    private static boolean eqAttr( EntityAttrRef o1, EntityAttrRef o2 ) {
        AttrRef f1 = o1.getAttr();
        AttrRef f2 = o2.getAttr();
        return f1 == null ? f2 == null : f2 != null && f1.eq( f2 );
    }

    /** text view to string */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append( "{" );
        out.append( "entity=" ); // NOI18N
        out.append( getEntity() );
        out.append( ", " ); // NOI18N
        out.append( "attr=" ); // NOI18N
        out.append( getAttr() );
        out.append( "}" );
        return out.toString();
    }

    /** hashCode */
    @Override
    public int hashCode() {
        // Computed on the first call only; both fields are final, so the cached value stays
        // correct afterwards.
        if ( hash == 0 ) {
            int h;
            h = TYPE_HASH;
            h ^= ( entity.hashCode() + 1672228147 );
            h ^= ( attr.hashCode() - 606193855 );
            // If the XOR mix comes out as 0, TYPE_HASH is stored instead, so the zero sentinel is
            // not kept and the mix is not redone on every call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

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
                // Index 0 is entity and 1 is attr, in declaration order; any other index throws.
                switch ( fieldIndex ) {
                    case 0: return getEntity();
                    case 1: return getAttr();
                    default: throw SchemaException.err();
                }
            }

            @Override
            public boolean isDefault( int fieldIndex ) {
                // Neither field has a default value, so no index reports as default.
                return false;
            }
        };
    }

// =================================================================================

    /** field-by-field construction */
    public static class Constr {

        /**
         * Count of fields started so far; next - 1 names the field whose sub-constructor may still
         * be open.
         */
        private int                  next              = 0;

        private boolean              isDone            = false;

        private EntityRef.Constr     entityConstrOrNull = null;

        private AttrRef.Constr       attrConstrOrNull  = null;

        private EntityRef            entityVal;

        private AttrRef              attrVal;

        private Constr() {}

        /** untyped view of this constructor */
        public UntypedConstr asUntyped() {
            return new StructConstr() {

                private void disposePrevious() {
                    // Finishes the field started last. With next at 0 nothing was started; at 1
                    // the entity sub-constructor is disposed into entityVal; at 2 the attr one is
                    // disposed into attrVal. The reference is then cleared.
                    switch ( next - 1 ) {
                        case -1:    break;
                        case 0:     {
                            SchemaException.errN( entityConstrOrNull );
                            entityVal = entityConstrOrNull.dispose();
                            entityConstrOrNull = null;
                            break;
                        }
                        case 1:     {
                            SchemaException.errN( attrConstrOrNull );
                            attrVal = attrConstrOrNull.dispose();
                            attrConstrOrNull = null;
                            break;
                        }
                        default:    throw SchemaException.err();
                    }
                }

                @Override
                public UntypedConstr nextFieldConstr() {
                    // Closing the previous field first keeps at most one sub-constructor open.
                    // Trace: the first call starts entity and next becomes 1; the second stores
                    // entityVal, starts attr and next becomes 2; a third call throws.
                    disposePrevious();
                    switch ( next++ ) {
                        case 0:     {
                            entityConstrOrNull = EntityRef.constructor();
                            return entityConstrOrNull.asUntyped();
                        }
                        case 1:     {
                            attrConstrOrNull = AttrRef.constructor();
                            return attrConstrOrNull.asUntyped();
                        }
                        default:    throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextOptField() {
                    // Neither field is optional, so every index falls through to the throw, after
                    // the previously started field has been disposed and next advanced.
                    disposePrevious();
                    switch ( next++ ) {
                        default:    throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextDefField() {
                    // No field has a default, so skipping one always throws.
                    throw SchemaException.err();
                }

                @Override
                public void done() {
                    SchemaException.ensure( !isDone );
                    // Both fields must have been started before done; disposing then stores
                    // attrVal.
                    SchemaException.ensure( next == 2 );
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /** result of a finished construction */
        public EntityAttrRef dispose() {
            // Only valid after done; create then rejects any field that was left null.
            SchemaException.ensure( isDone );
            return EntityAttrRef.create( entityVal, attrVal );
        }
    }

    /**
     * Each call gives a fresh constructor; its done may run only once.
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
