/*
 * Pairs a required XmlEnvElems items value with an optional XmlEnvGroup in a record whose setters
 * return new instances. Instances come only from create, which rejects null items, so items is set
 * in every instance while group may be null. Equality compares both fields, and hashCode mixes
 * both and caches the result. schemaStructTrav exposes the fields untyped as indexes 0 and 1.
 * Constr builds an instance from an untyped StructConstr that must see field 0, then field 1 built
 * or skipped, then done; dispose then assembles the result through create.
 */
package lorvotec.odl_xml.types;

/**
 * Collected element with optional group information
 */
public class XmlEnvStackElem extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject{

	public static final schema.runtime.types.Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
	public static final String TYPE_NAME = "XmlEnvStackElem";
	/**
	 * Seed of the hash; it also stands in for a computed 0, so the cache field never stores 0
	 * after a computation.
	 */
	private static final int TYPE_HASH = 864813409;
	private final XmlEnvElems                items;    /*include def fields*/
	private final XmlEnvGroup                group;    /*include def fields*/
	/**
	 * Cached hash, where 0 means not yet computed.
	 */
	private int hash = 0;
	private XmlEnvStackElem(     final XmlEnvElems                items_1,     final XmlEnvGroup                group_1    )
	{
		this.items = items_1;
		this.group = group_1;
	}

	/**
	 * Construct a struct
	 */
	public static XmlEnvStackElem create(     final XmlEnvElems                items_1,     final XmlEnvGroup                groupOrNull    )
	{
		// Items is required, while a null groupOrNull simply means no group.
		schema.runtime.err.SchemaException.ensure( (items_1 != null));
		return new XmlEnvStackElem(  items_1, groupOrNull    );
	}

	public XmlEnvElems getItems() {
		return this.items;
	}

	public XmlEnvGroup tryGetGroup() {
		return this.group;
	}

	public XmlEnvStackElem setItems(     final XmlEnvElems val    )
	{
		schema.runtime.err.SchemaException.ensure( (val != null));
		return new XmlEnvStackElem(  val, this.group    );
	}

	/**
	 * Passing null removes the group, since that field is optional.
	 */
	public XmlEnvStackElem setGroup(     final XmlEnvGroup groupOrNull    )
	{
		return new XmlEnvStackElem(  this.items, groupOrNull    );
	}

	public boolean equals(     final Object obj    )
	{
		return ((obj instanceof XmlEnvStackElem) &&  eq( (XmlEnvStackElem) obj));
	}

	/**
	 * Null gives false and the same reference gives true without looking at fields; otherwise both
	 * fields must match, and a null group matches only another null group.
	 */
	public boolean eq(     final XmlEnvStackElem obj1    )
	{
		if (obj1 == null)
		{
			return false;
		}
		if (this == obj1)
		{
			return true;
		}
		return eqItems(this, obj1) && eqGroup(this, obj1);
	}

	private static boolean eqItems(     final XmlEnvStackElem  o1,     final XmlEnvStackElem  o2    )
	{
		final XmlEnvElems f1 = o1.getItems();
		final XmlEnvElems f2 = o2.getItems();
		return (f1 == null)?(f2 == null):((f2 != null) && f1.eq(f2));
	}

	private static boolean eqGroup(     final XmlEnvStackElem  o1,     final XmlEnvStackElem  o2    )
	{
		final XmlEnvGroup f1 = o1.tryGetGroup();
		final XmlEnvGroup f2 = o2.tryGetGroup();
		return (f1 == null)?(f2 == null):((f2 != null) && f1.eq(f2));
	}

	public String toString() {
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("items=");
		out.append(getItems());
		out.append(", ");
		out.append("group=");
		out.append(tryGetGroup());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		// The first call computes and stores the value, and later calls reuse it. If the xor chain
		// ends at exactly 0, the stored hash becomes TYPE_HASH (864813409) so that this test still
		// means not yet computed.
		if ((this.hash == 0))
		{
			int h = TYPE_HASH;
			// Items cannot be null here because create and setItems reject null and the
			// constructor is private.
			h ^= this.items.hashCode() - 1604766608;
			// A missing group still mixes in a fixed constant, so a null group and a group whose
			// hashCode is 0 both add the same term.
			h ^= (this.group == null)?-1606663377:(this.group.hashCode() - 1606663377);
			this.hash = (h == 0)?TYPE_HASH:h;
		}
		return this.hash;
	}

