/*
 * An immutable pair of two required selectors, a parent selector and an actual selector, nests one
 * Selector inside another to form a child relationship. Neither part may be null, and the set
 * methods return new instances. Equality uses Selector.eq on both parts, and the hash is cached
 * after its first computation. The schema runtime traverses the pair as a two-field struct whose
 * fields are the Selectors themselves. It builds the pair through Constr, which must start field 0
 * and then field 1 through nested Selector constructors and then call done before dispose.
 */
package lorvotec.htmlparser.parser.css.intf.types;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ChildSelector extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaCSSParserSchema.SCHEMA;
	public static final String TYPE_NAME = "ChildSelector";
	private static final int TYPE_HASH = -488988421;

	/**
	 * A lazily filled hash cache, where 0 means not computed.
	 */
	private int hash = 0;
	private final Selector parentSelector;
	private final Selector actualSelector;

	private ChildSelector(Selector parentSelector, Selector actualSelector) {
		this.parentSelector = parentSelector;
		this.actualSelector = actualSelector;
	}

	/**
	 * Both selectors are mandatory, so a null argument fails here instead of when the object is
	 * used later.
	 */
	public static ChildSelector create(
		Selector parentSelector,
		Selector actualSelector
	) {
		SchemaException.ensure(parentSelector != null);
		SchemaException.ensure(actualSelector != null);
		return new ChildSelector(parentSelector, actualSelector);
	}

	public Selector getParentSelector() {
		return this.parentSelector;
	}

	public Selector getActualSelector() {
		return this.actualSelector;
	}

	/**
	 * Returns a new pair with the parent replaced, and the receiver is left unchanged.
	 */
	public ChildSelector setParentSelector(Selector parentSelector) {
		SchemaException.ensure(parentSelector != null);
		return new ChildSelector(parentSelector, this.actualSelector);
	}

	public ChildSelector setActualSelector(Selector actualSelector) {
		SchemaException.ensure(actualSelector != null);
		return new ChildSelector(this.parentSelector, actualSelector);
	}

	public boolean equals(Object obj) {
		return ((obj instanceof ChildSelector)
			&& this.eq((ChildSelector) obj));
	}

	public boolean eq(ChildSelector obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		} else {
			return eqParentSelector(this, obj) && eqActualSelector(this, obj);
		}
	}

	private static boolean eqParentSelector(ChildSelector o1, ChildSelector o2) {
		Selector f1 = o1.getParentSelector();
		Selector f2 = o2.getParentSelector();
		// The null branches can't be taken for built instances because both fields are checked on
		// creation, but the comparison keeps the same shape for nullable fields.
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqActualSelector(ChildSelector o1, ChildSelector o2) {
		Selector f1 = o1.getActualSelector();
		Selector f2 = o2.getActualSelector();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("parentSelector=");
		out.append(this.getParentSelector());
		out.append(", ");
		out.append("actualSelector=");
		out.append(this.getActualSelector());
		out.append("}");
		return out.toString();
	}

	/**
	 * Both fields are non-null and final, so the computed value can be cached, and a result of 0
	 * is swapped for TYPE_HASH so the cache stays valid.
	 */
	public int hashCode() {
		if (0 == hash) {
			int h = TYPE_HASH;
			{
				h ^= this.parentSelector.hashCode() + 1770852345;
			}
			{
				h ^= this.actualSelector.hashCode() + 1583647965;
			}
			hash = 0 == h ? TYPE_HASH : h;
		}
		return hash;
	}

	public boolean schemaIsStruct() {
		return true;
	}

	/**
	 * The Selectors are returned directly as field traversers because Selector is itself a
	 * SchemaTraverser. Index 0 is the parent and index 1 is the actual selector.
	 */
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			public SchemaTraverser tryGetField(int i) {
				switch (i) {
					case 0: {
						return getParentSelector();
					}
					case 1: {
						return getActualSelector();
					}
					default: {
						throw SchemaException.err();
					}
				}
			}

			// No field has a default.
			public boolean isDefault(int i) {
				return false;
			}
		};
	}

	/**
	 * A step-by-step builder that hands out a nested Selector.Constr for each field. It turns each
	 * nested constructor into a finished Selector when the next field starts or when done is
	 * called.
	 */
	public static class Constr {
		private int next = 0;
		private boolean isDone = false;
		private Selector.Constr parentSelectorConstrOrNull = null;
		private Selector.Constr actualSelectorConstrOrNull = null;
		private Selector parentSelectorVal;
		private Selector actualSelectorVal;

		private Constr() {

		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Disposes the nested constructor of the field started last, at index next - 1,
				// and frees it. Index -1 means no field has been started yet.
				private void disposePrevious() {
					switch (Constr.this.next - 1) {
						case -1: {
							break;
						}
						case 0: {
							SchemaException.errN(Constr.this.parentSelectorConstrOrNull);
							Constr.this.parentSelectorVal = Constr.this.parentSelectorConstrOrNull.dispose();
							Constr.this.parentSelectorConstrOrNull = null;
							break;
						}
						case 1: {
							// Both fields are required, so the constructor for field 1 must exist
							// at this point.
							SchemaException.errN(Constr.this.actualSelectorConstrOrNull);
							Constr.this.actualSelectorVal = Constr.this.actualSelectorConstrOrNull.dispose();
							Constr.this.actualSelectorConstrOrNull = null;
							break;
						}
						default: {
							throw SchemaException.err();
						}
					}
				}

				// Finalizes the previous field before starting a new one. The post-increment makes
				// the switch act on the current index and leaves next pointing at the following
				// field.
				public UntypedConstr nextFieldConstr() {
					this.disposePrevious();
					switch (Constr.this.next++) {
						case 0: {
							Constr.this.parentSelectorConstrOrNull = Selector.constructor();
							return Constr.this.parentSelectorConstrOrNull.asUntyped();
						}
						case 1: {
							Constr.this.actualSelectorConstrOrNull = Selector.constructor();
							return Constr.this.actualSelectorConstrOrNull.asUntyped();
						}
						default: {
							throw SchemaException.err();
						}
					}
				}

				// Neither field is optional, so every call ends in an error.
				public void skipNextOptField() {
					this.disposePrevious();
					switch (Constr.this.next++) {
						default: {
							throw SchemaException.err();
						}
					}
				}

				// No field has a default value, so this always throws.
				public void skipNextDefField() {
					throw SchemaException.err();
				}

				// Requires exactly two started fields and no earlier done. It then disposes the
				// actual selector's constructor.
				public void done() {
					SchemaException.ensure(!Constr.this.isDone);
					SchemaException.ensure(2 == Constr.this.next);
					this.disposePrevious();
					Constr.this.isDone = true;
				}
			};
		}

		/**
		 * Throws unless done has completed, and create checks again that both selectors are
		 * non-null.
		 */
		public ChildSelector dispose() {
			SchemaException.ensure(this.isDone);
			return ChildSelector.create(
				this.parentSelectorVal,
				this.actualSelectorVal
			);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
