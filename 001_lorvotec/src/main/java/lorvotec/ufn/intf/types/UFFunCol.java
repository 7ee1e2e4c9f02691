/*
 * Immutable struct bundling three non-null parts: a UFFunArray, a UFFunDict and a UFFunArrayDict.
 * create checks only that each part is non-null; any agreement between the three parts is not
 * checked here. Equality, hashing and the schema traversal all handle the fields in the same
 * order: arr, byFun, byName. Constr expects the parts in that order too, through the untyped
 * struct protocol.
 */
package lorvotec.ufn.intf.types;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 *  A collection of functions: as an array, by function and by name.
 */
public class UFFunCol extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;

	public static final String TYPE_NAME = "UFFunCol";

	private static final int TYPE_HASH = 1926176114;

	/**
	 * Cached hash; 0 marks it as not yet computed.
	 */
	private int hash = 0;

	private final UFFunArray arr;

	private final UFFunDict byFun;

	private final UFFunArrayDict byName;

	private UFFunCol(UFFunArray arr, UFFunDict byFun, UFFunArrayDict byName) {
		this.arr = arr;
		this.byFun = byFun;
		this.byName = byName;
	}

	/**
	 * The only public construction path, so every instance has non-null fields, which hashCode
	 * depends on.
	 */
	public static UFFunCol create(UFFunArray arr, UFFunDict byFun, UFFunArrayDict byName) {
		SchemaException.ensure(arr != null);
		SchemaException.ensure(byFun != null);
		SchemaException.ensure(byName != null);
		return new UFFunCol(arr, byFun, byName);
	}

	public UFFunArray getArr() {
		return this.arr;
	}

	public UFFunDict getByFun() {
		return this.byFun;
	}

	public UFFunArrayDict getByName() {
		return this.byName;
	}

	/**
	 * Each setter returns a new collection with one field replaced; the other two references are
	 * passed on unchanged and nothing brings them back into line with the new part.
	 */
	public UFFunCol setArr(UFFunArray arr) {
		SchemaException.ensure(arr != null);
		return new UFFunCol(arr, this.byFun, this.byName);
	}

	public UFFunCol setByFun(UFFunDict byFun) {
		SchemaException.ensure(byFun != null);
		return new UFFunCol(this.arr, byFun, this.byName);
	}

	public UFFunCol setByName(UFFunArrayDict byName) {
		SchemaException.ensure(byName != null);
		return new UFFunCol(this.arr, this.byFun, byName);
	}

	public boolean equals(Object obj) {
		return (obj instanceof UFFunCol) ? eq((UFFunCol) obj) : false;
	}

	public boolean eq(UFFunCol obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// Short-circuits: byFun and byName are compared only when arr matched.
		return eqArr(this, obj) && eqByFun(this, obj) && eqByName(this, obj);
	}

	private static boolean eqArr(UFFunCol o1, UFFunCol o2) {
		UFFunArray f1 = o1.getArr();
		UFFunArray f2 = o2.getArr();
		// Delegates to UFFunArray.eq rather than comparing references.
		return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
	}

	private static boolean eqByFun(UFFunCol o1, UFFunCol o2) {
		UFFunDict f1 = o1.getByFun();
		UFFunDict f2 = o2.getByFun();
		return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
	}

	private static boolean eqByName(UFFunCol o1, UFFunCol o2) {
		UFFunArrayDict f1 = o1.getByName();
		UFFunArrayDict f2 = o2.getByName();
		return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("arr=");
		out.append(getArr());
		out.append(", ");
		out.append("byFun=");
		out.append(getByFun());
		out.append(", ");
		out.append("byName=");
		out.append(getByName());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		// Folds each field's hash, shifted by its own constant, into TYPE_HASH by XOR; a 0 result
		// becomes TYPE_HASH so the cache test still works.
		if (hash == 0) {
			int h = TYPE_HASH;
			h = h ^ (this.arr.hashCode() + 1227371281);
			h = h ^ (this.byFun.hashCode() - 1611111848);
			h = h ^ (this.byName.hashCode() + 1595359442);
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
				// Field indices follow declaration order: 0 arr, 1 byFun, 2 byName; each part is
				// already a SchemaTraverser and is returned as is.
				switch (fieldIndex) {
				case 0:
					return getArr();
				case 1:
					return getByFun();
				case 2:
					return getByName();
				default:
					throw SchemaException.err();
				}
			}

			public boolean isDefault(int fieldIndex) {
				return false;
			}
		};
	}

	public static class Constr {
		/**
		 * Counts field builders handed out; the open one, if any, is at index next - 1.
		 */
		private int next = 0;
		private boolean isDone = false;
		private UFFunArray.Constr arrConstrOrNull = null;
		private UFFunDict.Constr byFunConstrOrNull = null;
		private UFFunArrayDict.Constr byNameConstrOrNull = null;

		private UFFunArray arrVal;
		private UFFunDict byFunVal;
		private UFFunArrayDict byNameVal;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				private void disposePrevious() {
					// Closes the builder handed out last and stores its result, so each part is
					// finished before the next one starts; for example, requesting field 2 first
					// disposes the byFun builder into byFunVal.
					switch (next - 1) {
					case -1:
						break;
					case 0:
						SchemaException.errN(arrConstrOrNull);
						arrVal = arrConstrOrNull.dispose();
						arrConstrOrNull = null;
						break;
					case 1:
						SchemaException.errN(byFunConstrOrNull);
						byFunVal = byFunConstrOrNull.dispose();
						byFunConstrOrNull = null;
						break;
					case 2:
						SchemaException.errN(byNameConstrOrNull);
						byNameVal = byNameConstrOrNull.dispose();
						byNameConstrOrNull = null;
						break;
					default:
						throw SchemaException.err();
					}
				}

				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					// Parts must be requested strictly in order; a fourth request throws.
					switch (next++) {
					case 0:
						arrConstrOrNull = UFFunArray.constructor();
						return arrConstrOrNull.asUntyped();
					case 1:
						byFunConstrOrNull = UFFunDict.constructor();
						return byFunConstrOrNull.asUntyped();
					case 2:
						byNameConstrOrNull = UFFunArrayDict.constructor();
						return byNameConstrOrNull.asUntyped();
					default:
						throw SchemaException.err();
					}
				}

				public void skipNextOptField() {
					disposePrevious();
					// All three fields are required, so skipping any of them throws once the open
					// builder is closed.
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
					// done fails unless all three parts were started; it then closes the byName
					// builder.
					SchemaException.ensure(next == 3);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public UFFunCol dispose() {
			SchemaException.ensure(isDone);
			// create re-checks that each collected part is non-null.
			return create(arrVal, byFunVal, byNameVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
