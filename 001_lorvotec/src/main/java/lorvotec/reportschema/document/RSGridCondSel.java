/*
 * Immutable value made of an int position and two required RSGridSelPtr endpoints. It validates
 * its fields in create, returns a new copy from each setter, compares field by field and caches
 * its hash after the first call. The schema runtime reads it through schemaStructTrav, which
 * serves fields by index (0 pos, 1 begin, 2 end). The runtime builds it through the nested Constr
 * in that same index order. A Constr must be driven through asUntyped: call nextFieldConstr once
 * per field, then done, and only then dispose. Dispose routes the collected values through create,
 * so built instances get the same null checks.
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

public class RSGridCondSel extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSGridCondSel";
	/**
	 * Seed for hashCode; each field's adjusted hash is XORed into it, and it also stands in when
	 * the combined result would be 0.
	 */
	private static final int TYPE_HASH = -123603279;

	/** cached hash value, 0 while not yet computed */
	private int hash = 0;


	/**
	 * Any int is accepted; nothing here limits its range.
	 */
	private final int pos;

	private final RSGridSelPtr begin;
	private final RSGridSelPtr end;


	private RSGridCondSel(	int pos,
			RSGridSelPtr begin,
			RSGridSelPtr end)
	{
		this.pos = pos;

		this.begin = begin;
		this.end = end;
	}

	/**
	 * The only way to get an instance from outside; begin and end must be non-null, and pos has no
	 * condition, so its check is the constant ensure(true).
	 */
	public static RSGridCondSel create(	int pos,
			RSGridSelPtr begin,
			RSGridSelPtr end)
	{
		SchemaException.ensure(true);
		SchemaException.ensure(begin != null);
		SchemaException.ensure(end != null);
		return new RSGridCondSel(
			pos,
			begin,
			end);
	}

	public int getPos() { return pos; }

	public RSGridSelPtr getBegin() { return begin; }

	public RSGridSelPtr getEnd() { return end; }


	/**
	 * Each setter builds a fresh instance and leaves the receiver untouched, so the new object
	 * starts with hash 0 and computes its own hash.
	 */
	public RSGridCondSel setPos(int pos)
	{
		SchemaException.ensure(true);
		return new RSGridCondSel(
			pos,
			begin,
			end);
	}

	public RSGridCondSel setBegin(RSGridSelPtr begin)
	{ SchemaException.ensure(begin != null);
		return new RSGridCondSel(
			pos,
			begin,
			end);
	}

	public RSGridCondSel setEnd(RSGridSelPtr end)
	{ SchemaException.ensure(end != null);
		return new RSGridCondSel(
			pos,
			begin,
			end);
	}
	
	public boolean equals(Object obj)
	{ return	obj instanceof RSGridCondSel
			&& eq((RSGridCondSel)obj); }

	/**
	 * The identity test short-circuits the common case; otherwise the fields are compared in
	 * order, and the first mismatch stops the rest.
	 */
	public boolean eq(RSGridCondSel obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		
		return
			eqPos(this, obj)
			&& eqBegin(this, obj)
			&& eqEnd(this, obj);
	}

	private static boolean eqPos(RSGridCondSel o1, RSGridCondSel o2) {
		int f1 = o1.getPos();
		int f2 = o2.getPos();
		return f1 == f2; }
	/**
	 * Tolerates nulls on either side, but for instances made through create both endpoints are
	 * non-null, so this reduces to f1.eq(f2).
	 */
	private static boolean eqBegin(RSGridCondSel o1, RSGridCondSel o2) {
		RSGridSelPtr f1 = o1.getBegin();
		RSGridSelPtr f2 = o2.getBegin();
		return
			f1 == null ? f2 == null
			: f2 != null && f1.eq(f2); }
	private static boolean eqEnd(RSGridCondSel o1, RSGridCondSel o2) {
		RSGridSelPtr f1 = o1.getEnd();
		RSGridSelPtr f2 = o2.getEnd();
		return
			f1 == null ? f2 == null
			: f2 != null && f1.eq(f2); }


	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("pos="); out.append(getPos());	out.append(", ");
		out.append("begin="); out.append(getBegin());	out.append(", ");
		out.append("end="); out.append(getEnd());
		out.append("}");
		return out.toString();
	}

	/**
	 * Lazily computed, because 0 marks "not yet computed"; a combined value of exactly 0 is
	 * replaced by TYPE_HASH so the cache is never left looking empty and recomputed on every call.
	 */
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = TYPE_HASH;
			h ^= pos + 1227385604;
			h ^= begin.hashCode() - 1611676327;
			h ^= end.hashCode() + 1227374987;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	public boolean schemaIsStruct()
	{ return true; }

	/**
	 * Each call returns a new view over this instance's fields; isDefault is false for every index
	 * because this type declares no defaulted fields.
	 */
	public StructTraverser schemaStructTrav()
	{
		return new StructTraverser() {
			public SchemaTraverser tryGetField(int fieldIndex)
			{
				switch (fieldIndex)
				{
				// An int is not itself a traverser, so pos is wrapped in a small traverser that
				// reports itself as simple and yields the value as a SimpleVal int.
				case /*pos*/ 0: return new SchemaTraverser() {
					public SimpleVal schemaSimpleTrav()
					{ return SimpleVal.createInt(getPos()); }
					public boolean schemaIsSimple()
					{ return true; }};

				case /*begin*/ 1: return getBegin();
				case /*end*/ 2: return getEnd();
				// Any index outside 0..2 is an error rather than a null result.
				default : throw SchemaException.err(); }}
			public boolean isDefault(int fieldIndex)
			{ return false; }};
	}

	public static class Constr
	{
		/**
		 * Index of the next field to open; after k calls to nextFieldConstr or skipNextOptField it
		 * equals k, and done requires it to be 3.
		 */
		private int next = 0;
		private boolean isDone = false;
		private SimpleConstr posConstrOrNull = null;
		private RSGridSelPtr.Constr beginConstrOrNull = null;
		private RSGridSelPtr.Constr endConstrOrNull = null;
		private int posVal;
		private RSGridSelPtr beginVal;
		private RSGridSelPtr endVal;

		private Constr() {}

		public UntypedConstr asUntyped()
		{
			return new StructConstr() {

				// Finishes the sub-constructor opened at index next-1 and stores its value, e.g.
				// with next == 2 it disposes the begin constructor into beginVal; next-1 == -1
				// means nothing was opened yet.
				private void disposePrevious()
				{
					switch (next - 1)
					{
					case /*pos*/ 0:
						SchemaException.errN(posConstrOrNull);
						posVal = posConstrOrNull.dispose().asInt();
						posConstrOrNull = null;
						break;
					case /*begin*/ 1:
						SchemaException.errN(beginConstrOrNull);
						beginVal = beginConstrOrNull.dispose();
						beginConstrOrNull = null;
						break;
					case /*end*/ 2:
						SchemaException.errN(endConstrOrNull);
						endVal = endConstrOrNull.dispose();
						endConstrOrNull = null;
						break;
					case -1: break;
					default: throw SchemaException.err(); }}

				// The previous field must be finished before next is advanced, otherwise its
				// sub-constructor would be dropped with its value unread.
				public UntypedConstr nextFieldConstr()
				{
					disposePrevious();
					switch (next++)
					{
					case /*pos*/ 0:
						posConstrOrNull = SimpleConstr.create();
						return posConstrOrNull;
					case /*begin*/ 1:
						beginConstrOrNull = RSGridSelPtr.constructor();
						return beginConstrOrNull.asUntyped();
					case /*end*/ 2:
						endConstrOrNull = RSGridSelPtr.constructor();
						return endConstrOrNull.asUntyped();
					default: throw SchemaException.err(); }}

				// No field of this type is optional, so after disposing the previous field this
				// throws for every index.
				public void skipNextOptField()
				{
					disposePrevious();
					switch (next++)
					{
					default: throw SchemaException.err(); }}

				public void skipNextDefField()
				{ throw SchemaException.err(); }

				// Requires all three fields to have been opened and done not to have been called
				// before; it then finishes the last one, end.
				public void done()
				{
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 3);
					disposePrevious();
					isDone = true; }};}

		/**
		 * Valid only after done; the values pass through create, so a missing begin or end is
		 * rejected there.
		 */
		public RSGridCondSel dispose()
		{
			SchemaException.ensure(isDone);
			return RSGridCondSel.create(
				posVal,
				beginVal,
				endVal);
		}
	}

	public static final Constr constructor()
	{ return new Constr(); }
}
