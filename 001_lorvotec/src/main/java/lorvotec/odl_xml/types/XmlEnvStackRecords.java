/*
 * Keeps an ordered list of XmlEnvElems values over an ObjectArray, and each change produces a new
 * XmlEnvStackRecords rather than altering this one. Null is refused by add, put and insert, so
 * every stored entry is an XmlEnvElems and get's cast holds. schemaArrayTrav walks the list
 * untyped for schema-driven code. Constr rebuilds a list from an untyped ArrayConstr that starts
 * one XmlEnvElems constructor per element and appends each result as it is finished.
 */
package lorvotec.odl_xml.types;

/**
 * Stack of collected elements during XML query evaluation
 */
public class XmlEnvStackRecords extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject{

	/**
	 * Empty list that Constr begins with, so constructing zero elements returns this same
	 * instance.
	 */
	public static final XmlEnvStackRecords EMPTY = new XmlEnvStackRecords();

	public static final schema.runtime.types.Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
	public static final String TYPE_NAME = "XmlEnvStackRecords";
	private final schema.runtime.internal.datatypes.ObjectArray    arr;
	private XmlEnvStackRecords(     final schema.runtime.internal.datatypes.ObjectArray     arr_1    )
	{
		this.arr = arr_1;
	}

	public XmlEnvStackRecords() {
		this(     schema.runtime.internal.datatypes.ObjectArray.ZERO    );
	}

	/**
	 * Comparison and hashCode both rely on the backing array alone.
	 */
	public boolean eq(     final XmlEnvStackRecords obj    )
	{
		return this.arr.equals(obj.arr);
	}

	public boolean equals(     final Object obj    )
	{
		return ((obj instanceof XmlEnvStackRecords) &&  eq( (XmlEnvStackRecords) obj));
	}

	public int size() {
		return this.arr.size();
	}

	/**
	 * Null is rejected here before the array changes, which is the invariant get's cast depends
	 * on.
	 */
	public XmlEnvStackRecords add(     final XmlEnvElems elem    )
	{
		schema.runtime.err.SchemaException.ensure( (elem != null));
		return new XmlEnvStackRecords(  this.arr.add(elem));    //typesafe by data structure semantics
	}

	public XmlEnvStackRecords put(     final int i,     final XmlEnvElems elem    )
	{
		schema.runtime.err.SchemaException.ensure( (elem != null));
		return new XmlEnvStackRecords(  this.arr.put(i, elem));    //typesafe by data structure semantics
	}

	public XmlEnvStackRecords insert(     final int pos,     final XmlEnvElems elem    )
	{
		schema.runtime.err.SchemaException.ensure( (elem != null));
		return new XmlEnvStackRecords(  this.arr.insert(pos, elem));    //typesafe by data structure semantics
	}

	public XmlEnvStackRecords remove(     final int index    )
	{
		return new XmlEnvStackRecords(  this.arr.remove(index));    //typesafe by data structure semantics
	}

	public XmlEnvStackRecords move(     final int oldpos,     final int newpos    )
	{
		return new XmlEnvStackRecords(  this.arr.move(oldpos, newpos));    //typesafe by data structure semantics
	}

	/**
	 * Adds obj's entries one at a time at the end, in their order; for example [x] concat [y, z]
	 * yields [x, y, z], while an empty obj gives back this instance.
	 */
	public XmlEnvStackRecords concat(     final XmlEnvStackRecords obj    )
	{
		XmlEnvStackRecords res = this;
		for (int i = (0); i < obj.size(); i++)
		{
			res = res.add(obj.get(i));
		}
		return res;
	}

	public XmlEnvElems get(     final int ix    )
	{
		final XmlEnvElems elem = (XmlEnvElems) this.arr.get(ix);  //typesafe by insertion/removal invariants
		return elem;
	}

	public int find(     final XmlEnvElems elem    )
	{
		return this.arr.find(elem);
	}

	public String toString() {
		// Commas go only between entries, so one entry prints as [x] and no entries print as [].
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = (0); i < size(); i++)
		{
			sb.append(get(i));
			if (i < (size() - 1))
			{
				sb.append( ", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}

	public int hashCode() {
		return this.arr.hashCode();
	}

	/**
	 * Untyped traversal according to schema information (SchemaTraverser interface)
	 */
	public boolean schemaIsArray() {
		return true;
	}

	public schema.runtime.accessors.traversers.ArrayTraverser schemaArrayTrav() {
		return new schema.runtime.accessors.traversers.ArrayTraverser()
		{

			// Checks that an entry remains, moves the cursor forward, then returns the entry at
			// the old position, so successive calls yield indexes 0, 1, 2 in turn.
			public schema.runtime.accessors.traversers.SchemaTraverser next() {
				schema.runtime.err.SchemaException.ensure(hasNext());
				next++;
				return get(next - 1);
			}

			public boolean hasNext() {
				return next < size();
			}

			private int next = 0;
		};
	}


	/**
	 * Lists are constructed successively
	 */
	public static class Constr
	{
		/**
		 * Entries completed so far, replaced on every add because add hands back a new list.
		 */
		private XmlEnvStackRecords constructed   =  XmlEnvStackRecords.EMPTY ;
		private boolean isDone                   =  false ;


		private Constr()
		{

		}

		/**
		 * return an untyped constructor
		 */
		public schema.runtime.accessors.constructors.UntypedConstr asUntyped()
		{
			return new schema.runtime.accessors.constructors.ArrayConstr()
			{
				// Moves the previous entry's result into constructed before a new entry starts or
				// the list closes; nothing is added while no entry has been started.
				private void disposePrevious()
				{
					if (nextOrNull != null)
					{
						constructed = constructed.add(nextOrNull.dispose());
					}
				}

				public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = XmlEnvElems.constructor();
					return nextOrNull.asUntyped();
				}

				// Can run only once; it adds the last open entry, so three nextElemConstr calls
				// and then done give three entries.
				public void done() {
					schema.runtime.err.SchemaException.ensure( (!isDone));
					disposePrevious();
					isDone = true;
				}

				private XmlEnvElems.Constr nextOrNull        = null;
			};
		}

		/**
		 * Construct the expected data
		 */
		public XmlEnvStackRecords dispose()
		{
			// Fails unless done was called on the untyped constructor first.
			schema.runtime.err.SchemaException.ensure(isDone);
			return constructed;
		}

	}

	/**
	 * Make a new XmlEnvStackRecords constructor
	 */
	public static final Constr constructor()
	{
		return new Constr();
	}


}

//END OF GENERATED CODE
