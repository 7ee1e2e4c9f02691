/*
 * Holds an immutable line-segment target point made of two long coordinates, x and y. The set
 * methods return a new instance and leave the receiver as it is. The schema runtime reads x and y
 * as long simple values by index 0 and 1. It builds a point through the nested Constr, which opens
 * x then y and needs done before dispose. Equality compares both coordinates, and the hash folds
 * each long to an int and is cached after first use.
 */
package lorvotec.renderschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class LineSegmentTo extends SchemaTraverser implements ImmObject{
    public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
    public static final String TYPE_NAME = "LineSegmentTo";

    private static final int TYPE_HASH = 1751972698;
    /**
     * Cached hash code; 0 means not yet computed.
     */
    private int hash = 0;

    private final long x;

    private final long y;

    private LineSegmentTo(long x, long y){
        this.x = x;
        this.y = y;
    }

    public static LineSegmentTo create(long x, long y){
        SchemaException.ensure(true);
        SchemaException.ensure(true);

        return new LineSegmentTo(x, y);
    }

    public long getX(){
        return x;
    }

    public long getY(){
        return y;
    }

    public LineSegmentTo setX(long x){
        SchemaException.ensure(true);
        return new LineSegmentTo(x, y);
    }

    public LineSegmentTo setY(long y){
        SchemaException.ensure(true);
        return new LineSegmentTo(x, y);
    }

    public boolean equals(Object obj){
        return obj instanceof LineSegmentTo && eq((LineSegmentTo)obj);
    }

    public boolean eq(LineSegmentTo obj){
        if(obj == null)
            return false;

        if(this == obj)
            return true;

        // Both coordinates must match; there are no nulls to handle since the fields are
        // primitives.
        return
            eqX(this, obj) &&
            eqY(this, obj);
    }

    private static boolean eqX(LineSegmentTo o1, LineSegmentTo o2){
        long f1 = o1.getX();
        long f2 = o2.getX();

        return f1 == f2;
    }

    private static boolean eqY(LineSegmentTo o1, LineSegmentTo o2){
        long f1 = o1.getY();
        long f2 = o2.getY();

        return f1 == f2;
    }

    public String toString(){
        StringBuffer out = new StringBuffer();

        out.append("{");
        out.append("x=");
        out.append(getX());
        out.append(", ");

        out.append("y=");
        out.append(getY());
        out.append("}");

        // Output has the form "{x=3, y=4}".
        return out.toString();
    }

    public int hashCode(){
        if(hash == 0){
            int h = TYPE_HASH;

            // The long is folded to an int by XORing its high and low 32 bits. For x = 1L << 32
            // the high half is 1 and the low half is 0, giving 1. The result is then shifted by a
            // per-field constant and XORed into h.
            h ^= (int)(x ^ (x >>> 32)) - 874699480;

            h ^= (int)(y ^ (y >>> 32)) - 874699479;

            // A mix of 0 is swapped for TYPE_HASH so that a cached 0 never means "compute again".
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct(){
        return true;
    }

    public StructTraverser schemaStructTrav(){
        return new StructTraverser(){
            public SchemaTraverser tryGetField(int fieldIndex){
                switch(fieldIndex){
                // Each coordinate is wrapped on request as a long simple value; any index other
                // than 0 or 1 throws.
                case 0: return new SchemaTraverser(){
                    public SimpleVal schemaSimpleTrav(){ return SimpleVal.createLong(getX()); }
                    public boolean schemaIsSimple(){ return true; }
                };

                case 1: return new SchemaTraverser(){
                    public SimpleVal schemaSimpleTrav(){ return SimpleVal.createLong(getY()); }
                    public boolean schemaIsSimple(){ return true; }
                };

                }
                throw SchemaException.err();
            }

            // Neither coordinate has a default, so both always count as present.
            public boolean isDefault(int fieldIndex){ return false; }
        };
    }

    public static class Constr{
        /**
         * Count of coordinate constructors opened; the one at next - 1 is still pending.
         */
        private int next = 0;
        private boolean isDone = false;

        private SimpleConstr xConstrOrNull = null;
        private SimpleConstr yConstrOrNull = null;

        private long xVal;
        private long yVal;

        private Constr(){}

        public UntypedConstr asUntyped(){
            return new StructConstr(){
                private void disposePrevious(){
                    // Stores the pending coordinate through asLong and clears its constructor. At
                    // -1, before any field is opened, there is nothing to store.
                    switch(next-1){
                    case -1:
                        break;
                    case 0:
                        SchemaException.errN(xConstrOrNull);
                        xVal = xConstrOrNull.dispose().asLong();
                        xConstrOrNull = null;
                        break;

                    case 1:
                        SchemaException.errN(yConstrOrNull);
                        yVal = yConstrOrNull.dispose().asLong();
                        yConstrOrNull = null;
                        break;

                    default:
                        throw SchemaException.err();
                    }
                }

                public UntypedConstr nextFieldConstr(){
                    disposePrevious();
                    // The first call opens x. The second stores xVal and opens y. A third call
                    // stores yVal and then throws, because the point has only two fields.
                    switch(next++){
                    case 0:
                        xConstrOrNull = SimpleConstr.create();
                        return xConstrOrNull;

                    case 1:
                        yConstrOrNull = SimpleConstr.create();
                        return yConstrOrNull;

                    default:
                        throw SchemaException.err();
                    }
                }

                public void skipNextOptField(){
                    disposePrevious();
                    // No coordinate is optional, so skipping throws once the open field is
                    // finished.
                    switch(next++){

                    default:
                        throw SchemaException.err();
                    }
                }

                public void skipNextDefField(){
                    throw SchemaException.err();
                }

                public void done(){
                    SchemaException.ensure(!isDone);
                    // Both coordinates must have been opened; disposePrevious then stores yVal,
                    // and only after that does dispose return a point.
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public LineSegmentTo dispose(){
            SchemaException.ensure(isDone);
            return LineSegmentTo.create(xVal, yVal);
        }
    }

    public static final Constr constructor(){
        return new Constr();
    }
}
