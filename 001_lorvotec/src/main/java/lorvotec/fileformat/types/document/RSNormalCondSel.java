/*
 * Immutable pair of two non-null RSSelPtr values, begin and end, exposed to the schema runtime as
 * a two-field struct and rebuilt through a positional builder. Setters return copies, equality
 * compares both pointers with RSSelPtr.eq, and the hash is cached after first use. Both fields
 * must be supplied through nested RSSelPtr builders, and neither can be skipped.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSNormalCondSel extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSNormalCondSel";
	private static final int TYPE_HASH = -216720848;
	private int hash = 0;
	private final RSSelPtr begin;

	private final RSSelPtr end;

	private RSNormalCondSel(RSSelPtr begin, RSSelPtr end) {
		this.begin = begin;
		this.end = end;
	}

	/**
	 * Checks both pointers with SchemaException.ensure before building. The builder's dispose also
	 * comes through here.
	 */
	public static RSNormalCondSel create(RSSelPtr begin, RSSelPtr end) {
		SchemaException.ensure(begin != null);
		SchemaException.ensure(end != null);
		return new RSNormalCondSel(begin, end);
	}

	public RSSelPtr getBegin() {
		return this.begin;
	}

	public RSSelPtr getEnd() {
		return this.end;
	}

	public RSNormalCondSel setBegin(RSSelPtr begin) {
		SchemaException.ensure(begin != null);
		return new RSNormalCondSel(begin, this.end);
	}

	public RSNormalCondSel setEnd(RSSelPtr end) {
		SchemaException.ensure(end != null);
		return new RSNormalCondSel(this.begin, end);
	}

	public boolean equals(Object obj) {
		return (obj instanceof RSNormalCondSel) && eq((RSNormalCondSel) obj);
	}

	public boolean eq(RSNormalCondSel obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// Both pointers must match. begin is compared first, and end only if begin matched.
		return eqBegin(this, obj) && eqEnd(this, obj);
	}

	private static boolean eqBegin(RSNormalCondSel o1, RSNormalCondSel o2) {
		final RSSelPtr f1 = o1.getBegin();
		final RSSelPtr f2 = o2.getBegin();
		return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
	}

	private static boolean eqEnd(RSNormalCondSel o1, RSNormalCondSel o2) {
		final RSSelPtr f1 = o1.getEnd();
		final RSSelPtr f2 = o2.getEnd();
		return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("begin=");
		out.append(getBegin());
		out.append(", ");
		out.append("end=");
		out.append(getEnd());
		out.append("}");
		return out.toString();
	}

	/**
	 * Caches the mix of both field hashes. A result of zero is replaced by TYPE_HASH, so zero
	 * keeps meaning not yet computed.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= begin.hashCode() - 1611676327;
			h ^= end.hashCode() + 1227374987;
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
			// Index 0 is begin and index 1 is end, the same order the builder uses. Other indexes
			// throw.
			public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
				case 0:
					return RSNormalCondSel.this.getBegin();
				case 1:
					return RSNormalCondSel.this.getEnd();
				default:
					throw SchemaException.err();
				}
			}

			// No field has a default, so every index reports false and a writer has nothing to
			// omit.
			public boolean isDefault(int fieldIndex) {
				switch (fieldIndex) {
				default:
					return false;
				}
			}
		};
	}

	/**
	 * Collects begin, then end, from nested RSSelPtr builders. next counts the fields started, and
	 * isDone records that done has run.
	 */
	public static class Constr {
		private int next = 0;
		private boolean isDone = false;
		private RSSelPtr.Constr beginConstrOrNull = null;
		private RSSelPtr.Constr endConstrOrNull = null;
		private RSSelPtr beginVal;
		private RSSelPtr endVal;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Finishes the field at index next minus one. Neither field can be skipped, so a
				// started field always has a sub-builder, and errN is applied to it before
				// dispose. With next at 0 there is nothing pending (index -1).
				private void disposePrevious() {
					switch (next - 1) {
					case 0:
						SchemaException.errN(beginConstrOrNull);
						beginVal = beginConstrOrNull.dispose();
						beginConstrOrNull = null;
						break;
					case 1:
						SchemaException.errN(endConstrOrNull);
						endVal = endConstrOrNull.dispose();
						endConstrOrNull = null;
						break;
					case -1:
						break;
					default:
						throw SchemaException.err();
					}
				}

				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
					case 0: {
						beginConstrOrNull = RSSelPtr.constructor();
						return beginConstrOrNull.asUntyped();
					}
					case 1: {
						endConstrOrNull = RSSelPtr.constructor();
						return endConstrOrNull.asUntyped();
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

				// Throws right away, since neither field has a default.
				public void skipNextDefField() {
					throw SchemaException.err();
				}

				// Requires both fields started (next equals 2) and done not yet called. The
				// dispose here finalizes end, which no later call would.
				public void done() {
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Valid only after done. The values go through create and its checks.
		 */
		public RSNormalCondSel dispose() {
			SchemaException.ensure(isDone);
			return RSNormalCondSel.create(beginVal, endVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
