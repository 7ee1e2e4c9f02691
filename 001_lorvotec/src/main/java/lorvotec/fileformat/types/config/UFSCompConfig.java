/*
 * Holds an immutable pair of a boolean user-mode flag and a UFSCompOptions value, which the schema
 * runtime can both read and build. Readers use schemaStructTrav, which exposes the flag as field 0
 * and the options as field 1. Builders get a Constr from constructor() and drive it through
 * asUntyped() with two nextFieldConstr calls and then done(); dispose() then returns the instance.
 * The setters return new instances instead of changing this one, and hashCode caches its result in
 * the only non-final field.
 */
package lorvotec.fileformat.types.config;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UFSCompConfig extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
	public static final String TYPE_NAME = "UFSCompConfig";
	private static final int TYPE_HASH = -1554151245;
	/**
	 * Cached hash, where 0 means not yet computed.
	 */
	private int hash = 0;
	private final boolean userMode;
	private final UFSCompOptions compOpts;

	private UFSCompConfig(boolean userMode, UFSCompOptions compOpts) {
		this.userMode = userMode;
		this.compOpts = compOpts;
	}

	/**
	 * Rejects null options, so instances from create and setCompOpts have non-null compOpts, which
	 * hashCode relies on.
	 */
	public static UFSCompConfig create(boolean userMode, UFSCompOptions compOpts) {
		SchemaException.ensure(true);
		SchemaException.ensure(compOpts != null);
		return new UFSCompConfig(userMode, compOpts);
	}

	public boolean getUserMode() {
		return this.userMode;
	}

	public UFSCompOptions getCompOpts() {
		return this.compOpts;
	}

	public UFSCompConfig setUserMode(boolean userMode) {
		SchemaException.ensure(true);
		return new UFSCompConfig(userMode, this.compOpts);
	}

	public UFSCompConfig setCompOpts(UFSCompOptions compOpts) {
		SchemaException.ensure(compOpts != null);
		return new UFSCompConfig(this.userMode, compOpts);
	}

	public boolean equals(Object obj) {
		return obj instanceof UFSCompConfig && this.eq((UFSCompConfig) obj);
	}

	public boolean eq(UFSCompConfig obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		} else {
			return eqUserMode(this, obj) && eqCompOpts(this, obj);
		}
	}

	private static boolean eqUserMode(UFSCompConfig o1, UFSCompConfig o2) {
		boolean f1 = o1.getUserMode();
		boolean f2 = o2.getUserMode();
		return f1 == f2;
	}

	private static boolean eqCompOpts(UFSCompConfig o1, UFSCompConfig o2) {
		UFSCompOptions f1 = o1.getCompOpts();
		UFSCompOptions f2 = o2.getCompOpts();
		// Two nulls count as equal; otherwise the nested UFSCompOptions.eq decides, so equality is
		// structural.
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	public String toString() {
		// For a true flag and read-only options this yields {userMode=true,
		// compOpts={ufsWorkingMode=readOnly}}, because the nested value prints through its own
		// toString.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("userMode=");
		out.append(this.getUserMode());
		out.append(", ");
		out.append("compOpts=");
		out.append(this.getCompOpts());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (this.hash == 0) {
			int h = TYPE_HASH;
			h ^= this.userMode ? -1766067874 : 1766067873;
			h ^= this.compOpts.hashCode() - 2099683041;
			// A computed hash of 0 is replaced by TYPE_HASH, so the next call does not take it for
			// the uncomputed state.
			this.hash = h == 0 ? TYPE_HASH : h;
		}

		return this.hash;
	}

	public boolean schemaIsStruct() {
		return true;
	}

	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
					case 0:
						// The boolean is not a traverser, so field 0 is wrapped in a one-off
						// traverser that reports a simple bool. Field 1 is returned directly
						// because UFSCompOptions extends SchemaTraverser.
						return new SchemaTraverser() {
							public SimpleVal schemaSimpleTrav() {
								return SimpleVal.createBool(UFSCompConfig.this.getUserMode());
							}

							public boolean schemaIsSimple() {
								return true;
							}
						};
					case 1:
						return UFSCompConfig.this.getCompOpts();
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
		 * Index of the field whose constructor is handed out next; the one at next - 1, if any, is
		 * still open until disposePrevious finalizes it.
		 */
		private int next = 0;
		private boolean isDone = false;
		private SimpleConstr userModeConstrOrNull = null;
		private UFSCompOptions.Constr compOptsConstrOrNull = null;
		private boolean userModeVal;
		private UFSCompOptions compOptsVal;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				private void disposePrevious() {
					// Stores the value of the field opened by the previous step. For example, on
					// the second nextFieldConstr call next is 1, so case 0 reads the bool from the
					// simple constructor; -1 means nothing is open yet.
					switch (Constr.this.next - 1) {
						case -1:
							break;
						case 0:
							SchemaException.errN(Constr.this.userModeConstrOrNull);
							Constr.this.userModeVal = Constr.this.userModeConstrOrNull.dispose().asBool();
							Constr.this.userModeConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN(Constr.this.compOptsConstrOrNull);
							Constr.this.compOptsVal = Constr.this.compOptsConstrOrNull.dispose();
							Constr.this.compOptsConstrOrNull = null;
							break;
						default:
							throw SchemaException.err();
					}
				}

				public UntypedConstr nextFieldConstr() {
					this.disposePrevious();
					switch (Constr.this.next++) {
						case 0:
							Constr.this.userModeConstrOrNull = SimpleConstr.create();
							return Constr.this.userModeConstrOrNull;
						case 1:
							Constr.this.compOptsConstrOrNull = UFSCompOptions.constructor();
							return Constr.this.compOptsConstrOrNull.asUntyped();
						default:
							throw SchemaException.err();
					}
				}

				// The struct has no optional fields, so this always fails after finalizing any
				// open field.
				public void skipNextOptField() {
					this.disposePrevious();
					switch (Constr.this.next++) {
						default:
							throw SchemaException.err();
					}
				}

				public void skipNextDefField() {
					throw SchemaException.err();
				}

				public void done() {
					SchemaException.ensure(!Constr.this.isDone);
					// Both fields must have been requested; done then closes field 1 and marks the
					// result ready for dispose.
					SchemaException.ensure(Constr.this.next == 2);
					this.disposePrevious();
					Constr.this.isDone = true;
				}
			};
		}

		public UFSCompConfig dispose() {
			// Fails unless done() ran, so a half-built struct never reaches create.
			SchemaException.ensure(this.isDone);
			return UFSCompConfig.create(this.userModeVal, this.compOptsVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
