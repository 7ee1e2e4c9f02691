/*
 * Holds an immutable record of three required parts: an ERSchema (er), a UserDefRels list (uf) and
 * an EntsWithoutPK value. create and each setter reject null, and the setters return a new
 * instance with one part swapped. eq compares the three parts in order with their own eq methods.
 * hashCode folds the three field hashes into a per-type constant and caches the result. Generic
 * schema code reads the parts by index through schemaStructTrav. The nested Constr builds an
 * instance in the same order: nextFieldConstr opens the sub-builder for er, then uf, then
 * entsWithoutPK, finishing the previous one each time. done requires all three fields, and dispose
 * then passes the collected values to create.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UserdefERSchema extends SchemaTraverser implements ImmObject {
	
	public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	
	public static final String TYPE_NAME = "UserdefERSchema";
	
	private static final int TYPE_HASH = -174918936;
	
	/**
	 * Zero means the hash has not been computed yet; hashCode never caches zero itself.
	 */
	private int hash = 0;
	
	private final ERSchema er;
	
	private final UserDefRels uf;
	
	private final EntsWithoutPK entsWithoutPK;
	
	private UserdefERSchema(ERSchema _er, UserDefRels _uf, EntsWithoutPK _entsWithoutPK) {
		er = _er;
		uf = _uf;
		entsWithoutPK = _entsWithoutPK;
	}
	
	public static UserdefERSchema create(ERSchema _er, UserDefRels _uf, EntsWithoutPK _entsWithoutPK) {
		SchemaException.ensure(_er != null);
		
		SchemaException.ensure(_uf != null);
		
		SchemaException.ensure(_entsWithoutPK != null);
		
		return new UserdefERSchema(_er, _uf, _entsWithoutPK);
	}
	
	public ERSchema getEr() {
		return er;
	}
	
	public UserDefRels getUf() {
		return uf;
	}
	
	public EntsWithoutPK getEntsWithoutPK() {
		return entsWithoutPK;
	}
	
	public UserdefERSchema setEr(ERSchema _er) {
		SchemaException.ensure(_er != null);
		
		return new UserdefERSchema(_er, uf, entsWithoutPK);
	}
	
	public UserdefERSchema setUf(UserDefRels _uf) {
		SchemaException.ensure(_uf != null);
		
		return new UserdefERSchema(er, _uf, entsWithoutPK);
	}
	
	public UserdefERSchema setEntsWithoutPK(EntsWithoutPK _entsWithoutPK) {
		SchemaException.ensure(_entsWithoutPK != null);
		
		return new UserdefERSchema(er, uf, _entsWithoutPK);
	}
	
	public boolean equals(Object obj) {
		return (obj instanceof UserdefERSchema) && eq((UserdefERSchema) obj);
	}
	
	public boolean eq(UserdefERSchema obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
			
		// Short-circuits left to right, so the list and entsWithoutPK are compared only when the
		// er values are equal.
		return eqEr(this, obj) && eqUf(this, obj) && eqEntsWithoutPK(this, obj);
	}
	
	private static boolean eqEr(UserdefERSchema o1, UserdefERSchema o2) {
		ERSchema f1 = o1.getEr();
		ERSchema f2 = o2.getEr();
		// Fields are never null, since every construction path goes through create or a
		// null-checking setter, so only f1.eq(f2) decides the result.
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	
	private static boolean eqUf(UserdefERSchema o1, UserdefERSchema o2) {
		UserDefRels f1 = o1.getUf();
		UserDefRels f2 = o2.getUf();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	
	private static boolean eqEntsWithoutPK(UserdefERSchema o1, UserdefERSchema o2) {
		EntsWithoutPK f1 = o1.getEntsWithoutPK();
		EntsWithoutPK f2 = o2.getEntsWithoutPK();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		
		out.append("er=");
		out.append(getEr());
		out.append(", ");
		
		out.append("uf=");
		out.append(getUf());
		out.append(", ");
		
		out.append("entsWithoutPK=");
		out.append(getEntsWithoutPK());
		
		out.append("}");
		
		return out.toString();
	}
	
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Each field is offset by its own constant before the XOR, so swapping two fields'
			// hashes usually changes the result; int overflow simply wraps.
			h = h ^ (-1345880579 + er.hashCode());
			h = h ^ (-1345880095 + uf.hashCode());
			h = h ^ (-1698945685 + entsWithoutPK.hashCode());
			// A zero result is mapped to TYPE_HASH so that the zero marker keeps meaning "not
			// computed".
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}
	
	public boolean schemaIsStruct() {
		return true;
	}
	
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			// Indices follow the Constr order: 0 is er, 1 is uf, 2 is entsWithoutPK; any other
			// index throws.
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch(fieldIndex) {
					case 0:
						return getEr();
					case 1:
						return getUf();
					case 2:
						return getEntsWithoutPK();
					default:
						throw SchemaException.err(); 
				}
			}
			
			public boolean isDefault(int fieldIndex) {
				// None of the three fields has a default value, so every field is always reported
				// as non-default.
				return false;
			}
		};
	}
	
	public static class Constr {
		/**
		 * next is the number of fields opened so far, from 0 to 3; the three ...Val fields receive
		 * each finished sub-builder's result.
		 */
		private int next = 0;
		private boolean isDone = false;
		private ERSchema.Constr erConstrOrNull = null;
		private UserDefRels.Constr ufConstrOrNull = null;
		private EntsWithoutPK.Constr entsWithoutPKConstrOrNull = null;
		
		
		private ERSchema erVal;
		private UserDefRels ufVal;
		private EntsWithoutPK entsWithoutPKVal;
		
		private Constr() {}
		
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				private void disposePrevious() {
					// Finishes the sub-builder opened by the last nextFieldConstr call and stores
					// its value in the matching ...Val field; at next == 0 nothing has been opened
					// yet.
					switch(next - 1) {
					case -1: 
						return;
					case 0:
						{
							SchemaException.errN(erConstrOrNull);
							erVal = erConstrOrNull.dispose();
							erConstrOrNull = null;
						}
						break;
					case 1:
						{
							SchemaException.errN(ufConstrOrNull);
							ufVal = ufConstrOrNull.dispose();
							ufConstrOrNull = null;
						}
						break;
					case 2:
						{
							SchemaException.errN(entsWithoutPKConstrOrNull);
							entsWithoutPKVal = entsWithoutPKConstrOrNull.dispose();
							entsWithoutPKConstrOrNull = null;
						}
						break;
					default:
						throw SchemaException.err();
					}
				}
	
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					// The old value of next picks the field to open, so three calls open er, uf
					// and entsWithoutPK in that order; a fourth call finishes entsWithoutPK and
					// then throws.
					switch(next++) {
					case 0:
						{
							erConstrOrNull = ERSchema.constructor();
							return erConstrOrNull.asUntyped();
						}
					case 1:
						{
							ufConstrOrNull = UserDefRels.constructor();
							return ufConstrOrNull.asUntyped();
						}
					case 2:
						{
							entsWithoutPKConstrOrNull = EntsWithoutPK.constructor();
							return entsWithoutPKConstrOrNull.asUntyped();
						}
					default:
						throw SchemaException.err();
					}
				}
	
				public void skipNextOptField() {
					disposePrevious();
					// The record has no optional fields, so skipping always ends in an exception.
					switch(next++) {
					default:
						throw SchemaException.err();
					}
				}
				
				public void skipNextDefField() {
					throw SchemaException.err();
				}
				
				public void done() {
					SchemaException.ensure(!isDone);
					// All three fields must have been opened before done; disposePrevious then
					// collects entsWithoutPK, the last one still open.
					SchemaException.ensure(next == 3);
					disposePrevious();
					isDone = true;
				}
			};
		}
		
		public UserdefERSchema dispose() {
			SchemaException.ensure(isDone);
			// Throws unless done has run; create then checks that none of the collected values is
			// null.
			return create(erVal, ufVal, entsWithoutPKVal);
		}
		
	}
	
	public static final Constr constructor() {
		return new Constr();
	}
	
}
