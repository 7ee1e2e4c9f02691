/*
 * Holds a mapping that is one of two variants, SQL or XML, tagged by an int and storing the
 * payload as an Object that the typed accessors cast back. Static factories wrap a payload, or
 * first build one from its parts, and each asX accessor checks the tag before casting. Equality,
 * hashing, toString and the variant traverser all branch on the same tag. The nested builder fills
 * in a mapping through an untyped protocol: pick a variant, fill that variant's own builder, call
 * done, then dispose.
 */
package lorvotec.fileformat.types.erschema;

import lorvotec.fileformat.types.xml.XMLSchema;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Mapping extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = ".aType1";
	private static final int TYPE_HASH = 733815300;
	private int hash = 0;
	/**
	 * Only 0 (sql) and 1 (xml) are ever passed to the private constructor, so the throwing
	 * branches below are not reached by mappings built here.
	 */
	private final int variant;
	private final Object value;
	
	private Mapping(int variant, Object value) {
		// Rejects a null payload, so the null checks on value in eq and hashCode only matter
		// defensively.
		SchemaException.ensure(value!=null);
		this.variant = variant;
		this.value = value;
	}
	
	public static Mapping createSql( SQLMapping value ) {
		return new Mapping(0, value);
	}
	
	public static Mapping createXml( XMLMapping value ) {
		return new Mapping(1, value);
	}
	
	/**
	 * Builds the SQLMapping from its three parts and wraps it as the sql variant.
	 */
	public static Mapping mkSql( EntitiesSQLMapping entities
	                           , RelsSQLMapping rels
	                           , FunctionMapping functions
	                           ) {
		return Mapping.createSql( SQLMapping.create( entities
		                                           , rels
		                                           , functions
		                                           )
		                        );
	}
	
	/**
	 * The parameter names mark the last two arguments as allowed to be null; they are passed to
	 * XMLMapping.create unchanged.
	 */
	public static Mapping mkXml( EntitiesAsRels   entitiesAsRels
	                           , ChangedEntities  changedAttributeNames
	                           , EntitiesXMLMapping entitiesOrNull
	                           , XMLSchema          xmlSchemaOrNull
	                           ) {
		return Mapping.createXml( XMLMapping.create( entitiesAsRels
		                                          , changedAttributeNames
		                                          , entitiesOrNull
		                                          , xmlSchemaOrNull
		                                          )
		                        );
	}
	
	public boolean isSql() {
		return (variant==0);
	}
	
	public SQLMapping asSql() {
		// Calling this on an xml mapping fails the check instead of throwing a ClassCastException.
		SchemaException.ensure(isSql());
		return (SQLMapping)value;
	}
	
	public boolean isXml() {
		return (variant==1);
	}
	
	public XMLMapping asXml() {
		SchemaException.ensure(isXml());
		return (XMLMapping)value;
	}
	
	public void match() {
		if ((isSql())) {
			return;
		}
		
		if ((isXml())) {
			return;
		}
		throw Err.errM(this);
	}
	
	/**
	 * Runs the checked accessor for the current variant and discards the result, so a payload
	 * whose type does not match the tag fails here.
	 */
	public void matchUnpack() {
		if ((isSql())) {
			asSql();
		}
		else if ((isXml())) {
			asXml();
		}
		else {
			throw Err.errM(this);
		}
	}
	
	public String toString() {
		if ((isSql())) {
			return new StringBuffer().append("sql(").append(asSql()).append(")").toString();
		}
		
		if ((isXml())) {
			return new StringBuffer().append("xml(").append(asXml()).append(")").toString();
		}
		throw SchemaException.err();
	}
	
	public boolean eq(Mapping obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		
		// Two mappings are equal only when the tags match and the payloads are equal by equals.
		if ((true && variant == obj.variant && (true && (this.value == null && obj.value == null || this.value!=null && obj.value!=null && this.value.equals(obj.value))))) {
			return true;
		}
		return false;
	}
	
	public boolean equals(Object obj) {
		return obj instanceof Mapping && eq((Mapping)obj);
	}
	
	/**
	 * The hash is cached lazily, and 0 means not yet computed.
	 */
	public int hashCode() {
		if ((hash != 0)) {
			return hash;
		}
		else {
			// The tag term is 1601 for sql and 1601 + 1*(1-79) = 1523 for xml, so the two variants
			// differ even with equal payload hashes.
			int tmp = (1601 + (variant * ((variant + -79))));
			tmp = (tmp ^ ((value!=null ? value.hashCode() : TYPE_HASH)));
			// A computed 0 would look uncached, so TYPE_HASH is stored in its place.
			if ((tmp != 0)) {
				hash = tmp;
			}
			else {
				hash = TYPE_HASH;
			}
			return hash;
		}
	}
	
	public boolean schemaIsVariant() {
		return true;
	}
	
	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
			public SchemaTraverser tryGetValue() {
				if ((isSql())) {
					return Mapping.this.asSql();
				}
				
				if ((isXml())) {
					return Mapping.this.asXml();
				}
				throw SchemaException.err();
			}
			
			public String getVariantName() {
				if ((isSql())) {
					return "sql";
				}
				
				if ((isXml())) {
					return "xml";
				}
				throw SchemaException.err();
			}
		};
	}
	
	// ------------------------------------
	// builder
	// ------------------------------------
	public static class Constr {
		private SQLMapping.Constr sqlConstr = null;
		private XMLMapping.Constr xmlConstr = null;
		private int chosen = -1; private Mapping resultOrNull = null;
		private Constr() {
		}
		
		public UntypedConstr asUntyped() {
			// Only typed variants are accepted: untypedVariantConstr always throws, and a second
			// variant choice fails the chosen == -1 check.
			return new VariantConstr() {
				public UntypedConstr typedVariantConstr( String variantName  ) {
					SchemaException.ensure((chosen == -1));
					if ((variantName.equals("sql"))) {
						chosen = 0;
						sqlConstr = SQLMapping.constructor();
						return sqlConstr.asUntyped();
					}
					
					else if ((variantName.equals("xml"))) {
						chosen = 1;
						xmlConstr = XMLMapping.constructor();
						return xmlConstr.asUntyped();
					}
					throw SchemaException.err();
				}
				
				public void untypedVariantConstr( String variantName  ) {
					SchemaException.ensure((chosen == -1));
					throw SchemaException.err();
				}
				
				public void done() {
					// A second done call fails here because resultOrNull has already been set.
					SchemaException.ensure((resultOrNull == null));
					switch (chosen) {
					case 0: {
						resultOrNull = Mapping.createSql(sqlConstr.dispose());
						break;
					}
					case 1: {
						resultOrNull = Mapping.createXml(xmlConstr.dispose());
						break;
					}
					// Reached when done runs before any variant has been chosen.
					default:
						throw SchemaException.err();
					}
				}
			};
		}
		
		/**
		 * Valid only after done; before that resultOrNull is still null and is passed to
		 * SchemaException.errN.
		 */
		public Mapping dispose() {
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}
	
	
	public static final Constr constructor() {
		return new Constr();
	}
}
