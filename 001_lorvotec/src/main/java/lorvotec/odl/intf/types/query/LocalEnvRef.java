/*
 * Represents an immutable pair of integers, a stack index and an item index, compared field by
 * field and hashed once then cached. The schema runtime reads it as a two-field struct where field
 * 0 is stackIx and field 1 is itemIx. It builds one through Constr, whose struct constructor must
 * be asked for exactly those two fields in that order before done, after which dispose returns the
 * value. The setters return new instances.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class LocalEnvRef extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = lorvotec.odl.intf.types.query.MetaSchemaRSQuery.SCHEMA;

	public static final String TYPE_NAME = "LocalEnvRef";

	private static final int TYPE_HASH = -1616221295;

	/**
	 * Cached hash; zero means not computed yet, which is why hashCode never stores zero.
	 */
	private int hash = 0;

	private final int stackIx;
	private final int itemIx;

	private LocalEnvRef(final int vStackIx, final int vItemIx) {
		stackIx = vStackIx;
		itemIx = vItemIx;
	}

	public static LocalEnvRef create(final int stackIx, final int itemIx) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new LocalEnvRef(stackIx, itemIx);
	}

	public int getStackIx() {
		return stackIx;
	}

	public int getItemIx() {
		return itemIx;
	}

	public LocalEnvRef setStackIx(final int stackIx) {
		SchemaException.ensure(true);
		return new LocalEnvRef(stackIx, this.itemIx);
	}

	public LocalEnvRef setItemIx(final int itemIx) {
		SchemaException.ensure(true);
		return new LocalEnvRef(this.stackIx, itemIx);
	}

	public boolean equals(final Object obj) {
		return obj instanceof LocalEnvRef
				&& eq((LocalEnvRef) obj);
	}

	/**
	 * Null is unequal and the same reference is equal at once; otherwise both indices must match.
	 */
	public boolean eq(final LocalEnvRef obj) {
		if (obj == null) {
			return false;
		}
		else if (this == obj) {
			return true;
		}
		else {
			return eqStackIx(this, obj) && eqItemIx(this, obj);
		}
	}

	private static boolean eqStackIx(final LocalEnvRef o1, final LocalEnvRef o2) {
		final int f1 = o1.getStackIx();
		final int f2 = o2.getStackIx();
		return f1 == f2;
	}

	private static boolean eqItemIx(final LocalEnvRef o1, final LocalEnvRef o2) {
		final int f1 = o1.getItemIx();
		final int f2 = o2.getItemIx();
		return f1 == f2;
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("stackIx=");
		out.append(getStackIx());
		out.append(", ");
		out.append("itemIx=");
		out.append(getItemIx());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= stackIx - 6346105;
			h ^= itemIx + 1791841522;
			// A computed zero is replaced by TYPE_HASH so the zero sentinel does not force
			// recomputing on every call.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	// SchemaTraverser impl.
	public boolean schemaIsStruct() {
		return true;
	}
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			// Indices follow declaration order: 0 yields stackIx and 1 yields itemIx, each wrapped
			// as a simple int value; any other index raises an error.
			public SchemaTraverser tryGetField(final int fieldIndex) {
				switch (fieldIndex) {
					case 0:
						return new SchemaTraverser() {
							public SimpleVal schemaSimpleTrav() {
								return SimpleVal.createInt(LocalEnvRef.this.getStackIx());
							}
							public boolean schemaIsSimple() {
								return true;
							}
						};
					case 1:
						return new SchemaTraverser() {
							public SimpleVal schemaSimpleTrav() {
								return SimpleVal.createInt(LocalEnvRef.this.getItemIx());
							}
							public boolean schemaIsSimple() {
								return true;
							}
						};
					default:
						throw SchemaException.err();
				}
			}
			// Neither field has a default, so the runtime treats both as present.
			public boolean isDefault(final int fieldIndex) {
				return false;
			}
		};
	}

	public static class Constr {

		/**
		 * Count of field constructors handed out; the field whose constructor is pending is next -
		 * 1.
		 */
		private int next = 0;

		private boolean isDone = false;

		private SimpleConstr stackIxConstrOrNull = null;
		private SimpleConstr itemIxConstrOrNull = null;

		private int stackIxVal;
		private int itemIxVal;

		private Constr() {
			super();
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				private void disposePrevious() {
					// next - 1 selects the pending field: -1 means none was started yet, 0 means
					// stackIx and 1 means itemIx; that field's value is read as an int and its
					// constructor cleared.
					switch (next - 1) {
						case -1:
							break;
						case 0:
							SchemaException.errN(stackIxConstrOrNull);
							stackIxVal = stackIxConstrOrNull.dispose().asInt();
							stackIxConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN(itemIxConstrOrNull);
							itemIxVal = itemIxConstrOrNull.dispose().asInt();
							itemIxConstrOrNull = null;
							break;
						default:
							throw SchemaException.err();
					}
				}
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					// Post-increment hands out field 0 on the first call and field 1 on the
					// second; a third call raises an error.
					switch (next++) {
						case 0:
							stackIxConstrOrNull = SimpleConstr.create();
							return stackIxConstrOrNull;
						case 1:
							itemIxConstrOrNull = SimpleConstr.create();
							return itemIxConstrOrNull;
						default:
							throw SchemaException.err();
					}
				}
				// The struct has no optional fields, so skipping ends in an error after flushing
				// the pending field.
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {
						default:
							throw SchemaException.err();
					}
				}
				public void skipNextDefField() {
					throw SchemaException.err();
				}
				public void done() {
					SchemaException.ensure(!isDone);
					// Both fields must have been started; after two nextFieldConstr calls next is
					// 2, and disposePrevious then reads itemIx, the last pending field.
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public LocalEnvRef dispose() {
			SchemaException.ensure(isDone);
			// Goes through create, so the result is the same as building the value directly.
			return create(stackIxVal, itemIxVal);
		}

	}

	public static final Constr constructor() {
		return new Constr();
	}

}
