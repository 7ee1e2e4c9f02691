/*
 * Represents an immutable tagged union of query iteration forms: an entity scan, a join, a
 * group-by, an iteration over a group with or without extra data, and an error marker. Each
 * instance holds an int tag from 0 to 5 and, for the four forms that carry data, a non-null
 * payload; iterGroup and error carry none and are served as shared constants. Callers test the tag
 * with an is method, then read the payload with the matching as method, which checks the tag
 * first. The nested Constr rebuilds an instance from the same variant names that schemaVariantTrav
 * reports.
 */
package lorvotec.fileformat.types.query;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ForExpr extends SchemaTraverser implements ImmObject {
    
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public static final String TYPE_NAME = "ForExpr";
    
    private static final int TYPE_HASH = 0x3AC5C63E;
    //-------------------------------------------------------------------------
    private int hash = 0;

    /**
     * The payload-less variants need only one instance each, so createIterGroup and createError
     * return these shared objects.
     */
    private static final ForExpr CONST_ITERGROUP = new ForExpr(0x00000003);
    private static final ForExpr CONST_ERROR = new ForExpr(0x00000005);

    /**
     * Tag codes: 0 forEntity, 1 forJoin, 2 groupBy, 3 iterGroup, 4 iterGroupExt, 5 error.
     */
    private final int variant;
    /**
     * Payload whose class depends on variant; it is null only for tags 3 and 5.
     */
    private final Object value;
    
    //-------------------------------------------------------------------------

    private ForExpr(int variant)  {
        this.variant = variant;
        this.value = null;
    }

    /**
     * Every payload-carrying factory uses this constructor, and the payload is checked non-null
     * here.
     */
    private ForExpr(int variant, Object value)  {
        SchemaException.ensure(value != null);
        
        this.variant = variant;
        this.value = value;
    }

    public static ForExpr createForEntity(ForEntity value)  {
        return new ForExpr(0x00000000, value);
    }

    public static ForExpr createForJoin(ForEntities value)  {
        return new ForExpr(0x00000001, value);
    }

    public static ForExpr createGroupBy(GroupByExpr value)  {
        return new ForExpr(0x00000002, value);
    }

    public static ForExpr createIterGroup()  {
        return CONST_ITERGROUP;
    }

    public static ForExpr createIterGroupExt(IterGroupExpr value)  {
        return new ForExpr(0x00000004, value);
    }

    public static ForExpr createError()  {
        return CONST_ERROR;
    }
    
    
    /**
     * Convenience factory that builds the ForEntity payload and wraps it in one call, applying the
     * same null checks as ForEntity.create.
     */
    public static ForExpr mkForEntity(DomainExpr domain, ValueExprWithText filter) {
        return createForEntity(ForEntity.create(domain, filter));
    }

    /**
     * Same pattern for groupBy: all arguments, including iterExtOrNull, are handed to
     * GroupByExpr.create and the result is wrapped.
     */
    public static ForExpr mkGroupBy(ForEntity iter, GroupByForExpr iterExtOrNull, 
            GroupItem group, GroupItems groupItems, ValueExpr filter) 
    {
        return createGroupBy(GroupByExpr.create(iter, iterExtOrNull, 
                group, groupItems, filter));
    }
    
    public static ForExpr mkIterGroupExt(int ref, ValueExpr filter) {
        return createIterGroupExt(IterGroupExpr.create(ref, filter));
    }
    
    
    
    public boolean isForEntity() {
        return variant == 0x00000000;
    }

    /**
     * The tag is checked with SchemaException.ensure before the cast, so a mismatched request is
     * caught there rather than at the cast.
     */
    public ForEntity asForEntity()  {
        SchemaException.ensure(this.isForEntity());
        return (ForEntity)this.value;
    }

    public boolean isForJoin() {
        return variant == 0x00000001;
    }

    public ForEntities asForJoin()  {
        SchemaException.ensure(this.isForJoin());
        return (ForEntities)this.value;
    }

    public boolean isGroupBy() {
        return variant == 0x00000002;
    }

    public GroupByExpr asGroupBy()  {
        SchemaException.ensure(this.isGroupBy());
        return (GroupByExpr)this.value;
    }

    public boolean isIterGroup() {
        return variant == 0x00000003;
    }

    public boolean isIterGroupExt() {
        return variant == 0x00000004;
    }

    public IterGroupExpr asIterGroupExt()  {
        SchemaException.ensure(this.isIterGroupExt());
        return (IterGroupExpr)this.value;
    }

    public boolean isError() {
        return variant == 0x00000005;
    }

    /**
     * Every known tag falls into an empty branch, so only a tag outside 0 to 5 reaches Err.errM.
     */
    public void match() {
        if (isForEntity()) {
        } else if (isForJoin()) {
        } else if (isGroupBy()) {
        } else if (isIterGroup()) {
        } else if (isIterGroupExt()) {
        } else if (isError()) {
        } else {
            throw Err.errM((Object)this);
        }
    }

    /**
     * Like match, but it also calls the as accessor for each payload-carrying tag, running its tag
     * check and cast; the results are discarded.
     */
    public void matchUnpack() {
        if (isForEntity()) {
            this.asForEntity();
        } else if (isForJoin()) {
            this.asForJoin();
        } else if (isGroupBy()) {
            this.asGroupBy();
        } else if (isIterGroup()) {
        } else if (isIterGroupExt()) {
            this.asIterGroupExt();
        } else if (isError()) {
        } else {
            throw Err.errM((Object)this);
        }
    }

    /**
     * Prints the variant name, followed by the payload in parentheses when there is one, for
     * example forEntity({domain=..., filter=...}) or just iterGroup.
     */
    @Override
    public String toString() {
        if (isForEntity()) {
            return new StringBuffer()
                .append("forEntity")
                .append("(").append(this.asForEntity()).append(")")
                .toString();
        } else if (isForJoin()) {
            return new StringBuffer()
                .append("forJoin")
                .append("(").append(this.asForJoin()).append(")")
                .toString();
        } else if (isGroupBy()) {
            return new StringBuffer()
                .append("groupBy")
                .append("(").append(this.asGroupBy()).append(")")
                .toString();
        } else if (isIterGroup()) {
            return new StringBuffer()
                .append("iterGroup")
                .toString();
        } else if (isIterGroupExt()) {
            return new StringBuffer()
                .append("iterGroupExt")
                .append("(").append(this.asIterGroupExt()).append(")")
                .toString();
        } else if (isError()) {
            return new StringBuffer()
                .append("error")
                .toString();
        }  else {
            throw SchemaException.err();
        }
    }

    /**
     * Equal when the tags match and the payloads are equal by equals; for tags 3 and 5 both
     * payloads are null, so the tag alone decides.
     */
    public boolean eq(ForExpr obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return this.variant == obj.variant && ((
                this.value == null? obj.value == null : 
                obj.value != null && this.value.equals(obj.value)))
        ;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ForExpr && this.eq((ForExpr) obj);
    }

    /**
     * The hash starts from a seed derived only from the tag: variant * (variant - 79) + 1601. For
     * forEntity (0) the seed is 1601, which is then XORed with the payload hash. For iterGroup (3)
     * it is 3 * -76 + 1601 = 1373, XORed with TYPE_HASH because there is no payload. A result of 0
     * is stored as TYPE_HASH so the cache still reads as computed.
     */
    @Override
    public int hashCode() {
        if (this.hash == 0) {
            int h = this.variant * (this.variant -0x00000004F) + 0x00000641;
            if (this.value != null) {
               h = h ^ (this.value.hashCode());
            } else {
                h ^= TYPE_HASH;
            }
            this.hash = h == 0 ? TYPE_HASH : h ;
        }
        return this.hash;
    }

    @Override
    public boolean schemaIsVariant() {
        return true;
    } 

    @Override
    public VariantTraverser schemaVariantTrav() {
        // Returns the payload as a traverser, or null for iterGroup and error, so callers must
        // handle a null value for those two names.
        return new VariantTraverser() {
            @Override
            public SchemaTraverser tryGetValue() {
                if (isForEntity()) {
                    return asForEntity();
                } else if (isForJoin()) {
                    return asForJoin();
                } else if (isGroupBy()) {
                    return asGroupBy();
                } else if (isIterGroup()) {
                    return null;
                } else if (isIterGroupExt()) {
                    return asIterGroupExt();
                } else if (isError()) {
                    return null;
                } else {
                    throw SchemaException.err();
                }
            }
            @Override
            public String getVariantName() {
                if (isForEntity()) {
                    return "forEntity";
                } else if (isForJoin()) {
                    return "forJoin";
                } else if (isGroupBy()) {
                    return "groupBy";
                } else if (isIterGroup()) {
                    return "iterGroup";
                } else if (isIterGroupExt()) {
                    return "iterGroupExt";
                } else if (isError()) {
                    return "error";
                } else {
                    throw SchemaException.err();
                }
            }
        };
    }
    
    /**
     * Builds a ForExpr from a single variant choice. chosen stays -1 until a variant is picked,
     * and only that variant's nested builder is created; the others stay null.
     */
    public static class Constr {
        
        private ForEntity.Constr forEntityConstr;
        private ForEntities.Constr forJoinConstr;
        private GroupByExpr.Constr groupByConstr;
        private IterGroupExpr.Constr iterGroupExtConstr;
        private int chosen;
        private ForExpr resultOrNull;
        
        
        
        private Constr()  {
            this.forEntityConstr = null;
            this.forJoinConstr = null;
            this.groupByConstr = null;
            this.iterGroupExtConstr = null;
            this.chosen = -1;
            this.resultOrNull = null;
        }

        public UntypedConstr asUntyped()  {
            return new VariantConstr() {
                @Override
                public UntypedConstr typedVariantConstr(String variantName)  {
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("forEntity")) {
                        chosen = 0x00000000;
                        forEntityConstr = ForEntity.constructor();
                        return forEntityConstr.asUntyped();
                    } else if (variantName.equals("forJoin")) {
                        chosen = 0x00000001;
                        forJoinConstr = ForEntities.constructor();
                        return forJoinConstr.asUntyped();
                    } else if (variantName.equals("groupBy")) {
                        chosen = 0x00000002;
                        groupByConstr = GroupByExpr.constructor();
                        return groupByConstr.asUntyped();
                    } else if (variantName.equals("iterGroupExt")) {
                        chosen = 0x00000004;
                        iterGroupExtConstr = IterGroupExpr.constructor();
                        return iterGroupExtConstr.asUntyped();
                    } else {
                        throw SchemaException.err();
                    }
                }
                @Override
                public void untypedVariantConstr(String variantName)  {
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("iterGroup")) {
                        chosen = 0x00000003;
                    } else if (variantName.equals("error")) {
                        chosen = 0x00000005;
                    } else {
                        throw SchemaException.err();
                    }
                }
                @Override
                public void done()  {
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0x00000000: {
                            resultOrNull = ForExpr.createForEntity(forEntityConstr.dispose());
                            break;
                        }
                        case 0x00000001: {
                            resultOrNull = ForExpr.createForJoin(forJoinConstr.dispose());
                            break;
                        }
                        case 0x00000002: {
                            resultOrNull = ForExpr.createGroupBy(groupByConstr.dispose());
                            break;
                        }
                        case 0x00000003: {
                            resultOrNull = ForExpr.createIterGroup();
                            break;
                        }
                        case 0x00000004: {
                            resultOrNull = ForExpr.createIterGroupExt(iterGroupExtConstr.dispose());
                            break;
                        }
                        case 0x00000005: {
                            resultOrNull = ForExpr.createError();
                            break;
                        }
                        default: throw SchemaException.err();
                    }
                }
            };
        }
        


        
        /**
         * Returns the result produced by done; nothing is stored there before done runs.
         */
        public ForExpr dispose()  {
            SchemaException.errN(this.resultOrNull);
            return this.resultOrNull;
        }
    }
    public static final Constr constructor()  {
        return new Constr();
    }
    
       
    
}
