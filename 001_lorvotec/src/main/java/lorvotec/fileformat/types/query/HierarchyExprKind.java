/*
 * A two-case tagged value. Variant 0 is path and carries a PathExpr; variant 1 is level, has no
 * payload and uses one shared instance. isPath and isLevel test the tag, and asPath checks the tag
 * before casting the payload. toString, hashing, the schema variant traverser and Constr all
 * branch on these same two cases and treat any other tag as an error. Constr accepts exactly one
 * variant choice, and done builds the result that dispose returns.
 */
package lorvotec.fileformat.types.query;

public class HierarchyExprKind extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject
{
	public static final schema.runtime.types.Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
	public static final String TYPE_NAME = "HierarchyExprKind";
	private static final int TYPE_HASH = -2122999714;
	private int hash = 0;

	/**
	 * createLevel returns this single instance every time, so two level values match through the
	 * identity shortcut in eq.
	 */
	private static final HierarchyExprKind CONST_LEVEL = new HierarchyExprKind(1);

	private final int variant;
	private final Object value;


	private HierarchyExprKind (int variant) { this.variant = variant; this.value = null; }
	/**
	 * Only the path case uses this constructor, and it rejects a missing payload.
	 */
	private HierarchyExprKind (int variant, Object value)
	{
		schema.runtime.err.SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public static HierarchyExprKind createPath (PathExpr value) { return new HierarchyExprKind(0, value); }
	public static HierarchyExprKind createLevel () { return CONST_LEVEL; }

	public static HierarchyExprKind mkPath (ValueExpr pathElem, String sep)
	{
		return createPath(PathExpr.create(pathElem, sep));
	}

	public boolean isPath () { return variant == 0; }
	public PathExpr asPath ()
	{
		schema.runtime.err.SchemaException.ensure(isPath());
		return (PathExpr) value;
	}

	public boolean isLevel () { return variant == 1; }

	public void match ()
	{
		if (isPath()) { return; }
		if (isLevel()) { return; }
		throw ocean.common.Err.errM(this);
	}

	/**
	 * Unlike match, the path case here calls asPath, so the tag check and the cast run.
	 */
	public void matchUnpack ()
	{
		if (isPath()) { asPath(); return; }
		if (isLevel()) { return; }
		throw ocean.common.Err.errM(this);
	}

	@Override
	public String toString ()
	{
		if (isPath()) {
			return new StringBuffer().append("path").append("(").append(asPath()).append(")").toString();
		}
		if (isLevel()) {
			return "level";
		}
		throw schema.runtime.err.SchemaException.err();
	}

	public boolean eq (HierarchyExprKind obj)
	{
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// The tags must match, and the payloads are compared with equals. For level, both payloads
		// are null and so compare equal.
		return variant == obj.variant && ((value == null) ? (obj.value == null) : (obj.value != null && value.equals(obj.value)));
	}

	@Override
	public boolean equals (Object obj) { return obj instanceof HierarchyExprKind && eq((HierarchyExprKind) obj); }

	public int hashCode ()
	{
		if (hash == 0) {
			// The seed depends only on the tag: 1601 for path, and 1 * (1 - 79) + 1601 = 1523 for
			// level. Then the path payload's hash, or TYPE_HASH for level, is mixed in. A zero
			// result is replaced by TYPE_HASH so the cache keeps working.
			int h = variant * (variant - 79) + 1601;
			if (value != null) {
				h ^= value.hashCode();
			} else {
				h ^= TYPE_HASH;
			}
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}

	@Override
	public boolean schemaIsVariant () { return true; }

	@Override
	public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav ()
	{
		return new schema.runtime.accessors.traversers.VariantTraverser()
		{
			@Override
			public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue ()
			{
				if (isPath()) { return asPath(); }
				// The level case carries no value, so the traverser sees null.
				if (isLevel()) { return null; }
				throw schema.runtime.err.SchemaException.err();
			}

			@Override
			public String getVariantName ()
			{
				if (isPath()) { return "path"; }
				if (isLevel()) { return "level"; }
				throw schema.runtime.err.SchemaException.err();
			}
		};
	}

	public static class Constr
	{
		private PathExpr.Constr pathConstr;

		/**
		 * Stays at -1 until a variant is picked. The guards in both variant methods allow only one
		 * pick.
		 */
		private int chosen;

		private HierarchyExprKind resultOrNull;

		private Constr ()
		{
			this.pathConstr = null;
			this.chosen = -1;
			this.resultOrNull = null;
		}

		public schema.runtime.accessors.constructors.UntypedConstr asUntyped ()
		{
			return new schema.runtime.accessors.constructors.VariantConstr()
			{
				@Override
				public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr (String variantName)
				{
					schema.runtime.err.SchemaException.ensure(chosen == -1);
					// Only "path" carries a payload, so only it has a typed constructor. "level"
					// is chosen through untypedVariantConstr.
					if (variantName.equals("path")) {
						chosen = 0;
						pathConstr = PathExpr.constructor();
						return pathConstr.asUntyped();
					}
					throw schema.runtime.err.SchemaException.err();
				}


				@Override
				public void untypedVariantConstr (String variantName)
				{
					schema.runtime.err.SchemaException.ensure(chosen == -1);
					if (variantName.equals("level")) {
						chosen = 1;
						return;
					}
					throw schema.runtime.err.SchemaException.err();
				}

				@Override
				public void done ()
				{
					// The result can be built only once. The path payload is disposed here, so its
					// constructor must be complete before done is called.
					schema.runtime.err.SchemaException.ensure(resultOrNull == null);
					switch (chosen) {
					case 0:
						resultOrNull = HierarchyExprKind.createPath(pathConstr.dispose());
						break;
					case 1:
						resultOrNull = HierarchyExprKind.createLevel();
						break;
					default:
						throw schema.runtime.err.SchemaException.err();
					}
				}

			};
		}

		public HierarchyExprKind dispose ()
		{
			// Fails unless done has already produced a result.
			schema.runtime.err.SchemaException.errN(resultOrNull);
			return resultOrNull;
		}

	}

	public static final Constr constructor ()
	{
		return new Constr();
	}

}
