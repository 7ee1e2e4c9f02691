/*
 * Models a two-way choice: "none" with no payload, or "group" carrying an int. It stores the
 * choice as a numeric tag plus a boxed payload that is null for none. It offers tag tests, a
 * checked accessor, tag-and-payload equality and a cached hash. It also exposes a variant
 * traverser keyed by the names "none" and "group", and a Constr builder that picks a variant by
 * name, calls done, then dispose.
 */
package lorvotec.fileformat.types.ufn;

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

public class GroupFormat
extends SchemaTraverser
implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
	public static final String TYPE_NAME = "GroupFormat";
	private static final int TYPE_HASH = 2050385718;
	private int hash = 0;

	/**
	 * Every none value is this one shared instance, so createNone never allocates.
	 */
	private static final GroupFormat CONST_NONE = new GroupFormat(0);

	/**
	 * Tag 0 is none and 1 is group; value is null for none and an Integer for group.
	 */
	private final int variant;
	private final Object value;

	private GroupFormat(int variant) {
		this.variant = variant;
		this.value = null;
	}

	/**
	 * The payload constructor refuses null, so a group always carries a value, while none uses the
	 * one-argument form.
	 */
	private GroupFormat(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public static GroupFormat createNone() {
		return CONST_NONE;
	}

	public static GroupFormat createGroup(int value) {
		return new GroupFormat(1, new Integer(value));
	}

	public boolean isNone() {
		return (variant == 0);
	}

	public boolean isGroup() {
		return (variant == 1);
	}

	public int asGroup() {
		SchemaException.ensure(isGroup());
		return ((Integer) value).intValue();
	}

	/**
	 * Returns quietly for both known tags and throws for any other; matchUnpack also reads the
	 * group's int, which repeats the tag check.
	 */
	public void match() {
		if (isNone()) return;
		if (isGroup()) return;

		throw Err.errM(this);
	}

	public void matchUnpack() {
		if (isNone()) return;
		if (isGroup()) {
			asGroup();
			return;
		}

		throw Err.errM(this);
	}

	public String toString() {
		if (isNone()) {
			return "none";
		}
		if (isGroup()) {
			return ("group(" + asGroup() + ")");
		}
		throw SchemaException.err();
	}

	public boolean eq(GroupFormat obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// Tags must match first; then the payloads are compared, where two nones match through
		// their null values and two groups through Integer.equals.
		return ((this.variant == obj.variant)
			&& ((this.value == null) ? (obj.value == null) : ((obj.value != null) && this.value.equals(obj.value))));
	}

	public boolean equals(Object obj) {
		return (obj instanceof GroupFormat) && eq((GroupFormat) obj);
	}

	public int hashCode() {
		if (this.hash == 0) {
			// The seed comes from the tag: none gives 0*(-79)+1601 = 1601, which is then XORed
			// with TYPE_HASH. Group gives 1*(-78)+1601 = 1523, which is XORed with the Integer's
			// hash, the int itself; for group(5) that is 1523 ^ 5 = 1526.
			int h = (this.variant * (this.variant - 79) + 1601);
			if (this.value != null) {
				h ^= this.value.hashCode();
			} else {
				h ^= TYPE_HASH;
			}

			// A computed zero is replaced by TYPE_HASH, because zero marks the cache as empty.
			this.hash = ((h != 0) ? h : TYPE_HASH);
		}
		return this.hash; // "caching"
	}

// --- Schema query implementation ---

	public boolean schemaIsVariant() {
		return true;
	}

	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
			// None has no payload, so this returns null; group yields a simple traverser over its
			// int.
			public SchemaTraverser tryGetValue() {
				if (isNone()) {
					return null;
				}

				if (isGroup()) {
					return new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createInt(asGroup());
						}
						public boolean schemaIsSimple() {
							return true;
						}
					};
				}

				throw SchemaException.err();
			}

			public String getVariantName() {
				if (isNone()) {
					return "none";
				}

				if (isGroup()) {
					return "group";
				}

				throw SchemaException.err();
			}
		};
	}

// --- Schema construction implementation ---

	public static class Constr {

		private SimpleConstr groupConstr = null;

		/**
		 * Stays -1 until a variant name is accepted; after that, both variant methods refuse
		 * further calls.
		 */
		private int chosen = -1; // 0 = none, 1 = group
		private GroupFormat resultOrNull = null;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				// Only "group" has a payload, so only it is accepted here, and it returns a simple
				// constructor for the int. Any other name throws, as does a second choice.
				public UntypedConstr typedVariantConstr(
					String variantName
				) {
					SchemaException.ensure(chosen == -1);

					if (variantName.equals("group")) {
						chosen = 1;
						groupConstr = SimpleConstr.create();
						return groupConstr;
					} else {
						throw SchemaException.err();
					}
				}

				public void untypedVariantConstr(
					String variantName
				) {
					SchemaException.ensure(chosen == -1);

					if (variantName.equals("none")) {
						chosen = 0;
					} else {
						throw SchemaException.err();
					}
				}

				// Builds the result once; a second call fails because resultOrNull is already set.
				// For group, the int is read from groupConstr, so it must be filled first; if no
				// variant was chosen, the default case throws.
				public void done() {
					SchemaException.ensure(resultOrNull == null);

					switch (chosen) {
						case 0: {
							resultOrNull = GroupFormat.createNone();
							break;
						}
						case 1: {
							resultOrNull = GroupFormat.createGroup(
								groupConstr.dispose().asInt()
							);
							break;
						}
						default: {
							throw SchemaException.err();
						}
					}
				}
			};
		}

		/**
		 * Valid only after done has stored a result.
		 */
		public GroupFormat dispose() {
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
