/*
 * Immutable three-field record holding an EntitiesSQLMapping, a RelsSQLMapping and a
 * FunctionMapping, exposed through getters and as a struct through the SchemaTraverser API.
 * Instances come from create, from the set methods, which return a fresh copy with one field
 * replaced, or from the nested Constr, which builds the three fields in order through per-field
 * sub-constructors. Equality compares the fields with their own eq methods, and the hash is
 * computed once and cached. Field indexes 0, 1 and 2 stand for entities, rels and functions in
 * both the traverser and the constructor.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

@SuppressWarnings({"all","unchecked"})
public class SQLMapping extends SchemaTraverser implements ImmObject{

    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "SQLMapping";

    // Seed mixed into hashCode; it is also the cached value whenever the mixed result comes out as
    // zero.
    private static final int TYPE_HASH = -1988833472;

    // Zero means not yet computed; hashCode fills it lazily, and it is the only non-final field.
    private int hash = 0;

    private final EntitiesSQLMapping entities;
    private final RelsSQLMapping rels;
    private final FunctionMapping functions;

    private SQLMapping(
        EntitiesSQLMapping entities,
        RelsSQLMapping rels,
        FunctionMapping functions
    ){
        this.entities = entities;
        this.rels = rels;
        this.functions = functions;
    }

    // Each argument is checked non-null with SchemaException.ensure, which is what lets hashCode
    // call hashCode on all three fields without null checks.
    public static SQLMapping create(
        EntitiesSQLMapping entities,
        RelsSQLMapping rels,
        FunctionMapping functions
    ){
        SchemaException.ensure(entities != null);
        SchemaException.ensure(rels != null);
        SchemaException.ensure(functions != null);
        return new SQLMapping(entities, rels, functions);
    }


    public EntitiesSQLMapping getEntities(){ return entities; }
    public RelsSQLMapping getRels(){ return rels; }
    public FunctionMapping getFunctions(){ return functions; }

    // Returns a new instance with entities replaced and the other two fields shared; this object
    // keeps its old value because all fields are final. The same non-null rule as create applies,
    // and the other setters follow this pattern.
    public SQLMapping setEntities(EntitiesSQLMapping entities){
        SchemaException.ensure(entities != null);
        return new SQLMapping(entities, rels, functions);
    }
    public SQLMapping setRels(RelsSQLMapping rels){
        SchemaException.ensure(rels != null);
        return new SQLMapping(entities, rels, functions);
    }
    public SQLMapping setFunctions(FunctionMapping functions){
        SchemaException.ensure(functions != null);
        return new SQLMapping(entities, rels, functions);
    }

    @Override
    public boolean equals(Object obj){
        return obj instanceof SQLMapping && eq((SQLMapping)obj);
    }
    // Identity short-circuits; otherwise all three fields must match under their own eq, checked
    // in field order and stopping at the first mismatch.
    public boolean eq(SQLMapping obj){
        if (obj == null) return false;
        if (this == obj) return true;
        return
            eqEntities(this, obj)
            &&
            eqRels(this, obj)
            &&
            eqFunctions(this, obj)
        ;
    }

    // Two null fields count as equal and one null as unequal; since create rules out nulls, this
    // reduces to f1.eq(f2).
    private static boolean eqEntities(SQLMapping o1, SQLMapping o2){
        EntitiesSQLMapping f1 = o1.getEntities();
        EntitiesSQLMapping f2 = o2.getEntities();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqRels(SQLMapping o1, SQLMapping o2){
        RelsSQLMapping f1 = o1.getRels();
        RelsSQLMapping f2 = o2.getRels();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqFunctions(SQLMapping o1, SQLMapping o2){
        FunctionMapping f1 = o1.getFunctions();
        FunctionMapping f2 = o2.getFunctions();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    public String toString(){
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("entities");
        out.append("=");
        out.append(getEntities());
        out.append(", ");
        out.append("rels");
        out.append("=");
        out.append(getRels());
        out.append(", ");
        out.append("functions");
        out.append("=");
        out.append(getFunctions());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode(){
        // Each field hash gets its own offset before the XOR, so the same value placed in
        // different fields contributes differently.
        if (hash == 0){
            int h = TYPE_HASH;
            h ^= entities.hashCode() + 693468433;
            h ^= rels.hashCode() - 605702070;
            h ^= functions.hashCode() + 623148107;
            // Storing TYPE_HASH instead of 0 keeps a genuine zero result from being recomputed on
            // every call.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    // Default for field 2 only; used by isDefault and by skipNextDefField when functions is left
    // out.
    private static final FunctionMapping DEFAULT_FUNCTIONS_VALUE = FunctionMapping.EMPTY;

    @Override
    public boolean schemaIsStruct(){ return true; }

    @Override
    public StructTraverser schemaStructTrav(){ return new StructTraverser(){
        @Override
        public SchemaTraverser tryGetField(int fieldIndex){
            switch(fieldIndex){
                case 0: return getEntities();
                case 1: return getRels();
                case 2: return getFunctions();
                default: throw SchemaException.err();
            }
        }
        @Override
        public boolean isDefault(int fieldIndex){
            switch(fieldIndex){
                case 2: return DEFAULT_FUNCTIONS_VALUE == null ? getFunctions() == null : (getFunctions() != null && DEFAULT_FUNCTIONS_VALUE.eq(getFunctions()));
                default: return false;
            }
        }
    };}

    // Stateful builder driven in field order, where each nextFieldConstr or skip call first closes
    // the previous field and then advances next. Example: nextFieldConstr (next 0→1, entities
    // sub-constructor); nextFieldConstr (entities disposed into entitiesVal, next 1→2);
    // skipNextDefField (rels disposed, next 2→3, functionsVal set to EMPTY); done (next is 3 and
    // the functions sub-constructor is null, so nothing is disposed); then dispose.
    public static class Constr {
        /**
         * Index of the field the next call will open; after a call it points one past the field
         * just opened.
         */
        private int next = 0;
        private boolean isDone = false;

        /**
         * Set while a field's sub-constructor is open, and cleared once disposePrevious takes its
         * value out.
         */
        private EntitiesSQLMapping.Constr entitiesConstrOrNull = null;
        private RelsSQLMapping.Constr relsConstrOrNull = null;
        private FunctionMapping.Constr functionsConstrOrNull = null;

        private EntitiesSQLMapping entitiesVal;
        private RelsSQLMapping relsVal;
        private FunctionMapping functionsVal;

        private Constr(){}

        public UntypedConstr asUntyped(){
            return new StructConstr(){
                // Closes the field at next-1 by moving its sub-constructor's result into the
                // matching Val field. Fields 0 and 1 must have a sub-constructor. Field 2 may have
                // none, because skipNextDefField fills functionsVal directly. A value of -1 means
                // no field was opened yet.
                private void disposePrevious(){
                    switch (next-1) {
                        case -1:
                            break;
                        case 0: {
                            SchemaException.errN(entitiesConstrOrNull);
                            entitiesVal = entitiesConstrOrNull.dispose();
                            entitiesConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            SchemaException.errN(relsConstrOrNull);
                            relsVal = relsConstrOrNull.dispose();
                            relsConstrOrNull = null;
                            break;
                        }
                        case 2:
                            if (functionsConstrOrNull != null) {
                                functionsVal = functionsConstrOrNull.dispose();
                                functionsConstrOrNull = null;
                            }
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
                @Override
                public UntypedConstr nextFieldConstr(){
                    // The previous field has to be closed before next is incremented, because
                    // disposePrevious reads next.
                    disposePrevious();
                    switch (next++) {
                        case 0: {
                            entitiesConstrOrNull = EntitiesSQLMapping.constructor();
                            return entitiesConstrOrNull.asUntyped();
                        }
                        case 1: {
                            relsConstrOrNull = RelsSQLMapping.constructor();
                            return relsConstrOrNull.asUntyped();
                        }
                        case 2: {
                            functionsConstrOrNull = FunctionMapping.constructor();
                            return functionsConstrOrNull.asUntyped();
                        }
                        default:
                            throw SchemaException.err();
                    }
                }
                @Override
                public void skipNextOptField(){
                    disposePrevious();
                    switch (next++) {
                        default:
                            throw SchemaException.err();
                    }
                }
                @Override
                public void skipNextDefField(){
                    disposePrevious();
                    switch (next++) {
                        case 2: {
                            functionsVal = DEFAULT_FUNCTIONS_VALUE;
                            return;
                        }
                        default:
                            throw SchemaException.err();
                    }
                }
                @Override
                public void done(){
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Valid only after done; create then re-checks that every collected value is non-null.
         */
        public SQLMapping dispose(){
            SchemaException.ensure(isDone);
            return SQLMapping.create(entitiesVal, relsVal, functionsVal);
        }
    }

    // Each call returns a fresh builder with next at 0.
    public static final Constr constructor(){ return new Constr(); }
}
