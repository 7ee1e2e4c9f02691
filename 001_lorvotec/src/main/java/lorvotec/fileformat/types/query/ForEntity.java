/*
 * Represents an immutable pair of a domain expression and a filter expression, used as the payload
 * of the forEntity case of ForExpr. Instances come from create or from the step-by-step Constr
 * builder, and the set methods return new instances rather than changing the receiver. Equality
 * compares both parts through their own eq methods, and the hash is computed once and cached.
 * schemaStructTrav exposes the two parts as fields 0 and 1 in that fixed order, the same order in
 * which Constr expects them.
 */
package lorvotec.fileformat.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ForEntity extends SchemaTraverser implements ImmObject {
    
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public static final String TYPE_NAME = "ForEntity";
    
    /**
     * Seed for hashCode, and also the value stored in place of a computed 0.
     */
    private static final int TYPE_HASH = 0x9FE201EC;
    //-------------------------------------------------------------------------
    private int hash = 0;

    private final DomainExpr domain;
    private final ValueExprWithText filter;
    
    //-------------------------------------------------------------------------

    private ForEntity(DomainExpr domain, ValueExprWithText filter)  {
        this.domain = domain;
        this.filter = filter;
    }
    
    /**
     * Both parts are required, and each is checked with SchemaException.ensure before the private
     * constructor runs.
     */
    public static ForEntity create(DomainExpr domain, ValueExprWithText filter)  {
        SchemaException.ensure(domain != null);
        SchemaException.ensure(filter != null);
        
        return new ForEntity(domain, filter);
    }

    public DomainExpr getDomain()  {
        return this.domain;
    }

    public ValueExprWithText getFilter()  {
        return this.filter;
    }

    public ForEntity setDomain(DomainExpr domain)  {
        SchemaException.ensure(domain != null);
        
        return new ForEntity(domain, this.filter);
    }

    public ForEntity setFilter(ValueExprWithText filter)  {
        SchemaException.ensure(filter != null);
        
        return new ForEntity(this.domain, filter);
    }



    @Override
    public boolean equals(Object obj) {
        return obj instanceof ForEntity && this.eq((ForEntity) obj);
    }

    /**
     * The same-instance shortcut comes first, then the domain and filter are compared in turn; a
     * null argument gives false.
     */
    public boolean eq(ForEntity obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        
        return eqDomain(this, obj) && eqFilter(this, obj);
    }

    /**
     * Null-tolerant comparison: two nulls count as equal, a single null does not, and otherwise
     * DomainExpr.eq decides.
     */
    private static boolean eqDomain(ForEntity left, ForEntity right) {
        DomainExpr leftDomain = left.getDomain();
        DomainExpr rightDomain = right.getDomain();
    
        return leftDomain == null ? rightDomain == null : 
                rightDomain != null && leftDomain.eq(rightDomain);
    }

    private static boolean eqFilter(ForEntity left, ForEntity right) {
        ValueExprWithText leftFilter = left.getFilter();
        ValueExprWithText rightFilter = right.getFilter();
    
        return leftFilter == null ? rightFilter == null : 
                rightFilter != null && leftFilter.eq(rightFilter);
    }
    
    
    
    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("domain" + "=");
        out.append(this.getDomain());
        out.append(", ");
        out.append("filter" + "=");
        out.append(this.getFilter());
        out.append("}");
        return out.toString();
    }

    /**
     * The value is computed once and then returned from the cache. With domain hash D and filter
     * hash F the result is TYPE_HASH ^ (D + 0x62021E14) ^ (F + 0x651714C8). If that comes out as
     * 0, TYPE_HASH is stored instead so the cache still reads as filled.
     */
    @Override
    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h = h ^ (this.domain.hashCode() + 0x62021E14);
            h = h ^ (this.filter.hashCode() + 0x651714C8);
            this.hash = h == 0 ? TYPE_HASH : h ;
        }
        return this.hash;
    }
    
    @Override
    public boolean schemaIsStruct() {
        return true;
    }

    @Override
    public StructTraverser schemaStructTrav() {
        // Field indexes follow declaration order: 0 is domain, 1 is filter, and any other index
        // throws. isDefault is false for every index.
        return new StructTraverser() {
            @Override
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0: return getDomain();
                    case 1: return getFilter();
                    default: throw SchemaException.err();
                }
            }
            @Override
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }
    
    
    /**
     * Builds a ForEntity one field at a time. next counts the fields started so far, and each
     * field's nested builder is kept only until the following step, when its result moves into
     * domainVal or filterVal.
     */
    public static class Constr {

        
        private int next;
        private boolean isDone;
        private DomainExpr.Constr domainConstrOrNull;
        private ValueExprWithText.Constr filterConstrOrNull;
        
        private DomainExpr domainVal;
        private ValueExprWithText filterVal;
        
        private Constr()  {
            this.next = 0;
            this.isDone = false;
            this.domainConstrOrNull = null;
            this.filterConstrOrNull = null;
        }
        
        public UntypedConstr asUntyped()  {
            return new StructConstr() {
                // Finishes the field begun by the previous step, whose index is next - 1; -1 means
                // no field was started yet. The nested builder's dispose result is stored and the
                // builder reference is dropped.
                private void disposePrevious() {
                    switch (next - 1) {
                        case -1: {
                            break;
                        }
                        case 0: {
                            SchemaException.errN(domainConstrOrNull);
                            domainVal = domainConstrOrNull.dispose();
                            domainConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            SchemaException.errN(filterConstrOrNull);
                            filterVal = filterConstrOrNull.dispose();
                            filterConstrOrNull = null;
                            break;
                        }
                        default: throw SchemaException.err();
                    }
                }
                @Override
                public UntypedConstr nextFieldConstr()  {
                    disposePrevious();
                    switch (next++) {
                        case 0: {
                            domainConstrOrNull = DomainExpr.constructor();
                            return domainConstrOrNull.asUntyped();
                        }
                        case 1: {
                            filterConstrOrNull = ValueExprWithText.constructor();
                            return filterConstrOrNull.asUntyped();
                        }
                        default: throw SchemaException.err();
                    }
                }
                @Override
                public void skipNextOptField()  {
                    disposePrevious();
                    switch (next++) {
                        default: throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextDefField()  {
                    throw SchemaException.err();
                }
                @Override
                public void done()  {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        /**
         * Valid only after done; the collected values go through create, which checks them again
         * for null.
         */
        public ForEntity dispose()  {
            SchemaException.ensure(this.isDone);
            return ForEntity.create(
                    domainVal,
                    filterVal);
        }
    }
    public static final Constr constructor()  {
        return new Constr();
    }
    
       
    
}
