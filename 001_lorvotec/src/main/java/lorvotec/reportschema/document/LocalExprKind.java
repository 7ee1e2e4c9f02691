/*
 * Immutable tagged value with five variants, told apart by an int tag from 0 to 4. Tag 0 carries a
 * non-null FolioSum payload, while tags 1 to 4 carry nothing and are served as four shared
 * instances built once in static fields. Callers test the tag with the is* methods and read the
 * payload with asFolioSum, and equality and the cached hash follow the tag and payload. The schema
 * runtime reads an instance through the variant traverser, which reports the same names toString
 * prints, and rebuilds one through Constr, which takes one variant choice, then done, then
 * dispose.
 */
package lorvotec.reportschema.document;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
Expression type for expressions with local scope.
*/
public class LocalExprKind extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "LocalExprKind";

//-- Type Hash --------------------------------------------------------------

	@SuppressWarnings("hiding")
	private static final int TYPE_HASH = 1731608468;

//-- Constructors -----------------------------------------------------------

	private LocalExprKind(int variant)
	{
		this.variant = variant;
		this.value = null;
	}

	private LocalExprKind(int variant, Object value)
	{
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public static LocalExprKind createFolioSum(FolioSum value)
	{
		return new LocalExprKind(0, value);
	}

	/**
	 * Returns the shared instance, so repeated calls give the same object and eq succeeds at its
	 * identity check.
	 */
	public static LocalExprKind createPageNr()
	{
		return CONST_PAGENR;
	}

	public static LocalExprKind createPagesCount()
	{
		return CONST_PAGESCOUNT;
	}

	public static LocalExprKind createRowNr()
	{
		return CONST_ROWNR;
	}

	public static LocalExprKind createRowsCount()
	{
		return CONST_ROWSCOUNT;
	}

	/**
	 * Two-step shortcut: FolioSum.create builds the payload from expr and kind, then
	 * createFolioSum wraps it under tag 0.
	 */
	public static LocalExprKind mkFolioSum(final VarRef expr, final FolioSumKind kind)
	{	
		return LocalExprKind.createFolioSum(FolioSum.create(expr, kind));
	}

//-- Non-Constructors -------------------------------------------------------

	public boolean isFolioSum()
	{
		return variant == 0;
	}

	public FolioSum asFolioSum()
	{
		SchemaException.ensure(isFolioSum());
		return (FolioSum) value;
	}

	public boolean isPageNr()
	{
		return variant == 1;
	}

	public boolean isPagesCount()
	{
		return variant == 2;
	}

	public boolean isRowNr()
	{
		return variant == 3;
	}

	public boolean isRowsCount()
	{
		return variant == 4;
	}

	/**
	 * Each test covers one tag from 0 to 4, so only a tag outside that range reaches the throw.
	 */
	public void match()
	{
		if (isFolioSum()) return;
		if (isPageNr()) return;
		if (isPagesCount()) return;
		if (isRowNr()) return;
		if (isRowsCount()) return;
		throw Err.errM(this);
	}

	public void matchUnpack()
	{
		if (isFolioSum())
		{
			FolioSum folioSum = asFolioSum();
			return;
		}
		if (isPageNr()) return;
		if (isPagesCount()) return;
		if (isRowNr()) return;
		if (isRowsCount()) return;
		throw Err.errM(this);
	}

	@Override
	public String toString()
	{
		if (isFolioSum()) return "folioSum(" + asFolioSum() + ")";
		if (isPageNr()) return "pageNr";
		if (isPagesCount()) return "pagesCount";
		if (isRowNr()) return "rowNr";
		if (isRowsCount()) return "rowsCount";
		throw SchemaException.err();
	}

	public boolean eq(LocalExprKind obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		// Tags must match, and then either both values are null (tags 1 to 4) or both payloads are
		// equal by equals.
		return this.variant == obj.variant
			&& (this.value == null 
				? obj.value == null 
				: obj.value != null && this.value.equals(obj.value));
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof LocalExprKind && eq((LocalExprKind) obj);
	}

	@Override
	public int hashCode()
	{
		// Zero marks the hash as not yet computed, and a computed zero is replaced by TYPE_HASH so
		// the work is not redone on every call. Example: tag 1 gives 1 * (1 - 79) + 1601 = 1523,
		// which is XORed with TYPE_HASH because that tag has no payload.
		if (hash == 0)
		{
			int h = variant * (variant - 79) + 1601;
			if (value != null) h = h ^ value.hashCode(); else h = h ^ TYPE_HASH;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

//-- Internal ---------------------------------------------------------------

	private int hash;
	private static final LocalExprKind CONST_PAGENR = new LocalExprKind(1);
	private static final LocalExprKind CONST_PAGESCOUNT = new LocalExprKind(2);
	private static final LocalExprKind CONST_ROWNR = new LocalExprKind(3);
	private static final LocalExprKind CONST_ROWSCOUNT = new LocalExprKind(4);
	private final int variant;
	private final Object value;

//-- Schema: -----------------------------------------------------------------

	public boolean schemaIsVariant()
	{
		return true;
	}

	public VariantTraverser schemaVariantTrav()
	{
		return new VariantTraverser()
		{
			public SchemaTraverser tryGetValue()
			{
				// Only tag 0 has a nested value to traverse; the other tags report null and are
				// identified by getVariantName alone.
				if (isFolioSum()) return asFolioSum();
				if (isPageNr()) return null;
				if (isPagesCount()) return null;
				if (isRowNr()) return null;
				if (isRowsCount()) return null;
				throw SchemaException.err();
			}
			public String getVariantName()
			{
				if (isFolioSum()) return "folioSum";
				if (isPageNr()) return "pageNr";
				if (isPagesCount()) return "pagesCount";
				if (isRowNr()) return "rowNr";
				if (isRowsCount()) return "rowsCount";
				throw SchemaException.err();
			}
		};
	}

//-- Constructor ------------------------------------------------------------

	public static class Constr
	{
		public UntypedConstr asUntyped()
		{
			return new VariantConstr()
			{
				public UntypedConstr typedVariantConstr(String name)
				{
					// chosen starts at -1, so a second variant choice of either kind fails here.
					SchemaException.ensure(Constr.this.chosen == -1);
					if (name.equals("folioSum"))
					{
						Constr.this.chosen = 0;
						Constr.this.folioSumConstr = FolioSum.constructor();
						return Constr.this.folioSumConstr.asUntyped();
					}
					throw SchemaException.err();
				}

				// Accepts the four payload-free names; any other name, folioSum included, throws.
				public void untypedVariantConstr(String name)
				{
					SchemaException.ensure(Constr.this.chosen == -1);
					if (name.equals("pageNr"))
					{
						Constr.this.chosen = 1;
					}
					else
					if (name.equals("pagesCount"))
					{
						Constr.this.chosen = 2;
					}
					else
					if (name.equals("rowNr"))
					{
						Constr.this.chosen = 3;
					}
					else
					if (name.equals("rowsCount"))
					{
						Constr.this.chosen = 4;
					}
					else
					{
						throw SchemaException.err();
					}
				}

				public void done()
				{
					SchemaException.ensure(Constr.this.resultOrNull == null);
					// Maps the recorded choice to a result; if no variant was chosen, chosen is
					// still -1 and the default branch throws. For tag 0 the nested FolioSum
					// constructor is disposed here, so it must be ready to dispose by the time
					// done is called. A second done fails the check above, because the first one
					// already stored a result.
					switch (Constr.this.chosen)
					{
					case 0:
						{
							Constr.this.resultOrNull = LocalExprKind.createFolioSum(Constr.this.folioSumConstr.dispose());
							break;
						}
					case 1:
						{
							Constr.this.resultOrNull = LocalExprKind.createPageNr();
							break;
						}
					case 2:
						{
							Constr.this.resultOrNull = LocalExprKind.createPagesCount();
							break;
						}
					case 3:
						{
							Constr.this.resultOrNull = LocalExprKind.createRowNr();
							break;
						}
					case 4:
						{
							Constr.this.resultOrNull = LocalExprKind.createRowsCount();
							break;
						}
					default:
						{
							throw SchemaException.err();
						}
					}
				}
			};
		}

		public LocalExprKind dispose()
		{
			// Before done has run, resultOrNull is still null, and that null is what errN
			// receives.
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}

		private Constr() {}

		private FolioSum.Constr folioSumConstr = null;

		private int chosen = -1;

		private LocalExprKind resultOrNull = null;
	}

	public static final Constr constructor()
	{
		return new Constr();
	}
}
