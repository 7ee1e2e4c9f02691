/*
 * Holds an immutable query data item made of a data type, a list flag and an entity-reference
 * option, and exposes it to the schema runtime as a three-field struct. Values come from create,
 * which rejects null object fields, or from the setters, which copy the instance with one field
 * replaced. schemaStructTrav reads fields by index 0 to 2. The nested Constr rebuilds an instance
 * from a stream of field constructors. Fields must be opened in that same index order, then done
 * and dispose are called.
 */
package lorvotec.odl.intf.types.query;

import lorvotec.odl.intf.types.datatypes.DataType;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class DataItem extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

	public static final String TYPE_NAME = "DataItem";

	private static final int TYPE_HASH = 1853382141;

	/**
	 * Cached hash code, where 0 means "not computed yet"; hashCode stores TYPE_HASH instead of a
	 * computed 0 so the cache still takes effect.
	 */
	private int hash = 0;

	private final DataType type;

	private final boolean isList;

	private final EntityRefOption detailType;

	private DataItem(DataType type, boolean isList,
			EntityRefOption detailType) {
		this.type = type;
		this.isList = isList;
		this.detailType = detailType;
	}

	/**
	 * The list flag is a primitive and needs no check; only the two object fields are tested for
	 * null.
	 */
	public static DataItem create(DataType type, boolean isList,
			EntityRefOption detailType) {
		SchemaException.ensure(type != null);
		SchemaException.ensure(true);
		SchemaException.ensure(detailType != null);
		return new DataItem(type, isList, detailType);
	}

	public DataType getType() {
		return type;
	}

	public boolean getIsList() {
		return isList;
	}

	public EntityRefOption getDetailType() {
		return detailType;
	}

	/**
	 * Each setter builds a new instance and leaves this one unchanged, so a DataItem can be shared
	 * freely; only the replaced field is re-checked, since the other two came from an already
	 * checked instance.
	 */
	public DataItem setType(DataType type) {
		SchemaException.ensure(type != null);
		return new DataItem(type, isList, detailType);
	}

	public DataItem setIsList(boolean isList) {
		SchemaException.ensure(true);
		return new DataItem(type, isList, detailType);
	}

	public DataItem setDetailType(EntityRefOption detailType) {
		SchemaException.ensure(detailType != null);
		return new DataItem(type, isList, detailType);
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof DataItem && eq((DataItem) obj);
	}

	/**
	 * Checks identity first, then compares type, isList and detailType in that order, stopping at
	 * the first mismatch.
	 */
	public boolean eq(final DataItem obj) {
		if (obj == null) {
			return false;
		}

		if (this == obj) {
			return true;
		}

		return eqType(this, obj)
				&& eqIsList(this, obj)
				&& eqDetailType(this, obj);
	}

	private static boolean eqType(final DataItem left, final DataItem right) {
		final DataType leftType = left.getType();
		final DataType rightType = right.getType();
		return leftType == null ? rightType == null : rightType != null
				&& leftType.eq(rightType);
	}

	private static boolean eqIsList(final DataItem left, final DataItem right) {
		final boolean leftIsList = left.getIsList();
		final boolean rightIsList = right.getIsList();
		return leftIsList == rightIsList;
	}

	private static boolean eqDetailType(final DataItem left,
			final DataItem right) {
		final EntityRefOption leftDetailType = left.getDetailType();
		final EntityRefOption rightDetailType = right.getDetailType();
		return leftDetailType == null ? rightDetailType == null : rightDetailType != null
				&& leftDetailType.eq(rightDetailType);
	}

	@Override
	public String toString() {
		// Produces text such as "{type=<type>, isList=true, detailType=<option>}", using each
		// field's own toString.
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("type=");
		out.append(getType());
		out.append(", ");
		out.append("isList=");
		out.append(getIsList());
		out.append(", ");
		out.append("detailType=");
		out.append(getDetailType());

		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		if (hash == 0) {
			// Each field's hash is offset by its own constant and XORed into TYPE_HASH, and the
			// flag adds one of two fixed constants; the type and detail type must be non-null
			// here, which create guarantees.
			int h = TYPE_HASH;
			h ^= type.hashCode() - 605623158;
			h ^= isList ? 1790170680 : -1790170681;
			h ^= detailType.hashCode() + 1164225659;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	@Override
	public boolean schemaIsStruct() {
		return true;
	}

	@Override
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {

			@Override
			public SchemaTraverser tryGetField(int fieldIndex) {
				// Index order 0 type, 1 isList, 2 detailType must match the order in which Constr
				// opens field constructors.
				switch (fieldIndex) {
				case 0:
					return DataItem.this.getType();
				case 1:
					// The boolean has no traverser of its own, so it is wrapped as a simple bool
					// value.
					return new SchemaTraverser() {

						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createBool(DataItem.this
									.getIsList());
						}

						@Override
						public boolean schemaIsSimple() {
							return true;
						}

					};
				case 2:
					return DataItem.this.getDetailType();
				default:
					throw SchemaException.err();
				}
			}
			@Override
			public boolean isDefault(int fieldIndex) {
				// No field has a default, so a traversal visits all three fields.
				return false;
			}
		};
	}

	public static class Constr {

		/**
		 * next is the number of field constructors opened so far; isDone is set once by done.
		 */
		private int next = 0;

		private boolean isDone = false;

		private DataType.Constr typeConstrOrNull = null;

		private SimpleConstr isListConstrOrNull = null;

		private EntityRefOption.Constr detailTypeConstrOrNull = null;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {

				private void disposePrevious() {
					// Finishes the field opened by the previous call and stores its value. For
					// example, on the second nextFieldConstr call next is 1, so case 0 turns the
					// type constructor into typeVal and clears it. A value of -1 means no field
					// has been opened yet.
					switch (next - 1) {
					case -1:
						break;
					case 0:
						SchemaException.errN(typeConstrOrNull);
						typeVal = typeConstrOrNull.dispose();
						typeConstrOrNull = null;
						break;
					case 1:
						SchemaException.errN(isListConstrOrNull);
						isListVal = isListConstrOrNull.dispose().asBool();
						isListConstrOrNull = null;
						break;
					case 2:
						SchemaException.errN(detailTypeConstrOrNull);
						detailTypeVal = detailTypeConstrOrNull.dispose();
						detailTypeConstrOrNull = null;
						break;
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					// The post-increment makes the switch see the index of the field being opened
					// now, while next already points past it.
					switch (next++) {
					case 0:
						typeConstrOrNull = DataType.constructor();
						return typeConstrOrNull.asUntyped();

					case 1:
						isListConstrOrNull = SimpleConstr.create();
						return isListConstrOrNull;

					case 2:
						detailTypeConstrOrNull = EntityRefOption
								.constructor();
						return detailTypeConstrOrNull.asUntyped();

					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextDefField() {
					// No field has a default value, so this call is rejected.
					throw SchemaException.err();
				}

				@Override
				public void done() {
					// done may run only once and only after all three fields were opened; it then
					// finishes detailType, the last field.
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 3);
					disposePrevious();
					isDone = true;
				}

			};
		}

		private DataType typeVal;
		private boolean isListVal;
		private EntityRefOption detailTypeVal;

		/**
		 * Valid only after done; create checks the collected type and detail type for null again.
		 */
		public DataItem dispose() {
			SchemaException.ensure(isDone);
			return create(typeVal, isListVal, detailTypeVal);
		}

	}

	public static final Constr constructor() {
		return new Constr();
	}

}
