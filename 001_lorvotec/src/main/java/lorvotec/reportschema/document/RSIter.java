/*
 * Holds an immutable record of three required parts: a base reference, content and headers. The
 * record supports equality, hashing, a readable form and traversal of its fields by index, and it
 * can be built step by step. Instances come only from create, which rejects any null part, and
 * each setter returns a new copy with one part replaced. The nested Constr receives fields in the
 * order 0, 1, 2 through its untyped view and keeps each finished field when the next one starts or
 * when done runs. Only after done can dispose return the finished RSIter.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSIter extends SchemaTraverser implements ImmObject 
{
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSIter";

	private static final int TYPE_HASH = -1868435207;

	/**
	 * Cached hash, where 0 means not yet computed; hashCode therefore never stores 0.
	 */
	private int hash = 0;

	private final IterRef baseRef;
	private final RSContent content;
	private final RSIterHeaders headers;

	private RSIter(IterRef baseRef, RSContent content, RSIterHeaders headers) 
	{
		this.baseRef = baseRef;
		this.content = content;
		this.headers = headers;
	}

	/**
	 * This is the only way to get an instance, and each ensure throws a SchemaException on a null
	 * part, so every RSIter holds three non-null parts.
	 */
	public static RSIter create(IterRef baseRef, RSContent content, RSIterHeaders headers) 
	{   
		SchemaException.ensure(baseRef != null);
		SchemaException.ensure(content != null);
		SchemaException.ensure(headers != null);

		return new RSIter(baseRef, content, headers);
	}

	public IterRef getBaseRef() { return baseRef; }
	public RSContent getContent() { return content; }
	public RSIterHeaders 
		getHeaders() { return headers; }

	public RSIter setBaseRef(IterRef obj) 
	{
		SchemaException.ensure(obj != null);

		return new RSIter(obj, content, headers);
	}
	public RSIter setContent(RSContent obj) 
	{
		SchemaException.ensure(obj != null);

		return new RSIter(baseRef, obj, headers);
	}
	public RSIter setHeaders(RSIterHeaders obj) 
	{
		SchemaException.ensure(obj != null);

		return new RSIter(baseRef, content, obj);
	}

	public boolean equals(Object obj) 
	{
		return (obj instanceof RSIter && this.eq((RSIter)obj));
	}

	/**
	 * Returns true at once for the same reference; otherwise each part is compared with its own eq
	 * in field order, and the first mismatch ends the check.
	 */
	public boolean eq(RSIter obj) 
	{
		if(obj == null) return false;
		if(this == obj) return true;

		return (this.eqBaseRef(this, obj) && this.eqContent(this, obj) && this.eqHeaders(this, obj));
	}

	private static boolean eqBaseRef(RSIter o1, RSIter o2) 
	{
		IterRef f1 = o1.getBaseRef();
		IterRef f2 = o2.getBaseRef();

		return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
	}

	private static boolean eqContent(RSIter o1, RSIter o2) 
	{
		RSContent f1 = o1.getContent();
		RSContent f2 = o2.getContent();

		return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
	}

	private static boolean eqHeaders(RSIter o1, RSIter o2) 
	{
		RSIterHeaders f1 = o1.getHeaders();
		RSIterHeaders f2 = o2.getHeaders();

		return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
	}

	public String toString() 
	{
		StringBuffer out = new StringBuffer();

		out.append("{");

		out.append("baseRef"); 
		out.append("=");
		out.append(this.getBaseRef());

		out.append(", ");

		out.append("content"); 
		out.append("=");
		out.append(this.getContent());

		out.append(", ");

		out.append("headers"); 
		out.append("=");
		out.append(this.getHeaders());

		out.append("}");

		return out.toString();
	}

	/**
	 * The value is computed on the first call and cached. If the XOR mix comes out as 0, the type
	 * hash is stored instead, because a stored 0 would make every later call compute it again.
	 */
	public int hashCode() 
	{
		if(this.hash == 0) 
		{
			int h = TYPE_HASH;

			h ^= this.baseRef.hashCode() + 1558666418;
			h ^= this.content.hashCode() - 1452141271;
			h ^= this.headers.hashCode() - 1608363978;

			this.hash = (h == 0 ? TYPE_HASH : h);
		}

		return this.hash;
	}

	public boolean schemaIsStruct() { return true; }

	/**
	 * Field indexes follow declaration order: 0 is the base reference, 1 is content and 2 is
	 * headers. Any other index throws, and isDefault reports no field as defaulted.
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
					return RSIter.this.getBaseRef();
				case 1: 
					return RSIter.this.getContent();
				case 2: 
					return RSIter.this.getHeaders();
				default: 
					throw SchemaException.err();
				}
			}

			public boolean isDefault(int fieldIndex) { return false; }
		};
	}

	public static class Constr 
	{
		/**
		 * Counts the fields started so far; disposePrevious uses next - 1 to find which field
		 * constructor finished last.
		 */
		private int next = 0;

		private boolean isDone = false;

		private IterRef.Constr baseRefConstrOrNull = null;
		private RSContent.Constr contentConstrOrNull = null;
		private RSIterHeaders.Constr headersConstrOrNull = null;

		private IterRef baseRefVal;
		private RSContent contentVal;
		private RSIterHeaders headersVal;

		private Constr() {}

		public UntypedConstr asUntyped() 
		{
			return new StructConstr() 
			{
				// Takes the value of field next - 1 from its constructor and then drops that
				// constructor. Case -1 covers next being 0, when nothing has started yet. Example:
				// after the second nextFieldConstr call next is 2, so the third call finishes
				// field 1 (content) before it starts field 2.
				private void disposePrevious() 
				{
					switch(next - 1) 
					{
					case -1: break;

					case 0: 
					{
						SchemaException.errN(baseRefConstrOrNull);
						baseRefVal = baseRefConstrOrNull.dispose();
						baseRefConstrOrNull = null;
						break; 
					}
					case 1: 
					{
						SchemaException.errN(contentConstrOrNull);
						contentVal = contentConstrOrNull.dispose();
						contentConstrOrNull = null;
						break; 
					}
					case 2: 
					{
						SchemaException.errN(headersConstrOrNull);
						headersVal = headersConstrOrNull.dispose();
						headersConstrOrNull = null;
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
						baseRefConstrOrNull = IterRef.constructor();
						return baseRefConstrOrNull.asUntyped();
					}
					case 1: 
					{
						contentConstrOrNull = RSContent.constructor();
						return contentConstrOrNull.asUntyped();
					}
					case 2: 
					{
						headersConstrOrNull = RSIterHeaders.constructor();
						return headersConstrOrNull.asUntyped();
					}
					default: 
						throw SchemaException.err();
					}
				}

				// No field is optional, so the switch has only a throwing default and every skip
				// request fails.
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

				// Must run once, after all three fields have been started (next == 3). It finishes
				// the last field, headers, which no later nextFieldConstr call would collect.
				public void done() 
				{
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 3);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Only valid after done; create then checks again that each collected part is non-null.
		 */
		public RSIter dispose() 
		{
			SchemaException.ensure(isDone);
			return RSIter.create(baseRefVal, contentVal, headersVal);
		}
	}

	public static final Constr constructor() { return new Constr(); }
}
