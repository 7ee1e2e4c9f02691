/*
 * Holds an immutable prefix string and int index, read by the schema runtime as a struct of two
 * simple values and built field by field through Constr. create rejects a null prefix but accepts
 * any int index, and the setters return new instances. For reading, each field is wrapped in a
 * fresh simple traverser. For building, each field is filled through a SimpleConstr and converted
 * with asString or asInt when the next field starts or done is called.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class IdentGenSeed extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

	public static final String TYPE_NAME = "IdentGenSeed";

	private static final int TYPE_HASH = -506403343;

	private int hash = 0;

	private final String prefix;

	private final int ix;

	private IdentGenSeed(String prefix, int ix) {
		this.prefix = prefix;
		this.ix = ix;
	}

	public static IdentGenSeed create(String prefix, int ix) {
		SchemaException.ensure(prefix != null);
		SchemaException.ensure(true);
		return new IdentGenSeed(prefix, ix);
	}

	public String getPrefix() {
		return prefix;
	}

	public int getIx() {
		return ix;
	}

	public IdentGenSeed setPrefix(String prefix) {
		SchemaException.ensure(prefix != null);
		return new IdentGenSeed(prefix, ix);
	}

	public IdentGenSeed setIx(int ix) {
		SchemaException.ensure(true);
		return new IdentGenSeed(prefix, ix);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof IdentGenSeed && eq((IdentGenSeed) obj);
	}

	public boolean eq(IdentGenSeed obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		return eqPrefix(this, obj) && eqIx(this, obj);
	}

	private static boolean eqPrefix(IdentGenSeed o1, IdentGenSeed o2) {
		String f1 = o1.getPrefix();
		String f2 = o2.getPrefix();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}

	private static boolean eqIx(IdentGenSeed o1, IdentGenSeed o2) {
		int f1 = o1.getIx();
		int f2 = o2.getIx();
		return f1 == f2;
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("prefix=");
		out.append(getPrefix());
		out.append(", ");
		out.append("ix=");
		// With prefix "id" and ix 7 the result is {prefix=id, ix=7}, with the prefix appended
		// unquoted.
		out.append(getIx());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		// Zero marks an empty cache, and a computed 0 is swapped for TYPE_HASH. Because the fields
		// are final, the cached value stays valid.
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= prefix.hashCode() + 1990392802;
			// Int subtraction wraps on overflow, so any ix, including Integer.MIN_VALUE, gives a
			// defined contribution.
			h ^= ix - 1345880449;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	public boolean schemaIsStruct() { return true; }

	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			@Override
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
				case 0:
					// A new wrapper is built on every call. It reports itself as simple and reads
					// the prefix when schemaSimpleTrav runs.
					return new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createString(getPrefix());
						}
						public boolean schemaIsSimple() {
							return true;
						}
					};
				case 1:
					return new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createInt(getIx());
						}
						public boolean schemaIsSimple() {
							return true;
						}
					};
				default:
					throw SchemaException.err();
				}
			}
			@Override
			public boolean isDefault(int fieldIndex) {
				// No field is reported as default for any index, since neither has a default
				// value.
				return false;
			}
		};
	}

	@SuppressWarnings("unused")
	public static class Constr {
		private int next = 0;

		private boolean isDone = false;

		private SimpleConstr prefixConstrOrNull = null;

		private SimpleConstr ixConstrOrNull = null;

		private String prefixVal;

		private int ixVal;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				private void disposePrevious() {
					// Converts the value of the field started last: at next 1 the prefix through
					// asString, at next 2 the index through asInt. Until then the SimpleConstr can
					// still be written.
					switch (next - 1) {
					case -1:
						return;
					case 0:
						SchemaException.errN(prefixConstrOrNull);
						prefixVal = prefixConstrOrNull.dispose().asString();
						prefixConstrOrNull = null;
						break;
					case 1:
						SchemaException.errN(ixConstrOrNull);
						ixVal = ixConstrOrNull.dispose().asInt();
						ixConstrOrNull = null;
						break;
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
					case 0:
						prefixConstrOrNull = SimpleConstr.create();
						return prefixConstrOrNull;
					case 1:
						ixConstrOrNull = SimpleConstr.create();
						return ixConstrOrNull;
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
					// Throws at once, without closing the previous field or moving the counter,
					// since neither field has a default to fall back on.
					throw SchemaException.err();
				}

				@Override
				public void done() {
					SchemaException.ensure(!isDone);
					// Both fields must have been started. The index is converted only in the
					// disposePrevious call that follows, so without done, ixVal would still be 0,
					// and dispose refuses anyway.
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public IdentGenSeed dispose() {
			// Guards against reading half-built values; create still rejects a null prefix.
			SchemaException.ensure(isDone);
			return IdentGenSeed.create(prefixVal, ixVal);
		}
	}

	public final static Constr constructor() {
		return new Constr();
	}
}
