/*
 * Pairs an EntityRef with a ValueExpr condition in an immutable value whose setters return new
 * instances; both fields must be non-null. The schema runtime reads it through schemaStructTrav as
 * a two-field struct: field 0 is the entity and field 1 is the condition, each served by its own
 * traverser. The nested Constr builds an instance by handing out the EntityRef and ValueExpr
 * constructors in that order. Callers call nextFieldConstr twice, then done, then dispose. The
 * hash code is computed lazily and cached.
 */
package lorvotec.odl.intf.types.query;

import lorvotec.odl.intf.types.erschema.EntityRef;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * WhereDomain
 */
public class WhereDomain
    extends SchemaTraverser
    implements ImmObject
{
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    
    public static final String TYPE_NAME = "WhereDomain";
    private static final int TYPE_HASH = -234709909;
    /**
     * 0 marks the cache as empty; hashCode never stores 0, so a computed value is kept.
     */
    private int hash = 0;
    

    private final EntityRef entity;
    private final ValueExpr condition;
    /**
     * Takes the arguments as given; the null checks live in create and the setters.
     */
    private WhereDomain(EntityRef entity, ValueExpr condition) {
        this.entity = entity;
        this.condition = condition;   
    }
    public static WhereDomain create(
        EntityRef entity,
        ValueExpr condition
    ) {
        // Both checks run before construction, so hashCode and the traverser can dereference
        // entity and condition without null handling.
        SchemaException.ensure(entity != null);
        SchemaException.ensure(condition != null);
        return new WhereDomain(entity, condition);   
    }

    public EntityRef getEntity() {
        return entity;   
    }
    public ValueExpr getCondition() {
        return condition;   
    }
    /**
     * Returns a copy with a new entity and the same condition; the original keeps its entity.
     */
    public WhereDomain setEntity(EntityRef entity) {
        SchemaException.ensure(entity != null);
        return new WhereDomain(entity, condition);   
    }
    public WhereDomain setCondition(ValueExpr condition) {
        SchemaException.ensure(condition != null);
        return new WhereDomain(entity, condition);   
    }


    public boolean equals(Object obj) {
        return obj instanceof WhereDomain && eq((WhereDomain) obj);
    }
    /**
     * Null gives false and the same reference gives true without comparing fields. Otherwise
     * entity is compared with EntityRef.eq and condition with ValueExpr.eq, both of which must
     * hold.
     */
    public boolean eq(WhereDomain obj) {
        if (obj == null) {
            return false;   
        }
        if (this == obj) {
            return true;   
        }

        return
            eqEntity(this, obj) &&
            eqCondition(this, obj) &&
            true;   
    }

    private static boolean eqEntity(WhereDomain o1, WhereDomain o2) {
        EntityRef f1 = o1.getEntity();
        EntityRef f2 = o2.getEntity();
        // Two nulls count as equal and one null as unequal. The comparison is delegated to
        // EntityRef.eq, not equals.
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    private static boolean eqCondition(WhereDomain o1, WhereDomain o2) {
        ValueExpr f1 = o1.getCondition();
        ValueExpr f2 = o2.getCondition();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("entity=");
        out.append(getEntity());
        out.append(", ");
        out.append("condition=");
        out.append(getCondition());
        out.append("}");
        return out.toString();   
    }
    public int hashCode() {
        if (hash == 0) {
            // Starts from TYPE_HASH and XORs in each field hash, each shifted by a fixed constant.
            int h = TYPE_HASH;
            h ^= entity.hashCode() + 1672228147;
            h ^= condition.hashCode() - 97590837;
            // A mix of 0 is replaced by TYPE_HASH, since 0 would look like an empty cache and
            // force recomputation on every call.
            hash = h == 0 ? TYPE_HASH : h;   
        }
        return hash;   

    }
    
    public boolean schemaIsStruct() {
        return true;   
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser()
        {
            // Both fields are themselves SchemaTraversers and are returned directly. Index 0 gives
            // the entity, index 1 the condition, and any other index throws.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0: return getEntity();
                    case 1: return getCondition();
                    default: throw SchemaException.err();  
                }
            }
            // Neither field has a default, so isDefault reports false for every index.
            public boolean isDefault(int fieldIndex) { 
                return false;
            }
        };   
    }

    
    /**
     * The builder and every StructConstr made by asUntyped share this state. next counts the
     * fields started; the *ConstrOrNull fields hold the sub-constructor in progress; entityVal and
     * conditionVal hold the finished results.
     */
    public static class Constr {
        private Constr() {
            this.entityConstrOrNull = null;
            this.conditionConstrOrNull = null;
            this.next = 0;
            this.isDone = false;
        }


        private int next;
        private boolean isDone;
        private EntityRef.Constr entityConstrOrNull;
        private ValueExpr.Constr conditionConstrOrNull;
        private EntityRef entityVal;
        private ValueExpr conditionVal;

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    // Switches on next-1, the index of the field handed out last. Example: after
                    // nextFieldConstr returns the EntityRef constructor, next is 1, so this
                    // disposes it into entityVal and clears it. With next 0 there is nothing to
                    // finish.
                    switch (next-1) {
                        case -1: break;
                        case 0: {
                            SchemaException.errN(entityConstrOrNull);
                            entityVal = entityConstrOrNull.dispose();
                            entityConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            SchemaException.errN(conditionConstrOrNull);
                            conditionVal = conditionConstrOrNull.dispose();
                            conditionConstrOrNull = null;
                            break;
                        }
                        default: throw SchemaException.err();   
                    }   
                }

			    // Finishes the previous field, then uses next and increments it. Call one yields
			    // the EntityRef constructor (next 0→1) and call two the ValueExpr constructor
			    // (1→2). A third call disposes the condition and then throws.
			    public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0: {
                            entityConstrOrNull = EntityRef.constructor();
                            return entityConstrOrNull.asUntyped();
                        }
                        case 1: {
                            conditionConstrOrNull = ValueExpr.constructor();
                            return conditionConstrOrNull.asUntyped();
                        }
                        default: throw SchemaException.err();   
                    }
                }
			    // Both fields are required, so skipping always throws after the previous field is
			    // finished and next is advanced.
			    public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default: throw SchemaException.err();
                    }
                }
			    public void skipNextDefField() { throw SchemaException.err(); }
			    // Needs exactly two started fields (next == 2) and allows only one call. It
			    // disposes the condition constructor so conditionVal is filled.
			    public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;   
                }
            };   
        }
        /**
         * Fails unless done has run; create then rejects a null entityVal or conditionVal.
         */
        public WhereDomain dispose() {
            SchemaException.ensure(isDone);
            return WhereDomain.create(entityVal, conditionVal);   
        }
    }
    /**
     * Returns a new builder with next at 0 and no values collected.
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
