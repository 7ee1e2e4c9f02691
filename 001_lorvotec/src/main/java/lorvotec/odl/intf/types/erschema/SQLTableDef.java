/*
 * Immutable tagged union with two string-carrying variants, a table name (tag 0) and an SQL query
 * (tag 1), stored as an int tag plus one non-null Object. Callers build it with createSqlTableName
 * or createSqlQuery, test it with the is methods and read it with the as methods, which are
 * checked against the tag. The same value is exposed as a schema variant through
 * schemaVariantTrav, and the nested Constr builds one from a variant name and a simple string
 * constructor. Equality and the cached hash both combine the tag with the string.
 */
package lorvotec.odl.intf.types.erschema;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

@SuppressWarnings({"all","unchecked"})
public class SQLTableDef extends SchemaTraverser implements ImmObject{

    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "SQLTableDef";

    private static final int TYPE_HASH = 1680780581;

    private int hash = 0;

    // 0 for sqlTableName and 1 for sqlQuery; the two factories are the only callers that set it.
    private final int variant;
    private final Object value;

    // The null check rejects a null name or query at creation, so readers never receive null.
    private SQLTableDef(int variant, Object value){
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static SQLTableDef createSqlTableName(String value){
        return new SQLTableDef(0, value);
    }
    public static SQLTableDef createSqlQuery(String value){
        return new SQLTableDef(1, value);
    }

    public boolean isSqlTableName(){ return variant == 0; }
    // Reading the wrong variant fails the ensure check instead of returning the other variant's
    // string.
    public String asSqlTableName(){
        SchemaException.ensure(isSqlTableName());
        return (String) value;
    }
    public boolean isSqlQuery(){ return variant == 1; }
    public String asSqlQuery(){
        SchemaException.ensure(isSqlQuery());
        return (String) value;
    }

    // Returns for either known tag and throws Err.errM(this) for any other; the public factories
    // only produce tags 0 and 1.
    public void match(){
        if (isSqlTableName()) return;
        if (isSqlQuery()) return;
        throw Err.errM(this);
    }

    public void matchUnpack(){
        if (isSqlTableName()){
            String v = asSqlTableName();
            return;
        }
        if (isSqlQuery()){
            String v = asSqlQuery();
            return;
        }
        throw Err.errM(this);
    }

    public String toString(){
        if (isSqlTableName()){
            return new StringBuffer().append("sqlTableName").append("(").append(asSqlTableName()).append(")").toString();
        }
        if (isSqlQuery()){
            return new StringBuffer().append("sqlQuery").append("(").append(asSqlQuery()).append(")").toString();
        }
        throw SchemaException.err();
    }

    // Values with the same string but different tags are unequal, so a table named X differs from
    // a query X.
    public boolean eq(SQLTableDef obj){
        if (obj == null) return false;
        if (this == obj) return true;
        return
            variant == obj.variant
            &&
            (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)))
        ;
    }

    @Override
    public boolean equals(Object obj){
        return obj instanceof SQLTableDef && eq((SQLTableDef)obj);
    }

    @Override
    public int hashCode(){
        // The tag term variant*(variant-79)+1601 gives 1601 for tag 0 and 1*(-78)+1601 = 1523 for
        // tag 1, and then the string's hash is XORed in. A zero result is stored as TYPE_HASH so
        // the zero-means-uncomputed cache still works.
        if (hash == 0){
            int h = variant * (variant-79) + 1601;
            if (value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    @Override
    public boolean schemaIsVariant(){ return true; }

    @Override
    public VariantTraverser schemaVariantTrav(){ return new VariantTraverser(){

        @Override
        public SchemaTraverser tryGetValue(){
            if (isSqlTableName()){ return new SchemaTraverser(){
                @Override
                public SimpleVal schemaSimpleTrav(){ return SimpleVal.createString(asSqlTableName()); }
                @Override
                public boolean schemaIsSimple(){ return true; }
            };}
            if (isSqlQuery()){ return new SchemaTraverser(){
                @Override
                public SimpleVal schemaSimpleTrav(){ return SimpleVal.createString(asSqlQuery()); }
                @Override
                public boolean schemaIsSimple(){ return true; }
            };}
            throw SchemaException.err();
        }

        @Override
        public String getVariantName(){
            if (isSqlTableName()) return "sqlTableName";
            if (isSqlQuery()) return "sqlQuery";
            throw SchemaException.err();
        }

    };}

    // Builder that accepts exactly one variant choice, turns the chosen SimpleConstr's result into
    // an SQLTableDef in done, and hands that result out through dispose.
    public static class Constr {
        private SimpleConstr sqlTableNameConstr = null;
        private SimpleConstr sqlQueryConstr = null;

        /**
         * Stays -1 until a variant is chosen, then becomes 0 or 1, matching the tag values.
         */
        private int chosen = -1;

        private SQLTableDef resultOrNull = null;

        private Constr(){}

        public UntypedConstr asUntyped(){
            return new VariantConstr(){
                @Override
                public UntypedConstr typedVariantConstr(String variantName){
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("sqlTableName")){
                        chosen = 0;
                        sqlTableNameConstr = SimpleConstr.create();
                        return sqlTableNameConstr;
                    }
                    if (variantName.equals("sqlQuery")){
                        chosen = 1;
                        sqlQueryConstr = SimpleConstr.create();
                        return sqlQueryConstr;
                    }
                    throw SchemaException.err();
                }
                @Override
                public void untypedVariantConstr(String variantName){
                    SchemaException.ensure(chosen == -1);
                    throw SchemaException.err();
                }
                @Override
                public void done(){
                    SchemaException.ensure(resultOrNull == null);
                    switch(chosen){
                        case 0: {
                            resultOrNull = SQLTableDef.createSqlTableName(sqlTableNameConstr.dispose().asString());
                            break;
                        }
                        case 1: {
                            resultOrNull = SQLTableDef.createSqlQuery(sqlQueryConstr.dispose().asString());
                            break;
                        }
                        default:
                            throw SchemaException.err();
                    }
                }
            };
        }

        /**
         * The result stays null until done succeeds, and errN guards that case.
         */
        public SQLTableDef dispose(){
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final Constr constructor(){ return new Constr(); }
}
