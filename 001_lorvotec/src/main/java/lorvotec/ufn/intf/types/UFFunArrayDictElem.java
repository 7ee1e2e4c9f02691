/*
 * Immutable pair of a non-null string key and a UFFunArray value, with value-based equality, a
 * cached hash and setters that return copies. To the schema runtime it is a two-field struct:
 * field 0 is the key as a simple string value and field 1 is the UFFunArray itself. Constr fills
 * the same two fields in order through the untyped struct protocol and builds the result with
 * create, so its null checks also apply to constructed elements.
 */
package lorvotec.ufn.intf.types;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 *  Entry of a function array map: a key and its function array.
 */
public class UFFunArrayDictElem extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;

	public static final String TYPE_NAME = "UFFunArrayDictElem";

	private static final int TYPE_HASH = 124748624;

	/**
	 * Cached hash; 0 means not yet computed.
	 */
	private int hash = 0;

	private final String key;

	private final UFFunArray val;

	private UFFunArrayDictElem(String key, UFFunArray val) {
		this.key = key;
		this.val = val;
	}

	/**
	 * The only public way to build an instance, so every element has a non-null key and val, which
	 * hashCode relies on.
	 */
	public static UFFunArrayDictElem create(String key, UFFunArray val) {
		SchemaException.ensure(key != null);
		SchemaException.ensure(val != null);
		return new UFFunArrayDictElem(key, val);
	}

	public String getKey() {
		return this.key;
	}

	public UFFunArray getVal() {
		return this.val;
	}

	/**
	 * Returns a new element; this one keeps its old key.
	 */
	public UFFunArrayDictElem setKey(String key) {
		SchemaException.ensure(key != null);
		return new UFFunArrayDictElem(key, this.val);
	}

	public UFFunArrayDictElem setVal(UFFunArray val) {
		SchemaException.ensure(val != null);
		return new UFFunArrayDictElem(this.key, val);
	}

	public boolean equals(Object obj) {
		return (obj instanceof UFFunArrayDictElem) ? eq((UFFunArrayDictElem) obj) : false;
	}

	public boolean eq(UFFunArrayDictElem obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return eqKey(this, obj) && eqVal(this, obj);
	}

	private static boolean eqKey(UFFunArrayDictElem o1, UFFunArrayDictElem o2) {
		String f1 = o1.getKey();
		String f2 = o2.getKey();
		// Null branches guard both sides, though create never lets a null key in.
		return f1 == null ? f2 == null : (f2 == null ? false : f1.equals(f2));
	}

	private static boolean eqVal(UFFunArrayDictElem o1, UFFunArrayDictElem o2) {
		UFFunArray f1 = o1.getVal();
		UFFunArray f2 = o2.getVal();
		return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("key=");
		out.append(getKey());
		out.append(", ");
		out.append("val=");
		out.append(getVal());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		// Each field's hash gets its own added constant before being XORed into TYPE_HASH; a total
		// of 0 is replaced by TYPE_HASH so the cache check keeps working.
		if (hash == 0) {
			int h = TYPE_HASH;
			h = h ^ (this.key.hashCode() + 1227380495);
			h = h ^ (this.val.hashCode() + 1227390929);
			hash = h != 0 ? h : TYPE_HASH;

		}
		return hash;
	}

	public boolean schemaIsStruct() {
		return true;
	}

	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
				case 0:
					// The key is a plain String, not a traverser, so it is wrapped in one that
					// reports itself simple and yields the key as a string SimpleVal.
					return new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createString(getKey());
						}
						public boolean schemaIsSimple() {
							return true;
						}
					};
				case 1:
					return getVal();
				default:
					// Only indices 0 and 1 exist; any other index fails.
					throw SchemaException.err();
				}
			}

			public boolean isDefault(int fieldIndex) {
				// No field is ever reported as holding a default value.
				return false;
			}
		};
	}

	public static class Constr {
		/**
		 * Index of the next field to hand out; next - 1 is the field whose builder is still open.
		 */
		private int next = 0;
		private boolean isDone = false;
		private SimpleConstr keyConstrOrNull = null;
		private UFFunArray.Constr valConstrOrNull = null;

		private String keyVal;
		private UFFunArray valVal;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				private void disposePrevious() {
					// Finishes the builder handed out last: with next == 1 the key builder is
					// disposed into keyVal, with next == 2 the value builder into valVal, and with
					// next == 0 nothing is open yet.
					switch (next - 1) {
					case -1:
						break;
					case 0:
						SchemaException.errN(keyConstrOrNull);
						keyVal = keyConstrOrNull.dispose().asString();
						keyConstrOrNull = null;
						break;
					case 1:
						SchemaException.errN(valConstrOrNull);
						valVal = valConstrOrNull.dispose();
						valConstrOrNull = null;
						break;
					default:
						throw SchemaException.err();
					}
				}

				// Fields must be requested in schema order, key then val; a third request fails.
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
					case 0:
						keyConstrOrNull = SimpleConstr.create();
						return keyConstrOrNull;
					case 1:
						valConstrOrNull = UFFunArray.constructor();
						return valConstrOrNull.asUntyped();
					default:
						throw SchemaException.err();
					}
				}

				public void skipNextOptField() {
					disposePrevious();
					// No field is optional, so every skip fails, after the open builder is closed.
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
					// Both fields must have been started; done then closes the value builder.
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public UFFunArrayDictElem dispose() {
			SchemaException.ensure(isDone);
			// create repeats the non-null checks on the collected key and value.
			return create(keyVal, valVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
