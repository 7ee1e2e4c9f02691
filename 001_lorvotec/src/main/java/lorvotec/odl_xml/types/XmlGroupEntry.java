/*
 * Immutable record that pairs a string key with an XmlRecords value. It provides structural
 * equality, a cached hash, a struct traverser that exposes both fields, and a builder that fills
 * them one at a time. create rejects null for either field, and every instance passes through it,
 * including one built by Constr. setKey and setRecords return new instances. Constr is used
 * through its StructConstr view: nextFieldConstr opens the key constructor, a second call finishes
 * it and opens the records constructor, done finishes that one, and dispose then builds the entry.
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

public class XmlGroupEntry extends SchemaTraverser implements ImmObject
	{
	public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
	public static final String TYPE_NAME = "XmlGroupEntry";

	/**
	 * Seed for hashCode, and the fallback value used when the mixed hash comes out as zero.
	 */
	private static final int TYPE_HASH = -704953206;

	/**
	 * Lazily filled hash cache, where zero means the hash has not been computed yet.
	 */
	private int hash = 0;



	private final String key;

	private final XmlRecords records;



	/**
	 * Skips validation; create and the setters check for null before calling this.
	 */
	private XmlGroupEntry(final String key, final XmlRecords records)
		{
		this.key = key;
		this.records = records;
		}

	public static XmlGroupEntry create(final String key, final XmlRecords records)
		{
		SchemaException.ensure(key != null);
		SchemaException.ensure(records != null);
		return new XmlGroupEntry(key, records);
		}



	public String getKey()
		{
		return this.key;
		}

	public XmlRecords getRecords()
		{
		return this.records;
		}

	/**
	 * Returns a copy with the new key; the records are shared and this instance is untouched.
	 */
	public XmlGroupEntry setKey(final String key)
		{
		SchemaException.ensure(key != null);
		return new XmlGroupEntry(key, this.records);
		}

	public XmlGroupEntry setRecords(final XmlRecords records)
		{
		SchemaException.ensure(records != null);
		return new XmlGroupEntry(this.key, records);
		}



	@Override
	public boolean equals(final Object obj)
		{
		return obj instanceof XmlGroupEntry && eq((XmlGroupEntry) obj);
		}

	public boolean eq(final XmlGroupEntry obj)
		{
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// The key is compared first, so entries with different keys skip the records comparison.
		return eqKey(this, obj) && eqRecords(this, obj);
		}

	private static boolean eqKey(final XmlGroupEntry o1, final XmlGroupEntry o2)
		{
		final String f1 = o1.getKey();
		final String f2 = o2.getKey();
		// Keys are compared by string content, not by reference.
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
		}

	private static boolean eqRecords(final XmlGroupEntry o1, final XmlGroupEntry o2)
		{
		final XmlRecords f1 = o1.getRecords();
		final XmlRecords f2 = o2.getRecords();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
		}

	@Override
	public String toString()
		{
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("key=");
		out.append(getKey());
		out.append(", ");
		out.append("records=");
		out.append(getRecords());
		out.append("}");
		return out.toString();
		}

	@Override
	public int hashCode()
		{
		if (this.hash == 0)
			{
			int h = TYPE_HASH;
			// Zero marks an uncomputed hash; each field gets its own offset before the xor so
			// equal field hashes do not cancel.
			h ^= this.key.hashCode() + 1227380495;
			h ^= this.records.hashCode() - 1321074958;
			// A computed zero becomes TYPE_HASH so the cache check above does not recompute it on
			// every call.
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
				// Index 0 is the key and 1 is the records; any other index is rejected.
				switch (fieldIndex)
					{
					case 0:
						// The key string is not a traverser, so it is wrapped in an anonymous
						// simple traverser that yields a string SimpleVal.
						return new SchemaTraverser()
							{
							@Override
							public SimpleVal schemaSimpleTrav() {return SimpleVal.createString(XmlGroupEntry.this.getKey());}
							@Override
							public boolean schemaIsSimple() { return true; }
							};
					case 1:
						return XmlGroupEntry.this.getRecords();
					default:
						throw SchemaException.err();
					}
				}
			// No field has a default, so every field counts as explicitly present.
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
		 * The open key constructor between the first and second nextFieldConstr calls, cleared
		 * once its value is taken.
		 */
		private SimpleConstr keyConstrOrNull = null;

		private XmlRecords.Constr recordsConstrOrNull = null;



		/**
		 * Finished field values, written by disposePrevious and consumed by dispose.
		 */
		private String keyVal;

		private XmlRecords recordsVal;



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
					// the second sees next=1 and stores keyVal; done sees next=2 and stores
					// recordsVal.
					switch (Constr.this.next-1)
						{
						case -1:
							break;
						case 0:
							SchemaException.errN(Constr.this.keyConstrOrNull);
							// The simple constructor yields a SimpleVal, which is read back as the
							// key string.
							Constr.this.keyVal = Constr.this.keyConstrOrNull.dispose().asString();
							Constr.this.keyConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN(Constr.this.recordsConstrOrNull);
							Constr.this.recordsVal = Constr.this.recordsConstrOrNull.dispose();
							Constr.this.recordsConstrOrNull = null;
							break;
						default:
							throw SchemaException.err();
						}
					}
				@Override
				public UntypedConstr nextFieldConstr()
					{
					disposePrevious();
					// Post-increment opens field `next` and advances the counter, so the following
					// call finishes this field first.
					switch (Constr.this.next++)
						{
						case 0:
							Constr.this.keyConstrOrNull = SimpleConstr.create();
							return Constr.this.keyConstrOrNull;
						case 1:
							Constr.this.recordsConstrOrNull = XmlRecords.constructor();
							return Constr.this.recordsConstrOrNull.asUntyped();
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
					// done is accepted once, and only after both fields were opened (next == 2);
					// it then finishes the records.
					SchemaException.ensure(!Constr.this.isDone);
					SchemaException.ensure(Constr.this.next == 2);
					disposePrevious();
					Constr.this.isDone = true;
					}
				};
			}


		public XmlGroupEntry dispose()
			{
			// Calling dispose before done is rejected, and create checks again that both collected
			// values are non-null.
			SchemaException.ensure(this.isDone);
			return XmlGroupEntry.create(this.keyVal, this.recordsVal);
			}
		}

	public static final Constr constructor()
		{
		return new Constr();
		}

	}
