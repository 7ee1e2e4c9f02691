/*
 * Holds one immutable node of the store tree: a non-null text, an RSClipboardOption and a
 * StoreNodes list of child nodes, so nodes nest to any depth. create checks all three for null,
 * and each setter returns a new node with one field swapped, leaving the original unchanged.
 * Equality and hashing go through the option and the children, and the hash is computed once per
 * node, then cached. Schema-generic code reads a node through the StructTraverser by field index,
 * and builds one through the nested Constr, which takes the fields strictly in order before done
 * and dispose.
 */
package lorvotec.reportschema.fileFormat;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class StoreNode extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaFileFormat.SCHEMA;
	public static final String TYPE_NAME = "StoreNode";

	/**
	 * Seeds the field hash and replaces any computed hash that comes out as zero.
	 */
	private static final int TYPE_HASH = -599203229;

	/** Generated. */
	private StoreNode(final String text, final RSClipboardOption clipboardOpt, final StoreNodes children) {
		this.text = text;
		this.clipboardOpt = clipboardOpt;
		this.children = children;
	}

	/** Generated. */
	public static StoreNode create(final String text, final RSClipboardOption clipboardOpt, final StoreNodes children) {
		SchemaException.ensure(null != text);
		SchemaException.ensure(null != clipboardOpt);
		SchemaException.ensure(null != children);
		return new StoreNode(text, clipboardOpt, children);
	}

	/** Generated. */
	public String getText() {
		return text;
	}

	/** Generated. */
	public RSClipboardOption getClipboardOpt() {
		return clipboardOpt;
	}

	/** Generated. */
	public StoreNodes getChildren() {
		return children;
	}

	/** Generated. */
	public StoreNode setText(final String text) {
		SchemaException.ensure(null != text);
		// The copy starts with hash 0, so it computes its own hash on first use.
		return new StoreNode(text, clipboardOpt, children);
	}

	/** Generated. */
	public StoreNode setClipboardOpt(final RSClipboardOption clipboardOpt) {
		SchemaException.ensure(null != clipboardOpt);
		return new StoreNode(text, clipboardOpt, children);
	}

	/** Generated. */
	public StoreNode setChildren(final StoreNodes children) {
		SchemaException.ensure(null != children);
		return new StoreNode(text, clipboardOpt, children);
	}

	/** Java object equality method. */
	public boolean equals(final Object obj) {
		return (obj instanceof StoreNode)
			&& eq((StoreNode)obj);
	}

	/** Generated. */
	public boolean eq(final StoreNode obj) {
		if (null == obj)
			return false; // Immutable objects should be always non-null.

		if (this == obj)
			return true; // Object identity.

		// Compares fields in declaration order, and && stops at the first mismatch; children are
		// compared through StoreNodes.eq.
		return eqText(this, obj)
			&& eqClipboardOpt(this, obj)
			&& eqChildren(this, obj);
	}

	private static boolean eqText(final StoreNode o1, final StoreNode o2) {
		String f1 = o1.getText();
		String f2 = o2.getText();
		return (null == f1)
			? null == f2
			: ((null != f2) && f1.equals(f2));
	}

	private static boolean eqClipboardOpt(final StoreNode o1, final StoreNode o2) {
		RSClipboardOption f1 = o1.getClipboardOpt();
		RSClipboardOption f2 = o2.getClipboardOpt();
		return (null == f1)
			? null == f2
			: ((null != f2) && f1.eq(f2));
	}

	private static boolean eqChildren(final StoreNode o1, final StoreNode o2) {
		StoreNodes f1 = o1.getChildren();
		StoreNodes f2 = o2.getChildren();
		return (null == f1)
			? null == f2
			: ((null != f2) && f1.eq(f2));
	}

	/** Generated. */
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");

		out.append("text=");
		out.append(getText());
		out.append(", ");

		out.append("clipboardOpt=");
		out.append(getClipboardOpt());
		out.append(", ");

		out.append("children=");
		out.append(getChildren());

		out.append("}");
		return out.toString();
	}

	/** Generated. */
	public int hashCode() {
		// Zero means not yet computed, so a computed zero is stored as TYPE_HASH at the end.
		if (0 == hash) {
			int h = TYPE_HASH;

			// Each field's hash is shifted by a different constant before the XOR, so text and
			// clipboardOpt with equal raw hashes do not cancel out.
			h ^= text.hashCode() - 605642115;

			h ^= clipboardOpt.hashCode() - 1750698355;

			h ^= children.hashCode() + 160142159;

			hash = (0 == h)
					? TYPE_HASH
					: h;
		}
		return hash;
	}

	public boolean schemaIsStruct() {
		return true;
	}

	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			// Indices follow the declared field order: 0 is text, wrapped as a simple string
			// value; 1 is the option; 2 is the children. Any other index is an error.
			public SchemaTraverser tryGetField(final int fieldIndex) {
				switch (fieldIndex) {
					case 0:
						return new SchemaTraverser() {
							public SimpleVal schemaSimpleTrav() {
								return SimpleVal.createString(StoreNode.this.getText());
							}
							public boolean schemaIsSimple() {
								return true;
							}
						};
					case 1: return StoreNode.this.getClipboardOpt();
					case 2: return StoreNode.this.getChildren();
					default:
						throw SchemaException.err();
				}
			}

			// No StoreNode field has a default value, so every index reports false.
			public boolean isDefault(final int fieldIndex) {
				return false;
			}
		};
	}

	/** Generated. */
	private final String text;

	/** Generated. */
	private final RSClipboardOption clipboardOpt;

	/** Generated. */
	private final StoreNodes children;

	/** Cached value. */
	private int hash = 0;

	/** Generated constructor object for non-primitive (including array) types. */
	public static class Constr {

		private Constr() {
		}

		/** Non-type-safe interface used by higher-level abstraction.
		  * Should not be used in client code explicitly. */
		public UntypedConstr asUntyped() {
			return new StructConstr() {

				// Finishes the constructor handed out by the previous nextFieldConstr call and
				// stores its result. next - 1 is that field's index, and it is -1 before the first
				// field.
				private void disposePrevious() {
					switch (next - 1) {
						case -1:
							return;

						case 0:
							SchemaException.errN(textConstrOrNull);
							textVal = textConstrOrNull.dispose().asString();
							textConstrOrNull = null;
							break;

						case 1:
							SchemaException.errN(clipboardOptConstrOrNull);
							clipboardOptVal = clipboardOptConstrOrNull.dispose();
							clipboardOptConstrOrNull = null;
							break;

						case 2:
							SchemaException.errN(childrenConstrOrNull);
							childrenVal = childrenConstrOrNull.dispose();
							childrenConstrOrNull = null;
							break;

						default:
							throw SchemaException.err();
					}
				}

				public UntypedConstr nextFieldConstr() {
					// Example: on the third call next is 2, so the option constructor from the
					// second call is disposed into clipboardOptVal, then a children constructor is
					// returned and next becomes 3.
					disposePrevious();

					switch (next++) {
						case 0:
							textConstrOrNull = SimpleConstr.create();
							return textConstrOrNull;

						case 1:
							clipboardOptConstrOrNull = RSClipboardOption.constructor();
							return clipboardOptConstrOrNull.asUntyped();

						case 2:
							childrenConstrOrNull = StoreNodes.constructor();
							return childrenConstrOrNull.asUntyped();

						default:
							throw SchemaException.err();
					}
				}

				// All three fields are required, so this always throws after disposing the
				// previous field.
				public void skipNextOptField() {
					disposePrevious();

					switch (next++) {
						default:
							throw SchemaException.err();
					}
				}

				// No field has a default, so skipping one always fails.
				public void skipNextDefField() {
					throw SchemaException.err();
				}

				public void done() {
					// All three field constructors must have been handed out. disposePrevious then
					// collects the children, which no later nextFieldConstr call would do.
					SchemaException.ensure(!isDone);
					SchemaException.ensure(3 == next);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/** Type-safe interface used by higher-level abstractions.
		  * Should not be used in client code explicitly. */
		public StoreNode dispose() {
			// Values come from the finished field constructors, and create rejects any that came
			// back null.
			SchemaException.ensure(isDone);
			return StoreNode.create(textVal, clipboardOptVal, childrenVal);
		}

		/**
		 * next counts field constructors handed out, from 0 to 3. This state lives in Constr, so
		 * every object asUntyped returns shares it.
		 */
		private int next = 0;
		private boolean isDone = false;

		/**
		 * At most one of these is non-null at a time: the one for the field being filled, which
		 * disposePrevious clears.
		 */
		private SimpleConstr textConstrOrNull = null;
		private RSClipboardOption.Constr clipboardOptConstrOrNull = null;
		private StoreNodes.Constr childrenConstrOrNull = null;

		private String textVal;
		private RSClipboardOption clipboardOptVal;
		private StoreNodes childrenVal;
	}

	/** Generated. */
	public static final Constr constructor() {
		return new Constr();
	}

}
