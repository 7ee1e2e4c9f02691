/*
 * An immutable pair of an EnvRef and a LinkPath. create and each setter require both values to be
 * non-null, and a setter returns a new instance while this one stays unchanged. Equality and a
 * lazily cached hash cover both fields. The schema runtime reads the fields as struct fields 0 and
 * 1. Constr builds an instance when it gets nextFieldConstr for envRef, then nextFieldConstr for
 * linkPath, then done; after that, dispose passes the two collected values to create.
 */
package lorvotec.fileformat.types.query;

public class IdentExpr extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject
{
	public static final schema.runtime.types.Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
	public static final String TYPE_NAME = "IdentExpr";
	private static final int TYPE_HASH = 2089252837;
	private int hash = 0;

	private final EnvRef envRef;
	private final LinkPath linkPath;

	private IdentExpr (EnvRef envRef, LinkPath linkPath)
	{
		this.envRef = envRef;
		this.linkPath = linkPath;
	}

	public static IdentExpr create (EnvRef envRef, LinkPath linkPath)
	{
		schema.runtime.err.SchemaException.ensure(envRef != null);
		schema.runtime.err.SchemaException.ensure(linkPath != null);
		return new IdentExpr(envRef, linkPath);
	}

	public EnvRef getEnvRef () { return envRef; }
	public LinkPath getLinkPath () { return linkPath; }

	public IdentExpr setEnvRef (EnvRef envRef)
	{
		schema.runtime.err.SchemaException.ensure(envRef != null);
		return new IdentExpr(envRef, linkPath);
	}

	public IdentExpr setLinkPath (LinkPath linkPath)
	{
		schema.runtime.err.SchemaException.ensure(linkPath != null);
		return new IdentExpr(envRef, linkPath);
	}

	@Override
	public boolean equals (Object obj) { return obj instanceof IdentExpr && eq((IdentExpr) obj); }

	/**
	 * Returns true at once for the same object. Otherwise both fields must match through their own
	 * eq; the helpers also count two null fields as equal.
	 */
	public boolean eq (IdentExpr obj)
	{
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		return eqEnvRef(this, obj) && eqLinkPath(this, obj);
	}

	private static boolean eqEnvRef (IdentExpr o1, IdentExpr o2)
	{
		final EnvRef f1 = o1.getEnvRef();
		final EnvRef f2 = o2.getEnvRef();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqLinkPath (IdentExpr o1, IdentExpr o2)
	{
		final LinkPath f1 = o1.getLinkPath();
		final LinkPath f2 = o2.getLinkPath();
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
		out.append("linkPath=");
		out.append(getLinkPath());
		out.append("}");
		return out.toString();
	}

	public int hashCode ()
	{
		// The hash is computed lazily, and zero means "not cached". Each field's hash is shifted
		// by its own constant and XORed into TYPE_HASH. If the result is exactly zero, TYPE_HASH
		// is stored instead, so later calls still hit the cache.
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= (envRef.hashCode() + 1672265142);
			h ^= (linkPath.hashCode() - 305319793);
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
				// Indexes match the order in which Constr opens the fields: 0 is envRef and 1 is
				// linkPath. Any other index is rejected.
				switch (fieldIndex) {
				case 0:
					return getEnvRef();
				case 1:
					return getLinkPath();
				default:
					throw schema.runtime.err.SchemaException.err();
				}
			}

			@Override
			public boolean isDefault (int fieldIndex)
			{
				// No field of this struct has a default value, so the answer is false for every
				// index.
				return false;
			}
		};
	}

	public static class Constr
	{
		/**
		 * Counts the field constructors handed out so far. The one at next - 1 has not been
		 * disposed yet.
		 */
		private int next;

		private boolean isDone;

		private EnvRef.Constr envRefConstrOrNull;

		private LinkPath.Constr linkPathConstrOrNull;

		private EnvRef envRefVal;

		private LinkPath linkPathVal;

		private Constr ()
		{
			this.next = 0;
			this.isDone = false;
			this.envRefConstrOrNull = null;
			this.linkPathConstrOrNull = null;
		}

		public schema.runtime.accessors.constructors.UntypedConstr asUntyped ()
		{
			return new schema.runtime.accessors.constructors.StructConstr()
			{
				private void disposePrevious ()
				{
					// Disposes the constructor opened by the previous call. When next is 1, it
					// fills envRefVal; when next is 2, it fills linkPathVal. When next is 0, no
					// field has been started yet.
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
						schema.runtime.err.SchemaException.errN(linkPathConstrOrNull);
						linkPathVal = linkPathConstrOrNull.dispose();
						linkPathConstrOrNull = null;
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
						linkPathConstrOrNull = LinkPath.constructor();
						return linkPathConstrOrNull.asUntyped();
					default:
						throw schema.runtime.err.SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField ()
				{
					// There are no optional fields, so this finishes the pending field and then
					// fails for every index.
					disposePrevious();
					switch (next++) {
					default:
						throw schema.runtime.err.SchemaException.err();
					}
				}

				@Override
				public void skipNextDefField ()
				{
					// There are no fields with defaults, so skipping one is always an error.
					throw schema.runtime.err.SchemaException.err();
				}

				@Override
				public void done ()
				{
					schema.runtime.err.SchemaException.ensure(!isDone);
					// Both fields must have been opened before finishing. The linkPath value is
					// disposed only by the disposePrevious call below.
					schema.runtime.err.SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public IdentExpr dispose ()
		{
			// Usable only after done has disposed both field values. create then checks them for
			// null again.
			schema.runtime.err.SchemaException.ensure(isDone);
			return IdentExpr.create(envRefVal, linkPathVal);
		}

	}

	public static final Constr constructor ()
	{
		return new Constr();
	}

}
