/*
 * Immutable tagged union that holds either a RepositoryLink (variant 0, named "repository") or an
 * ExprWithId (variant 1, named "external"). The create and mk factories build instances. The is/as
 * pairs test the tag and cast the payload, and equality and a cached hash combine the tag with the
 * payload. The value presents itself to the generic schema walker as a variant. A schema-driven
 * reader fills its Constr by naming one variant, building that payload, calling done and then
 * dispose.
 */
package lorvotec.reportschema.document;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSContentLinkDest extends SchemaTraverser implements ImmObject {

	// ------- schema-dependent auxiliary data -------------------------
	
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	
	public static final String TYPE_NAME = "RSContentLinkDest";
	
	/**
	 * Substitute hash for this type, used by hashCode whenever the computed value would be 0.
	 */
	private static final int TYPE_HASH = -1797035820;
	
	/**
	 * Filled lazily by hashCode; 0 means the hash has not been computed yet.
	 */
	private int hash = 0;

	// ------- the data themselves -------------------------------------

	private final int variant;
	/**
	 * Holds a RepositoryLink when variant is 0 and an ExprWithId when variant is 1; the
	 * constructor rejects null.
	 */
	private final Object value;

	private RSContentLinkDest(final int variant, final Object value) {
		// Rejects a null payload, so every instance carries a value of its variant's type.
		SchemaException.ensure(value != null);
				
		this.variant = variant;
		this.value = value;
	}

	public static RSContentLinkDest createRepository(final RepositoryLink value) {
		return new RSContentLinkDest(0, value);
	}

	public static RSContentLinkDest createExternal(final ExprWithId value) {
		return new RSContentLinkDest(1, value);
	}

	public static RSContentLinkDest mkRepository(final ReposedReportPath destRep, final RSLinkParams params) {
		return createRepository(RepositoryLink.create(destRep, params));
	}

	public static RSContentLinkDest mkExternal(final String id, final ExprKind expr) {
		return createExternal(ExprWithId.create(id, expr));
	}

	public boolean isRepository() {
		return variant == 0;
	}

	/**
	 * The tag is checked before the cast, so calling this on an external destination fails the
	 * schema check instead of raising a ClassCastException.
	 */
	public RepositoryLink asRepository() {
		SchemaException.ensure(isRepository());
		return (RepositoryLink) value;
	}

	public boolean isExternal() {
		return variant == 1;
	}

	public ExprWithId asExternal() {
		SchemaException.ensure(isExternal());
		return (ExprWithId) value;
	}

	public void match() {
		if (isRepository()) {
			return;
		} else if (isExternal()) {
			return;
		} else {
			throw Err.errM(this);
		}
	}

	public void matchUnpack() {
		if (isRepository()) {
			final RepositoryLink repository = asRepository();
		} else if (isExternal()) {
			final ExprWithId external = asExternal();
		} else {
			throw Err.errM(this);
		}
	}

	public String toString() {
		if (isRepository()) {
			return new StringBuffer().append("repository(").append(asRepository()).append(")").toString();
		} else if (isExternal()) {
			return new StringBuffer().append("external(").append(asExternal()).append(")").toString();
		} else {
			throw SchemaException.err();
		}
	}

	public boolean eq(final RSContentLinkDest obj) {
		if (obj == null) return false;
		if (this == obj) return true;

		// Two destinations match only when both the tag and the payload match; the payload's own
		// equals decides the second part.
		return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof RSContentLinkDest && eq((RSContentLinkDest) obj);
	}

	@Override
	public int hashCode() {
		if (this.hash == 0) {
			// Seeds the hash with the tag. Variant 0 gives 1601 and variant 1 gives 1*(1-79)+1601
			// = 1523, so equal payloads under different tags XOR to different hashes.
			int h = (this.variant * (this.variant - 79)) + 1601;
			
			if (value != null) {
				h = h ^ value.hashCode();
			} else {
				h = h ^ TYPE_HASH;
			}

			// Storing 0 would make every later call recompute the hash, so a zero result is
			// replaced by TYPE_HASH.
			hash = h == 0 ? TYPE_HASH : h;
		}

		return hash;
	}

	@Override
	public boolean schemaIsVariant() {
		return true;
	}

	@Override
	public VariantTraverser schemaVariantTrav() {
		// Reports the active variant by name and hands its payload to the generic walker.
		return new VariantTraverser() {

			@Override
			public SchemaTraverser tryGetValue() {
				if (isRepository()) {
					return asRepository();
				} else if (isExternal()) {
					return asExternal();
				} else {
					throw SchemaException.err();
				}
			}

			@Override
			public String getVariantName() {
				if (isRepository()) {
					return "repository";
				} else if (isExternal()) {
					return "external";
				} else {
					throw SchemaException.err();
				}
			}

		};
	}

	// ------- constructor --------------------------------------------

	public static class Constr {
		private RepositoryLink.Constr repositoryConstr = null;
		private ExprWithId.Constr externalConstr = null;

		/**
		 * Stays -1 until typedVariantConstr picks a variant; 0 means repository and 1 means
		 * external.
		 */
		private int chosen = -1;
		private RSContentLinkDest resultOrNull = null;

		private Constr() {}

		public UntypedConstr asUntyped() {
			return new VariantConstr() {

				@Override
				public UntypedConstr typedVariantConstr(final String variantName) {
					// Only one variant may be chosen per constructor.
					SchemaException.ensure(chosen == -1);

					if (variantName.equals("repository")) {
						chosen = 0;
						repositoryConstr = RepositoryLink.constructor();
						return repositoryConstr.asUntyped();
					} else if (variantName.equals("external")) {
						chosen = 1;
						externalConstr = ExprWithId.constructor();
						return externalConstr.asUntyped();
					} else {
						throw SchemaException.err();
					}
				}

				@Override
				public void untypedVariantConstr(final String variantName) {
					SchemaException.ensure(chosen == -1);

					throw SchemaException.err();
				}

				@Override
				public void done() {
					// done builds the result once; a second call is rejected.
					SchemaException.ensure(resultOrNull == null);

					// Turns the payload constructor picked earlier into the finished destination.
					// If no variant was chosen, chosen is still -1 and the default case fails.
					switch (chosen) {
					case 0:
						resultOrNull = RSContentLinkDest.createRepository(repositoryConstr.dispose());
						break;
					case 1:
						resultOrNull = RSContentLinkDest.createExternal(externalConstr.dispose());
						break;
					default:
						throw SchemaException.err();
					}
				}

			};
		}

		/**
		 * Returns the destination built by done; call it only after done.
		 */
		public RSContentLinkDest dispose() {
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}

}
