/*
 * Holds an immutable image value made of two int dimensions and a non-null binary payload, and
 * connects it to the schema runtime in both directions. Reading goes through schemaStructTrav,
 * which hands out the fields by index 0 to 2 in the order heigth, width, data. Building goes
 * through the nested Constr, whose untyped view takes the same three fields in that order before
 * dispose calls create. The set methods return copies, so the lazily cached hash stays valid for
 * each instance's lifetime.
 */
package lorvotec.renderschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.datatypes.SchemaBinary;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
  Image data.
  */
public class RenderImage extends SchemaTraverser implements ImmObject {
	
	public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
	public static final String TYPE_NAME = "RenderImage";
			
	private static final int TYPE_HASH = 19770693;
	
	/**
	 * Cached hash, where zero means not yet computed; for that reason hashCode never stores zero.
	 */
	private int hash = 0;
			
	
	private final int heigth;
	private final int width;
	private final SchemaBinary data;

	private RenderImage(int heigth, int width, SchemaBinary data) {
		this.heigth = heigth;
		this.width = width;
		this.data = data;
	}	
	
	
	/**
	 * Only data is checked, so a null payload fails, while any int, negative included, is accepted
	 * for both dimensions.
	 */
	public static RenderImage create(int heigth, int width, SchemaBinary data) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);

		SchemaException.ensure(data != null);

		return new RenderImage(heigth, width, data);
	}		
	
	public int getHeigth() {
		return heigth;
	}
	
	public int getWidth() {
		return width;
	}
	
	public SchemaBinary getData() {
		return data;
	}	
			
	
	/**
	 * Returns a new instance with the other two fields copied and leaves this one unchanged;
	 * setWidth and setData work the same way.
	 */
	public RenderImage setHeigth(int heigth) {
		SchemaException.ensure(true);

		return new RenderImage(heigth, this.width, this.data);
	}
					
	public RenderImage setWidth(int width) {
		SchemaException.ensure(true);

		return new RenderImage(this.heigth, width, this.data);
	}
					
	public RenderImage setData(SchemaBinary data) {
		SchemaException.ensure(data != null);

		return new RenderImage(this.heigth, this.width, data);
	}
					

	@Override
	public boolean equals(Object obj) {
		return obj instanceof RenderImage && eq((RenderImage) obj);
	}	
		
	public boolean eq(RenderImage obj) {
		if (obj == null) 
			return false;		
		if (this == obj)
			return true;	
		return eqHeigth(this, obj)
			&& eqWidth(this, obj)
			&& eqData(this, obj);
	}
		
	private static boolean eqHeigth(RenderImage obj1, RenderImage obj2) {
		int f1 = obj1.getHeigth();
		int f2 = obj2.getHeigth();
		return f1 == f2;
	}
			
	private static boolean eqWidth(RenderImage obj1, RenderImage obj2) {
		int f1 = obj1.getWidth();
		int f2 = obj2.getWidth();
		return f1 == f2;
	}
			
	private static boolean eqData(RenderImage obj1, RenderImage obj2) {
		SchemaBinary f1 = obj1.getData();
		SchemaBinary f2 = obj2.getData();
		// Two null payloads count as equal, and non-null payloads are compared with the payload's
		// own equals.
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}
		

	@Override
	public String toString() {
		// For heigth 10 and width 20 the text starts {heigth=10, width=20, data= and then has the
		// payload's own string form and a closing brace.
		StringBuffer out = new StringBuffer();
		{
			out.append("{");
			out.append("heigth=");
			out.append(getHeigth());
			out.append(", ");
			out.append("width=");
			out.append(getWidth());
			out.append(", ");
			out.append("data=");
			out.append(getData());
			out.append("}");
		}
		return out.toString();
	}
		

	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Addition binds tighter than XOR, so each step is h ^ (field + constant); the data
			// step needs data to be non-null, which create and setData enforce.
			h = h ^ heigth + 1749474271;
			h = h ^ width + -1592165770;
			h = h ^ data.hashCode() + -606122758;
			// A mixed result of zero would look like an empty cache and be recomputed on every
			// call, so the seed TYPE_HASH is stored instead.
			hash = h == 0 ? TYPE_HASH : h;
		}		
		return hash;
	}
	

	public boolean schemaIsStruct() {
		return true;
	}
	
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
		
			// Index 0 yields heigth and 1 yields width as int values, and 2 yields data as a
			// binary value; any other index falls out of the switch to the thrown error.
			public SchemaTraverser tryGetField(final int fieldIndex) {
				switch (fieldIndex) {
					case 0 : return new SchemaTraverser() {
						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createInt(getHeigth());
						}
						@Override
						public boolean schemaIsSimple() {
							return true;
						}
					};
					case 1 : return new SchemaTraverser() {
						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createInt(getWidth());
						}
						@Override
						public boolean schemaIsSimple() {
							return true;
						}
					};
					case 2 : return new SchemaTraverser() {
						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createBinary(getData());
						}
						@Override
						public boolean schemaIsSimple() {
							return true;
						}
					};
				}
				throw SchemaException.err();
			}
			
			public boolean isDefault(int fieldIndex) {
				return false;
			}
			
		};
	}
			
			
	public static class Constr {
	
		/**
		 * Index of the next field to open; next - 1 is the field whose constructor is still open.
		 */
		private int next = 0;
		private boolean isDone = false;
		
		private SimpleConstr heigthConstrOrNull = null;
		private SimpleConstr widthConstrOrNull = null;
		private SimpleConstr dataConstrOrNull = null;
				
		private int heigthVal;
		private int widthVal;
		private SchemaBinary dataVal;
				
		private Constr() {
		}
		
		public UntypedConstr asUntyped() {
			return new StructConstr() {
			
				private void disposePrevious() {
					// Collects the field opened by the previous call. Trace: the first
					// nextFieldConstr sees next 0, so case -1 does nothing; the second sees next 1
					// and reads heigthVal; done with next 3 reads dataVal.
					switch (next - 1) {
						case -1 : break;
						case 0:
							SchemaException.errN(heigthConstrOrNull);
							heigthVal = heigthConstrOrNull.dispose().asInt();
							heigthConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN(widthConstrOrNull);
							widthVal = widthConstrOrNull.dispose().asInt();
							widthConstrOrNull = null;
							break;
						case 2:
							SchemaException.errN(dataConstrOrNull);
							dataVal = dataConstrOrNull.dispose().asBinary();
							dataConstrOrNull = null;
							break;
						default: throw SchemaException.err();
					}									
				}
				
				
				@Override
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
						case 0:
							heigthConstrOrNull = SimpleConstr.create();
							return heigthConstrOrNull;
						case 1: 
							widthConstrOrNull = SimpleConstr.create();
							return widthConstrOrNull;
						case 2: 
							dataConstrOrNull = SimpleConstr.create();
							return dataConstrOrNull;
						default: throw SchemaException.err();
					}
				}
        		
        		
				@Override
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {
						default: throw SchemaException.err();
					}
				}
				
                
				@Override
				public void skipNextDefField() {
					throw SchemaException.err();
				}
    		
    		
				@Override
				public void done() {
					// The !isDone check runs first, so a repeated done fails; next must be 3,
					// meaning all three fields were opened, before data is collected.
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 3);
					disposePrevious();
					isDone = true;
				}
					
			};

		}
		
		public RenderImage dispose() {
			// Only valid after done; create then checks again that the collected payload is
			// non-null.
			SchemaException.ensure(isDone);
			return create(heigthVal, widthVal, dataVal);
		}	
		
	}		
		
	public static final Constr constructor() {
		return new Constr();
	}	
						

}
