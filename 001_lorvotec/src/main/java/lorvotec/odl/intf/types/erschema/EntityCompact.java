/*
 * Defines an immutable record holding an optional table name, a required primary-key column set, a
 * required attribute set and a boolean flag. New instances come only from `create`, which rejects
 * a null key or attribute set. The set methods return modified copies and leave the receiver
 * unchanged. Equality compares field by field and the hash is computed once, then cached.
 * `schemaStructTrav` exposes the four fields by index to generic traversal code. The nested
 * `Constr` rebuilds an instance field by field through the `StructConstr` protocol and hands the
 * collected values to `create` once `done` has run.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;

public class EntityCompact extends SchemaTraverser
		implements
		schema.runtime.datatypes.ImmObject {

	/**
	 * The same schema object that the sibling types in this package take from
	 * `MetaSchemaERSchema`.
	 */
	public final static schema.runtime.types.Schema SCHEMA = lorvotec.odl.intf.types.erschema.MetaSchemaERSchema.SCHEMA;

	public final static String TYPE_NAME = "EntityCompact";
	private final static int TYPE_HASH = 632719776;

	/**
	 * Zero means the hash has not been computed yet; `hashCode` never stores zero, so once set the
	 * cached value is reused.
	 */
	private int hash = 0;

	// fields
	private final String table;

	/**
	 * Never null: `create` and `setPkey` both check it, and the other setters copy the existing
	 * value.
	 */
	private final lorvotec.odl.intf.types.erschema.PKColumnsCompact pkey;

	/**
	 * Never null, for the same reason as `pkey`: `create` and `setAttrs` check it.
	 */
	private final lorvotec.odl.intf.types.erschema.AttrsCompact attrs;

	private final boolean isReturnEntity;

	// Private constructor (use create function).
	private EntityCompact(
			String table,

			lorvotec.odl.intf.types.erschema.PKColumnsCompact pkey,

			lorvotec.odl.intf.types.erschema.AttrsCompact attrs,

			boolean isReturnEntity) {
		this.table = table;

		this.pkey = pkey;

		this.attrs = attrs;

		this.isReturnEntity = isReturnEntity;

	}

	/**
	 * The only place apart from the setters where the non-null rules for `pkey` and `attrs` are
	 * enforced; a failed check raises through `SchemaException.ensure`. A null `tableOrNull` is
	 * allowed and marks the table as absent.
	 */
	public static EntityCompact create(
			String tableOrNull,

			lorvotec.odl.intf.types.erschema.PKColumnsCompact pkey,

			lorvotec.odl.intf.types.erschema.AttrsCompact attrs,

			boolean isReturnEntity) {
		schema.runtime.err.SchemaException.ensure(pkey != null);

		schema.runtime.err.SchemaException.ensure(attrs != null);

		schema.runtime.err.SchemaException.ensure(true);

		return new EntityCompact(
				tableOrNull,

				pkey,

				attrs,

				isReturnEntity);
	}

	// Field Accessors.

	// Get methods.

	/**
	 * @return the field of type String | NULL
	 */
	public String tryGetTable() {
		return this.table;
	}

	/**
	 * @return the field of type PKColumnsCompact
	 */
	public lorvotec.odl.intf.types.erschema.PKColumnsCompact getPkey() {
		return this.pkey;
	}

	/**
	 * @return the field of type AttrsCompact
	 */
	public lorvotec.odl.intf.types.erschema.AttrsCompact getAttrs() {
		return this.attrs;
	}

	/**
	 * @return the field of type BOOL
	 */
	public boolean getIsReturnEntity() {
		return this.isReturnEntity;
	}

	// set methods.

	public EntityCompact setTable(
			String fieldVal) {
		// No null check here, so passing null clears the table and gives a record whose table
		// traverses as omitted.
		return new EntityCompact(
				fieldVal,

				this.pkey,

				this.attrs,

				this.isReturnEntity);
	}

	/**
	 * Like every setter, this builds a new instance that shares the other three field values.
	 */
	public EntityCompact setPkey(
			lorvotec.odl.intf.types.erschema.PKColumnsCompact fieldVal) {
		schema.runtime.err.SchemaException.ensure(fieldVal != null);

		return new EntityCompact(
				this.table,

				fieldVal,

				this.attrs,

				this.isReturnEntity);
	}

	public EntityCompact setAttrs(
			lorvotec.odl.intf.types.erschema.AttrsCompact fieldVal) {
		schema.runtime.err.SchemaException.ensure(fieldVal != null);

		return new EntityCompact(
				this.table,

				this.pkey,

				fieldVal,

				this.isReturnEntity);
	}

	public EntityCompact setIsReturnEntity(
			boolean fieldVal) {
		schema.runtime.err.SchemaException.ensure(true);

		return new EntityCompact(
				this.table,

				this.pkey,

				this.attrs,

				fieldVal);
	}

	@Override
	public boolean equals(final Object obj) {

		return (obj instanceof lorvotec.odl.intf.types.erschema.EntityCompact)
				&& eq((lorvotec.odl.intf.types.erschema.EntityCompact) obj);
	}

	/**
	 * Returns false for null and true for the same reference, then compares the four fields in
	 * declared order, stopping at the first difference.
	 */
	public boolean eq(final lorvotec.odl.intf.types.erschema.EntityCompact obj) {
		if (obj == null) {
			return false;
		}

		if (this == obj) {
			return true;
		}

		return eqTable(this, obj)

				&& eqPkey(this, obj)

				&& eqAttrs(this, obj)

				&& eqIsReturnEntity(this, obj);

	}

	/**
	 * Two absent tables count as equal, one absent and one present as unequal, and otherwise
	 * `String.equals` decides.
	 */
	private static boolean eqTable(
			lorvotec.odl.intf.types.erschema.EntityCompact o1, lorvotec.odl.intf.types.erschema.EntityCompact o2) {
		final String f1 = o1.tryGetTable();
		final String f2 = o2.tryGetTable();
		return f1 == null
				? f2 == null
				: (f2 == null
						? false
						: f1.equals(f2));
	}

	/**
	 * Compares with the component's own `eq` rather than `equals`.
	 */
	private static boolean eqPkey(
			lorvotec.odl.intf.types.erschema.EntityCompact o1, lorvotec.odl.intf.types.erschema.EntityCompact o2) {
		final lorvotec.odl.intf.types.erschema.PKColumnsCompact f1 = o1.getPkey();
		final lorvotec.odl.intf.types.erschema.PKColumnsCompact f2 = o2.getPkey();
		return f1 == null
				? f2 == null
				: (f2 == null
						? false
						: f1.eq(f2));
	}

	private static boolean eqAttrs(
			lorvotec.odl.intf.types.erschema.EntityCompact o1, lorvotec.odl.intf.types.erschema.EntityCompact o2) {
		final lorvotec.odl.intf.types.erschema.AttrsCompact f1 = o1.getAttrs();
		final lorvotec.odl.intf.types.erschema.AttrsCompact f2 = o2.getAttrs();
		return f1 == null
				? f2 == null
				: (f2 == null
						? false
						: f1.eq(f2));
	}

	private static boolean eqIsReturnEntity(
			lorvotec.odl.intf.types.erschema.EntityCompact o1, lorvotec.odl.intf.types.erschema.EntityCompact o2) {
		final boolean f1 = o1.getIsReturnEntity();
		final boolean f2 = o2.getIsReturnEntity();
		return f1 == f2;
	}

	@Override
	public String toString() {
		// For example, a record with no table and the flag false prints as `{table=null, pkey=...,
		// attrs=..., isReturnEntity=false}`, because appending a null String writes `null`.
		final StringBuffer out = new StringBuffer();
		out.append("{");

		out.append("table=");
		out.append(tryGetTable());
		out.append(", ");

		out.append("pkey=");
		out.append(getPkey());
		out.append(", ");

		out.append("attrs=");
		out.append(getAttrs());
		out.append(", ");

		out.append("isReturnEntity=");
		out.append(getIsReturnEntity());

		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		// Each field's hash is shifted by its own constant and XORed into `TYPE_HASH`; a null
		// table adds the constant alone.
		if (hash == 0) {
			int h = TYPE_HASH;

			h ^= (table == null
					? -1595176834
					: (table.hashCode() - 1595176834));

			// The non-null rule on `pkey` and `attrs` is what lets these two lines call `hashCode`
			// without a null check.
			h ^= (pkey.hashCode() - 605756097);

			h ^= (attrs.hashCode() - 1612140206);

			h ^= (isReturnEntity ? -2016324403 : 2016324402);

			// A combined value of zero would look like "not computed" and be recomputed on every
			// call, so it is replaced by `TYPE_HASH`.
			hash = h == 0
					? TYPE_HASH
					: h;

		}
		return hash;
	}

	// Static default values.

	private final static lorvotec.odl.intf.types.erschema.PKColumnsCompact DEFAULT_PKEY_VALUE = lorvotec.odl.intf.types.erschema.PKColumnsCompact.EMPTY;

	/**
	 * These defaults serve both `isDefault` and `skipNextDefField`, so a field skipped during
	 * construction reads back as default.
	 */
	private final static lorvotec.odl.intf.types.erschema.AttrsCompact DEFAULT_ATTRS_VALUE = lorvotec.odl.intf.types.erschema.AttrsCompact.EMPTY;

	private final static boolean DEFAULT_ISRETURNENTITY_VALUE = false;

	// Default checkers.

	public boolean schemaIsStruct() {
		return true;
	}

	public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
		return new schema.runtime.accessors.traversers.StructTraverser() {

			// Index 0 is the table, 1 the key columns, 2 the attributes and 3 the flag; any other
			// index throws.
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {

					case 0:
						// An absent table yields null so a traverser treats optional field 0 as
						// omitted.
						if (tryGetTable() == null) {
							return null;
						}
						// Plain values are wrapped in a small traverser that reports itself as
						// simple; the key and attribute sets are returned directly because they
						// are traversers themselves.
						return new schema.runtime.accessors.traversers.SchemaTraverser() {

							public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
								return schema.runtime.accessors.types.SimpleVal.createString(tryGetTable());
							}

							public boolean schemaIsSimple() {
								return true;
							}
						};
					case 1:
						return getPkey();
					case 2:
						return getAttrs();
					case 3:
						return new schema.runtime.accessors.traversers.SchemaTraverser() {

							public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
								return schema.runtime.accessors.types.SimpleVal.createBool(getIsReturnEntity());
							}

							public boolean schemaIsSimple() {
								return true;
							}
						};

					default:
						throw schema.runtime.err.SchemaException.err();
				}
			}

			// Field 0 is optional and has no default, so it falls through to false along with any
			// out-of-range index.
			public boolean isDefault(int fieldIndex) {
				switch (fieldIndex) {

					case 1:
						return (DEFAULT_PKEY_VALUE == null
								? getPkey() == null
								: (getPkey() == null
										? false
										: DEFAULT_PKEY_VALUE.eq(getPkey())));

					case 2:
						return (DEFAULT_ATTRS_VALUE == null
								? getAttrs() == null
								: (getAttrs() == null
										? false
										: DEFAULT_ATTRS_VALUE.eq(getAttrs())));

					case 3:
						return (DEFAULT_ISRETURNENTITY_VALUE == getIsReturnEntity());

					default:
						return false;
				}

			}
		};
	}

	/**
	 * Callers obtain one from `constructor()`, walk fields 0 to 3 in order with exactly one of
	 * `nextFieldConstr`, `skipNextOptField` or `skipNextDefField` per field, then call `done` on
	 * the untyped view and finally `dispose`. For example: build the table, skip the key to its
	 * default, build the attributes, then skip the flag, which leaves `next` at 4.
	 */
	public static class Constr {

		private Constr() {
		}

		/**
		 * The count of fields already started; `next - 1` is the field whose value may still sit
		 * in a sub-constructor.
		 */
		private int next = 0;
		private boolean isDone = false;

		private SimpleConstr tableConstrOrNull = null;

		private lorvotec.odl.intf.types.erschema.PKColumnsCompact.Constr pkeyConstrOrNull = null;

		private lorvotec.odl.intf.types.erschema.AttrsCompact.Constr attrsConstrOrNull = null;

		private SimpleConstr isReturnEntityConstrOrNull = null;

		private String tableVal;

		private lorvotec.odl.intf.types.erschema.PKColumnsCompact pkeyVal;

		private lorvotec.odl.intf.types.erschema.AttrsCompact attrsVal;

		private boolean isReturnEntityVal;

		public UntypedConstr asUntyped() {
			return new schema.runtime.accessors.constructors.StructConstr() {
				// Turns the previous field's sub-constructor into a stored value. Running it at
				// the start of each step means a field is finished only when the caller moves on
				// or calls `done`.
				private void disposePrevious() {
					switch (next - 1) {

						case -1:
							break;
						case 0:
							// The null checks cover fields that were skipped, which set their
							// value directly and leave no sub-constructor behind.
							if (tableConstrOrNull != null) {
								tableVal = tableConstrOrNull.dispose().asString();
								tableConstrOrNull = null;
							}
							break;
						case 1:
							if (pkeyConstrOrNull != null) {
								pkeyVal = pkeyConstrOrNull.dispose();
								pkeyConstrOrNull = null;
							}
							break;
						case 2:
							if (attrsConstrOrNull != null) {
								attrsVal = attrsConstrOrNull.dispose();
								attrsConstrOrNull = null;
							}
							break;
						case 3:
							if (isReturnEntityConstrOrNull != null) {
								isReturnEntityVal = isReturnEntityConstrOrNull.dispose().asBool();
								isReturnEntityConstrOrNull = null;
							}
							break;
						default:
							throw schema.runtime.err.SchemaException.err();
					}
				}

				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					// `next` advances as soon as the switch reads it, so the following call will
					// dispose the constructor created here.
					switch (next++) {

						case 0: {
							tableConstrOrNull = SimpleConstr.create();
							return tableConstrOrNull;
						}

						case 1: {
							pkeyConstrOrNull = lorvotec.odl.intf.types.erschema.PKColumnsCompact.constructor();
							return pkeyConstrOrNull.asUntyped();
						}

						case 2: {
							attrsConstrOrNull = lorvotec.odl.intf.types.erschema.AttrsCompact.constructor();
							return attrsConstrOrNull.asUntyped();
						}

						case 3: {
							isReturnEntityConstrOrNull = SimpleConstr.create();
							return isReturnEntityConstrOrNull;
						}

						default:
							throw schema.runtime.err.SchemaException.err();
					}
				}

				// Only field 0, the table, is optional; skipping stores null, which `create`
				// accepts.
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {

						case 0: {
							tableVal = null;
							break;
						}

						default:
							throw schema.runtime.err.SchemaException.err();
					}
				}

				// Only fields 1 to 3 have defaults; skipping field 0 this way throws.
				public void skipNextDefField() {
					disposePrevious();
					switch (next++) {

						case 1: {
							pkeyVal = DEFAULT_PKEY_VALUE;
							break;
						}

						case 2: {
							attrsVal = DEFAULT_ATTRS_VALUE;
							break;
						}

						case 3: {
							isReturnEntityVal = DEFAULT_ISRETURNENTITY_VALUE;
							break;
						}

						default:
							throw schema.runtime.err.SchemaException.err();
					}
				}

				// Requires that all four fields were visited and that `done` was not already
				// called. It then disposes the last field's sub-constructor, which no later step
				// would otherwise do.
				public void done() {
					schema.runtime.err.SchemaException.ensure(!isDone);
					schema.runtime.err.SchemaException.ensure(next == 4);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Must follow `done`. The collected values go through `create`, so a null key or attribute
		 * set is still rejected at this point.
		 */
		public lorvotec.odl.intf.types.erschema.EntityCompact dispose() {
			schema.runtime.err.SchemaException.ensure(isDone);
			return lorvotec.odl.intf.types.erschema.EntityCompact.create(tableVal, pkeyVal, attrsVal,
					isReturnEntityVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}

}
