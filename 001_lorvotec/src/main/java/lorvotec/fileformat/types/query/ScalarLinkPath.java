/*
 * Stores a two-way choice: either an aggregated link path (tag 0, "aggr") or a plain link path
 * (tag 1, "simple"). The value is kept as an Object and cast back by the checked asAggr and
 * asSimple accessors. Equality compares the tag and then the value, and the hash is cached. The
 * variant traverser and the nested Constr use the same two names, and the builder accepts exactly
 * one choice before done.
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

public class ScalarLinkPath extends SchemaTraverser implements ImmObject {
	public static final Schema                     SCHEMA    = MetaSchemaRSQuery.SCHEMA;
	public static final String                     TYPE_NAME = "ScalarLinkPath";
	private static final int                       TYPE_HASH = 330473323;
	private              int                       hash      = 0;
	/**
	 * Only createAggr (0) and createSimple (1) set this.
	 */
	private final        int                       variant;
	private final        Object                    value;
	private ScalarLinkPath(int variant, Object value) {
		// A null value is rejected, so the accessors never return null.
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value                            = value;
	}
	public static ScalarLinkPath createAggr(AggrLinkPath value) {
		return new ScalarLinkPath(0, value);
	}
	public static ScalarLinkPath createSimple(LinkPath value) {
		return new ScalarLinkPath(1, value);
	}
	/**
	 * Builds the AggrLinkPath from linkPath and aggrKind first, then wraps it as tag 0.
	 */
	public static ScalarLinkPath mkAggr(LinkPath linkPath, AggrFunction aggrKind) {
		return createAggr(AggrLinkPath.create(linkPath, aggrKind));
	}
	public boolean isAggr() {
		return variant == 0;
	}
	/**
	 * The cast matches because createAggr is the only way to get tag 0.
	 */
	public AggrLinkPath asAggr() {
		SchemaException.ensure(isAggr());
		return ((AggrLinkPath)value);
	}
	public boolean isSimple() {
		return variant == 1;
	}
	public LinkPath asSimple() {
		SchemaException.ensure(isSimple());
		return ((LinkPath)value);
	}
	/**
	 * Only checks that the tag is one of the two known ones. matchUnpack below also calls the
	 * matching accessor and discards its result.
	 */
	public void match() {
		if (isAggr()) return;
		if (isSimple()) return;
		throw Err.errM(this);
	}
	public void matchUnpack() {
		if (isAggr()) asAggr();
		else if (isSimple()) asSimple();
		else throw Err.errM(this);
	}
	public String toString () {
		if (isAggr())
			return "aggr" + "(" + asAggr() + ")";
		if (isSimple())
			return "simple" + "(" + asSimple() + ")";
		throw SchemaException.err();
	}
	public boolean eq(ScalarLinkPath obj) {
		if(obj == null)
			return false;
		if(obj == this)
			return true;
		// The two values are equal only when their tags match and their values are equal by
		// equals.
		return
			variant == obj.variant &&
			(value == null ? obj.value == null : obj.value != null && value.equals(obj.value))
			;
	}
	public boolean equals(Object obj) {
		return obj instanceof ScalarLinkPath && eq((ScalarLinkPath)obj);
	}
	public int hashCode() {
		if(hash == 0) {
			// The seed depends on the tag: tag 0 gives 1601 and tag 1 gives 1*(1-79)+1601 = 1523.
			// The seed is then XORed with the value's hash, and a result of 0 becomes TYPE_HASH.
			int h = variant * (variant - 79) + 1601;
			h ^= (value != null ? value.hashCode() : TYPE_HASH);
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
	public boolean schemaIsVariant() {
		return true;
	}
	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
			public SchemaTraverser tryGetValue() {
				if (isAggr())
					return asAggr();
				if (isSimple())
					return asSimple();
				throw SchemaException.err();
			}
			@Override
			public String getVariantName() {
				if(isAggr())
					return "aggr";
				if(isSimple())
					return "simple";
				throw SchemaException.err();
			}
		};
	}
	public static class Constr {
		private              AggrLinkPath.Constr    aggrConstr           = null;
		private              LinkPath.Constr        simpleConstr         = null;
		/**
		 * -1 until a variant name is chosen. resultOrNull stays null until done.
		 */
		private              int                    chosen               = -1;
		private              ScalarLinkPath         resultOrNull         = null;
		private Constr() {
		}
		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				// A variant may be chosen only once. Any name other than "aggr" or "simple" raises
				// a SchemaException.
				public UntypedConstr typedVariantConstr(final String variantName) {
					SchemaException.ensure(chosen == -1);
					if (variantName.equals("aggr")) {
						chosen = 0;
						aggrConstr = AggrLinkPath.constructor();
						return aggrConstr.asUntyped();
					}
					if (variantName.equals("simple")) {
						chosen = 1;
						simpleConstr = LinkPath.constructor();
						return simpleConstr.asUntyped();
					}
					throw SchemaException.err();
				}
				@Override
				public void untypedVariantConstr(final String variantName) {
					SchemaException.ensure(chosen == -1);
					throw SchemaException.err();
				}
				// Disposes the chosen sub-builder into the result. A second call is rejected
				// because resultOrNull is already set, and calling done with no choice fails.
				public void done() {
					SchemaException.ensure(resultOrNull == null);
					switch(chosen) {
					case 0: resultOrNull = ScalarLinkPath.createAggr(aggrConstr.dispose()); break;
					case 1: resultOrNull = ScalarLinkPath.createSimple(simpleConstr.dispose()); break;
					default: throw SchemaException.err();
					}
				}
			};
		}
		/**
		 * Requires that done has already produced a result.
		 */
		public ScalarLinkPath dispose() {
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}
	public static final Constr constructor() {
		return new Constr();
	}
}
