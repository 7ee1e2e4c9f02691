package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
  * A grid border consists of four <code>RSBorderLines</code>, one for each
  * table division:
  *  <ul>
  *  <li><i>top</i>: for the table's first line ([0]),</li>
  *  <li><i>middle</i>: for the table's intermediate lines ([+])</li>
  *  <li><i>bottom</i>: for the table's last line ([vii])</li>
  *  <li><i>vertical</i>: for table's vertical lines</li>
  * </ul>
  *<table border="1">
  *<tr>
  *  <th align="left"> </th>
  *  <th>[0]</th></tr>
  *<tr>
  *  <th align="left">[i]</th>
  *  <th>+</th></tr>
  *<tr>
  *  <th align="left">[ii]</th>
  *  <th>+</th></tr>
  *<tr>
  *  <th align="left">[iii]</th>
  *  <th>+</th></tr>
  *<tr>
  *  <th align="left">[iv]</th>
  *  <th>+</th></tr>
  *<tr>
  *  <th align="left">[v]</th>
  *  <th>+</th></tr>
  *<tr>
  *  <th align="left">[vi]</th>
  *  <th>+</th></tr>
  *<tr>
  *  <th align="left">[vii]</th>
  *  <th> </th></tr>
  *</table>
  *<table border="0">
  *<tr>
  *  <th align="left">Examples </th>
  *  <th align="center"> </th></tr>
  *<tr>
  *  <th align="left"> 1</th>
  *  <td align="center">
  *    <table border="1">
  *    <tr>
  *      <th align="left"> </th>
  *      <th>--</th></tr>
  *    <tr>
  *      <th align="left">[i]</th>
  *      <th>-</th></tr>
  *    <tr>
  *      <th align="left">[ii]</th>
  *      <th>-</th></tr>
  *    <tr>
  *      <th align="left">[iii]</th>
  *      <th>-</th></tr>
  *    <tr>
  *      <th align="left">[iv]</th>
  *      <th>-</th></tr>
  *    <tr>
  *      <th align="left">[v]</th>
  *      <th>-</th></tr>
  *    <tr>
  *      <th align="left">[vi]</th>
  *      <th>-</th></tr>
  *    <tr>
  *      <th align="left">[vii]</th>
  *      <th> </th></tr>
  *    </table></td></tr>
  *<tr>
  *  <th align="left"> 2</th>
  *  <td align="center">
  *    <table border="1">
  *    <tr>
  *      <th align="left"> </th>
  *      <th>-</th></tr>
  *    <tr>
  *      <th align="left">[i]</th>
  *      <th>|</th></tr>
  *    <tr>
  *      <th align="left">[ii]</th>
  *      <th>|</th></tr>
  *    <tr>
  *      <th align="left">[iii]</th>
  *      <th>|</th></tr>
  *    <tr>
  *      <th align="left">[iv]</th>
  *      <th>|</th></tr>
  *    <tr>
  *      <th align="left">[v]</th>
  *      <th>|</th></tr>
  *    <tr>
  *      <th align="left">[vi]</th>
  *      <th>|</th></tr>
  *    <tr>
  *      <th align="left">[vii]</th>
  *      <th> </th></tr>
  *    </table></td></tr>
  *<tr>
  *  <th align="left"> 3</th>
  *  <td align="center">
  *    <table border="1">
  *    <tr>
  *      <th align="left"> </th>
  *      <th>---.</th></tr>
  *    <tr>
  *      <th align="left">[i]</th>
  *      <th>|</th></tr>
  *    <tr>
  *      <th align="left">[ii]</th>
  *      <th>|</th></tr>
  *    <tr>
  *      <th align="left">[iii]</th>
  *      <th>|</th></tr>
  *    <tr>
  *      <th align="left">[iv]</th>
  *      <th>|</th></tr>
  *    <tr>
  *      <th align="left">[v]</th>
  *      <th>|</th></tr>
  *    <tr>
  *      <th align="left">[vi]</th>
  *      <th>|</th></tr>
  *    <tr>
  *      <th align="left">[vii]</th>
  *      <th>`--</th></tr>
  *    </table></td></tr>
  *<tr>
  *  <th align="left"> 4</th>
  *  <td align="center">
  *    <table border="1">
  *    <tr>
  *      <th align="left"> </th>
  *      <th>+++</th></tr>
  *    <tr>
  *      <th align="left">[i]</th>
  *      <th>+</th></tr>
  *    <tr>
  *      <th align="left">[ii]</th>
  *      <th>+</th></tr>
  *    <tr>
  *      <th align="left">[iii]</th>
  *      <th>+</th></tr>
  *    <tr>
  *      <th align="left">[iv]</th>
  *      <th>+</th></tr>
  *    <tr>
  *      <th align="left">[v]</th>
  *      <th>+</th></tr>
  *    <tr>
  *      <th align="left">[vi]</th>
  *      <th>+</th></tr>
  *    <tr>
  *      <th align="left">[vii]</th>
  *      <th> </th></tr>
  *    </table></td></tr>
  *</table>
  *
  */
public class RSGridBorder
extends SchemaTraverser
implements ImmObject
{
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSGridBorder";
    /**
     * Seed for hashCode, and also the value stored when the mixed hash comes out as zero.
     */
    private static final int TYPE_HASH = 1075882035;
    /**
     * Lazily cached hash. Zero means "not yet computed", so hashCode never stores zero.
     */
    private       int        hash = 0;
    private final RSBorderLines    top;
    private final RSBorderLines    middle;
    private final RSBorderLines    bottom;
    private final RSBorderLines    vertical;
    /**
     * Only create and the setters call this. Each checks its argument for null first, so no field
     * is ever null.
     */
    private RSGridBorder(
                    RSBorderLines    top,
                    RSBorderLines    middle,
                    RSBorderLines    bottom,
                    RSBorderLines    vertical)
    {
        this.top = top;
        this.middle = middle;
        this.bottom = bottom;
        this.vertical = vertical;
    }

    /**
     * Factory that rejects a null for any of the four lines by way of SchemaException.ensure.
     */
    public static RSGridBorder create(
                    RSBorderLines    top,
                    RSBorderLines    middle,
                    RSBorderLines    bottom,
                    RSBorderLines    vertical)
    {
        SchemaException.ensure (top != null);
        SchemaException.ensure (middle != null);
        SchemaException.ensure (bottom != null);
        SchemaException.ensure (vertical != null);
        return new RSGridBorder(top, middle, bottom, vertical);
    }

    public RSBorderLines getTop()
    {
        return top;
    }

    public RSBorderLines getMiddle()
    {
        return middle;
    }

    public RSBorderLines getBottom()
    {
        return bottom;
    }

    public RSBorderLines getVertical()
    {
        return vertical;
    }

    /**
     * Setters leave this instance unchanged and return a new border with one line replaced. The
     * other three lines are passed on as the same references.
     */
    public RSGridBorder setTop(RSBorderLines top)
    {
        SchemaException.ensure (top != null);
        return new RSGridBorder(top, middle, bottom, vertical);
    }

    public RSGridBorder setMiddle(RSBorderLines middle)
    {
        SchemaException.ensure (middle != null);
        return new RSGridBorder(top, middle, bottom, vertical);
    }

    public RSGridBorder setBottom(RSBorderLines bottom)
    {
        SchemaException.ensure (bottom != null);
        return new RSGridBorder(top, middle, bottom, vertical);
    }

    public RSGridBorder setVertical(RSBorderLines vertical)
    {
        SchemaException.ensure (vertical != null);
        return new RSGridBorder(top, middle, bottom, vertical);
    }

    public boolean equals(Object obj)
    {
        return    (obj instanceof RSGridBorder)
               && eq((RSGridBorder)obj);
    }

    /**
     * Compares line by line using each line's eq. Comparing an instance with itself returns true
     * before any field is read.
     */
    public boolean eq(RSGridBorder obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        return    eqTop(this, obj)
               && eqMiddle(this, obj)
               && eqBottom(this, obj)
               && eqVertical(this, obj);
    }

    private static boolean eqTop(RSGridBorder o1, RSGridBorder o2)
    {
        RSBorderLines f1 = o1.getTop();
        RSBorderLines f2 = o2.getTop();
        return    f1 == null
               ? f2 == null
               : f2 != null && f1.eq(f2);
    }

    private static boolean eqMiddle(RSGridBorder o1, RSGridBorder o2)
    {
        RSBorderLines f1 = o1.getMiddle();
        RSBorderLines f2 = o2.getMiddle();
        return    f1 == null
               ? f2 == null
               : f2 != null && f1.eq(f2);
    }

    private static boolean eqBottom(RSGridBorder o1, RSGridBorder o2)
    {
        RSBorderLines f1 = o1.getBottom();
        RSBorderLines f2 = o2.getBottom();
        return    f1 == null
               ? f2 == null
               : f2 != null && f1.eq(f2);
    }

    private static boolean eqVertical(RSGridBorder o1, RSGridBorder o2)
    {
        RSBorderLines f1 = o1.getVertical();
        RSBorderLines f2 = o2.getVertical();
        return    f1 == null
               ? f2 == null
               : f2 != null && f1.eq(f2);
    }

    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("top=");
        out.append(getTop());
        out.append(", ");
        out.append("middle=");
        out.append(getMiddle());
        out.append(", ");
        out.append("bottom=");
        out.append(getBottom());
        out.append(", ");
        out.append("vertical=");
        out.append(getVertical());
        out.append("}");
        return out.toString();
    }

    // @todo combine hashcode result with hashcode
    // @todo of base
    public int hashCode()
    {
        // Computed on the first call only. Caching is possible because all four fields are final.
        if (hash == 0) {
            int    h     = TYPE_HASH;
            h            ^= (top.hashCode() + 1227389445);
            h            ^= (middle.hashCode() + 1896162021);
            h            ^= (bottom.hashCode() + 1587274619);
            h            ^= (vertical.hashCode() + 811441350);
            // A result of zero would look uncomputed and be worked out again on every call, so it
            // is mapped to TYPE_HASH instead.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct()
    {
        return true;
    }

    /**
     * Field indices 0 to 3 follow the order top, middle, bottom, vertical, which is also the order
     * in which Constr expects the fields.
     */
    public StructTraverser schemaStructTrav()
    {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex)
            {
                switch (fieldIndex) {
                    case 0: return getTop();
                    case 1: return getMiddle();
                    case 2: return getBottom();
                    case 3: return getVertical();
                    default: throw SchemaException.err();
                }
            }

            // No field has a default value, so none is ever reported as default.
            public boolean isDefault(int fieldIndex)
            {
                return false;
            }
        };
    }

    /**
     * Builder driven through asUntyped. Fields are supplied strictly in the order top, middle,
     * bottom, vertical, then done is called, then dispose. next counts the fields already started.
     */
    public static class Constr
    {
        private int    next             = 0;
        private boolean     isDone         = false;
        private RSBorderLines.Constr topConstrOrNull =
                                                null;
        private RSBorderLines.Constr middleConstrOrNull =
                                                null;
        private RSBorderLines.Constr bottomConstrOrNull =
                                                null;
        private RSBorderLines.Constr verticalConstrOrNull =
                                                null;
        private RSBorderLines    topVal;
        private RSBorderLines    middleVal;
        private RSBorderLines    bottomVal;
        private RSBorderLines    verticalVal;
        private Constr()
        {
        }

        public UntypedConstr asUntyped()
        {
            return new StructConstr() {
                // Turns the field started last (index next - 1) into its value and drops its
                // constructor. At -1 no field has been started yet.
                private void disposePrevious()
                {
                    switch (next - 1) {
                        case    -1:
                                break;
                        case    0:
                                SchemaException.errN(topConstrOrNull);
                                topVal = topConstrOrNull.dispose();
                                topConstrOrNull = null;
                                break;
                        case    1:
                                SchemaException.errN(middleConstrOrNull);
                                middleVal = middleConstrOrNull.dispose();
                                middleConstrOrNull = null;
                                break;
                        case    2:
                                SchemaException.errN(bottomConstrOrNull);
                                bottomVal = bottomConstrOrNull.dispose();
                                bottomConstrOrNull = null;
                                break;
                        case    3:
                                SchemaException.errN(verticalConstrOrNull);
                                verticalVal = verticalConstrOrNull.dispose();
                                verticalConstrOrNull = null;
                                break;
                        default:
                                throw SchemaException.err();
                    }
                }

                public UntypedConstr nextFieldConstr()
                {
                    // The previous field is finished before the next constructor is handed out, so
                    // only one sub-constructor is open at a time.
                    disposePrevious();
                    // next advances even when the index is out of range, so asking for a fifth
                    // field throws.
                    switch (next++) {
                        case    0:
                                topConstrOrNull = RSBorderLines.constructor();
                                return topConstrOrNull.asUntyped();
                        case    1:
                                middleConstrOrNull = RSBorderLines.constructor();
                                return middleConstrOrNull.asUntyped();
                        case    2:
                                bottomConstrOrNull = RSBorderLines.constructor();
                                return bottomConstrOrNull.asUntyped();
                        case    3:
                                verticalConstrOrNull = RSBorderLines.constructor();
                                return verticalConstrOrNull.asUntyped();
                        default:
                                throw SchemaException.err();
                    }
                }

                // No field of this struct is optional, so skipping always throws, after finishing
                // the previous field and advancing next.
                public void skipNextOptField()
                {
                    disposePrevious();
                    switch (next++) {
                        default:
                                throw SchemaException.err();
                    }
                }

                // Default values are not supported for any field.
                public void skipNextDefField()
                {
                    throw SchemaException.err();
                }

                public void done()
                {
                    // done may run once, and only after all four fields were started. It also
                    // finishes the fourth field.
                    SchemaException.ensure(! isDone);
                    SchemaException.ensure(next == 4);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Valid only after done. create repeats the null checks on the collected values.
         */
        public RSGridBorder dispose()
        {
            SchemaException.ensure(isDone);
            return RSGridBorder.create(
                            topVal,
                            middleVal,
                            bottomVal,
                            verticalVal
                            );
        }
    }

    public static final Constr
        constructor()
    {
        return new Constr();
    }
}
