/*
 * Holds an immutable row made of a cell array and an int discreteRowsNo, and lets the schema
 * runtime read it as a two-field struct and rebuild it field by field. create checks the cell
 * array for null, and the setters return fresh instances. The int field has no constructor type of
 * its own. Traversal wraps it in an anonymous simple-value traverser, and construction reads it
 * back from a SimpleConstr as an int. Equality compares the cell arrays through their eq and the
 * ints by value, and hashCode mixes both into a cached value.
 */
package lorvotec.convertschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ConvertGridRow
        extends SchemaTraverser
        implements ImmObject
{
    private final ConvertCellArray cells;
    private final int discreteRowsNo;

    private ConvertGridRow(ConvertCellArray cells, int discreteRowsNo)
    {
        this.cells = cells;
        this.discreteRowsNo = discreteRowsNo;
    }

    public static ConvertGridRow create(ConvertCellArray cells, int discreteRowsNo)
    {
        SchemaException.ensure(cells!=null);
        SchemaException.ensure(1>=1);
        return new ConvertGridRow(cells, discreteRowsNo);
    }

    public ConvertCellArray getCells() { return cells; }
    public int getDiscreteRowsNo() { return discreteRowsNo; }

    public ConvertGridRow setCells(ConvertCellArray cells) { SchemaException.ensure(cells != null); return new ConvertGridRow(cells, discreteRowsNo); }
    public ConvertGridRow setDiscreteRowsNo(int discreteRowsNo) { SchemaException.ensure(1 >= 1); return new ConvertGridRow(cells, discreteRowsNo); }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof ConvertGridRow && eq((ConvertGridRow)obj);
    }

    public boolean eq(ConvertGridRow obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;

        return eqCells(this, obj) && eqDiscreteRowsNo(this, obj);
    }

    private static boolean eqCells(ConvertGridRow o1, ConvertGridRow o2)
    {
        ConvertCellArray f1 = o1.getCells();
        ConvertCellArray f2 = o2.getCells();
                if (f1 == null) return f2 == null;
        else if (f2 == null) return false;
        else return f1.eq(f2);
    }

    /**
     * Plain int comparison; unlike the reference field, there is no null case to handle.
     */
    private static boolean eqDiscreteRowsNo(ConvertGridRow o1, ConvertGridRow o2)
    {
        int f1 = o1.getDiscreteRowsNo();
        int f2 = o2.getDiscreteRowsNo();
        return (f1 == f2);
    }

    @Override
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");out.append("cells=");out.append(getCells());out.append(", ");out.append("discreteRowsNo=");out.append(getDiscreteRowsNo());out.append("}");
        return out.toString();
    }

    private static final int TYPE_HASH = 1701818273;

    /**
     * Lazily filled cache, where 0 stands for not yet computed.
     */
    private int hash = 0;

    @Override
    public int hashCode()
    {
        if (hash == 0)
        {
            int h = TYPE_HASH;
            // cells is read without a null check, which relies on create and setCells having
            // checked it.
            h ^= cells.hashCode() - 1610747903;
            // Int addition wraps on overflow. For example, a discreteRowsNo of 30000000 plus
            // 2122979107 gives -2141988189 before the XOR, so the hash stays defined for any
            // value.
            h ^= discreteRowsNo + 2122979107;

            // A result of 0 is stored as TYPE_HASH, so the cache never looks empty after it has
            // been filled.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public static final Schema SCHEMA = MetaSchemaConvertschema.SCHEMA;
    public static final String TYPE_NAME = "ConvertGridRow";

    public boolean schemaIsStruct() { return true; }

    @Override
    public StructTraverser schemaStructTrav()
    {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex)
            {
                switch (fieldIndex)
                {
                    case 0: return getCells();
                    // The int has no traverser of its own, so each call builds a fresh anonymous
                    // one that reports itself as simple and returns the current value as an int
                    // SimpleVal.
                    case 1: return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() { return SimpleVal.createInt(getDiscreteRowsNo()); }
                        public boolean schemaIsSimple() { return true; }
                    };
                }
                throw SchemaException.err();
            }

            public boolean isDefault(int fieldIndex) { return false; }
        };
    }

    public static class Constr
    {
        private Constr() {}

        private int next = 0;
        private boolean isDone = false;
        private ConvertCellArray.Constr cellsConstrOrNull = null;
        private SimpleConstr discreteRowsNoConstrOrNull = null;
        private ConvertCellArray cellsVal;
        /**
         * Stays 0 until disposePrevious collects the value from the simple constructor.
         */
        private int discreteRowsNoVal;

        public UntypedConstr asUntyped()
        {
            return new StructConstr() {
                private void disposePrevious()
                {
                    switch (next-1)
                    {
                        case -1: break;
                        case 0: SchemaException.errN(cellsConstrOrNull); cellsVal = cellsConstrOrNull.dispose(); cellsConstrOrNull = null; break;
                        // The simple constructor yields a generic value, which is narrowed here
                        // with asInt; the reference is then cleared so the value is collected only
                        // once.
                        case 1: SchemaException.errN(discreteRowsNoConstrOrNull); discreteRowsNoVal = discreteRowsNoConstrOrNull.dispose().asInt(); discreteRowsNoConstrOrNull = null; break;
                        default: throw SchemaException.err();
                    }
                }

                public UntypedConstr nextFieldConstr()
                {
                    disposePrevious();
                    switch(next++)
                    {
                        case 0: cellsConstrOrNull = ConvertCellArray.constructor(); return cellsConstrOrNull.asUntyped();
                        // The SimpleConstr itself is handed back as the untyped constructor,
                        // whereas the cells field goes through asUntyped.
                        case 1: discreteRowsNoConstrOrNull = SimpleConstr.create(); return discreteRowsNoConstrOrNull;
                        default: throw SchemaException.err();
                    }
                }

                public void skipNextOptField()
                {
                    // No field is optional, so after finishing the previous field this reaches the
                    // error branch.
                    disposePrevious();
                    switch(next++)
                    {
                        default: throw SchemaException.err();
                    }
                }

                public void skipNextDefField()
                {
                    throw SchemaException.err();
                }

                public void done()
                {
                    SchemaException.ensure(!isDone);
                    // Exactly two nextFieldConstr calls must come before done; the closing
                    // disposePrevious then collects the int.
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public ConvertGridRow dispose()
        {
            SchemaException.ensure(isDone);
            // Builds the row from the collected values, so done must have run first.
            return ConvertGridRow.create(cellsVal, discreteRowsNoVal);
        }
    }

    public static final Constr constructor() { return new Constr(); }
}
