/*
 * Holds an immutable pair of an EnvElemType value and a DataType, both required to be non-null,
 * and presents it to the schema runtime as a struct with two fields. Setters return new instances,
 * equality compares both fields through their eq methods, and the hash is computed on first use
 * and cached. The nested Constr builds an instance in a fixed order: get the untyped struct
 * constructor, fill the value field and then the type field, call done, and only then call
 * dispose.
 */
package lorvotec.odl_xml.types;

import lorvotec.odl.intf.types.datatypes.DataType;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XmlEnvElem extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
	public static final String TYPE_NAME = "XmlEnvElem";
	private static final int TYPE_HASH = -238815707;
	
	/**
	 * Zero means the hash has not been computed yet; caching is sound because both fields are
	 * final.
	 */
	private int hash = 0;

	private final EnvElemType value;
	private final DataType type;

	private XmlEnvElem(EnvElemType value, DataType type) {

		this.value = value;
		this.type = type;

	}

	/**
	 * Every instance comes through here, through dispose, which calls create, or through a setter,
	 * and each of these paths checks its argument, so both fields are non-null in every instance.
	 */
	public static XmlEnvElem create(EnvElemType value, DataType type) {

		SchemaException.ensure(value != null);
		SchemaException.ensure(type != null);

		return new XmlEnvElem(value, type);

	}

	public EnvElemType getValue() {

		return value;

	}
	public DataType getType() {

		return type;

	}

	public XmlEnvElem setValue(EnvElemType value) {

		SchemaException.ensure(value != null);

		return new XmlEnvElem(value, type);

	}
	public XmlEnvElem setType(DataType type) {

		SchemaException.ensure(type != null);

		return new XmlEnvElem(value, type);

	}

	public boolean equals(Object obj) {
		return obj instanceof XmlEnvElem && eq((XmlEnvElem) obj);
	}

	public boolean eq(XmlEnvElem obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return eqValue(this, obj) && eqType(this, obj);
	}

	private static boolean eqValue(XmlEnvElem o1, XmlEnvElem o2) {
		EnvElemType f1 = o1.getValue();
		EnvElemType f2 = o2.getValue();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqType(XmlEnvElem o1, XmlEnvElem o2) {
		DataType f1 = o1.getType();
		DataType f2 = o2.getType();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("value=");
		out.append(getValue());
		out.append(", ");
		out.append("type=");
		out.append(getType());
		out.append("}");
		return out.toString();
	}

	/**
	 * XORs each field hash, shifted by a fixed offset, into TYPE_HASH. A result of 0 is stored as
	 * TYPE_HASH instead, because 0 in the cache means not computed and would force a recomputation
	 * on every call.
	 */
	public int hashCode() {
		if (hash != 0) return hash;
		
		int h = TYPE_HASH;
		h = h ^ (value.hashCode() - 1593319903);
		h = h ^ (type.hashCode() - 605623158);
		return hash = h != 0 ? h : TYPE_HASH;
	}

	public boolean schemaIsStruct() {
		return true;
	}

	/**
	 * Field indices follow the Constr order: 0 is value and 1 is type. Any other index throws, and
	 * isDefault is false because neither field has a default.
	 */
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
					case 0: return getValue();
					case 1: return getType();
					default: throw SchemaException.err();
				}
			}

			public boolean isDefault(int fieldIndex) {
				return false;
			}
		};
	}

	public static class Constr {
		/**
		 * Counts the field constructors handed out so far; next - 1 is the index of the one still
		 * open, and -1 means none is open.
		 */
		private int next = 0;
		private boolean isDone = false;
		private EnvElemType.Constr valueConstrOrNull = null;
		private DataType.Constr typeConstrOrNull = null;
		private EnvElemType valueVal;
		private DataType typeVal;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {

				private void disposePrevious() {
					switch (next - 1) {
						case -1: break;
						case 0:
							SchemaException.errN(valueConstrOrNull);
							valueVal = valueConstrOrNull.dispose();
							valueConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN(typeConstrOrNull);
							typeVal = typeConstrOrNull.dispose();
							typeConstrOrNull = null;
							break;
						default:
							throw SchemaException.err();
					}
				}

				public UntypedConstr nextFieldConstr() {
					disposePrevious();

					// The first call closes nothing, opens the value constructor and moves next to
					// 1. The second call closes it into valueVal, opens the type constructor and
					// moves next to 2. No index beyond 1 is accepted.
					switch (next++) {
						case 0:
							valueConstrOrNull = EnvElemType.constructor();
							return valueConstrOrNull.asUntyped();
						case 1:
							typeConstrOrNull = DataType.constructor();
							return typeConstrOrNull.asUntyped();
						default:
							throw SchemaException.err();
					}
				}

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

				// Requires both fields to have been opened, and closes the type constructor, whose
				// value no later call would otherwise collect.
				public void done() {
					SchemaException.ensure(! isDone);
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			
			};
		}

		/**
		 * Valid only after done; create then rejects a null field value.
		 */
		public XmlEnvElem dispose() {
			SchemaException.ensure(isDone);
			return XmlEnvElem.create(valueVal, typeVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}

}
