/*
 * Holds an immutable record of an int position together with a begin row and an end row. It offers
 * value equality, cached hashing, a readable form, traversal of its fields by index and a builder
 * that takes fields one at a time. create and the setters accept any int position but refuse null
 * rows, and each setter returns a new instance. The nested Constr reads the position from a
 * simple-value constructor and the two rows from row constructors, in that order, and keeps each
 * result when the following field starts or when done runs. dispose then builds the record.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSIterCondSel extends SchemaTraverser implements ImmObject 
{
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSIterCondSel";

	private static final int TYPE_HASH = 1748825759;

	private int hash = 0;

	private final int pos;
	private final RSIterRow begin;
	private final RSIterRow end;

	private RSIterCondSel(int pos, RSIterRow begin, RSIterRow end) 
	{
		this.pos = pos;
		this.begin = begin;
		this.end = end;
	}

	/**
	 * The position has no constraint, so its check is ensure(true); only the two rows must be
	 * non-null.
	 */
	public static RSIterCondSel create(int pos, RSIterRow begin, RSIterRow end) 
	{   
		SchemaException.ensure(true);
		SchemaException.ensure(begin != null);
		SchemaException.ensure(end != null);

		return new RSIterCondSel(pos, begin, end);
	}

	public int getPos() { return pos; }
	public RSIterRow getBegin() { return begin; }
	public RSIterRow 
		getEnd() { return end; }

	public RSIterCondSel setPos(int obj) 
	{
		SchemaException.ensure(true);

		return new RSIterCondSel(obj, begin, end);
	}
	public RSIterCondSel setBegin(RSIterRow obj) 
	{
		SchemaException.ensure(obj != null);

		return new RSIterCondSel(pos, obj, end);
	}
	public RSIterCondSel setEnd(RSIterRow obj) 
	{
		SchemaException.ensure(obj != null);

		return new RSIterCondSel(pos, begin, obj);
	}

	public boolean equals(Object obj) 
	{
		return (obj instanceof RSIterCondSel && this.eq((RSIterCondSel)obj));
	}

	/**
	 * Returns true at once for the same reference. Otherwise it compares the int position by value
	 * first and then both rows with their eq, stopping at the first difference.
	 */
	public boolean eq(RSIterCondSel obj) 
	{
		if(obj == null) return false;
		if(this == obj) return true;

		return (this.eqPos(this, obj) && this.eqBegin(this, obj) && this.eqEnd(this, obj));
	}

	private static boolean eqPos(RSIterCondSel o1, RSIterCondSel o2) 
	{
		int f1 = o1.getPos();
		int f2 = o2.getPos();

		return f1 == f2;
	}

	private static boolean eqBegin(RSIterCondSel o1, RSIterCondSel o2) 
	{
		RSIterRow f1 = o1.getBegin();
		RSIterRow f2 = o2.getBegin();

		return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
	}

	private static boolean eqEnd(RSIterCondSel o1, RSIterCondSel o2) 
	{
		RSIterRow f1 = o1.getEnd();
		RSIterRow f2 = o2.getEnd();

		return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
	}

	public String toString() 
	{
		StringBuffer out = new StringBuffer();

		out.append("{");

		out.append("pos"); 
		out.append("=");
		out.append(this.getPos());

		out.append(", ");

		out.append("begin"); 
		out.append("=");
		out.append(this.getBegin());

		out.append(", ");

		out.append("end"); 
		out.append("=");
		out.append(this.getEnd());

		out.append("}");

		return out.toString();
	}

	/**
	 * Each field is offset by its own constant before it is XORed into the type hash, so swapping
	 * begin and end generally changes the result. A mixed result of 0 is replaced by the type hash
	 * so that 0 keeps meaning "not yet computed".
	 */
	public int hashCode() 
	{
		if(this.hash == 0) 
		{
			int h = TYPE_HASH;

			h ^= this.pos + 1227385604;
			h ^= this.begin.hashCode() - 1611676327;
			h ^= this.end.hashCode() + 1227374987;

			this.hash = (h == 0 ? TYPE_HASH : h);
		}

		return this.hash;
	}

	public boolean schemaIsStruct() { return true; }

	public StructTraverser schemaStructTrav() 
	{
		return new StructTraverser() 
		{
			public SchemaTraverser tryGetField(int fieldIndex) 
			{
				switch(fieldIndex) 
				{
				// The int position has no traverser of its own, so a throwaway simple-value
				// traverser wraps it and reads the current value as an int SimpleVal.
				case 0: 
					return new SchemaTraverser() 
					{
						public SimpleVal schemaSimpleTrav() 
						{
							return SimpleVal.createInt(RSIterCondSel.this.getPos());
						};

						public boolean schemaIsSimple() { return true; }
					};
				case 1: 
					return RSIterCondSel.this.getBegin();
				case 2: 
					return RSIterCondSel.this.getEnd();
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

		private SimpleConstr posConstrOrNull = null;
		private RSIterRow.Constr beginConstrOrNull = null;
		private RSIterRow.Constr endConstrOrNull = null;

		/**
		 * A primitive that stays 0 until the position constructor is collected in disposePrevious.
		 */
		private int posVal;
		private RSIterRow beginVal;
		private RSIterRow endVal;

		private Constr() {}

		public UntypedConstr asUntyped() 
		{
			return new StructConstr() 
			{
				// Collects field next - 1. The position's value is read back from the simple
				// constructor with asInt, while the rows come straight from their own dispose.
				// Example: the call made while next is 1 collects the position, and the call made
				// while next is 3 collects the end row.
				private void disposePrevious() 
				{
					switch(next - 1) 
					{
					case -1: break;

					case 0: 
					{
						SchemaException.errN(posConstrOrNull);
						posVal = posConstrOrNull.dispose().asInt();
						posConstrOrNull = null;
						break; 
					}
					case 1: 
					{
						SchemaException.errN(beginConstrOrNull);
						beginVal = beginConstrOrNull.dispose();
						beginConstrOrNull = null;
						break; 
					}
					case 2: 
					{
						SchemaException.errN(endConstrOrNull);
						endVal = endConstrOrNull.dispose();
						endConstrOrNull = null;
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
						posConstrOrNull = SimpleConstr.create();
						return posConstrOrNull;
					}
					case 1: 
					{
						beginConstrOrNull = RSIterRow.constructor();
						return beginConstrOrNull.asUntyped();
					}
					case 2: 
					{
						endConstrOrNull = RSIterRow.constructor();
						return endConstrOrNull.asUntyped();
					}
					default: 
						throw SchemaException.err();
					}
				}

				// Every field is required, so after finishing the previous field this always
				// throws.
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

				// Allowed once, after all three fields have been started (next == 3). Here the end
				// row is collected, because no further nextFieldConstr call will do it.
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
		 * Only valid after done; create then rejects a missing begin or end row.
		 */
		public RSIterCondSel dispose() 
		{
			SchemaException.ensure(isDone);
			return RSIterCondSel.create(posVal, beginVal, endVal);
		}
	}

	public static final Constr constructor() { return new Constr(); }
}
