/*
 * Holds an immutable pair of a normal RSHeaderFooter and a page RSPageHeaderFooter, both required.
 * The pair supports equality, cached hashing, a readable form and traversal of its fields by
 * index. create and both setters refuse null, and each setter returns a new pair instead of
 * changing this one. The nested Constr builds the pair field by field in the order normal, then
 * page, and keeps each value when the next field starts or when done runs. dispose returns the
 * pair only after that.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSIterHeaders extends SchemaTraverser implements ImmObject 
{
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSIterHeaders";

	private static final int TYPE_HASH = 1593097293;

	/**
	 * Lazily filled hash cache, where 0 means not yet computed.
	 */
	private int hash = 0;

	private final RSHeaderFooter normal;
	private final RSPageHeaderFooter page;

	private RSIterHeaders(RSHeaderFooter normal, RSPageHeaderFooter page) 
	{
		this.normal = normal;
		this.page = page;
	}

	public static RSIterHeaders create(RSHeaderFooter normal, RSPageHeaderFooter page) 
	{   
		SchemaException.ensure(normal != null);
		SchemaException.ensure(page != null);

		return new RSIterHeaders(normal, page);
	}

	public RSHeaderFooter getNormal() { return normal; }
	public RSPageHeaderFooter 
		getPage() { return page; }

	public RSIterHeaders setNormal(RSHeaderFooter obj) 
	{
		SchemaException.ensure(obj != null);

		return new RSIterHeaders(obj, page);
	}
	public RSIterHeaders setPage(RSPageHeaderFooter obj) 
	{
		SchemaException.ensure(obj != null);

		return new RSIterHeaders(normal, obj);
	}

	public boolean equals(Object obj) 
	{
		return (obj instanceof RSIterHeaders && this.eq((RSIterHeaders)obj));
	}

	/**
	 * Returns true at once for the same reference; otherwise the normal part is compared first and
	 * the page part only if the normal parts match.
	 */
	public boolean eq(RSIterHeaders obj) 
	{
		if(obj == null) return false;
		if(this == obj) return true;

		return (this.eqNormal(this, obj) && this.eqPage(this, obj));
	}

	private static boolean eqNormal(RSIterHeaders o1, RSIterHeaders o2) 
	{
		RSHeaderFooter f1 = o1.getNormal();
		RSHeaderFooter f2 = o2.getNormal();

		return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
	}

	private static boolean eqPage(RSIterHeaders o1, RSIterHeaders o2) 
	{
		RSPageHeaderFooter f1 = o1.getPage();
		RSPageHeaderFooter f2 = o2.getPage();

		return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
	}

	public String toString() 
	{
		StringBuffer out = new StringBuffer();

		out.append("{");

		out.append("normal"); 
		out.append("=");
		out.append(this.getNormal());

		out.append(", ");

		out.append("page"); 
		out.append("=");
		out.append(this.getPage());

		out.append("}");

		return out.toString();
	}

	/**
	 * Each part is offset by its own constant and XORed into the type hash. A result of 0 is
	 * replaced by the type hash so the cache still counts as filled.
	 */
	public int hashCode() 
	{
		if(this.hash == 0) 
		{
			int h = TYPE_HASH;

			h ^= this.normal.hashCode() + 1930757687;
			h ^= this.page.hashCode() - 605765665;

			this.hash = (h == 0 ? TYPE_HASH : h);
		}

		return this.hash;
	}

	public boolean schemaIsStruct() { return true; }

	/**
	 * Index 0 is the normal part and index 1 is the page part; any other index throws, and
	 * isDefault reports no field as defaulted.
	 */
	public StructTraverser schemaStructTrav() 
	{
		return new StructTraverser() 
		{
			public SchemaTraverser tryGetField(int fieldIndex) 
			{
				switch(fieldIndex) 
				{
				case 0: 
					return RSIterHeaders.this.getNormal();
				case 1: 
					return RSIterHeaders.this.getPage();
				default: 
					throw SchemaException.err();
				}
			}

			public boolean isDefault(int fieldIndex) { return false; }
		};
	}

	public static class Constr 
	{
		private int next = 0;

		private boolean isDone = false;

		private RSHeaderFooter.Constr normalConstrOrNull = null;
		private RSPageHeaderFooter.Constr pageConstrOrNull = null;

		private RSHeaderFooter normalVal;
		private RSPageHeaderFooter pageVal;

		private Constr() {}

		public UntypedConstr asUntyped() 
		{
			return new StructConstr() 
			{
				// With two fields, next - 1 can only be -1 (nothing started), 0 (normal finished)
				// or 1 (page finished). Example: the second nextFieldConstr call sees next 1 and
				// collects the normal part before it starts the page part.
				private void disposePrevious() 
				{
					switch(next - 1) 
					{
					case -1: break;

					case 0: 
					{
						SchemaException.errN(normalConstrOrNull);
						normalVal = normalConstrOrNull.dispose();
						normalConstrOrNull = null;
						break; 
					}
					case 1: 
					{
						SchemaException.errN(pageConstrOrNull);
						pageVal = pageConstrOrNull.dispose();
						pageConstrOrNull = null;
						break; 
					}
					default: 
						throw SchemaException.err();
					}
				}

				public UntypedConstr nextFieldConstr() 
				{
					disposePrevious();

					switch(next++) 
					{
					case 0: 
					{
						normalConstrOrNull = RSHeaderFooter.constructor();
						return normalConstrOrNull.asUntyped();
					}
					case 1: 
					{
						pageConstrOrNull = RSPageHeaderFooter.constructor();
						return pageConstrOrNull.asUntyped();
					}
					default: 
						throw SchemaException.err();
					}
				}

				// Neither field is optional, so this always ends in an exception.
				public void skipNextOptField() 
				{
					disposePrevious();
					switch(next++) 
					{
					default: 
						throw SchemaException.err();
					}
				}

				public void skipNextDefField() { throw SchemaException.err(); }

				// Requires both fields to have been started (next == 2) and then collects the page
				// part, because no later nextFieldConstr call will do it.
				public void done() 
				{
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Only valid after done; create then rejects a null normal or page part.
		 */
		public RSIterHeaders dispose() 
		{
			SchemaException.ensure(isDone);
			return RSIterHeaders.create(normalVal, pageVal);
		}
	}

	public static final Constr constructor() { return new Constr(); }
}
