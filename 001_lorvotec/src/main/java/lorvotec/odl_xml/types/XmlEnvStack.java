/*
 * Holds an ordered list of XmlEnvStackElem values on top of an ObjectArray, where every update
 * returns a new XmlEnvStack and leaves this one unchanged. The typed mutators reject null elements
 * and wrap whatever array the matching ObjectArray call returns. Because only XmlEnvStackElem
 * values go in, get can cast them back. The list can be walked untyped through schemaArrayTrav, or
 * built one element at a time through Constr. Constr's untyped ArrayConstr hands out one
 * XmlEnvStackElem constructor at a time and adds each finished element to the list.
 */
package lorvotec.odl_xml.types;

/**
 * Status of collected environments during XML query evaluation
 */
public class XmlEnvStack extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject{

	/**
	 * Shared empty list that Constr starts from, so a constructor that receives no elements yields
	 * this instance.
	 */
	public static final XmlEnvStack EMPTY = new XmlEnvStack();

	public static final schema.runtime.types.Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
	public static final String TYPE_NAME = "XmlEnvStack";
	private final schema.runtime.internal.datatypes.ObjectArray    arr;
	private XmlEnvStack(     final schema.runtime.internal.datatypes.ObjectArray     arr_1    )
	{
		this.arr = arr_1;
	}

	public XmlEnvStack() {
		this(     schema.runtime.internal.datatypes.ObjectArray.ZERO    );
	}

	/**
	 * Equality and hashCode both defer to the backing array, so two stacks match exactly when
	 * their arrays do.
	 */
	public boolean eq(     final XmlEnvStack obj    )
	{
		return this.arr.equals(obj.arr);
	}

	public boolean equals(     final Object obj    )
	{
		return ((obj instanceof XmlEnvStack) &&  eq( (XmlEnvStack) obj));
	}

	public int size() {
		return this.arr.size();
	}

	/**
	 * Appends at the end; the null check runs before the array is touched, which is what lets get
	 * cast without checking.
	 */
	public XmlEnvStack add(     final XmlEnvStackElem elem    )
	{
		schema.runtime.err.SchemaException.ensure( (elem != null));
		return new XmlEnvStack(  this.arr.add(elem));    //typesafe by data structure semantics
	}

	public XmlEnvStack put(     final int i,     final XmlEnvStackElem elem    )
	{
		schema.runtime.err.SchemaException.ensure( (elem != null));
		return new XmlEnvStack(  this.arr.put(i, elem));    //typesafe by data structure semantics
	}

	public XmlEnvStack insert(     final int pos,     final XmlEnvStackElem elem    )
	{
		schema.runtime.err.SchemaException.ensure( (elem != null));
		return new XmlEnvStack(  this.arr.insert(pos, elem));    //typesafe by data structure semantics
	}

	public XmlEnvStack remove(     final int index    )
	{
		return new XmlEnvStack(  this.arr.remove(index));    //typesafe by data structure semantics
	}

	public XmlEnvStack move(     final int oldpos,     final int newpos    )
	{
		return new XmlEnvStack(  this.arr.move(oldpos, newpos));    //typesafe by data structure semantics
	}

	/**
	 * Appends obj's elements in order through add, one new stack per step; for example [a, b]
	 * concat [c] gives [a, b, c], and an empty obj returns this itself.
	 */
	public XmlEnvStack concat(     final XmlEnvStack obj    )
	{
		XmlEnvStack res = this;
		for (int i = (0); i < obj.size(); i++)
		{
			res = res.add(obj.get(i));
		}
		return res;
	}

	public XmlEnvStackElem get(     final int ix    )
	{
		final XmlEnvStackElem elem = (XmlEnvStackElem) this.arr.get(ix);  //typesafe by insertion/removal invariants
		return elem;
	}

	public int find(     final XmlEnvStackElem elem    )
	{
		return this.arr.find(elem);
	}

	public String toString() {
		// The separator is written only between elements, so two elements print as [a, b] and an
		// empty stack prints as [].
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

			// Fails once the list is exhausted; otherwise it advances the cursor first and returns
			// the element it was on, so the first call returns index 0.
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
		 * Elements finished so far; reassigned on each add because add returns a new stack rather
		 * than changing this one.
		 */
		private XmlEnvStack constructed   =  XmlEnvStack.EMPTY ;
		private boolean isDone            =  false ;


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
				// Adds the pending element's result to constructed; that element constructor's
				// dispose requires its own done, so each element must be finished before the next
				// one is requested or the list is closed.
				private void disposePrevious()
				{
					if (nextOrNull != null)
					{
						constructed = constructed.add(nextOrNull.dispose());
					}
				}

				public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = XmlEnvStackElem.constructor();
					return nextOrNull.asUntyped();
				}

				// Allowed once, and it flushes the last pending element, so n elements need n
				// nextElemConstr calls followed by done; with no calls the result stays EMPTY.
				public void done() {
					schema.runtime.err.SchemaException.ensure( (!isDone));
					disposePrevious();
					isDone = true;
				}

				private XmlEnvStackElem.Constr nextOrNull        = null;
			};
		}

		/**
		 * Construct the expected data
		 */
		public XmlEnvStack dispose()
		{
			// Valid only after done has been called on the untyped constructor.
			schema.runtime.err.SchemaException.ensure(isDone);
			return constructed;
		}

	}

	/**
	 * Make a new XmlEnvStack constructor
	 */
	public static final Constr constructor()
	{
		return new Constr();
	}


}

//END OF GENERATED CODE
