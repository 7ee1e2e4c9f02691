/*
 * Defines an immutable pair of relation-reference sets, one `from` and one `to`, both required to
 * be non-null. `create` and the set methods enforce that rule, and setters return a modified copy.
 * Equality compares both fields, and the hash is cached after its first computation. The nested
 * `Constr` builds both fields in order through the `StructConstr` protocol. Neither field has a
 * default, so neither can be skipped.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;

public class EntityIndex extends SchemaTraverser
		implements
		schema.runtime.datatypes.ImmObject {

	public final static schema.runtime.types.Schema SCHEMA = lorvotec.odl.intf.types.erschema.MetaSchemaERSchema.SCHEMA;

	public final static String TYPE_NAME = "EntityIndex";
	private final static int TYPE_HASH = -1365904753;

	/**
	 * Zero means not yet computed; `hashCode` replaces a zero result with `TYPE_HASH`, so a
	 * computed hash is never lost.
	 */
	private int hash = 0;

	// fields
	private final lorvotec.odl.intf.types.erschema.RelRefs fromRels;

	private final lorvotec.odl.intf.types.erschema.RelRefs toRels;

	// Private constructor (use create function).
	private EntityIndex(
			lorvotec.odl.intf.types.erschema.RelRefs fromRels,

			lorvotec.odl.intf.types.erschema.RelRefs toRels) {
		this.fromRels = fromRels;

		this.toRels = toRels;

	}

	/**
	 * Both arguments must be non-null; this check, repeated in the setters, is what lets
	 * `hashCode` call `hashCode` on both fields directly.
	 */
	public static EntityIndex create(
			lorvotec.odl.intf.types.erschema.RelRefs fromRels,

			lorvotec.odl.intf.types.erschema.RelRefs toRels) {
		schema.runtime.err.SchemaException.ensure(fromRels != null);

		schema.runtime.err.SchemaException.ensure(toRels != null);

		return new EntityIndex(
				fromRels,

				toRels);
	}

	// Field Accessors.

	// Get methods.

	/**
	 * @return the field of type RelRefs
	 */
	public lorvotec.odl.intf.types.erschema.RelRefs getFromRels() {
		return this.fromRels;
	}

	/**
	 * @return the field of type RelRefs
	 */
	public lorvotec.odl.intf.types.erschema.RelRefs getToRels() {
		return this.toRels;
	}

	// set methods.

	public EntityIndex setFromRels(
			lorvotec.odl.intf.types.erschema.RelRefs fieldVal) {
		schema.runtime.err.SchemaException.ensure(fieldVal != null);

		return new EntityIndex(
				fieldVal,

				this.toRels);
	}

	public EntityIndex setToRels(
			lorvotec.odl.intf.types.erschema.RelRefs fieldVal) {
		schema.runtime.err.SchemaException.ensure(fieldVal != null);

		return new EntityIndex(
				this.fromRels,

				fieldVal);
	}

	@Override
	public boolean equals(final Object obj) {

		return (obj instanceof lorvotec.odl.intf.types.erschema.EntityIndex)
				&& eq((lorvotec.odl.intf.types.erschema.EntityIndex) obj);
	}

	/**
	 * Returns false for null and true for the same reference, then compares `fromRels` and
	 * `toRels` with `RelRefs.eq`.
	 */
	public boolean eq(final lorvotec.odl.intf.types.erschema.EntityIndex obj) {
		if (obj == null) {
			return false;
		}

		if (this == obj) {
			return true;
		}

		return eqFromRels(this, obj)

				&& eqToRels(this, obj);

	}

	private static boolean eqFromRels(
			lorvotec.odl.intf.types.erschema.EntityIndex o1, lorvotec.odl.intf.types.erschema.EntityIndex o2) {
		final lorvotec.odl.intf.types.erschema.RelRefs f1 = o1.getFromRels();
		final lorvotec.odl.intf.types.erschema.RelRefs f2 = o2.getFromRels();
		return f1 == null
				? f2 == null
				: (f2 == null
						? false
						: f1.eq(f2));
	}

	private static boolean eqToRels(
			lorvotec.odl.intf.types.erschema.EntityIndex o1, lorvotec.odl.intf.types.erschema.EntityIndex o2) {
		final lorvotec.odl.intf.types.erschema.RelRefs f1 = o1.getToRels();
		final lorvotec.odl.intf.types.erschema.RelRefs f2 = o2.getToRels();
		return f1 == null
				? f2 == null
				: (f2 == null
						? false
						: f1.eq(f2));
	}

	@Override
	public String toString() {
		final StringBuffer out = new StringBuffer();
		out.append("{");

		out.append("fromRels=");
		out.append(getFromRels());
		out.append(", ");

		out.append("toRels=");
		out.append(getToRels());

		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		// Each field's hash is offset by its own constant and XORed into `TYPE_HASH`, so swapping
		// the two sets generally changes the result.
		if (hash == 0) {
			int h = TYPE_HASH;

			h ^= (fromRels.hashCode() + 1550858004);

			h ^= (toRels.hashCode() + 2101571941);

			hash = h == 0
					? TYPE_HASH
					: h;

		}
		return hash;
	}

	// Default checkers.

	public boolean schemaIsStruct() {
		return true;
	}

	public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
		return new schema.runtime.accessors.traversers.StructTraverser() {

			// Index 0 is `fromRels` and index 1 is `toRels`; both are returned as-is because they
			// are traversers themselves.
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {

					case 0:
						return getFromRels();
					case 1:
						return getToRels();

					default:
						throw schema.runtime.err.SchemaException.err();
				}
			}

			// Neither field has a default value, so every index reports false.
			public boolean isDefault(int fieldIndex) {
				switch (fieldIndex) {

					default:
						return false;
				}

			}
		};
	}

	/**
	 * Use it as follows: call `nextFieldConstr` twice (first for `fromRels`, then for `toRels`),
	 * call `done` on the untyped view, then call `dispose`.
	 */
	public static class Constr {

		private Constr() {
		}

		private int next = 0;
		private boolean isDone = false;

		private lorvotec.odl.intf.types.erschema.RelRefs.Constr fromRelsConstrOrNull = null;

		private lorvotec.odl.intf.types.erschema.RelRefs.Constr toRelsConstrOrNull = null;

		private lorvotec.odl.intf.types.erschema.RelRefs fromRelsVal;

		private lorvotec.odl.intf.types.erschema.RelRefs toRelsVal;

		public UntypedConstr asUntyped() {
			return new schema.runtime.accessors.constructors.StructConstr() {
				// Finalizes the sub-constructor of field `next - 1`; a value of -1 means nothing
				// has been started yet.
				private void disposePrevious() {
					switch (next - 1) {

						case -1:
							break;
						case 0:
							// The sub-constructor goes through `errN` before `dispose` is called
							// on it.
							schema.runtime.err.SchemaException.errN(fromRelsConstrOrNull);
							fromRelsVal = fromRelsConstrOrNull.dispose();
							fromRelsConstrOrNull = null;
							break;
						case 1:
							schema.runtime.err.SchemaException.errN(toRelsConstrOrNull);
							toRelsVal = toRelsConstrOrNull.dispose();
							toRelsConstrOrNull = null;
							break;
						default:
							throw schema.runtime.err.SchemaException.err();
					}
				}

				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {

						case 0: {
							fromRelsConstrOrNull = lorvotec.odl.intf.types.erschema.RelRefs.constructor();
							return fromRelsConstrOrNull.asUntyped();
						}

						case 1: {
							toRelsConstrOrNull = lorvotec.odl.intf.types.erschema.RelRefs.constructor();
							return toRelsConstrOrNull.asUntyped();
						}

						default:
							throw schema.runtime.err.SchemaException.err();
					}
				}

				// There is no optional field, so this always ends in the default branch and
				// throws.
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {

						default:
							throw schema.runtime.err.SchemaException.err();
					}
				}

				// There is no defaulted field, so skipping is always rejected.
				public void skipNextDefField() {
					throw schema.runtime.err.SchemaException.err();
				}

				// Requires that both fields were started and that `done` was not already called;
				// it disposes the second field, which no later step would do.
				public void done() {
					schema.runtime.err.SchemaException.ensure(!isDone);
					schema.runtime.err.SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Must follow `done`; `create` checks the collected values again before building the
		 * instance.
		 */
		public lorvotec.odl.intf.types.erschema.EntityIndex dispose() {
			schema.runtime.err.SchemaException.ensure(isDone);
			return lorvotec.odl.intf.types.erschema.EntityIndex.create(fromRelsVal, toRelsVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}

}
