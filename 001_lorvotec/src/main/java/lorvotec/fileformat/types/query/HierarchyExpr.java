/*
 * An immutable pair of an EnvRef and a HierarchyExprKind. create and each setter require both
 * values to be non-null, and a setter returns a new instance instead of changing this one.
 * Equality and a lazily cached hash cover both fields. The schema runtime reads the fields as
 * struct fields 0 and 1 through schemaStructTrav. Constr builds an instance: it must get
 * nextFieldConstr for envRef, then nextFieldConstr for kind, then done, and only then does dispose
 * call create.
 */
package lorvotec.fileformat.types.query;

public class HierarchyExpr extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject
{
	public static final schema.runtime.types.Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
	public static final String TYPE_NAME = "HierarchyExpr";
	private static final int TYPE_HASH = 1629801898;
	private int hash = 0;

	private final EnvRef envRef;
	private final HierarchyExprKind kind;

	private HierarchyExpr (EnvRef envRef, HierarchyExprKind kind)
	{
		this.envRef = envRef;
		this.kind = kind;
	}

	public static HierarchyExpr create (EnvRef envRef, HierarchyExprKind kind)
	{
		schema.runtime.err.SchemaException.ensure(envRef != null);
		schema.runtime.err.SchemaException.ensure(kind != null);
		return new HierarchyExpr(envRef, kind);
	}

	public EnvRef getEnvRef () { return envRef; }
	public HierarchyExprKind getKind () { return kind; }

	public HierarchyExpr setEnvRef (EnvRef envRef)
	{
		schema.runtime.err.SchemaException.ensure(envRef != null);
		return new HierarchyExpr(envRef, kind);
	}

	public HierarchyExpr setKind (HierarchyExprKind kind)
	{
		schema.runtime.err.SchemaException.ensure(kind != null);
		return new HierarchyExpr(envRef, kind);
	}

	@Override
	public boolean equals (Object obj) { return obj instanceof HierarchyExpr && eq((HierarchyExpr) obj); }

	/**
	 * The identity check is a shortcut. Otherwise each field is compared with its own eq through
	 * the helpers, which also count two null fields as equal.
	 */
	public boolean eq (HierarchyExpr obj)
	{
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		return eqEnvRef(this, obj) && eqKind(this, obj);
	}

	private static boolean eqEnvRef (HierarchyExpr o1, HierarchyExpr o2)
	{
		final EnvRef f1 = o1.getEnvRef();
		final EnvRef f2 = o2.getEnvRef();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqKind (HierarchyExpr o1, HierarchyExpr o2)
	{
		final HierarchyExprKind f1 = o1.getKind();
		final HierarchyExprKind f2 = o2.getKind();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	@Override
	public String toString ()
	{
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("envRef=");
		out.append(getEnvRef());
		out.append(", ");
		out.append("kind=");
		out.append(getKind());
		out.append("}");
		return out.toString();
	}

	public int hashCode ()
	{
		// A hash of zero means "not yet computed". A result that happens to be zero is stored as
		// TYPE_HASH instead, so the cached value is kept and not recomputed on every call.
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= (envRef.hashCode() + 1672265142);
			h ^= (kind.hashCode() - 605906716);
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}

	@Override
	public boolean schemaIsStruct () { return true; }

	@Override
	public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav ()
	{
		return new schema.runtime.accessors.traversers.StructTraverser()
		{
			@Override
			public schema.runtime.accessors.traversers.SchemaTraverser tryGetField (int fieldIndex)
			{
				// Field indexes follow the same order as Constr: 0 is envRef and 1 is kind. Any
				// other index is an error.
				switch (fieldIndex) {
				case 0:
					return getEnvRef();
				case 1:
					return getKind();
				default:
					throw schema.runtime.err.SchemaException.err();
				}
			}

			@Override
			public boolean isDefault (int fieldIndex)
			{
				// Neither field has a default, so every index reports false.
				return false;
			}
		};
	}

	public static class Constr
	{
		/**
		 * Counts the fields opened so far. next - 1 is the field whose constructor is still
		 * pending.
		 */
		private int next;

		private boolean isDone;

		private EnvRef.Constr envRefConstrOrNull;

		private HierarchyExprKind.Constr kindConstrOrNull;

		private EnvRef envRefVal;

		private HierarchyExprKind kindVal;

		private Constr ()
		{
			this.next = 0;
			this.isDone = false;
			this.envRefConstrOrNull = null;
			this.kindConstrOrNull = null;
		}

		public schema.runtime.accessors.constructors.UntypedConstr asUntyped ()
		{
			return new schema.runtime.accessors.constructors.StructConstr()
			{
				private void disposePrevious ()
				{
					// Finishes the field opened by the previous call. With next at 1, the envRef
					// constructor is disposed into envRefVal; at 2, the kind constructor is
					// disposed into kindVal. At 0 nothing is pending yet.
					switch (next - 1) {
					case -1:
						/* Is first -> do nothing */
						break;
					case 0:
						schema.runtime.err.SchemaException.errN(envRefConstrOrNull);
						envRefVal = envRefConstrOrNull.dispose();
						envRefConstrOrNull = null;
						break;
					case 1:
						schema.runtime.err.SchemaException.errN(kindConstrOrNull);
						kindVal = kindConstrOrNull.dispose();
						kindConstrOrNull = null;
						break;
					default:
						throw schema.runtime.err.SchemaException.err();
					}
				}

				@Override
				public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr ()
				{
					disposePrevious();
					switch (next++) {
					case 0:
						envRefConstrOrNull = EnvRef.constructor();
						return envRefConstrOrNull.asUntyped();
					case 1:
						kindConstrOrNull = HierarchyExprKind.constructor();
						return kindConstrOrNull.asUntyped();
					default:
						throw schema.runtime.err.SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField ()
				{
					// The struct has no optional fields. After any pending field is finished,
					// every index fails here.
					disposePrevious();
					switch (next++) {
					default:
						throw schema.runtime.err.SchemaException.err();
					}
				}

				@Override
				public void skipNextDefField ()
				{
					throw schema.runtime.err.SchemaException.err();
				}

				@Override
				public void done ()
				{
					schema.runtime.err.SchemaException.ensure(!isDone);
					// Both fields must have been opened. The second field's value is only disposed
					// by the disposePrevious call that follows.
					schema.runtime.err.SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public HierarchyExpr dispose ()
		{
			// Valid only after done, when both field values have been disposed. create then
			// applies its non-null checks to them.
			schema.runtime.err.SchemaException.ensure(isDone);
			return HierarchyExpr.create(envRefVal, kindVal);
		}

	}

	public static final Constr constructor ()
	{
		return new Constr();
	}

}
