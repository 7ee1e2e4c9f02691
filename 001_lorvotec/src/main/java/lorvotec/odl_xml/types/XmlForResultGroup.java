/*
 * Immutable two-field record that pairs an XmlGroups value with an entity string. It provides
 * value equality, a cached hash, a struct traverser that exposes the fields by index, and a
 * builder that fills the record one field at a time. Every instance, including one built by
 * Constr, passes through create, so neither field is ever null. The setters return new instances
 * and leave the receiver unchanged. Constr is driven through its StructConstr view:
 * nextFieldConstr for field 0, again for field 1, then done, and only then dispose.
 */
package lorvotec.odl_xml.types;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XmlForResultGroup extends SchemaTraverser implements ImmObject
	{
	public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
	public static final String TYPE_NAME = "XmlForResultGroup";

	/**
	 * Seed for hashCode, and the fallback value used when the mixed hash comes out as zero.
	 */
	private static final int TYPE_HASH = -1967873104;

	/**
	 * Lazily filled hash cache, where zero means the hash has not been computed yet.
	 */
	private int hash = 0;



	private final XmlGroups groups;

	private final String entity;



	/**
	 * Stores the fields without checks; callers reach it through create or the setters, which
	 * reject null.
	 */
	private XmlForResultGroup(final XmlGroups groups, final String entity)
		{
		this.groups = groups;
		this.entity = entity;
		}

	public static XmlForResultGroup create(final XmlGroups groups, final String entity)
		{
		SchemaException.ensure(groups != null);
		SchemaException.ensure(entity != null);
		return new XmlForResultGroup(groups, entity);
		}



	public XmlGroups getGroups()
		{
		return this.groups;
		}

	public String getEntity()
		{
		return this.entity;
		}

	/**
	 * Returns a copy with the new groups; the entity is shared and this instance is untouched.
	 */
	public XmlForResultGroup setGroups(final XmlGroups groups)
		{
		SchemaException.ensure(groups != null);
		return new XmlForResultGroup(groups, this.entity);
		}

	public XmlForResultGroup setEntity(final String entity)
		{
		SchemaException.ensure(entity != null);
		return new XmlForResultGroup(this.groups, entity);
		}



	@Override
	public boolean equals(final Object obj)
		{
		// eq handles the identity and null cases; instanceof already filters out null here.
		return obj instanceof XmlForResultGroup && eq((XmlForResultGroup) obj);
		}

	public boolean eq(final XmlForResultGroup obj)
		{
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return eqGroups(this, obj) && eqEntity(this, obj);
		}

	private static boolean eqGroups(final XmlForResultGroup o1, final XmlForResultGroup o2)
		{
		final XmlGroups f1 = o1.getGroups();
		final XmlGroups f2 = o2.getGroups();
		// Groups are compared structurally through XmlGroups.eq, not by reference.
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
		}

	private static boolean eqEntity(final XmlForResultGroup o1, final XmlForResultGroup o2)
		{
		final String f1 = o1.getEntity();
		final String f2 = o2.getEntity();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
		}

	@Override
	public String toString()
		{
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("groups=");
		out.append(getGroups());
		out.append(", ");
		out.append("entity=");
		out.append(getEntity());
		out.append("}");
		return out.toString();
		}

	@Override
	public int hashCode()
		{
		// Zero is the "not computed" marker, so a mixed result of zero is swapped for TYPE_HASH
		// below; otherwise it would be recomputed on every call.
		if (this.hash == 0)
			{
			int h = TYPE_HASH;
			// Each field gets its own additive offset before the xor, so two fields with the same
			// hash do not simply cancel out.
			h ^= this.groups.hashCode() + 1733042980;
			h ^= this.entity.hashCode() + 1672228147;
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
				// Field indices follow declaration order, with 0 for groups and 1 for entity; any
				// other index is rejected.
				switch (fieldIndex)
					{
					case 0:
						return XmlForResultGroup.this.getGroups();
					case 1:
						// The entity string is not a traverser itself, so it is wrapped in an
						// anonymous simple traverser that yields it as a string SimpleVal.
						return new SchemaTraverser()
							{
							@Override
							public SimpleVal schemaSimpleTrav() {return SimpleVal.createString(XmlForResultGroup.this.getEntity());}
							@Override
							public boolean schemaIsSimple() { return true; }
							};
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
		 * Index of the next field to open; disposePrevious uses next-1 to find the field whose
		 * constructor is still open.
		 */
		private int next = 0;

		private boolean isDone = false;

		/**
		 * The open constructor for field 0, live between the first and second nextFieldConstr
		 * calls and cleared once its value is taken.
		 */
		private XmlGroups.Constr groupsConstrOrNull = null;

		private SimpleConstr entityConstrOrNull = null;



		/**
		 * Finished field values, written by disposePrevious and read by dispose.
		 */
		private XmlGroups groupsVal;

		private String entityVal;



		private Constr()
			{
			}

		public UntypedConstr asUntyped()
			{
			return new StructConstr()
				{
				private void disposePrevious()
					{
					// Trace: the first nextFieldConstr sees next=0, so case -1 does nothing; the
					// second sees next=1 and stores groupsVal; done sees next=2 and stores
					// entityVal.
					switch (Constr.this.next-1)
						{
						case -1:
							break;
						case 0:
							SchemaException.errN(Constr.this.groupsConstrOrNull);
							Constr.this.groupsVal = Constr.this.groupsConstrOrNull.dispose();
							Constr.this.groupsConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN(Constr.this.entityConstrOrNull);
							// The simple constructor yields a SimpleVal, which is read back as the
							// entity string.
							Constr.this.entityVal = Constr.this.entityConstrOrNull.dispose().asString();
							Constr.this.entityConstrOrNull = null;
							break;
						default:
							throw SchemaException.err();
						}
					}
				@Override
				public UntypedConstr nextFieldConstr()
					{
					disposePrevious();
					// Post-increment means field `next` is opened while next advances, so the
					// following call finishes this field first.
					switch (Constr.this.next++)
						{
						case 0:
							Constr.this.groupsConstrOrNull = XmlGroups.constructor();
							return Constr.this.groupsConstrOrNull.asUntyped();
						case 1:
							Constr.this.entityConstrOrNull = SimpleConstr.create();
							return Constr.this.entityConstrOrNull;
						default:
							throw SchemaException.err();
						}
					}
				@Override
				public void skipNextOptField()
					{
					disposePrevious();
					// This record has no optional fields, so any skip request is rejected after
					// the open field is finished.
					switch (Constr.this.next++)
						{
						default:
							throw SchemaException.err();
						}
					}
				@Override
				public void skipNextDefField()
					{
					// No field has a default, so skipping to a default is rejected outright.
					throw SchemaException.err();
					}
				@Override
				public void done()
					{
					// done is accepted once, and only after both fields were opened (next == 2);
					// it then finishes field 1.
					SchemaException.ensure(!Constr.this.isDone);
					SchemaException.ensure(Constr.this.next == 2);
					disposePrevious();
					Constr.this.isDone = true;
					}
				};
			}


		public XmlForResultGroup dispose()
			{
			// Calling dispose before done is rejected, and create checks again that both collected
			// values are non-null.
			SchemaException.ensure(this.isDone);
			return XmlForResultGroup.create(this.groupsVal, this.entityVal);
			}
		}

	public static final Constr constructor()
		{
		return new Constr();
		}

	}
