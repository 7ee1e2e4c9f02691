/*
 * Combines a required XmlEnvStackRecords list with an optional XmlForResultGroup in a record whose
 * setters return new instances. Instances come only from create, which refuses null records, so
 * records is present in every instance while groups may be null. eq and equals compare both
 * fields, and hashCode combines them once and caches the result. schemaStructTrav exposes records
 * as field 0 and groups as field 1. Constr builds an instance from a StructConstr that must
 * receive records, then groups built or skipped, then done, after which dispose calls create.
 */
package lorvotec.odl_xml.types;

/**
 * Collected records with optional group information
 */
public class XmlForResult extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject{

	public static final schema.runtime.types.Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
	public static final String TYPE_NAME = "XmlForResult";
	/**
	 * Starting value for the hash, and the replacement when the computation yields 0, so the cache
	 * never holds 0 once filled.
	 */
	private static final int TYPE_HASH = -822176753;
	private final XmlEnvStackRecords         records;    /*include def fields*/
	private final XmlForResultGroup          groups;    /*include def fields*/
	/**
	 * Cache for hashCode; 0 marks it as not yet computed.
	 */
	private int hash = 0;
	private XmlForResult(     final XmlEnvStackRecords         records_1,     final XmlForResultGroup          groups_1    )
	{
		this.records = records_1;
		this.groups = groups_1;
	}

	/**
	 * Construct a struct
	 */
	public static XmlForResult create(     final XmlEnvStackRecords         records_1,     final XmlForResultGroup          groupsOrNull    )
	{
		// Records is mandatory; null groupsOrNull stands for no groups.
		schema.runtime.err.SchemaException.ensure( (records_1 != null));
		return new XmlForResult(  records_1, groupsOrNull    );
	}

	public XmlEnvStackRecords getRecords() {
		return this.records;
	}

	public XmlForResultGroup tryGetGroups() {
		return this.groups;
	}

	public XmlForResult setRecords(     final XmlEnvStackRecords val    )
	{
		schema.runtime.err.SchemaException.ensure( (val != null));
		return new XmlForResult(  val, this.groups    );
	}

	/**
	 * Null drops the groups, since that field is optional.
	 */
	public XmlForResult setGroups(     final XmlForResultGroup groupsOrNull    )
	{
		return new XmlForResult(  this.records, groupsOrNull    );
	}

	public boolean equals(     final Object obj    )
	{
		return ((obj instanceof XmlForResult) &&  eq( (XmlForResult) obj));
	}

	/**
	 * Null returns false and the identical object returns true at once; otherwise records and
	 * groups must both match, with a null groups equal only to another null.
	 */
	public boolean eq(     final XmlForResult obj1    )
	{
		if (obj1 == null)
		{
			return false;
		}
		if (this == obj1)
		{
			return true;
		}
		return eqRecords(this, obj1) && eqGroups(this, obj1);
	}

	private static boolean eqRecords(     final XmlForResult  o1,     final XmlForResult  o2    )
	{
		final XmlEnvStackRecords f1 = o1.getRecords();
		final XmlEnvStackRecords f2 = o2.getRecords();
		return (f1 == null)?(f2 == null):((f2 != null) && f1.eq(f2));
	}

	private static boolean eqGroups(     final XmlForResult  o1,     final XmlForResult  o2    )
	{
		final XmlForResultGroup f1 = o1.tryGetGroups();
		final XmlForResultGroup f2 = o2.tryGetGroups();
		return (f1 == null)?(f2 == null):((f2 != null) && f1.eq(f2));
	}

	public String toString() {
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("records=");
		out.append(getRecords());
		out.append(", ");
		out.append("groups=");
		out.append(tryGetGroups());
		out.append("}");
		return out.toString();
	}

