/*
 * Immutable pair of an optional header and an optional footer, both of type RSGridHeader, where
 * null means absent. Unlike its parts, create takes nulls without complaint, and the accessors are
 * named tryGet to reflect that. The schema runtime reads the pair through schemaStructTrav (0
 * header, 1 footer). It builds the pair through Constr, calling nextFieldConstr or
 * skipNextOptField once per field, then done, then dispose. A skipped field leaves no
 * sub-constructor behind, and the matching value ends up null.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSGridHeaderFooter extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSGridHeaderFooter";
	/**
	 * Hash seed, also substituted when the XOR of the field terms is 0.
	 */
	private static final int TYPE_HASH = -352421553;

	/** cached hash value, 0 while not yet computed */
	private int hash = 0;


	private final RSGridHeader header;
	private final RSGridHeader footer;


	private RSGridHeaderFooter(	RSGridHeader header,
			RSGridHeader footer)
	{
		this.header = header;
		this.footer = footer;
	}

	/**
	 * No checks: either argument, or both, may be null.
	 */
	public static RSGridHeaderFooter create(	RSGridHeader headerOrNull,
			RSGridHeader footerOrNull)
	{
		return new RSGridHeaderFooter(
			headerOrNull,
			footerOrNull);
	}

	public RSGridHeader tryGetHeader() { return header; }

	public RSGridHeader tryGetFooter() { return footer; }


	/**
	 * Returns a new pair that keeps the existing footer; passing null removes the header.
	 */
	public RSGridHeaderFooter setHeader(RSGridHeader headerOrNull)
	{
		return new RSGridHeaderFooter(
			headerOrNull,
			footer);
	}

	public RSGridHeaderFooter setFooter(RSGridHeader footerOrNull)
	{
		return new RSGridHeaderFooter(
			header,
			footerOrNull);
	}
	
	public boolean equals(Object obj)
	{ return	obj instanceof RSGridHeaderFooter
			&& eq((RSGridHeaderFooter)obj); }

	/**
	 * Identity first, then header and then footer, each compared null-aware.
	 */
	public boolean eq(RSGridHeaderFooter obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		
		return
			eqHeader(this, obj)
			&& eqFooter(this, obj);
	}

	/**
	 * Two absent headers count as equal; an absent and a present one never do.
	 */
	private static boolean eqHeader(RSGridHeaderFooter o1, RSGridHeaderFooter o2) {
		RSGridHeader f1 = o1.tryGetHeader();
		RSGridHeader f2 = o2.tryGetHeader();
		return
			f1 == null ? f2 == null
			: f2 != null && f1.eq(f2); }
	private static boolean eqFooter(RSGridHeaderFooter o1, RSGridHeaderFooter o2) {
		RSGridHeader f1 = o1.tryGetFooter();
		RSGridHeader f2 = o2.tryGetFooter();
		return
			f1 == null ? f2 == null
			: f2 != null && f1.eq(f2); }


	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("header="); out.append(tryGetHeader());	out.append(", ");
		out.append("footer="); out.append(tryGetFooter());
		out.append("}");
		return out.toString();
	}

	/**
	 * An absent part contributes just its constant. A present part contributes hashCode plus that
	 * constant, and RSGridHeader.hashCode never returns 0. As a result, a present header never
	 * adds the same term as an absent one.
	 */
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = TYPE_HASH;
			h ^= header == null ? 1749232605 : header.hashCode() + 1749232605;
			h ^= footer == null ? 1701641963 : footer.hashCode() + 1701641963;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	public boolean schemaIsStruct()
	{ return true; }

	/**
	 * An absent part comes back as null from tryGetField rather than as an error; only indexes
	 * other than 0 and 1 throw.
	 */
	public StructTraverser schemaStructTrav()
	{
		return new StructTraverser() {
			public SchemaTraverser tryGetField(int fieldIndex)
			{
				switch (fieldIndex)
				{
				case /*header*/ 0: return tryGetHeader();
				case /*footer*/ 1: return tryGetFooter();
				default : throw SchemaException.err(); }}
			public boolean isDefault(int fieldIndex)
			{ return false; }};
	}

	public static class Constr
	{
		/**
		 * Index of the next field to open or skip; done expects 2 once both have been handled.
		 */
		private int next = 0;
		private boolean isDone = false;
		private RSGridHeader.Constr headerConstrOrNull = null;
		private RSGridHeader.Constr footerConstrOrNull = null;
		private RSGridHeader headerVal;
		private RSGridHeader footerVal;

		private Constr() {}

		public UntypedConstr asUntyped()
		{
			return new StructConstr() {

				// The null test covers a field that was skipped, which never got a
				// sub-constructor, so there is nothing to dispose.
				private void disposePrevious()
				{
					switch (next - 1)
					{
					case /*header*/ 0:
						if (headerConstrOrNull != null)
						{ headerVal = headerConstrOrNull.dispose();
							headerConstrOrNull = null; }
						break;
					case /*footer*/ 1:
						if (footerConstrOrNull != null)
						{ footerVal = footerConstrOrNull.dispose();
							footerConstrOrNull = null; }
						break;
					case -1: break;
					default: throw SchemaException.err(); }}

				// Opening a field always creates a sub-constructor, so that field's value will be
				// a built header, not null.
				public UntypedConstr nextFieldConstr()
				{
					disposePrevious();
					switch (next++)
					{
					case /*header*/ 0:
						headerConstrOrNull = RSGridHeader.constructor();
						return headerConstrOrNull.asUntyped();
					case /*footer*/ 1:
						footerConstrOrNull = RSGridHeader.constructor();
						return footerConstrOrNull.asUntyped();
					default: throw SchemaException.err(); }}

				// Marks the field at index next as absent. For example, skip then nextFieldConstr
				// yields a null header and a built footer, and nextFieldConstr's disposePrevious
				// finds no header sub-constructor to finish.
				public void skipNextOptField()
				{
					disposePrevious();
					switch (next++)
					{
					case /*header*/ 0:
						headerVal = null;
						break;
					case /*footer*/ 1:
						footerVal = null;
						break;
					default: throw SchemaException.err(); }}

				public void skipNextDefField()
				{ throw SchemaException.err(); }

				// Requires both fields to have been opened or skipped, exactly once each, and
				// finishes the footer if it was opened.
				public void done()
				{
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true; }};}

		/**
		 * Callable only after done; either value may be null here, which create accepts.
		 */
		public RSGridHeaderFooter dispose()
		{
			SchemaException.ensure(isDone);
			return RSGridHeaderFooter.create(
				headerVal,
				footerVal);
		}
	}

	public static final Constr constructor()
	{ return new Constr(); }
}
