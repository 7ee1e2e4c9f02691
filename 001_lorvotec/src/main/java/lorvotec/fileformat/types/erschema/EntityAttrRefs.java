/*
 * Immutable list of EntityAttrRef values backed by an ObjectArray. Each modifying method wraps the
 * array returned by the matching ObjectArray operation in a new instance, and the field of this
 * instance is final. Equality and hashing are delegated to that array. The schema runtime walks
 * the list through schemaArrayTrav. It builds the list through Constr, whose untyped view appends
 * one finished element each time the next element is started or done is called.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class EntityAttrRefs extends SchemaTraverser implements ImmObject {

    /**
     * Shared zero-length instance; Constr starts every build from it.
     */
    public static final EntityAttrRefs EMPTY        = new EntityAttrRefs();

    public static final Schema         SCHEMA       = MetaSchemaERSchema.SCHEMA;

    public static final String         TYPE_NAME    = "EntityAttrRefs";

    private final ObjectArray          arr;

    /** full constructor */
    private EntityAttrRefs( ObjectArray arr ) {
        this.arr = arr;
    }

    /** default constructor */
    public EntityAttrRefs() {
        this( ObjectArray.ZERO );
    }

    /** element-wise comparison */
    public boolean eq( EntityAttrRefs obj ) {
        return arr.equals( obj.arr );
    }

    /** structural equality */
    @Override
    public boolean equals( Object obj ) {
        return obj instanceof EntityAttrRefs && eq( (EntityAttrRefs) obj );
    }

    /** get size of array */
    public int size() {
        return arr.size();
    }

    /** add new element to array */
    public EntityAttrRefs add( EntityAttrRef elem ) {
        // Null elements are rejected here, as they are in put and insert.
        SchemaException.ensure( elem != null );
        return new EntityAttrRefs( arr.add( elem ) );
    }

    /** change array elem by ix */
    public EntityAttrRefs put( int i, EntityAttrRef elem ) {
        SchemaException.ensure( elem != null );
        return new EntityAttrRefs( arr.put( i, elem ) );
    }

    /** insert elem at specific position */
    public EntityAttrRefs insert( int pos, EntityAttrRef elem ) {
        SchemaException.ensure( elem != null );
        return new EntityAttrRefs( arr.insert( pos, elem ) );
    }

    /** remove elem at specific index */
    public EntityAttrRefs remove( int index ) {
        return new EntityAttrRefs( arr.remove( index ) );
    }

    /** move elem from pos to pos */
    public EntityAttrRefs move( int oldpos, int newpos ) {
        return new EntityAttrRefs( arr.move( oldpos, newpos ) );
    }

    /** concat 2 arrays */
    public EntityAttrRefs concat( EntityAttrRefs obj ) {
        EntityAttrRefs res = this;
        // Appends the elements of obj one by one, in order, making a new instance per element. For
        // example, [a] concat [b, c] goes [a] -> [a, b] -> [a, b, c], and each add re-checks for
        // null.
        for ( int i = 0; i < obj.size(); i ++ ) res = res.add( obj.get( i ) );
        return res;
    }

    /** get elem from specific index */
    public EntityAttrRef get( int ix ) {
        // The cast matches what add, put and insert accept.
        return (EntityAttrRef) arr.get( ix );
    }

    /** position of elem in array */
    public int find( EntityAttrRef elem ) {
        return arr.find( elem );
    }

    /** text view to string */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append( "[" );
        for ( int i = 0; i < size(); i ++ ) {
            sb.append( get( i ) );
            // The separator goes only between elements, so an empty list prints as [].
            if ( i < size() - 1 ) { sb.append( ", " ); }
        }
        sb.append( "]" );
        return sb.toString();
    }

    /** hashCode */
    @Override
    public int hashCode() {
        return arr.hashCode();
    }

// =================================================================================

    /** schema var: array */
    @Override
    public boolean schemaIsArray() {
        return true;
    }

    /** generic array elem traverser */
    @Override
    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            // Index of the next element to hand out; each traverser keeps its own position.
            private int next = 0;

            @Override
            public SchemaTraverser next() {
                SchemaException.ensure( hasNext() );
                // next is advanced before the read, so get uses next - 1, the position just
                // consumed.
                next ++;
                return get( next - 1 );
            }

            @Override
            public boolean hasNext() {
                return next < size();
            }
        };
    }

    /** element-by-element construction */
    public static class Constr {

        /**
         * Grows by one element each time a pending element constructor is finished.
         */
        private EntityAttrRefs constructed   = EMPTY;

        private boolean        isDone        = false;

        private Constr() {}

        /** untyped view of this constructor */
        public UntypedConstr asUntyped() {
            return new ArrayConstr() {

                private EntityAttrRef.Constr nextOrNull = null;

                private void disposePrevious() {
                    // Does nothing before the first element is started. After that, the pending
                    // element is disposed and appended; its dispose requires that its own done was
                    // called.
                    if ( nextOrNull != null ) {
                        constructed = constructed.add( nextOrNull.dispose() );
                    }
                }

                @Override
                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    // Starts the next element, which is appended only when another element starts
                    // or done runs.
                    nextOrNull = EntityAttrRef.constructor();
                    return nextOrNull.asUntyped();
                }

                @Override
                public void done() {
                    SchemaException.ensure( !isDone );
                    // Appends the last pending element; if no element was started, the result
                    // stays EMPTY.
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /** result of a finished construction */
        public EntityAttrRefs dispose() {
            // Only valid after done.
            SchemaException.ensure( isDone );
            return constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }

}