	/**
	 * Computed on the first call and stored, then reused. A final xor result of 0 is stored as
	 * TYPE_HASH (-822176753) so the zero test keeps meaning not yet computed.
	 */
	public int hashCode() {
		if ((this.hash == 0))
		{
			int h = TYPE_HASH;
			// Records is never null here, since create and setRecords refuse null and the
			// constructor is private.
			h ^= this.records.hashCode() - 1321074958;
			// Absent groups still contribute a constant, and that is the same term a groups value
			// with hashCode 0 would give.
			h ^= (this.groups == null)?1733042980:(this.groups.hashCode() + 1733042980);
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
				// Index 0 is records and 1 is groups, which can be null; any other index throws.
				switch(fieldIndex) {
				case (0):
					return getRecords();
				case (1):
					return tryGetGroups();
				default: throw schema.runtime.err.SchemaException.err();
				}

			}

			public boolean isDefault(final int fieldIndex)
			{
				// There are no default fields, so this is false for every index.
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
		 * How many fields have been started or skipped; disposePrevious uses it to tell which
		 * field is still open.
		 */
		private int next                       =  0 ;
		private boolean isDone                 =  false ;
		private XmlEnvStackRecords.Constr recordsConstrOrNull = null;
		private XmlEnvStackRecords recordsVal;
		private XmlForResultGroup.Constr groupsConstrOrNull = null;
		private XmlForResultGroup groupsVal;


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
					// next - 1 names the last field begun: -1 for none, 0 for records, 1 for
					// groups.
					switch (next - 1){
					case (-1):
					{
						break;
					}
					case (0):
					{
						// Happens once, when groups is started or skipped; setting the constructor
						// to null stops records from being disposed twice.
						schema.runtime.err.SchemaException.errN(recordsConstrOrNull);
						recordsVal = recordsConstrOrNull.dispose();
						recordsConstrOrNull = null;
						break;
					}
					case (1):
					{
						// A skipped groups field leaves no constructor, and groupsVal was set to
						// null by the skip.
						if ((groupsConstrOrNull != null))
						{
							groupsVal = groupsConstrOrNull.dispose();
							groupsConstrOrNull = null;
						}
						break;
					}
					default: throw schema.runtime.err.SchemaException.err();
					}
				}

				public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
					disposePrevious();
					// The switch gets the old value, so it starts that field while next already
					// counts it for the following disposePrevious.
					switch (next++){
					case (0):
					{
						recordsConstrOrNull = XmlEnvStackRecords.constructor();
						return recordsConstrOrNull.asUntyped();
					}
					case (1):
					{
						groupsConstrOrNull = XmlForResultGroup.constructor();
						return groupsConstrOrNull.asUntyped();
					}
					default: throw schema.runtime.err.SchemaException.err();
					}
				}

				public void skipNextOptField() {
					disposePrevious();
					// Skipping is legal only at position 1, the groups field; trying it at
					// position 0 or beyond 1 throws.
					switch (next++){
					case (1):
					{
						/*assignment with default*/
						groupsVal = null;
						return;
					}
					default: throw schema.runtime.err.SchemaException.err();
					}
				}

				// No field carries a default, so this always throws.
				public void skipNextDefField() {
					/*there are no default fields at positions n' >= 1 left to skip*/
					throw schema.runtime.err.SchemaException.err();
				}

				public void done() {
					schema.runtime.err.SchemaException.ensure( (!isDone));
					// Requires both fields handled, e.g. nextFieldConstr, nextFieldConstr, done;
					// calling done right after records leaves next at 1 and fails.
					schema.runtime.err.SchemaException.ensure( (next == 2));
					disposePrevious();
					isDone = true;
				}

			};
		}

		/**
		 * Construct the expected data
		 */
		public XmlForResult dispose()
		{
			schema.runtime.err.SchemaException.ensure(isDone);
			// create checks once more that records was built.
			return XmlForResult.create(recordsVal, groupsVal);
		}


	}

	/**
	 * Make a new XmlForResult constructor
	 */
	public static final Constr constructor()
	{
		return new Constr();
	}


}

//END OF GENERATED CODE
