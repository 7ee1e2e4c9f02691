/*
 * Immutable record that pairs a TreeData value with a SortKey. It provides structural equality, a
 * cached hash, a struct traverser over the two fields, and a builder that fills them one at a
 * time. Every instance, including one built by Constr, passes through create, so both fields are
 * non-null. setData and setSortKey return new instances. Constr's StructConstr view works in
 * steps: the first nextFieldConstr opens the data constructor, the second finishes it and opens
 * the sort key constructor, done finishes that one, and dispose then builds the record.
 */
package lorvotec.odl_xml.types;

import lorvotec.odl.intf.types.datatypes.TreeData;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XmlForSorter extends SchemaTraverser implements ImmObject
	{
	public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
	public static final String TYPE_NAME = "XmlForSorter";

	/**
	 * Seed for hashCode, and the fallback value used when the mixed hash comes out as zero.
	 */
	private static final int TYPE_HASH = -784343363;

	/**
	 * Lazily filled hash cache, where zero means the hash has not been computed yet.
	 */
	private int hash = 0;



	private final TreeData data;

	private final SortKey sortKey;



	/**
	 * No checks here; create and the setters reject null before calling this.
	 */
	private XmlForSorter(final TreeData data, final SortKey sortKey)
		{
		this.data = data;
		this.sortKey = sortKey;
		}

	public static XmlForSorter create(final TreeData data, final SortKey sortKey)
		{
		SchemaException.ensure(data != null);
		SchemaException.ensure(sortKey != null);
		return new XmlForSorter(data, sortKey);
		}



	public TreeData getData()
		{
		return this.data;
		}

	public SortKey getSortKey()
		{
		return this.sortKey;
		}

	/**
	 * Returns a copy with the new data; the sort key is shared and this instance is untouched.
	 */
	public XmlForSorter setData(final TreeData data)
		{
		SchemaException.ensure(data != null);
		return new XmlForSorter(data, this.sortKey);
		}

	public XmlForSorter setSortKey(final SortKey sortKey)
		{
		SchemaException.ensure(sortKey != null);
		return new XmlForSorter(this.data, sortKey);
		}



	@Override
	public boolean equals(final Object obj)
		{
		return obj instanceof XmlForSorter && eq((XmlForSorter) obj);
		}

	public boolean eq(final XmlForSorter obj)
		{
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// Both fields are compared with their own eq methods, and the comparison stops early if
		// the data differs.
		return eqData(this, obj) && eqSortKey(this, obj);
		}

	private static boolean eqData(final XmlForSorter o1, final XmlForSorter o2)
		{
		final TreeData f1 = o1.getData();
		final TreeData f2 = o2.getData();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
		}

	private static boolean eqSortKey(final XmlForSorter o1, final XmlForSorter o2)
		{
		final SortKey f1 = o1.getSortKey();
		final SortKey f2 = o2.getSortKey();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
		}

	@Override
	public String toString()
		{
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("data=");
		out.append(getData());
		out.append(", ");
		out.append("sortKey=");
		out.append(getSortKey());
		out.append("}");
		return out.toString();
		}

	@Override
	public int hashCode()
		{
		// Zero marks an uncomputed hash, so a computed zero is replaced by TYPE_HASH to avoid
		// recomputing it on every call.
		if (this.hash == 0)
			{
			int h = TYPE_HASH;
			// A different offset per field keeps equal field hashes from cancelling in the xor.
			h ^= this.data.hashCode() - 606122758;
			h ^= this.sortKey.hashCode() - 133315439;
			this.hash = h == 0 ? TYPE_HASH : h;
			}
		return this.hash;
		}



	@Override
	public boolean schemaIsStruct() { return true; }
	@Override
	public StructTraverser schemaStructTrav()
		{
		return new StructTraverser()
			{
			@Override
			public SchemaTraverser tryGetField(final int fieldIndex)
				{
				// Index 0 is data and 1 is sortKey; both are traversers already, so they are
				// returned without wrapping.
				switch (fieldIndex)
					{
					case 0:
						return XmlForSorter.this.getData();
					case 1:
						return XmlForSorter.this.getSortKey();
					default:
						throw SchemaException.err();
					}
				}
			@Override
			public boolean isDefault(final int fieldIndex) {return false;}
			};
		}



	public static class Constr
		{
		/**
		 * Index of the next field to open; next-1 identifies the field whose constructor is still
		 * open.
		 */
		private int next = 0;

		private boolean isDone = false;

		/**
		 * The open data constructor between the first and second nextFieldConstr calls, cleared
		 * once its value is taken.
		 */
		private TreeData.Constr dataConstrOrNull = null;

		private SortKey.Constr sortKeyConstrOrNull = null;



		/**
		 * Finished field values, written by disposePrevious and consumed by dispose.
		 */
		private TreeData dataVal;

		private SortKey sortKeyVal;



		private Constr()
			{
			}

		public UntypedConstr asUntyped()
			{
			return new StructConstr()
				{
				private void disposePrevious()
					{
					// Trace: the first nextFieldConstr sees next=0 (case -1, nothing to finish);
					// the second sees next=1 and stores dataVal; done sees next=2 and stores
					// sortKeyVal.
					switch (Constr.this.next-1)
						{
						case -1:
							break;
						case 0:
							SchemaException.errN(Constr.this.dataConstrOrNull);
							Constr.this.dataVal = Constr.this.dataConstrOrNull.dispose();
							Constr.this.dataConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN(Constr.this.sortKeyConstrOrNull);
							Constr.this.sortKeyVal = Constr.this.sortKeyConstrOrNull.dispose();
							Constr.this.sortKeyConstrOrNull = null;
							break;
						default:
							throw SchemaException.err();
						}
					}
				@Override
				public UntypedConstr nextFieldConstr()
					{
					disposePrevious();
					// Post-increment opens field `next` and advances the counter, so the next call
					// finishes this field before opening another.
					switch (Constr.this.next++)
						{
						case 0:
							Constr.this.dataConstrOrNull = TreeData.constructor();
							return Constr.this.dataConstrOrNull.asUntyped();
						case 1:
							Constr.this.sortKeyConstrOrNull = SortKey.constructor();
							return Constr.this.sortKeyConstrOrNull.asUntyped();
						default:
							throw SchemaException.err();
						}
					}
				@Override
				public void skipNextOptField()
					{
					// There are no optional fields, so a skip finishes the open field and is then
					// rejected.
					disposePrevious();
					switch (Constr.this.next++)
						{
						default:
							throw SchemaException.err();
						}
					}
				@Override
				public void skipNextDefField()
					{
					// There are no defaulted fields, so this is rejected unconditionally.
					throw SchemaException.err();
					}
				@Override
				public void done()
					{
					// done is allowed only once, and only when both fields were opened; it
					// finishes the sort key.
					SchemaException.ensure(!Constr.this.isDone);
					SchemaException.ensure(Constr.this.next == 2);
					disposePrevious();
					Constr.this.isDone = true;
					}
				};
			}


		public XmlForSorter dispose()
			{
			// dispose requires a completed done; create then rejects any field that is still null.
			SchemaException.ensure(this.isDone);
			return XmlForSorter.create(this.dataVal, this.sortKeyVal);
			}
		}

	public static final Constr constructor()
		{
		return new Constr();
		}

	}
