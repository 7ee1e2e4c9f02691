/*
 * Immutable query node naming an attribute value through four parts: an EnvRef, an AttrRef, a
 * LinkPath and a DataType. Only linkPath has a default, LinkPath.EMPTY. The struct traverser
 * reports when linkPath equals that default, and the builder accepts a skip of that one part in
 * place of a child builder. Setters return checked copies, eq compares the four parts in order,
 * and the hash is cached after the first computation. Field positions 0 to 3 must agree between
 * schemaStructTrav and the nested Constr.
 */
package lorvotec.fileformat.types.query;

import lorvotec.fileformat.types.datatypes.DataType;
import lorvotec.fileformat.types.erschema.AttrRef;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class AttrValueExpr extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA;
    static {SCHEMA = MetaSchemaRSQuery.SCHEMA;}

    public static final String TYPE_NAME = "AttrValueExpr";

    /**
     * Seed for the hash mix; it also replaces a mixed result of zero.
     */
    private static final int TYPE_HASH = -1780435979;

    /**
     * Cached hash, where zero stands for "not yet computed".
     */
    private int hash = 0;

    private final EnvRef envRef;
    private final AttrRef attrRef;
    private final LinkPath linkPath;
    private final DataType type;

    private AttrValueExpr(EnvRef envRef, AttrRef attrRef, LinkPath linkPath, DataType type) {
        this.envRef = envRef;
        this.attrRef = attrRef;
        this.linkPath = linkPath;
        this.type = type;
    }

    /**
     * All four parts must be non-null, including linkPath. An absent link path is expressed as
     * LinkPath.EMPTY, which is what the builder substitutes when that part is skipped.
     */
    public static AttrValueExpr create(EnvRef envRef, AttrRef attrRef, LinkPath linkPath, DataType type) {
        SchemaException.ensure(envRef != null);
        SchemaException.ensure(attrRef != null);
        SchemaException.ensure(linkPath != null);
        SchemaException.ensure(type != null);
        return new AttrValueExpr(envRef, attrRef, linkPath, type);
    }

    public EnvRef getEnvRef() {
        return envRef;
    }

    public AttrRef getAttrRef() {
        return attrRef;
    }

    public LinkPath getLinkPath() {
        return linkPath;
    }

    public DataType getType() {
        return type;
    }

    public AttrValueExpr setEnvRef(EnvRef envRef) {
        SchemaException.ensure(envRef != null);
        return new AttrValueExpr(envRef, this.attrRef, this.linkPath, this.type);
    }

    public AttrValueExpr setAttrRef(AttrRef attrRef) {
        SchemaException.ensure(attrRef != null);
        return new AttrValueExpr(this.envRef, attrRef, this.linkPath, this.type);
    }

    /**
     * Returns a copy with the new link path. This instance and its cached hash are unaffected.
     */
    public AttrValueExpr setLinkPath(LinkPath linkPath) {
        SchemaException.ensure(linkPath != null);
        return new AttrValueExpr(this.envRef, this.attrRef, linkPath, this.type);
    }

    public AttrValueExpr setType(DataType type) {
        SchemaException.ensure(type != null);
        return new AttrValueExpr(this.envRef, this.attrRef, this.linkPath, type);
    }

    public boolean equals(Object obj) {
        return (obj instanceof AttrValueExpr) && this.eq((AttrValueExpr) obj);
    }

    /**
     * Returns true at once for the same reference. Otherwise it compares envRef, attrRef, linkPath
     * and type in order and stops at the first difference.
     */
    public boolean eq(AttrValueExpr obj) {
        if (obj==null) return false;
        if (this==obj) return true;
        return (eqEnvRef(this, obj) &&
                eqAttrRef(this, obj) &&
                eqLinkPath(this, obj) &&
                eqType(this, obj));
    }

    private static boolean eqEnvRef(AttrValueExpr o1, AttrValueExpr o2) {
        EnvRef f1 = o1.getEnvRef();
        EnvRef f2 = o2.getEnvRef();
        return ((f1==null)?(f2==null):(f2!=null && f1.eq(f2)));
    }

    private static boolean eqAttrRef(AttrValueExpr o1, AttrValueExpr o2) {
        AttrRef f1 = o1.getAttrRef();
        AttrRef f2 = o2.getAttrRef();
        return ((f1==null)?(f2==null):(f2!=null && f1.eq(f2)));
    }

    /**
     * Null equals only null; two non-null link paths are compared with LinkPath.eq, not by
     * reference.
     */
    private static boolean eqLinkPath(AttrValueExpr o1, AttrValueExpr o2) {
        LinkPath f1 = o1.getLinkPath();
        LinkPath f2 = o2.getLinkPath();
        return ((f1==null)?(f2==null):(f2!=null && f1.eq(f2)));
    }

    private static boolean eqType(AttrValueExpr o1, AttrValueExpr o2) {
        DataType f1 = o1.getType();
        DataType f2 = o2.getType();
        return ((f1==null)?(f2==null):(f2!=null && f1.eq(f2)));
    }

    /**
     * Output looks like {envRef=..., attrRef=..., linkPath=..., type=...}.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("envRef"); out.append("="); out.append(this.getEnvRef());
        out.append(", ");
        out.append("attrRef"); out.append("="); out.append(this.getAttrRef());
        out.append(", ");
        out.append("linkPath"); out.append("="); out.append(this.getLinkPath());
        out.append(", ");
        out.append("type"); out.append("="); out.append(this.getType());
        out.append("}");
        return out.toString();
    }

    /**
     * XORs each part's hash plus a distinct per-part offset into TYPE_HASH. If the result is zero,
     * TYPE_HASH is stored instead so the zero sentinel keeps meaning uncached.
     */
    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= this.envRef.hashCode() + 1672265142;
            h ^= this.attrRef.hashCode() + 1216427410;
            h ^= this.linkPath.hashCode() - 305319793;
            h ^= this.type.hashCode() - 605623158;
            this.hash = ((h == 0)?TYPE_HASH:h);
        }
        return this.hash;
    }

    /**
     * Value a skipped linkPath receives in the builder, and the reference isDefault compares
     * against.
     */
    private static final LinkPath DEFAULT_LINKPATH_VALUE = LinkPath.EMPTY;

    public boolean schemaIsStruct() {
        return true;
    }

    /**
     * Field indices run 0 envRef, 1 attrRef, 2 linkPath, 3 type; any other index throws.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0: return AttrValueExpr.this.getEnvRef();
                    case 1: return AttrValueExpr.this.getAttrRef();
                    case 2: return AttrValueExpr.this.getLinkPath();
                    case 3: return AttrValueExpr.this.getType();
                    default: throw SchemaException.err();
                }
            }
            // Only index 2 can be default. It counts as default when the stored link path equals
            // DEFAULT_LINKPATH_VALUE by eq, so an explicitly built empty path reports true as
            // well.
            public boolean isDefault(int fieldIndex) {
                switch (fieldIndex) {
                    case 2: return (DEFAULT_LINKPATH_VALUE==null)?(AttrValueExpr.this.getLinkPath()==null):(AttrValueExpr.this.getLinkPath()!=null && DEFAULT_LINKPATH_VALUE.eq(AttrValueExpr.this.getLinkPath()));
                    default: return false;
                }
            }
        };
    }


    /**
     * Single-use builder taking the four parts in index order. Each part is either opened with
     * nextFieldConstr or, for linkPath only, skipped with skipNextDefField. After done, dispose
     * produces the node.
     */
    public static class Constr {

        /**
         * Position of the next part; next-1 is the part that may still have an uncollected child
         * builder.
         */
        private int next = 0;
        private boolean isDone = false;


        /**
         * Child builders of the parts in progress. Each is cleared once its value is taken;
         * linkPath's stays null if that part was skipped.
         */
        private EnvRef.Constr envRefConstrOrNull = null;
        private AttrRef.Constr attrRefConstrOrNull = null;
        private LinkPath.Constr linkPathConstrOrNull = null;
        private DataType.Constr typeConstrOrNull = null;

        private EnvRef envRefVal;
        private AttrRef attrRefVal;
        private LinkPath linkPathVal;
        private DataType typeVal;

        private Constr() {}

        public UntypedConstr asUntyped() {
            return new StructConstr() {

                // Moves the result of the part opened last into its value field. Parts 0, 1 and 3
                // require their child builder. Part 2 tolerates a missing one, because a skipped
                // linkPath already received its default and has no builder.
                private void disposePrevious() {
                    switch (next-1) {
                        case -1: break;
                        case 0: {
                            SchemaException.errN(envRefConstrOrNull);
                            envRefVal = envRefConstrOrNull.dispose();
                            envRefConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            SchemaException.errN(attrRefConstrOrNull);
                            attrRefVal = attrRefConstrOrNull.dispose();
                            attrRefConstrOrNull = null;
                            break;
                        }
                        case 2: {
                            if (linkPathConstrOrNull != null) {
                                linkPathVal = linkPathConstrOrNull.dispose();
                                linkPathConstrOrNull = null;
                            }
                            break;
                        }
                        case 3: {
                            SchemaException.errN(typeConstrOrNull);
                            typeVal = typeConstrOrNull.dispose();
                            typeConstrOrNull = null;
                            break;
                        }
                        default: throw SchemaException.err();
                    }
                }

                // Opens a child builder for the part at next after collecting the one before it. A
                // call beyond index 3 still collects type and then throws.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0: {
                            envRefConstrOrNull = EnvRef.constructor();
                            return envRefConstrOrNull.asUntyped();
                        }
                        case 1: {
                            attrRefConstrOrNull = AttrRef.constructor();
                            return attrRefConstrOrNull.asUntyped();
                        }
                        case 2: {
                            linkPathConstrOrNull = LinkPath.constructor();
                            return linkPathConstrOrNull.asUntyped();
                        }
                        case 3: {
                            typeConstrOrNull = DataType.constructor();
                            return typeConstrOrNull.asUntyped();
                        }
                        default: throw SchemaException.err();
                    }
                }

                // No part is optional, so this throws in every case, after collecting the pending
                // part and advancing next.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default: throw SchemaException.err();
                    }
                }

                // Trace: with next 2, disposePrevious collects attrRef, next++ yields 2,
                // linkPathVal becomes LinkPath.EMPTY and next becomes 3. The following
                // nextFieldConstr hits case 2 with a null builder, keeps the default and opens the
                // DataType builder. A skip at any other index throws after advancing next.
                public void skipNextDefField() {
                    disposePrevious();
                    switch (next++) {
                        case 2: {
                            linkPathVal = DEFAULT_LINKPATH_VALUE;
                            return;
                        }
                        default: throw SchemaException.err();
                    }
                }

                // Requires all four parts to be handled (next equals 4) and no earlier done. It
                // then collects type, the last part, which no later call would collect.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next==4);
                    disposePrevious();
                    isDone = true;
                }

            };
        }

        /**
         * Only valid after done. create rejects the node if any collected value, including
         * linkPathVal, is still null.
         */
        public AttrValueExpr dispose() {
            SchemaException.ensure(isDone);
            return AttrValueExpr.create(envRefVal, attrRefVal, linkPathVal, typeVal);
        }

    }

    public static final Constr constructor() {
        return new Constr();
    }


}
