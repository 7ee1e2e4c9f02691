/*
 * Holds a two-case immutable variant: case 0 carries a LinkExpr, and case 1 is "none" with no
 * value, served from one shared instance. Callers test the case with isLinkExpr or isNone and read
 * the payload with asLinkExpr, which fails for none. Equality compares the case number and then
 * the payload through equals, and the hash is cached. Traversal reports the case name and its
 * value, null for none. The nested Constr accepts one case name through the typed or untyped entry
 * point, builds the result in done(), and hands it out through dispose().
 */
package lorvotec.odl.intf.types.query;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class PrevElem extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    
    public static final String TYPE_NAME = "PrevElem";
    private static final int TYPE_HASH = -1210207102;
    private int hash = 0;
    
    /**
     * Every createNone call returns this one instance, so comparing two none values stops at the
     * identity check in eq.
     */
    private static final PrevElem CONST_NONE = new PrevElem(1);
    
    private final int variant;
    private final java.lang.Object value;
    
    // Private constructor to have full control over the semantics of this type:
private PrevElem(int variant0) {
    variant = variant0;
    value = null;
    return;
}
private PrevElem(int variant0, java.lang.Object value0) {
    // Cases that carry a value must carry a non-null payload; only the one-argument constructor
    // leaves value null.
    SchemaException.ensure(value0 != null);
    variant = variant0;
    value = value0;
    return;
}
public static PrevElem createLinkExpr(LinkExpr value0) {
    return new PrevElem(0, value0);
}
public static PrevElem createNone() {
	return CONST_NONE;
}

// Wrappers:
public static PrevElem mkLinkExpr(EnvRef envRef0, LinkPath linkPath0) {
	return createLinkExpr(LinkExpr.create(envRef0, linkPath0));
}
public boolean isLinkExpr() {
    return variant == 0;
}
public LinkExpr asLinkExpr() {
    // Fails on the none case instead of returning null.
    SchemaException.ensure(isLinkExpr());
    return (LinkExpr)value;
}
public boolean isNone() {
    return variant == 1;
}
public void match() {
    // Accepts case numbers 0 and 1 and throws through Err.errM for any other number.
    if(isLinkExpr() || isNone()) {
        return;
    }
    throw Err.errM(this);
}
public void matchUnpack() {
    if(isLinkExpr()) {
        LinkExpr linkExpr = asLinkExpr();
    }
    else
    if(isNone()) {
        return;
    }
    else {
        throw Err.errM(this);
    }
}
public String toString() {
    if(isLinkExpr()) {
        return new StringBuffer().append("linkExpr(").append(this.asLinkExpr()).append(")").toString();       
    }
    else
    if(isNone()) {
        return new StringBuffer().append("none").toString();       
    }
    throw SchemaException.err();
}
/**
 * Null-tolerant comparison of payloads; for none both values are null and count as equal.
 */
private boolean eq(Object o1, Object o2) {
    if(o1 == null) {
        return o2 == null;
    }
    else {
        return o2 != null && o1.equals(o2);
    } 
}
public boolean eq(PrevElem obj) {
    if(obj == null) {
        return false;
    }
    if(this == obj) {
        return true;
    }
    // The case numbers must match before the payloads are compared, so a linkExpr value never
    // equals none.
    return variant == obj.variant && eq(value, obj.value);
}
public boolean equals(Object obj) {
    return obj instanceof PrevElem && eq((PrevElem)obj);
}
public int hashCode() {
    if(hash == 0) {
        int h = 0;
        // The case number is spread out: case 0 gives 0*(0-79)+1601 = 1601, and case 1 gives
        // 1*(1-79)+1601 = 1523.
        h ^= ((variant * (variant - 79)) - -1601);
        // none has no payload, so TYPE_HASH takes the place of a value hash.
        h ^= (value != null ? value.hashCode() : TYPE_HASH);
        hash = (h == 0 ? TYPE_HASH : h);
    }
    return hash;    
}

	@Override public boolean schemaIsVariant() { return true; }
	@Override public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
			@Override public SchemaTraverser tryGetValue() {
				if(isLinkExpr()) {
					return asLinkExpr();
				}
				if(isNone()) {
					// The none case has no value to traverse.
					return null;
				}
				throw SchemaException.err();
			}
			@Override public java.lang.String getVariantName() {
				if(isLinkExpr()) {
					return "linkExpr";
				}
				if(isNone()) {
					return "none";
				}
				throw SchemaException.err();
			}
		};
	}
	public static class Constr {
		private LinkExpr.Constr linkExprConstr = null;
		private int chosen = -1;
		private PrevElem resultOrNull = null;
		private Constr() {
			return;
		}
		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				@Override public UntypedConstr typedVariantConstr(java.lang.String variantName) {
					// A builder accepts exactly one case choice, made through either entry point;
					// a second choice throws.
					SchemaException.ensure(chosen == -1);
					// Only "linkExpr" carries a value, so it is the only name accepted here;
					// "none" must go through untypedVariantConstr.
					if(variantName.equals("linkExpr")) {
						chosen = 0;
						linkExprConstr = LinkExpr.constructor();
						return linkExprConstr.asUntyped();
					}
					else {
						throw SchemaException.err();
					}
				}
				@Override public void untypedVariantConstr(java.lang.String variantName) {
					SchemaException.ensure(chosen == -1);
					if(variantName.equals("none")) {
						chosen = 1;
						return;
					}
					else {
						throw SchemaException.err();
					}
				}
				@Override public void done() {
					// done may run only once; the chosen case decides whether the LinkExpr builder
					// is disposed or the shared none instance is used.
					SchemaException.ensure(resultOrNull == null);
					switch(chosen) {
					case 0:
						resultOrNull = createLinkExpr(linkExprConstr.dispose());
						break;
					case 1:
						resultOrNull = createNone();
						break;
					default: throw SchemaException.err(); 
					}
				}
			};
		}
		public PrevElem dispose() {
			// Valid only after done() has stored a result.
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}
	public static final Constr constructor() {
		return new Constr();
	}
}
