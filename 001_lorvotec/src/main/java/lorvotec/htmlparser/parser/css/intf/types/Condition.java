/*
 * A tagged union is built over five kinds of selector condition. Four kinds carry a payload object
 * (attribute, space-attribute, pipe-attribute and pseudo-class), and the negative kind carries
 * none and is shared as one constant. The integer tag chooses the kind, and the is methods test
 * it. The as methods check the tag before they cast the payload. Equality, hashing, toString and
 * the variant traverser each branch on the same tag order. Constr first picks a variant by its
 * name, then fills that variant's payload through its nested constructor, and then calls done
 * followed by dispose.
 */
package lorvotec.htmlparser.parser.css.intf.types;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Condition extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaCSSParserSchema.SCHEMA;
	public static final String TYPE_NAME = "Condition";
	private static final int TYPE_HASH = 1142656251;

	private int hash = 0;
	/**
	 * Tags 0 to 4 stand for attribute, space-attribute, pipe-attribute, pseudo-class and negative
	 * condition, in the same order the is methods and Constr use.
	 */
	private final int variant;
	/**
	 * Holds the payload for tags 0 to 3 and is null only for the negative condition.
	 */
	private final Object value;

	/**
	 * Used only for the payload-free negative kind.
	 */
	private Condition(int variant) {
		this.variant = variant;
		this.value = null;
	}

	/**
	 * Any variant that carries a payload must get a non-null one.
	 */
	private Condition(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public static Condition createAttributeCondition(AttributeCondition value) {
		return new Condition(0, value);
	}

	public static Condition createSpaceAttrCondition(SpaceAttrCondition value) {
		return new Condition(1, value);
	}

	public static Condition createPipeAttrCondition(PipeAttrCondition value) {
		return new Condition(2, value);
	}

	public static Condition createPseudoClassCondition(
		PseudoClassCondition value
	) {
		return new Condition(3, value);
	}

	/**
	 * The negative condition holds no data, so one shared instance serves every request for it.
	 */
	private static final Condition CONST_NEGATIVECONDITION =
		new Condition(4);

	public static Condition createNegativeCondition() {
		return CONST_NEGATIVECONDITION;
	}

	/**
	 * Convenience factory that builds the payload from plain strings and then wraps it. The
	 * payload's own create rejects a null name.
	 */
	public static Condition mkAttributeCondition(
		String name,
		String value
	) {
		return createAttributeCondition(AttributeCondition.create(
			name,
			value
		));
	}

	public static Condition mkSpaceAttrCondition(
		String name,
		String value
	) {
		return createSpaceAttrCondition(SpaceAttrCondition.create(
			name,
			value
		));
	}

	public static Condition mkPipeAttrCondition(
		String name,
		String value
	) {
		return createPipeAttrCondition(PipeAttrCondition.create(
			name,
			value
		));
	}

	public static Condition mkPseudoClassCondition(
		String pseudoClass
	) {
		return createPseudoClassCondition(PseudoClassCondition.create(
			pseudoClass
		));
	}

	public boolean isAttributeCondition() {
		return this.variant == 0;
	}

	/**
	 * Fails on a tag mismatch instead of letting the cast throw ClassCastException or return a
	 * wrong-typed payload.
	 */
	public AttributeCondition asAttributeCondition() {
		SchemaException.ensure(isAttributeCondition());
		return (AttributeCondition) this.value;
	}

	public boolean isSpaceAttrCondition() {
		return this.variant == 1;
	}

	public SpaceAttrCondition asSpaceAttrCondition() {
		SchemaException.ensure(isSpaceAttrCondition());
		return (SpaceAttrCondition) this.value;
	}

	public boolean isPipeAttrCondition() {
		return this.variant == 2;
	}

	public PipeAttrCondition asPipeAttrCondition() {
		SchemaException.ensure(isPipeAttrCondition());
		return (PipeAttrCondition) this.value;
	}

	public boolean isPseudoClassCondition() {
		return this.variant == 3;
	}

	public PseudoClassCondition asPseudoClassCondition() {
		SchemaException.ensure(isPseudoClassCondition());
		return (PseudoClassCondition) this.value;
	}

	public boolean isNegativeCondition() {
		return this.variant == 4;
	}

	/**
	 * Checks only that the tag is one of the five known kinds, and throws an error carrying this
	 * object otherwise.
	 */
	public void match() {
		boolean okFlag = false;
		if (isAttributeCondition()) {
			okFlag = true;
		}
		if (isSpaceAttrCondition()) {
			okFlag = true;
		}
		if (isPipeAttrCondition()) {
			okFlag = true;
		}
		if (isPseudoClassCondition()) {
			okFlag = true;
		}
		if (isNegativeCondition()) {
			okFlag = true;
		}
		if (!okFlag) {
			throw Err.errM(this);
		}
	}

	/**
	 * Calls the accessor for the current kind and drops its result, so the tag check inside each
	 * accessor is run. The negative kind has nothing to check.
	 */
	public void matchUnpack() {
		if (isAttributeCondition()) {
			asAttributeCondition();
		} else if (isSpaceAttrCondition()) {
			asSpaceAttrCondition();
		} else if (isPipeAttrCondition()) {
			asPipeAttrCondition();
		} else if (isPseudoClassCondition()) {
			asPseudoClassCondition();
		} else if (isNegativeCondition()) {
			// no payload to unpack
		} else {
			throw Err.errM(this);
		}
	}

	/**
	 * Renders the kind name with its payload, such as "attributeCondition({name=href,
	 * value=null})", or the bare string "negativeCondition" for the payload-free kind.
	 */
	public String toString() {
		if (isAttributeCondition()) {
			return new StringBuffer()
				.append("attributeCondition")
				.append("(")
				.append(this.asAttributeCondition())
				.append(")")
				.toString();
		} else if (isSpaceAttrCondition()) {
			return new StringBuffer()
				.append("spaceAttrCondition")
				.append("(")
				.append(this.asSpaceAttrCondition())
				.append(")")
				.toString();
		} else if (isPipeAttrCondition()) {
			return new StringBuffer()
				.append("pipeAttrCondition")
				.append("(")
				.append(this.asPipeAttrCondition())
				.append(")")
				.toString();
		} else if (isPseudoClassCondition()) {
			return new StringBuffer()
				.append("pseudoClassCondition")
				.append("(")
				.append(this.asPseudoClassCondition())
				.append(")")
				.toString();
		} else if (isNegativeCondition()) {
			return "negativeCondition";
		} else {
			throw SchemaException.err();
		}
	}

	public boolean eq(Condition obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		} else {
			// The tags must match first. The payloads are then compared with equals, which for the
			// payload types dispatches to their typed eq.
			return this.variant == obj.variant
				&& (value == null
					? obj.value == null
					: obj.value != null
						&& this.value.equals(obj.value)
				);
		}
	}

	public boolean equals(Object obj) {
		return ((obj instanceof Condition) && this.eq((Condition) obj));
	}

	public int hashCode() {
		if (0 == hash) {
			// The seed depends only on the tag. For example, tag 0 gives 1601, tag 2 gives 2 * (2
			// - 79) + 1601 = 1447, and tag 4 gives 4 * (4 - 79) + 1601 = 1301.
			int h = this.variant*(this.variant - 79)
				+ 1601;
			{
				if (this.value != null) {
					h ^= this.value.hashCode();
				} else {
					// The negative kind has no payload, so TYPE_HASH is mixed in instead: 1301 ^
					// TYPE_HASH.
					h ^= TYPE_HASH;
				}
			}
			hash = 0 == h ? TYPE_HASH : h;
		}
		return hash;
	}

	public boolean schemaIsVariant() {
		return true;
	}

	/**
	 * Exposes the payload as the variant's value and returns null for the negative kind.
	 * getVariantName returns the same names that Constr accepts.
	 */
	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
			public SchemaTraverser tryGetValue() {
				if (isAttributeCondition()) {
					return asAttributeCondition();
				} else if (isSpaceAttrCondition()) {
					return asSpaceAttrCondition();
				} else if (isPipeAttrCondition()) {
					return asPipeAttrCondition();
				} else if (isPseudoClassCondition()) {
					return asPseudoClassCondition();
				} else if (isNegativeCondition()) {
					return null;
				} else {
					throw SchemaException.err();
				}
			}

			public String getVariantName() {
				if (isAttributeCondition()) {
					return "attributeCondition";
				} else if (isSpaceAttrCondition()) {
					return "spaceAttrCondition";
				} else if (isPipeAttrCondition()) {
					return "pipeAttrCondition";
				} else if (isPseudoClassCondition()) {
					return "pseudoClassCondition";
				} else if (isNegativeCondition()) {
					return "negativeCondition";
				}
				throw SchemaException.err();
			}

		};
	}

	/**
	 * A builder for Condition. At most one of the four payload constructors is filled, chosen
	 * records the selected tag (-1 means none is selected yet), and resultOrNull holds the result
	 * once done has run.
	 */
	public static class Constr {
		private AttributeCondition.Constr attributeConditionConstr
			= null;
		private SpaceAttrCondition.Constr spaceAttrConditionConstr
			= null;
		private PipeAttrCondition.Constr pipeAttrConditionConstr
			= null;
		private PseudoClassCondition.Constr pseudoClassConditionConstr
			= null;
		private int chosen = -1;
		private Condition resultOrNull = null;

		private Constr() {

		}

		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				// Selects one of the four payload variants by name and returns the payload's
				// untyped constructor for the caller to fill. Only one variant can be selected,
				// and an unknown name throws.
				public UntypedConstr typedVariantConstr(String name) {
					SchemaException.ensure(chosen == -1);
					if (name.equals("attributeCondition")) {
						chosen = 0;
						attributeConditionConstr
								= AttributeCondition.constructor();
						return attributeConditionConstr.asUntyped();
					} else if (name.equals("spaceAttrCondition")) {
						chosen = 1;
						spaceAttrConditionConstr
								= SpaceAttrCondition.constructor();
						return spaceAttrConditionConstr.asUntyped();
					} else if (name.equals("pipeAttrCondition")) {
						chosen = 2;
						pipeAttrConditionConstr
								= PipeAttrCondition.constructor();
						return pipeAttrConditionConstr.asUntyped();
					} else if (name.equals("pseudoClassCondition")) {
						chosen = 3;
						pseudoClassConditionConstr
								= PseudoClassCondition.constructor();
						return pseudoClassConditionConstr.asUntyped();
					} else {
						throw SchemaException.err();
					}
				}

				// Selects the payload-free variant, which is accepted only under the name
				// "negativeCondition".
				public void untypedVariantConstr(String name) {
					SchemaException.ensure(chosen == -1);
					if (name.equals("negativeCondition")) {
						chosen = 4;
					} else {
						throw SchemaException.err();
					}
				}

				// Builds the result from the selected variant. The payload constructor must
				// already have run its own done, because its dispose checks for that. A second
				// call fails because resultOrNull is already set, and a call with no selection
				// reaches the default branch and throws.
				public void done() {
					SchemaException.ensure(resultOrNull == null);
					switch (chosen) {
						case 0: {
							resultOrNull
									= Condition.createAttributeCondition(
											attributeConditionConstr.dispose());
							break;
						}
						case 1: {
							resultOrNull
									= Condition.createSpaceAttrCondition(
											spaceAttrConditionConstr.dispose());
							break;
						}
						case 2: {
							resultOrNull
									= Condition.createPipeAttrCondition(
											pipeAttrConditionConstr.dispose());
							break;
						}
						case 3: {
							resultOrNull
									= Condition.createPseudoClassCondition(
											pseudoClassConditionConstr.dispose());
							break;
						}
						case 4: {
							resultOrNull = Condition.createNegativeCondition();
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
		 * Valid only after done, since resultOrNull stays null until then.
		 */
		public Condition dispose() {
			SchemaException.errN(this.resultOrNull);
			return this.resultOrNull;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
