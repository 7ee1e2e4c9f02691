/*
 * Tagged union held as an int variant (0 dbTable, 1 subcore, 2 function, 3 aggrExt) and an Object
 * value. Each create method fixes the variant, and the private constructor requires a non-null
 * value; the mk helpers first build a DbTable or DbFunction and then wrap it. Callers test the
 * variant with an isX method before calling the matching asX accessor, which checks the variant
 * again and casts. Equality needs the same variant and equal values, and hashCode mixes both into
 * one cached int.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.FunctionRef;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CTableSource implements ImmObject {
    private static final int TYPE_HASH = 1985539398;

    private int hash = 0;

    /**
     * Tag that decides how value is read: 0 as DbTable, 1 as String, 2 as DbFunction, 3 as a boxed
     * Integer.
     */
    private final int variant;
    private final Object value;


    private CTableSource(int variant, Object value){
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static CTableSource createDbTable(DbTable value){
        return new CTableSource(0, value);
    }

    public static CTableSource createSubcore(String value){
        return new CTableSource(1, value);
    }

    public static CTableSource createFunction(DbFunction value){
        return new CTableSource(2, value);
    }

    public static CTableSource createAggrExt(int value){
        // The int is boxed so it fits the Object field; asAggrExt unboxes it again.
        return new CTableSource(3, new Integer(value));
    }

    public static CTableSource mkDbTable(EntityRef ent, String tableAlias, DbTableKind kind, Columns marks, boolean singular, boolean domainTable){
        return createDbTable(DbTable.create(ent, tableAlias, kind, marks, singular,domainTable));
    }

    public static CTableSource mkFunction(FunctionRef func, String functionAlias, CExprs args, Columns marks){
        return createFunction(DbFunction.create(func, functionAlias, args, marks));
    }

    public boolean isDbTable(){
        return variant == 0;
    }

    public DbTable asDbTable(){
        SchemaException.ensure(isDbTable());
        return (DbTable)value;
    }

    public boolean isSubcore(){
        return variant == 1;
    }

    public String asSubcore(){
        SchemaException.ensure(isSubcore());
        return (String)value;
    }

    public boolean isFunction(){
        return variant == 2;
    }

    public DbFunction asFunction(){
        SchemaException.ensure(isFunction());
        return (DbFunction)value;
    }

    public boolean isAggrExt(){
        return variant == 3;
    }

    /**
     * createAggrExt(5) stores variant 3 with Integer 5, and this returns 5.
     */
    public int asAggrExt(){
        SchemaException.ensure(isAggrExt());
        return ((Integer)value).intValue();
    }


    public void match(){
        if(isDbTable()){
            return;
        }
        if(isSubcore()){
            return;
        }
        if(isFunction()){
            return;
        }
        if(isAggrExt()){
            return;
        }
        throw Err.errM(this);
    }

    /**
     * Tests the variants in tag order and calls the matching accessor, which repeats the variant
     * check; a variant outside 0–3 reaches Err.errM.
     */
    public void matchUnpack(){
        if(isDbTable()){
            asDbTable();
            return;
        }
        if(isSubcore()){
            asSubcore();
            return;
        }
        if(isFunction()){
            asFunction();
            return;
        }
        if(isAggrExt()){
            asAggrExt();
            return;
        }
        throw Err.errM(this);
    }

    public String toString(){
        if(isDbTable()){
            return "dbTable("+asDbTable()+")";
        }
        if(isSubcore()){
            return "subcore("+asSubcore()+")";
        }
        if(isFunction()){
            return "function("+asFunction()+")";
        }
        if(isAggrExt()){
            return "aggrExt("+asAggrExt()+")";
        }
        throw SchemaException.err();
    }

    public boolean eq(CTableSource obj){
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        // Values are compared with equals, not eq, so a DbTable or DbFunction is judged by its own
        // equals method.
        return variant == obj.variant && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
    }

    public boolean equals(Object obj){
        return obj instanceof CTableSource && eq((CTableSource)obj);
    }

    public int hashCode() {
        if(hash == 0) {
            // The base depends only on the variant: 0 gives 1601, 1 gives 1523, 2 gives 1447 and 3
            // gives 1373. For createAggrExt(5), Integer 5 hashes to 5, so h = 1373 ^ 5 = 1368.
            int h = 1601 + variant*(variant-79);
            if (value != null) {
                h ^= value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            // Zero is mapped to TYPE_HASH so the cached value is never mistaken for "not
            // computed".
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
