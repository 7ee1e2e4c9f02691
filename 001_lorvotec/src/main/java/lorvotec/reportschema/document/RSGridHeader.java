/*
 * Immutable grid header made of three required parts: a set of cells, plus horizontal and vertical
 * border lines. Instances come from create, which checks that no part is null. Each setter yields
 * a new header with one part replaced. Equality delegates to each part's eq, and the hash is
 * computed once and then cached. The schema runtime walks the header through schemaStructTrav,
 * reading fields by index (0 cells, 1 horizBorders, 2 vertBorders). It builds headers through
 * Constr, which opens one sub-constructor per field in that order. Each sub-constructor is
 * finished when the next one is opened or when done is called. After done, dispose assembles the
 * header.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSGridHeader extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSGridHeader";
	/**
	 * Starting value of hashCode and the replacement used when the XOR of the field terms comes
	 * out as 0.
	 */
	private static final int TYPE_HASH = 1237915284;

	/** cached hash value, 0 while not yet computed */
	private int hash = 0;


	/**
	 * All three are non-null in any instance made through create, which lets hashCode call
	 * hashCode on them without null checks.
	 */
	private final RSCells cells;
	private final RSBorderLines horizBorders;
	private final RSBorderLines vertBorders;


	private RSGridHeader(	RSCells cells,
			RSBorderLines horizBorders,
			RSBorderLines vertBorders)
	{
		this.cells = cells;
		this.horizBorders = horizBorders;
		this.vertBorders = vertBorders;
	}

	/**
	 * Rejects a null for any of the three parts through SchemaException.ensure before building the
	 * instance.
	 */
	public static RSGridHeader create(	RSCells cells,
			RSBorderLines horizBorders,
			RSBorderLines vertBorders)
	{
		SchemaException.ensure(cells != null);
		SchemaException.ensure(horizBorders != null);
		SchemaException.ensure(vertBorders != null);
		return new RSGridHeader(
			cells,
			horizBorders,
			vertBorders);
	}

	public RSCells getCells() { return cells; }

	public RSBorderLines getHorizBorders() { return horizBorders; }

	public RSBorderLines getVertBorders() { return vertBorders; }


	/**
	 * Copy-on-write: the receiver keeps its parts, and the returned header holds the new cells,
	 * which must be non-null.
	 */
	public RSGridHeader setCells(RSCells cells)
	{ SchemaException.ensure(cells != null);
		return new RSGridHeader(
			cells,
			horizBorders,
			vertBorders);
	}

	/**
	 * Same pattern for horizontal borders; the vertical borders and cells are shared with the
	 * receiver, not copied.
	 */
	public RSGridHeader setHorizBorders(RSBorderLines horizBorders)
	{ SchemaException.ensure(horizBorders != null);
		return new RSGridHeader(
			cells,
			horizBorders,
			vertBorders);
	}

	public RSGridHeader setVertBorders(RSBorderLines vertBorders)
	{ SchemaException.ensure(vertBorders != null);
		return new RSGridHeader(
			cells,
			horizBorders,
			vertBorders);
	}
	
	public boolean equals(Object obj)
	{ return	obj instanceof RSGridHeader
			&& eq((RSGridHeader)obj); }

	/**
	 * Short-circuits on identity, then checks cells, horizontal borders and vertical borders in
	 * that order, stopping at the first difference.
	 */
	public boolean eq(RSGridHeader obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		
		return
			eqCells(this, obj)
			&& eqHorizBorders(this, obj)
			&& eqVertBorders(this, obj);
	}

	/**
	 * The null branches only matter for instances not made through create; normally both sides are
	 * present and the part's own eq decides.
	 */
	private static boolean eqCells(RSGridHeader o1, RSGridHeader o2) {
		RSCells f1 = o1.getCells();
		RSCells f2 = o2.getCells();
		return
			f1 == null ? f2 == null
			: f2 != null && f1.eq(f2); }
	private static boolean eqHorizBorders(RSGridHeader o1, RSGridHeader o2) {
		RSBorderLines f1 = o1.getHorizBorders();
		RSBorderLines f2 = o2.getHorizBorders();
		return
			f1 == null ? f2 == null
			: f2 != null && f1.eq(f2); }
	private static boolean eqVertBorders(RSGridHeader o1, RSGridHeader o2) {
		RSBorderLines f1 = o1.getVertBorders();
		RSBorderLines f2 = o2.getVertBorders();
		return
			f1 == null ? f2 == null
			: f2 != null && f1.eq(f2); }


	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("cells="); out.append(getCells());	out.append(", ");
		out.append("horizBorders="); out.append(getHorizBorders());	out.append(", ");
		out.append("vertBorders="); out.append(getVertBorders());
		out.append("}");
		return out.toString();
	}

	/**
	 * The cached value is 0 until the first call; because a zero result is swapped for TYPE_HASH,
	 * this method never returns 0, which RSGridHeaderFooter relies on to tell an absent header
	 * from a present one.
	 */
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = TYPE_HASH;
			// Each part's hash is offset by a different constant before the XOR, so swapping the
			// horizontal and vertical border lines usually changes the result even though both
			// have the same type.
			h ^= cells.hashCode() - 1610747903;
			h ^= horizBorders.hashCode() - 1911902021;
			h ^= vertBorders.hashCode() + 1679522822;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	public boolean schemaIsStruct()
	{ return true; }

	/**
	 * Returns the parts directly, since they are traversers in their own right; no index is
	 * treated as defaulted.
	 */
	public StructTraverser schemaStructTrav()
	{
		return new StructTraverser() {
			public SchemaTraverser tryGetField(int fieldIndex)
			{
				switch (fieldIndex)
				{
				case /*cells*/ 0: return getCells();
				case /*horizBorders*/ 1: return getHorizBorders();
				case /*vertBorders*/ 2: return getVertBorders();
				// Asking for an index past 2 throws.
				default : throw SchemaException.err(); }}
			public boolean isDefault(int fieldIndex)
			{ return false; }};
	}

	public static class Constr
	{
		/**
		 * Counts fields opened so far; the switch in nextFieldConstr reads the old value, so the
		 * first call opens index 0 and leaves next at 1.
		 */
		private int next = 0;
		private boolean isDone = false;
		private RSCells.Constr cellsConstrOrNull = null;
		private RSBorderLines.Constr horizBordersConstrOrNull = null;
		private RSBorderLines.Constr vertBordersConstrOrNull = null;
		private RSCells cellsVal;
		private RSBorderLines horizBordersVal;
		private RSBorderLines vertBordersVal;

		private Constr() {}

		public UntypedConstr asUntyped()
		{
			return new StructConstr() {

				// Turns the sub-constructor opened last into its value. For example, next == 3
				// after vertBorders was opened, so case 2 disposes it into vertBordersVal. The
				// field's sub-constructor reference is cleared so it is not disposed twice.
				private void disposePrevious()
				{
					switch (next - 1)
					{
					case /*cells*/ 0:
						SchemaException.errN(cellsConstrOrNull);
						cellsVal = cellsConstrOrNull.dispose();
						cellsConstrOrNull = null;
						break;
					case /*horizBorders*/ 1:
						SchemaException.errN(horizBordersConstrOrNull);
						horizBordersVal = horizBordersConstrOrNull.dispose();
						horizBordersConstrOrNull = null;
						break;
					case /*vertBorders*/ 2:
						SchemaException.errN(vertBordersConstrOrNull);
						vertBordersVal = vertBordersConstrOrNull.dispose();
						vertBordersConstrOrNull = null;
						break;
					case -1: break;
					default: throw SchemaException.err(); }}

				// A fourth call, with next == 3, throws, because the struct has exactly three
				// fields.
				public UntypedConstr nextFieldConstr()
				{
					disposePrevious();
					switch (next++)
					{
					case /*cells*/ 0:
						cellsConstrOrNull = RSCells.constructor();
						return cellsConstrOrNull.asUntyped();
					case /*horizBorders*/ 1:
						horizBordersConstrOrNull = RSBorderLines.constructor();
						return horizBordersConstrOrNull.asUntyped();
					case /*vertBorders*/ 2:
						vertBordersConstrOrNull = RSBorderLines.constructor();
						return vertBordersConstrOrNull.asUntyped();
					default: throw SchemaException.err(); }}

				// Every field is required, so this always throws, though it first finishes any
				// field still open.
				public void skipNextOptField()
				{
					disposePrevious();
					switch (next++)
					{
					default: throw SchemaException.err(); }}

				public void skipNextDefField()
				{ throw SchemaException.err(); }

				// Guards against a second done and against finishing with fewer or more than three
				// fields opened.
				public void done()
				{
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 3);
					disposePrevious();
					isDone = true; }};}

		/**
		 * Fails unless done was called; otherwise it rebuilds the header through create so the
		 * non-null checks still apply.
		 */
		public RSGridHeader dispose()
		{
			SchemaException.ensure(isDone);
			return RSGridHeader.create(
				cellsVal,
				horizBordersVal,
				vertBordersVal);
		}
	}

	public static final Constr constructor()
	{ return new Constr(); }
}