	/**
	 * Untyped traversal according to schema information (SchemaTraverser interface)
	 */
	public boolean schemaIsStruct() {
		return true;
	}

	public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
		return new schema.runtime.accessors.traversers.StructTraverser()
		{

			public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(final int fieldIndex)
			{
				// Index 0 is items and 1 is group, which returns null when no group is set; any
				// other index fails.
				switch(fieldIndex) {
				case (0):
					return getItems();
				case (1):
					return tryGetGroup();
				default: throw schema.runtime.err.SchemaException.err();
				}

			}

			public boolean isDefault(final int fieldIndex)
			{
				// No field has a default value, so every index reports false.
				return false;
			}

		};
	}


	/**
	 * Constructor class for constructing data
	 */
	public static class Constr
	{
		/**
		 * Count of fields begun, whether built or skipped; disposePrevious also reads it to find
		 * the pending field.
		 */
		private int next                    =  0 ;
		private boolean isDone              =  false ;
		private XmlEnvElems.Constr itemsConstrOrNull = null;
		private XmlEnvElems itemsVal;
		private XmlEnvGroup.Constr groupConstrOrNull = null;
		private XmlEnvGroup groupVal;


		private Constr()
		{

		}

		/**
		 * return an untyped constructor
		 */
		public schema.runtime.accessors.constructors.UntypedConstr asUntyped()
		{
			return new schema.runtime.accessors.constructors.StructConstr()
			{
				private void disposePrevious()
				{
					// next - 1 is the field most recently begun: -1 before any, 0 after items, 1
					// after group.
					switch (next - 1){
					case (-1):
					{
						break;
					}
					case (0):
					{
						// Runs once, when the group field starts or is skipped; clearing the
						// reference keeps the items constructor from being disposed a second time.
						schema.runtime.err.SchemaException.errN(itemsConstrOrNull);
						itemsVal = itemsConstrOrNull.dispose();
						itemsConstrOrNull = null;
						break;
					}
					case (1):
					{
						// There is no group constructor when the field was skipped, and groupVal
						// was already set to null then.
						if ((groupConstrOrNull != null))
						{
							groupVal = groupConstrOrNull.dispose();
							groupConstrOrNull = null;
						}
						break;
					}
					default: throw schema.runtime.err.SchemaException.err();
					}
				}

				public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
					disposePrevious();
					// Post-increment: the switch sees the field being started while next already
					// counts it, so the following disposePrevious finishes this field.
					switch (next++){
					case (0):
					{
						itemsConstrOrNull = XmlEnvElems.constructor();
						return itemsConstrOrNull.asUntyped();
					}
					case (1):
					{
						groupConstrOrNull = XmlEnvGroup.constructor();
						return groupConstrOrNull.asUntyped();
					}
					default: throw schema.runtime.err.SchemaException.err();
					}
				}

				public void skipNextOptField() {
					disposePrevious();
					// Only the group at position 1 may be skipped; skipping items at position 0,
					// or going past the end, throws.
					switch (next++){
					case (1):
					{
						/*assignment with default*/
						groupVal = null;
						return;
					}
					default: throw schema.runtime.err.SchemaException.err();
					}
				}

				// Neither field has a default, so this call always fails.
				public void skipNextDefField() {
					/*there are no default fields at positions n' >= 1 left to skip*/
					throw schema.runtime.err.SchemaException.err();
				}

				public void done() {
					schema.runtime.err.SchemaException.ensure( (!isDone));
					// Both fields must have been handled, as in nextFieldConstr, skipNextOptField,
					// done; stopping after items leaves next at 1 and fails here.
					schema.runtime.err.SchemaException.ensure( (next == 2));
					disposePrevious();
					isDone = true;
				}

			};
		}

		/**
		 * Construct the expected data
		 */
		public XmlEnvStackElem dispose()
		{
			schema.runtime.err.SchemaException.ensure(isDone);
			// create checks again that items was built.
			return XmlEnvStackElem.create(itemsVal, groupVal);
		}


	}

	/**
	 * Make a new XmlEnvStackElem constructor
	 */
	public static final Constr constructor()
	{
		return new Constr();
	}


}

//END OF GENERATED CODE
