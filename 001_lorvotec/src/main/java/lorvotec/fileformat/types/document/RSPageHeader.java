/*
 * Immutable page header made of a boolean flag named always and a non-null RSContent, exposed to
 * the schema runtime as a two-field struct and rebuilt through a positional builder. The flag is
 * not a traverser itself, so reading wraps it in a simple boolean value, and building collects it
 * through a SimpleConstr. Setters return copies. Equality compares the flag directly and the
 * content with RSContent.eq, and the hash is cached after first use.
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

public class RSPageHeader extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSPageHeader";
	private static final int TYPE_HASH = 1828098845;
	private int hash = 0;
	private final boolean always;

	private final RSContent header;

	private RSPageHeader(boolean always, RSContent header) {
		this.always = always;
		this.header = header;
	}

	/**
	 * Only header is checked for null; the boolean cannot be null.
	 */
	public static RSPageHeader create(boolean always, RSContent header) {
		SchemaException.ensure(true);
		SchemaException.ensure(header != null);
		return new RSPageHeader(always, header);
	}

	public boolean getAlways() {
		return this.always;
	}

	public RSContent getHeader() {
		return this.header;
	}

	public RSPageHeader setAlways(boolean always) {
		SchemaException.ensure(true);
		return new RSPageHeader(always, this.header);
	}

	public RSPageHeader setHeader(RSContent header) {
		SchemaException.ensure(header != null);
		return new RSPageHeader(this.always, header);
	}

	public boolean equals(Object obj) {
		return (obj instanceof RSPageHeader) && eq((RSPageHeader) obj);
	}

	public boolean eq(RSPageHeader obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		return eqAlways(this, obj) && eqHeader(this, obj);
	}

	private static boolean eqAlways(RSPageHeader o1, RSPageHeader o2) {
		final boolean f1 = o1.getAlways();
		final boolean f2 = o2.getAlways();
		return (f1 == f2);
	}

	private static boolean eqHeader(RSPageHeader o1, RSPageHeader o2) {
		final RSContent f1 = o1.getHeader();
		final RSContent f2 = o2.getHeader();
		return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("always=");
		out.append(getAlways());
		out.append(", ");
		out.append("header=");
		out.append(getHeader());
		out.append("}");
		return out.toString();
	}

	/**
	 * The two flag constants are bitwise complements, so true and false mix opposite bits into the
	 * hash. A result of zero is replaced by TYPE_HASH, keeping zero as the uncomputed marker.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= (always ? 1555946335 : -1555946336);
			h ^= header.hashCode() + 1749232605;
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}

	@Override
	public boolean schemaIsStruct() {
		return true;
	}

	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			// Index 0 yields a new traverser that reports itself as simple and reads the current
			// flag as a boolean SimpleVal. Index 1 returns the content, which is itself a
			// traverser. Other indexes throw.
			public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
				case 0:
					return new SchemaTraverser() {

						@Override
						public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
							return SimpleVal.createBool(RSPageHeader.this.getAlways());
						}

						public boolean schemaIsSimple() {
							return true;
						}
					};
				case 1:
					return RSPageHeader.this.getHeader();
				default:
					throw SchemaException.err();
				}
			}

			// Neither field has a default, so every index reports false.
			public boolean isDefault(int fieldIndex) {
				switch (fieldIndex) {
				default:
					return false;
				}
			}
		};
	}

	/**
	 * Collects the flag from a SimpleConstr and the content from an RSContent builder, in that
	 * order. next counts the fields started.
	 */
	public static class Constr {
		private int next = 0;
		private boolean isDone = false;
		private SimpleConstr alwaysConstrOrNull = null;
		private RSContent.Constr headerConstrOrNull = null;
		private boolean alwaysVal;
		private RSContent headerVal;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Finishes the field at index next minus one. For the flag, the disposed simple
				// value is read with asBool into the primitive field; for the content, errN is
				// applied before dispose.
				private void disposePrevious() {
					switch (next - 1) {
					case 0:
						SchemaException.errN(alwaysConstrOrNull);
						alwaysVal = alwaysConstrOrNull.dispose().asBool();
						alwaysConstrOrNull = null;
						break;
					case 1:
						SchemaException.errN(headerConstrOrNull);
						headerVal = headerConstrOrNull.dispose();
						headerConstrOrNull = null;
						break;
					case -1:
						break;
					default:
						throw SchemaException.err();
					}
				}

				// The flag's SimpleConstr is returned as it is, while the content's builder is
				// returned through asUntyped.
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
					case 0: {
						alwaysConstrOrNull = SimpleConstr.create();
						return alwaysConstrOrNull;
					}
					case 1: {
						headerConstrOrNull = RSContent.constructor();
						return headerConstrOrNull.asUntyped();
					}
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

				// Throws at once, since neither field has a default.
				public void skipNextDefField() {
					throw SchemaException.err();
				}

				// Requires both fields started and done not yet called. The dispose here finalizes
				// the header content.
				public void done() {
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Valid only after done. The content value still passes through create's null check.
		 */
		public RSPageHeader dispose() {
			SchemaException.ensure(isDone);
			return RSPageHeader.create(alwaysVal, headerVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
