/*
 * An immutable value pairs a required attribute name with an optional value, and it is one of the
 * payloads a Condition can carry. Instances come only from create or the set methods, and each of
 * these builds a new object. Equality compares both fields, and the hash is worked out once and
 * then cached. The schema runtime reads the value as a two-field struct through schemaStructTrav.
 * It builds the value through Constr, whose untyped view must be fed field 0 and then field 1,
 * closed with done, and then disposed.
 */
package lorvotec.htmlparser.parser.css.intf.types;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class AttributeCondition extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaCSSParserSchema.SCHEMA;
	public static final String TYPE_NAME = "AttributeCondition";
	private static final int TYPE_HASH = 1121439231;

	/**
	 * Caches the hash, and 0 means it has not been computed yet, so hashCode never stores 0.
	 */
	private int hash = 0;
	private final String name;
	private final String value;

	private AttributeCondition(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * The name is required and the value may be null, which is how an absent optional field is
	 * shown.
	 */
	public static AttributeCondition create(String name, String value) {
		SchemaException.ensure(name != null);
		return new AttributeCondition(name, value);
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Returns null when the optional value is absent.
	 */
	public String tryGetValue() {
		return this.value;
	}

	/**
	 * Each setter returns a fresh copy with one field changed, and the receiver is left as it was.
	 */
	public AttributeCondition setName(String name) {
		SchemaException.ensure(name != null);
		return new AttributeCondition(name, this.value);
	}

	public AttributeCondition setValue(String value) {
		return new AttributeCondition(this.name, value);
	}

	public boolean equals(Object obj) {
		return ((obj instanceof AttributeCondition) && this.eq((AttributeCondition) obj));
	}

	public boolean eq(AttributeCondition obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		} else {
			return eqName(this, obj) && eqValue(this, obj);
		}
	}

	private static boolean eqName(AttributeCondition o1, AttributeCondition o2) {
		String f1 = o1.getName();
		String f2 = o2.getName();
		// Compares two fields that may be null: two nulls are equal, and one null against a
		// non-null is unequal.
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}

	private static boolean eqValue(AttributeCondition o1, AttributeCondition o2) {
		String f1 = o1.tryGetValue();
		String f2 = o2.tryGetValue();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("name=");
		out.append(this.getName());
		out.append(", ");
		out.append("value=");
		out.append(this.tryGetValue());
		out.append("}");
		return out.toString();
	}

	/**
	 * The value is computed lazily and is safe to cache because both fields are final.
	 */
	public int hashCode() {
		if (0 == hash) {
			int h = TYPE_HASH;
			{
				// The name can't be null here because create and setName reject null.
				h ^= this.name.hashCode() - 605825061;
			}
			{
				// A null value still mixes in a fixed constant, so an absent value hashes
				// differently from a value whose string hash is 0.
				h ^= this.value == null ? -1593319903 : this.value.hashCode() - 1593319903;
			}
			// If the mixing happens to give 0, TYPE_HASH is stored instead, so the cache does not
			// read as unset on the next call.
			hash = 0 == h ? TYPE_HASH : h;
		}
		return hash;
	}

	public boolean schemaIsStruct() {
		return true;
	}

	/**
	 * Field 0 is the name and field 1 is the value, and these indexes must match the order Constr
	 * uses.
	 */
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			public SchemaTraverser tryGetField(int i) {
				switch (i) {
					case 0: {
						return new SchemaTraverser() {
							public SimpleVal schemaSimpleTrav() {
								return SimpleVal.createString(getName());
							}

							public boolean schemaIsSimple() {
								return true;
							}
						};
					}
					case 1: {
						// A missing value is reported to the traversal as a null field, which
						// marks the optional field as absent.
						if (null == tryGetValue()) {
							return null;
						}
						return new SchemaTraverser() {
							public SimpleVal schemaSimpleTrav() {
								return SimpleVal.createString(tryGetValue());
							}

							public boolean schemaIsSimple() {
								return true;
							}
						};
					}
					default: {
						throw SchemaException.err();
					}
				}
			}

			// Neither field has a default, so no field is reported as defaulted.
			public boolean isDefault(int i) {
				return false;
			}
		};
	}

	/**
	 * Builds an AttributeCondition step by step for the schema runtime. The next counter counts
	 * the fields that have been started, the ConstrOrNull fields hold the constructor for the
	 * field in progress, and the Val fields hold finished values until dispose.
	 */
	public static class Constr {
		private int next = 0;
		private boolean isDone = false;
		private SimpleConstr nameConstrOrNull = null;
		private SimpleConstr valueConstrOrNull = null;
		private String nameVal;
		private String valueVal;

		private Constr() {

		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Finalizes the field started last, at index next - 1, by disposing its
				// constructor into the matching Val field. Index -1 means nothing has been started
				// yet.
				private void disposePrevious() {
					switch (Constr.this.next - 1) {
						case -1: {
							break;
						}
						case 0: {
							// The name is mandatory and can't be skipped, so its constructor is
							// expected to exist here.
							SchemaException.errN(Constr.this.nameConstrOrNull);
							Constr.this.nameVal = Constr.this.nameConstrOrNull.dispose().asString();
							Constr.this.nameConstrOrNull = null;
							break;
						}
						case 1: {
							// The value constructor is null when skipNextOptField was used for
							// index 1, and valueVal is already null in that case.
							if (null != Constr.this.valueConstrOrNull) {
								Constr.this.valueVal = Constr.this.valueConstrOrNull.dispose().asString();
								Constr.this.valueConstrOrNull = null;
							}
							break;
						}
						default: {
							throw SchemaException.err();
						}
					}
				}

				public UntypedConstr nextFieldConstr() {
					this.disposePrevious();
					// Post-increment: the switch sees the index of the field being started, and
					// next then points past it.
					switch (Constr.this.next++) {
						case 0: {
							Constr.this.nameConstrOrNull = SimpleConstr.create();
							return Constr.this.nameConstrOrNull;
						}
						case 1: {
							Constr.this.valueConstrOrNull = SimpleConstr.create();
							return Constr.this.valueConstrOrNull;
						}
						default: {
							throw SchemaException.err();
						}
					}
				}

				// Only field 1 (the value) is optional. Trace: after the name is built, next is 1,
				// this sets valueVal to null, and next becomes 2, so done will pass the check that
				// expects 2.
				public void skipNextOptField() {
					this.disposePrevious();
					switch (Constr.this.next++) {
						case 1: {
							Constr.this.valueVal = null;
							return;
						}
						default: {
							throw SchemaException.err();
						}
					}
				}

				// No field has a default value, so this always throws.
				public void skipNextDefField() {
					throw SchemaException.err();
				}

				// Can run only once, and only after exactly two fields have been started or
				// skipped. It then finalizes the last field.
				public void done() {
					SchemaException.ensure(!Constr.this.isDone);
					SchemaException.ensure(2 == Constr.this.next);
					this.disposePrevious();
					Constr.this.isDone = true;
				}
			};
		}

		/**
		 * Throws unless done has run, and create checks again that a name was supplied.
		 */
		public AttributeCondition dispose() {
			SchemaException.ensure(this.isDone);
			return AttributeCondition.create(this.nameVal, this.valueVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
