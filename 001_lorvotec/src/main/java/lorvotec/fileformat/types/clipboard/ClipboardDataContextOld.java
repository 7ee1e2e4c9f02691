/*
 * Pairs entity parameters with query value parameters in an immutable struct, and both values must
 * be non-null. The setters return new copies with one field replaced. Equality compares fields
 * through their eq methods, and the hash is cached after first use. The second field has a schema
 * default, RSQueryValueParams.EMPTY. The traverser reports the field as defaulted when it equals
 * EMPTY, and the nested Constr can skip the field and take the default. Fields are built in order:
 * each builder step first finishes the previous field's sub-builder, and dispose passes the
 * collected values to create.
 */
package lorvotec.fileformat.types.clipboard;

import lorvotec.fileformat.types.document.RSEntityParams;
import lorvotec.fileformat.types.query.RSQueryValueParams;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

@SuppressWarnings("unused")
public class ClipboardDataContextOld extends SchemaTraverser implements ImmObject {
	// accessor part
	public static final Schema SCHEMA = MetaSchemaClipboard.SCHEMA;
	public static final String TYPE_NAME = "ClipboardDataContextOld";
	private static final int TYPE_HASH = 0x8D4B3058;
	/**
	 * Cache for hashCode. 0 means not computed yet.
	 */
	private int hash = 0;
	private final RSEntityParams params;
	private final RSQueryValueParams vparams;
	private ClipboardDataContextOld(RSEntityParams params, RSQueryValueParams vparams) {
		this.params = params;
		this.vparams = vparams;
	}
	public static ClipboardDataContextOld create(RSEntityParams params, RSQueryValueParams vparams) {
		// some assertions not expressible in schema
		SchemaException.ensure(params != null);
		SchemaException.ensure(vparams != null);
		return new ClipboardDataContextOld(params, vparams);
	}
	public RSEntityParams getParams() { return params; }
	public RSQueryValueParams getVparams() { return vparams; }

	public ClipboardDataContextOld setParams(RSEntityParams params) {
		// some assertions not expressible in schema 
		SchemaException.ensure(params != null);
		return new ClipboardDataContextOld(params, this.vparams);
	}

	public ClipboardDataContextOld setVparams(RSQueryValueParams vparams) {
		// some assertions not expressible in schema 
		SchemaException.ensure(vparams != null);
		return new ClipboardDataContextOld(this.params, vparams);
	}

	public boolean equals(Object obj) {
		return ((obj instanceof ClipboardDataContextOld) && eq((ClipboardDataContextOld) obj));
	}

	public boolean eq(ClipboardDataContextOld obj) {
		if (obj == null) return false;
		// The identity check is a shortcut before the field-by-field comparison.
		if (this == obj) return true;
		return (eqParams(this, obj) && eqVparams(this, obj));
	}

	private static boolean eqParams(ClipboardDataContextOld o1, ClipboardDataContextOld o2) {
		RSEntityParams f1 = o1.getParams();
		RSEntityParams f2 = o2.getParams();
        // Two nulls are equal, and a null never equals a non-null. Otherwise the field's eq
        // decides.
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
	}

	private static boolean eqVparams(ClipboardDataContextOld o1, ClipboardDataContextOld o2) {
		RSQueryValueParams f1 = o1.getVparams();
		RSQueryValueParams f2 = o2.getVparams();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("params="); out.append(getParams());
		out.append(", ");
		out.append("vparams="); out.append(getVparams());
		out.append("}");
		return out.toString();
	}

	/**
	 * The two fields are mixed with different constants, one added and one subtracted, before XOR.
	 * A result of 0 is swapped for TYPE_HASH so the cache never stays at its unset value.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= getParams().hashCode() + 0x75B942D6;
			h ^= getVparams().hashCode() - 0x687AD5D4;
			hash = (h != 0) ? h : TYPE_HASH;
		}
		return hash;
	}
	/**
	 * This value fills vparams when its field is skipped as defaulted, and it is the value
	 * isDefault compares against.
	 */
	private static final RSQueryValueParams DEFAULT_VPARAMS_VALUE = RSQueryValueParams.EMPTY;

	public boolean schemaIsStruct() { return true; }

	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
				// Field indexes follow the schema order: 0 is params and 1 is vparams.
				case 0: return getParams();
				case 1: return getVparams();
				default: throw SchemaException.err();
				}
			}
			public boolean isDefault(int fieldIndex) { 
				// Only vparams has a default. It counts as defaulted when it equals
				// DEFAULT_VPARAMS_VALUE by eq, with null matching null.
				switch (fieldIndex) {
				case 1: return (DEFAULT_VPARAMS_VALUE == null) ?
						(getVparams() == null) :
						((getVparams() != null) && DEFAULT_VPARAMS_VALUE.eq(getVparams()));
				default: return false;
				}
			}
		};
	}

	// constructor part
	public static class Constr {
		private Constr() { }
		/**
		 * Index of the next field to build or skip. It also tells disposePrevious which
		 * sub-builder may be open.
		 */
		private int next = 0;
		private boolean isDone = false;
		private RSEntityParams.Constr paramsConstrOrNull = null;
		private RSQueryValueParams.Constr vparamsConstrOrNull = null;
		private RSEntityParams paramsVal;
		private RSQueryValueParams vparamsVal;
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				private void disposePrevious() {
					// next-1 is the field handled last. For params, a sub-builder must exist. For
					// vparams, the sub-builder is null when skipNextDefField supplied the value
					// directly.
					switch (next-1) {
					case -1: break;
					case 0: {
						SchemaException.errN(paramsConstrOrNull);
						paramsVal = paramsConstrOrNull.dispose();
						paramsConstrOrNull = null;
						break;
					}
					case 1: {
						if (vparamsConstrOrNull != null) {
							vparamsVal = vparamsConstrOrNull.dispose();
							vparamsConstrOrNull = null;
						} // else was defaulted
						break;
					}
					default: throw SchemaException.err();
					}
				}
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
					case 0: {
						paramsConstrOrNull = RSEntityParams.constructor();
						return paramsConstrOrNull.asUntyped();
					}
					case 1: {
						vparamsConstrOrNull = RSQueryValueParams.constructor();
						return vparamsConstrOrNull.asUntyped();
					}
					default: throw SchemaException.err();
					}
				}
				// No field is optional, so this always throws, after finishing the previous field
				// and advancing next.
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {
					default: throw SchemaException.err();
					}
				}
				// Worked sequence: nextFieldConstr moves next from 0 to 1 and hands out the params
				// builder. This call then collects params, moves next from 1 to 2 and stores
				// EMPTY. done sees next == 2 and finds no vparams builder to dispose. Skipping at
				// index 0 throws, because params has no default.
				public void skipNextDefField() {
					disposePrevious();
					switch (next++) {
					case 1: vparamsVal = DEFAULT_VPARAMS_VALUE; return;
					default: throw SchemaException.err();
					}
				}
				public void done() {
					SchemaException.ensure(!isDone);
					// Both fields must have been built or skipped, so next must be exactly 2.
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}
		public ClipboardDataContextOld dispose() {
			SchemaException.ensure(isDone);
			// create checks again that both values are non-null. Skipping vparams counts as
			// supplying it, because the default was stored.
			return ClipboardDataContextOld.create(paramsVal, vparamsVal);
		}
	}
	public static final Constr constructor() { return new Constr(); }
}
