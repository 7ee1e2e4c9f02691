/*
 * Immutable pair of chart axes, x and y, each a required RSChartAxe. Values come from create, from
 * the copy-returning setters, or from Constr. Constr hands out an RSChartAxe builder for x and
 * then one for y, and collects each finished axis when the next step or done is reached.
 * schemaStructTrav reads the same two fields back as indexes 0 and 1.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSChartAxes
    extends SchemaTraverser
    implements ImmObject
{
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

    public static final String TYPE_NAME = "RSChartAxes";

    private static final int TYPE_HASH = -1162140958;

    /**
     * Cached hash; 0 means not yet computed.
     */
    private int hash = 0;

    private final RSChartAxe x;

    private final RSChartAxe y;

    private RSChartAxes(RSChartAxe x, RSChartAxe y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Both axes are required; null is rejected here and in the setters, which hashCode relies on
     * when it dereferences them.
     */
    public static RSChartAxes create(RSChartAxe x, RSChartAxe y) {
        SchemaException.ensure(x != null);
        SchemaException.ensure(y != null);
        return new RSChartAxes(x, y);
    }

    public RSChartAxe getX() {
        return x;
    }

    public RSChartAxe getY() {
        return y;
    }

    /**
     * Returns a new pair with x replaced and y shared with this instance; setY does the same for
     * y.
     */
    public RSChartAxes setX(RSChartAxe x) {
        SchemaException.ensure(x != null);
        return new RSChartAxes(x, y);
    }

    public RSChartAxes setY(RSChartAxe y) {
        SchemaException.ensure(y != null);
        return new RSChartAxes(x, y);
    }

    public boolean equals(Object obj) {
        return obj instanceof RSChartAxes && eq((RSChartAxes)obj);
    }

    public boolean eq(RSChartAxes obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        // x is compared before y, and each comparison uses RSChartAxe.eq.
        return eqX(this, obj) && eqY(this, obj);
    }

    private static boolean eqX(RSChartAxes o1, RSChartAxes o2) {
        RSChartAxe f1 = o1.getX();
        RSChartAxe f2 = o2.getX();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqY(RSChartAxes o1, RSChartAxes o2) {
        RSChartAxe f1 = o1.getY();
        RSChartAxe f2 = o2.getY();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
         out.append("{");
        out.append("x=");
        out.append(getX());
        out.append(", ");
        out.append("y=");
        out.append(getY());
        out.append("}");
        return out.toString();
    }

    /**
     * Each axis hash is shifted by a different constant before the XOR, so exchanging x and y
     * generally changes the result; a result of 0 is replaced by TYPE_HASH so the cache marker
     * keeps its meaning.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= x.hashCode() - 874699480;
            h ^= y.hashCode() - 874699479;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Index 0 is x and 1 is y, the same order Constr fills; other indexes throw.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                case 0: return getX();
                case 1: return getY();
                default: throw SchemaException.err();
                } }

            public boolean isDefault(int fieldIndex) {
                return false;
            }};
    }

    /**
     * Builder meant to run once: next counts the axis builders handed out, the ConstrOrNull fields
     * hold the one being filled, and xVal and yVal keep the finished axes.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;
        private RSChartAxe.Constr xConstrOrNull = null;
        private RSChartAxe.Constr yConstrOrNull = null;
        private RSChartAxe xVal;
        private RSChartAxe yVal;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Disposes the axis builder at index next - 1; for example, when done runs with
                // next == 2, the y builder is disposed into yVal.
                private void disposePrevious() {
                    switch (next - 1) {
                    case -1: break;
                    case 0:
                        SchemaException.errN(xConstrOrNull);
                        xVal = xConstrOrNull.dispose();
                        xConstrOrNull = null;
                        break;
                    case 1:
                        SchemaException.errN(yConstrOrNull);
                        yVal = yConstrOrNull.dispose();
                        yConstrOrNull = null;
                        break;
                    default: throw SchemaException.err();
                    } }

                // The first call returns a builder for x and the second one for y, each after
                // finalizing the previous builder; a third call throws.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                    case 0:
                        xConstrOrNull = RSChartAxe.constructor();
                        return xConstrOrNull.asUntyped();
                    case 1:
                        yConstrOrNull = RSChartAxe.constructor();
                        return yConstrOrNull.asUntyped();
                    default: throw SchemaException.err();
                    } }

                // Neither axis is optional, so this finalizes the previous field and then throws.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                    default: throw SchemaException.err();
                    } }

                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                // Both axes must have been started before done, and done may run only once.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }};
        }

        /**
         * Valid only after done; create rejects an axis that was never built.
         */
        public RSChartAxes dispose() {
            SchemaException.ensure(isDone);
            return RSChartAxes.create(xVal, yVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
