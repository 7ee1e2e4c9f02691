/*
 * Wraps a single UFSWorkingMode in an immutable struct that the schema runtime reads through
 * schemaStructTrav as field 0 and builds through a Constr. When building, one nextFieldConstr call
 * opens a nested UFSWorkingMode constructor, done() finalizes it, and dispose() returns the
 * instance via create, which rejects a null mode. hashCode is computed once and cached in the only
 * non-final field.
 */
package lorvotec.fileformat.types.config;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UFSCompOptions extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
	public static final String TYPE_NAME = "UFSCompOptions";
	private static final int TYPE_HASH = 1160326989;
	private int hash = 0;
	private final UFSWorkingMode ufsWorkingMode;

	private UFSCompOptions(UFSWorkingMode ufsWorkingMode) {
		super();
		this.ufsWorkingMode = ufsWorkingMode;
	}

	public static UFSCompOptions create(UFSWorkingMode ufsWorkingMode) {
		SchemaException.ensure(ufsWorkingMode != null);
		return new UFSCompOptions(ufsWorkingMode);
	}

	public UFSWorkingMode getUfsWorkingMode() {
		return ufsWorkingMode;
	}

	/**
	 * With only one field, the result does not depend on this instance; it is a new instance
	 * around the given mode.
	 */
	public UFSCompOptions setUfsWorkingMode(UFSWorkingMode ufsWorkingMode) {
		SchemaException.ensure(ufsWorkingMode != null);
		return new UFSCompOptions(ufsWorkingMode);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof UFSCompOptions && eq((UFSCompOptions) obj);
	}

	public boolean eq(UFSCompOptions obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		} else {
			return eqUfsWorkingMode(this, obj);
		}
	}

	private static boolean eqUfsWorkingMode(UFSCompOptions o1, UFSCompOptions o2) {
		final UFSWorkingMode f1 = o1.getUfsWorkingMode();
		final UFSWorkingMode f2 = o2.getUfsWorkingMode();
		// Compares with UFSWorkingMode.eq, so two instances holding the same shared constant, or
		// equal custom payloads, are equal.
		return (f1 == null) ? f2 == null : f2 != null && f1.eq(f2);
	}

	@Override
	public String toString() {
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("ufsWorkingMode=");
		out.append(getUfsWorkingMode());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h = h ^ (ufsWorkingMode.hashCode() - 1097695134);

			// Keeps the cached value nonzero, because 0 marks the hash as not yet computed.
			hash = h != 0 ? h : TYPE_HASH;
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
				switch (fieldIndex) {
					case 0:
						// The mode is itself a traverser, so it is returned directly as field 0.
						return getUfsWorkingMode();
					default:
						throw SchemaException.err();
				}
			}

			@Override
			public boolean isDefault(int fieldIndex) {
				return false;
			}
		};
	}

	public static class Constr {
		private int next = 0;
		private boolean isDone = false;
		private UFSWorkingMode.Constr ufsWorkingModeConstrOrNull = null;
		private UFSWorkingMode ufsWorkingModeVal;

		private Constr() {
			super();
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				private void disposePrevious() {
					// With one field, next - 1 is -1 before the first request and 0 once the mode
					// constructor is open. Any other value means the caller went past the struct's
					// end.
					switch (next - 1) {
						case 0:
							SchemaException.errN(ufsWorkingModeConstrOrNull);
							ufsWorkingModeVal = ufsWorkingModeConstrOrNull.dispose();
							ufsWorkingModeConstrOrNull = null;
							break;
						case -1:
							break;
						default:
							throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					// A second call, made after next reached 1, first finalizes the mode and then
					// fails in the default branch.
					switch (next++) {
						case 0:
							ufsWorkingModeConstrOrNull = UFSWorkingMode.constructor();
							return ufsWorkingModeConstrOrNull.asUntyped();
						default:
							throw SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField() {
					// No field is optional, so this always fails.
					disposePrevious();
					switch (next++) {
						default:
							throw SchemaException.err();
					}
				}

				@Override
				public void skipNextDefField() {
					throw SchemaException.err();
				}

				@Override
				public void done() {
					SchemaException.ensure(!isDone);
					// Requires exactly one nextFieldConstr call before done, which then finalizes
					// that nested constructor.
					SchemaException.ensure(next == 1);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public UFSCompOptions dispose() {
			SchemaException.ensure(isDone);
			return create(ufsWorkingModeVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}

}
