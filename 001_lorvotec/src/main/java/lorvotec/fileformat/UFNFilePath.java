/*
 * Immutable pair of two strings, ufnPath and ufnFile, exposed to the schema runtime for reading
 * and building. create and both setters reject null, and each setter returns a new instance that
 * keeps the other string. schemaStructTrav reads field 0 as ufnPath and field 1 as ufnFile, each
 * wrapped as a simple string value. Constr builds an instance from the same two fields in order,
 * followed by done and then dispose.
 */
package lorvotec.fileformat;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UFNFilePath extends SchemaTraverser implements ImmObject{
	public static final Schema SCHEMA=MetaSchemaFileFormat.SCHEMA;
	public static final String TYPE_NAME="UFNFilePath";
	
	private UFNFilePath(String _ufnPath, String _ufnFile){
		this.ufnPath=_ufnPath;
		this.ufnFile=_ufnFile;
	}
	
	public static UFNFilePath create(String _ufnPath, String _ufnFile){
		SchemaException.ensure(_ufnPath!=null);
		SchemaException.ensure(_ufnFile!=null);
		
		return new UFNFilePath(_ufnPath, _ufnFile);
	}
	
	public String getUfnPath(){
		return ufnPath;
	}
	public String getUfnFile(){
		return ufnFile;
	}
	
	public UFNFilePath setUfnPath(String _val){
		SchemaException.ensure(_val!=null);
		return new UFNFilePath(_val, this.ufnFile);
	}
	public UFNFilePath setUfnFile(String _val){
		SchemaException.ensure(_val!=null);
		return new UFNFilePath(this.ufnPath, _val);
	}
	
	public boolean equals(Object obj){
		return obj instanceof UFNFilePath && eq((UFNFilePath)obj);
	}
	/**
	 * The same object returns true at once; otherwise both strings must match by String.equals.
	 */
	public boolean eq(UFNFilePath obj){
		if(obj==null)
			return false;
		if(this==obj)
			return true;
		
		return eqUfnPath(this, obj) && eqUfnFile(this, obj);
	}
	private static boolean eqUfnPath(UFNFilePath o1, UFNFilePath o2){
		String f1=o1.getUfnPath();
		String f2=o2.getUfnPath();			
		return f1==null?f2==null:f2!=null && f1.equals(f2);
	}	
	private static boolean eqUfnFile(UFNFilePath o1, UFNFilePath o2){
		String f1=o1.getUfnFile();
		String f2=o2.getUfnFile();			
		return f1==null?f2==null:f2!=null && f1.equals(f2);
	}	
	/**
	 * Produces text such as {ufnPath=a, ufnFile=b}.
	 */
	public String toString(){
		StringBuffer out=new StringBuffer();
		out.append("{");
		out.append("ufnPath=");
		out.append(getUfnPath());
		out.append(", ");
		out.append("ufnFile=");
		out.append(getUfnFile());		
		out.append("}");
		return out.toString();
	}

	private int hash = 0;
		/**
		 * Computed lazily and cached: each string's hash plus its own offset is XORed into
		 * TYPE_HASH. A result of 0 is stored as TYPE_HASH, so that 0 keeps meaning not yet
		 * computed.
		 */
		public int hashCode() {
			if (hash == 0) {
				int h;
				h = UFNFilePath.TYPE_HASH;
				h = h ^ (ufnPath.hashCode() + 1379284594);
				h = h ^ (ufnFile.hashCode() + 1378994121);
				this.hash = h == 0 ? UFNFilePath.TYPE_HASH : h;
			}
			return hash;
		}
	private static final int TYPE_HASH=1088368318;
	private final String ufnPath;
	private final String ufnFile;
	
	public boolean schemaIsStruct(){ return true; }
	public StructTraverser schemaStructTrav(){
		return new StructTraverser(){
			// Any index other than 0 or 1 throws.
			public SchemaTraverser tryGetField(int fieldIndex){
				switch(fieldIndex){
					case 0:{
						return new SchemaTraverser(){
							public boolean schemaIsSimple(){return true;}
							public SimpleVal schemaSimpleTrav(){ return SimpleVal.createString(getUfnPath()); }
						};
					}
					case 1:{
						return new SchemaTraverser(){
							public boolean schemaIsSimple(){return true;}
							public SimpleVal schemaSimpleTrav(){ return SimpleVal.createString(getUfnFile()); }
						};
					}
					default:
						throw SchemaException.err();
				}
			}
		
			// Neither string has a default value.
			public boolean isDefault(int fieldIndex){
				return false;
			}
		};
	}	
	
	/**
	 * Holds the pending constructor for the field being filled and the string values already
	 * finished; next is how many field constructors have been requested.
	 */
	public static class Constr{
		private Constr(){}
		private int next=0;
		private boolean isDone=false;
		private SimpleConstr ufnPathConstrOrNull=null;
		private SimpleConstr ufnFileConstrOrNull=null;
		private String ufnPathVal;
		private String ufnFileVal;
		public UntypedConstr asUntyped(){
			return new StructConstr(){
				// Finishes field next-1 and reads it as a string: after the first request next is
				// 1 and ufnPath is finalized, and after the second next is 2 and ufnFile is. With
				// next at 0, nothing has been requested and nothing happens.
				private void disposePrevious(){
					switch(next-1){
						case-1:break;
						case 0:{
							SchemaException.errN(ufnPathConstrOrNull);
							ufnPathVal=ufnPathConstrOrNull.dispose().asString();
							ufnPathConstrOrNull=null;
							break;
						}
						case 1:{
							SchemaException.errN(ufnFileConstrOrNull);
							ufnFileVal=ufnFileConstrOrNull.dispose().asString();
							ufnFileConstrOrNull=null;
							break;
						}
						default:
							throw SchemaException.err();
					}
				}
				// Requesting a third field throws, because only indexes 0 and 1 exist.
				public UntypedConstr nextFieldConstr(){
					disposePrevious();
					switch(next++){
						case 0:{
							ufnPathConstrOrNull=SimpleConstr.create();
							return ufnPathConstrOrNull;
						}
						case 1:{
							ufnFileConstrOrNull=SimpleConstr.create();
							return ufnFileConstrOrNull;
						}
						default:
							throw SchemaException.err();
					}
				}
				// There are no optional fields, so this finishes the previous field and then
				// always throws.
				public void skipNextOptField(){
					disposePrevious();
					switch(next++){
						default:
							throw SchemaException.err();
					}
				}
				// Throws at once, since no field has a default.
				public void skipNextDefField(){
					throw SchemaException.err();
				}
				// Both fields must have been requested before done; it then finishes ufnFile, and
				// a second call throws.
				public void done(){
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next==2);
					disposePrevious();
					isDone=true;
				}
			};
		}
		/**
		 * Only valid after done; create then rejects a field left without a value.
		 */
		public UFNFilePath dispose(){
			SchemaException.ensure(isDone);
			
			return UFNFilePath.create(ufnPathVal, ufnFileVal);
		}
	}
	public static final Constr constructor(){
		return new Constr();
	}
}
