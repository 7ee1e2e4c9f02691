/*
 * Holds one image-drawing record of seven final fields and lets the schema runtime both read it
 * and build it field by field. Instances come from create or from a Constr, which collects the
 * fields one at a time and then hands them to create. The set methods return changed copies
 * instead of changing the receiver. schemaStructTrav exposes the fields by index 0 to 6 in the
 * order x, y, heigth, width, visualHeight, visualWidth, data, and Constr expects them in that same
 * order. equals compares all seven fields and hashCode mixes all seven, caching the result per
 * instance.
 */
package lorvotec.renderschema;

public class DrawImage extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
  /**
   * Reuses the schema object of MetaSchemaRenderDoc rather than defining one for this type.
   */
  public static final schema.runtime.types.Schema SCHEMA = lorvotec.renderschema.MetaSchemaRenderDoc.SCHEMA;

  public static final java.lang.String TYPE_NAME = "DrawImage";
  /**
   * Seeds every hashCode and also replaces a mixed hash that comes out as 0.
   */
  private static final int TYPE_HASH = 2130204247 /* DrawImage  */ ;

  /**
   * Cache for hashCode, where 0 means not yet computed; it is the only non-final field.
   */
  private int hash = 0;

  /**
   * Each setter builds a new instance with one field replaced and leaves this one untouched; for
   * the primitive fields the check is a constant true, so only setData has a real condition.
   */
  public DrawImage setX(long value) {
    schema.runtime.err.SchemaException.ensure(true /*PrimHint*/ );
    return new DrawImage(value, y, heigth, width, visualHeight, visualWidth, data);
  }

  public DrawImage setY(long value) {
    schema.runtime.err.SchemaException.ensure(true /*PrimHint*/ );
    return new DrawImage(x, value, heigth, width, visualHeight, visualWidth, data);
  }

  public DrawImage setHeigth(int value) {
    schema.runtime.err.SchemaException.ensure(true /*PrimHint*/ );
    return new DrawImage(x, y, value, width, visualHeight, visualWidth, data);
  }

  public DrawImage setWidth(int value) {
    schema.runtime.err.SchemaException.ensure(true /*PrimHint*/ );
    return new DrawImage(x, y, heigth, value, visualHeight, visualWidth, data);
  }

  public DrawImage setVisualHeight(long value) {
    schema.runtime.err.SchemaException.ensure(true /*PrimHint*/ );
    return new DrawImage(x, y, heigth, width, value, visualWidth, data);
  }

  public DrawImage setVisualWidth(long value) {
    schema.runtime.err.SchemaException.ensure(true /*PrimHint*/ );
    return new DrawImage(x, y, heigth, width, visualHeight, value, data);
  }

  /**
   * The non-null check on data matters because hashCode calls data.hashCode() without a null
   * guard.
   */
  public DrawImage setData(schema.runtime.datatypes.SchemaBinary value) {
    schema.runtime.err.SchemaException.ensure(value != null);
    return new DrawImage(x, y, heigth, width, visualHeight, visualWidth, value);
  }

  public boolean equals(java.lang.Object obj) {
    return obj instanceof DrawImage && eq((DrawImage) obj);
  }

  /**
   * Returns false for null and true for the same reference, then compares fields in declaration
   * order, stopping at the first mismatch.
   */
  public boolean eq(DrawImage obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
        return DrawImage.eqX(this, obj) &&
               DrawImage.eqY(this, obj) &&
               DrawImage.eqHeigth(this, obj) &&
               DrawImage.eqWidth(this, obj) &&
               DrawImage.eqVisualHeight(this, obj) &&
               DrawImage.eqVisualWidth(this, obj) &&
               DrawImage.eqData(this, obj);
      }
  }

  private static boolean eqX(DrawImage o1, DrawImage o2) {
    long f1;
    f1 = o1.getX();
    long f2;
    f2 = o2.getX();
    return f1 == f2;
  }

  private static boolean eqY(DrawImage o1, DrawImage o2) {
    long f1;
    f1 = o1.getY();
    long f2;
    f2 = o2.getY();
    return f1 == f2;
  }

  private static boolean eqHeigth(DrawImage o1, DrawImage o2) {
    int f1;
    f1 = o1.getHeigth();
    int f2;
    f2 = o2.getHeigth();
    return f1 == f2;
  }

  private static boolean eqWidth(DrawImage o1, DrawImage o2) {
    int f1;
    f1 = o1.getWidth();
    int f2;
    f2 = o2.getWidth();
    return f1 == f2;
  }

  private static boolean eqVisualHeight(DrawImage o1, DrawImage o2) {
    long f1;
    f1 = o1.getVisualHeight();
    long f2;
    f2 = o2.getVisualHeight();
    return f1 == f2;
  }

  private static boolean eqVisualWidth(DrawImage o1, DrawImage o2) {
    long f1;
    f1 = o1.getVisualWidth();
    long f2;
    f2 = o2.getVisualWidth();
    return f1 == f2;
  }

  private static boolean eqData(DrawImage o1, DrawImage o2) {
    schema.runtime.datatypes.SchemaBinary f1;
    f1 = o1.getData();
    schema.runtime.datatypes.SchemaBinary f2;
    f2 = o2.getData();
    // Null-aware even though create and every setter pass data != null to ensure before the
    // private constructor runs.
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  /**
   * Produces text such as {x=1, y=2, heigth=3, width=4, visualHeight=5, visualWidth=6, data=...},
   * with data shown through its own toString.
   */
  public java.lang.String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("x=");
    out.append(getX());
    out.append(", ");
    out.append("y=");
    out.append(getY());
    out.append(", ");
    out.append("heigth=");
    out.append(getHeigth());
    out.append(", ");
    out.append("width=");
    out.append(getWidth());
    out.append(", ");
    out.append("visualHeight=");
    out.append(getVisualHeight());
    out.append(", ");
    out.append("visualWidth=");
    out.append(getVisualWidth());
    out.append(", ");
    out.append("data=");
    out.append(getData());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    // Computed on the first call only; later calls return the cached value.
    if (hash == 0) {
      int h = TYPE_HASH;
      // Folds the long into an int by XOR of its high and low halves, so x = 1L << 32 gives (1 <<
      // 32 | 1) cast to int, which is 1, before the per-field constant is added.
      h ^= (int) (x ^ (x >>> 32)) + (-874699480) /* x */;
      h ^= (int) (y ^ (y >>> 32)) + (-874699479) /* y */;
      // The int fields are used directly, each offset by its own constant so equal values in
      // different fields do not cancel out.
      h ^= heigth + 1749474271 /* heigth */;
      h ^= width + (-1592165770) /* width */;
      h ^= (int) (visualHeight ^ (visualHeight >>> 32)) + (-1452629545) /* visualHeight */;
      h ^= (int) (visualWidth ^ (visualWidth >>> 32)) + (-1834006762) /* visualWidth */;
      h ^= data.hashCode() + (-606122758) /* data */;
      // A mixed result of 0 would look like an empty cache and be recomputed on every call, so it
      // is stored as TYPE_HASH instead.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  private final long x;
  private final long y;
  private final int heigth;
  private final int width;
  private final long visualHeight;
  private final long visualWidth;
  private final schema.runtime.datatypes.SchemaBinary data;

  public long getX() {return x; } 

  public long getY() {return y; } 

  public int getHeigth() {return heigth; } 

  public int getWidth() {return width; } 

  public long getVisualHeight() {return visualHeight; } 

  public long getVisualWidth() {return visualWidth; } 

  public schema.runtime.datatypes.SchemaBinary getData() {return data; } 

  /**
   * Performs no checks; create and the setters run them before calling it.
   */
  private DrawImage(long x, long y, int heigth, int width, long visualHeight, long visualWidth, schema.runtime.datatypes.SchemaBinary data) {
    this.x = x;
    this.y = y;
    this.heigth = heigth;
    this.width = width;
    this.visualHeight = visualHeight;
    this.visualWidth = visualWidth;
    this.data = data;
  }

  /**
   * The six primitive fields pass a constant true, so the data != null test is the only condition
   * that can differ between calls.
   */
  public static DrawImage create(long x, long y, int heigth, int width, long visualHeight, long visualWidth, schema.runtime.datatypes.SchemaBinary data) {
    schema.runtime.err.SchemaException.ensure(true /*PrimHint*/ );
    schema.runtime.err.SchemaException.ensure(true /*PrimHint*/ );
    schema.runtime.err.SchemaException.ensure(true /*PrimHint*/ );
    schema.runtime.err.SchemaException.ensure(true /*PrimHint*/ );
    schema.runtime.err.SchemaException.ensure(true /*PrimHint*/ );
    schema.runtime.err.SchemaException.ensure(true /*PrimHint*/ );
    schema.runtime.err.SchemaException.ensure(data != null);
    return new DrawImage(x, y, heigth, width, visualHeight, visualWidth, data);
  }

  public boolean schemaIsStruct() {return true;}

  /**
   * Each call returns a fresh traverser whose field traversers read the getters of this instance
   * when asked, each wrapping its value as a long, int or binary simple value.
   */
  public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
    return new schema.runtime.accessors.traversers.StructTraverser() {
      public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          case 0: 
            return new schema.runtime.accessors.traversers.SchemaTraverser() {public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {return schema.runtime.accessors.types.SimpleVal.createLong(getX()); }public boolean schemaIsSimple() {return true;}};
    
          case 1: 
            return new schema.runtime.accessors.traversers.SchemaTraverser() {public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {return schema.runtime.accessors.types.SimpleVal.createLong(getY()); }public boolean schemaIsSimple() {return true;}};
    
          case 2: 
            return new schema.runtime.accessors.traversers.SchemaTraverser() {public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {return schema.runtime.accessors.types.SimpleVal.createInt(getHeigth()); }public boolean schemaIsSimple() {return true;}};
    
          case 3: 
            return new schema.runtime.accessors.traversers.SchemaTraverser() {public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {return schema.runtime.accessors.types.SimpleVal.createInt(getWidth()); }public boolean schemaIsSimple() {return true;}};
    
          case 4: 
            return new schema.runtime.accessors.traversers.SchemaTraverser() {public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {return schema.runtime.accessors.types.SimpleVal.createLong(getVisualHeight()); }public boolean schemaIsSimple() {return true;}};
    
          case 5: 
            return new schema.runtime.accessors.traversers.SchemaTraverser() {public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {return schema.runtime.accessors.types.SimpleVal.createLong(getVisualWidth()); }public boolean schemaIsSimple() {return true;}};
    
          case 6: 
            return new schema.runtime.accessors.traversers.SchemaTraverser() {public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {return schema.runtime.accessors.types.SimpleVal.createBinary(getData()); }public boolean schemaIsSimple() {return true;}};
    
          default: 
            // Any index outside 0 to 6 ends in the exception from SchemaException.err().
            throw schema.runtime.err.SchemaException.err();
        }
      }
      // No field has a default, so every index reports false.
      public boolean isDefault(int fieldIndex) {return false;}
    };
  }

  /**
   * Builds a DrawImage from a stream of seven field values delivered in the traverser's order
   * through the untyped constructor returned by asUntyped.
   */
  public static class Constr {
    /**
     * Index of the next field to start; it also tells disposePrevious which field's
     * sub-constructor is still open.
     */
    private int next = 0;

    private boolean isDone = false;

    /**
     * Each slot holds the sub-constructor of its field only while that field is being filled, and
     * is set back to null once its value has been read out.
     */
    private schema.runtime.accessors.constructors.SimpleConstr xConstrOrNull = null;
    private schema.runtime.accessors.constructors.SimpleConstr yConstrOrNull = null;
    private schema.runtime.accessors.constructors.SimpleConstr heigthConstrOrNull = null;
    private schema.runtime.accessors.constructors.SimpleConstr widthConstrOrNull = null;
    private schema.runtime.accessors.constructors.SimpleConstr visualHeightConstrOrNull = null;
    private schema.runtime.accessors.constructors.SimpleConstr visualWidthConstrOrNull = null;
    private schema.runtime.accessors.constructors.SimpleConstr dataConstrOrNull = null;

    /**
     * Values read from finished sub-constructors; they keep Java's zero or null defaults until
     * their field is disposed.
     */
    private long xVal;
    private long yVal;
    private int heigthVal;
    private int widthVal;
    private long visualHeightVal;
    private long visualWidthVal;
    private schema.runtime.datatypes.SchemaBinary dataVal;

    private Constr() {}

    /**
     * Every call returns a new wrapper, but all wrappers share this Constr's next, isDone, slots
     * and values.
     */
    public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
      return new schema.runtime.accessors.constructors.StructConstr() {
        // Closes the field started by the last nextFieldConstr call, whose index is next - 1; with
        // next at 0 there is nothing open and case -1 does nothing.
        private void disposePrevious() {
          switch (next - 1) {
            case -1: break;
        
            case 0: 
              schema.runtime.err.SchemaException.errN(xConstrOrNull);
              xVal = xConstrOrNull.dispose().asLong();
              xConstrOrNull = null;
              break;
        
            case 1: 
              schema.runtime.err.SchemaException.errN(yConstrOrNull);
              yVal = yConstrOrNull.dispose().asLong();
              yConstrOrNull = null;
              break;
        
            case 2: 
              schema.runtime.err.SchemaException.errN(heigthConstrOrNull);
              heigthVal = heigthConstrOrNull.dispose().asInt();
              heigthConstrOrNull = null;
              break;
        
            case 3: 
              schema.runtime.err.SchemaException.errN(widthConstrOrNull);
              widthVal = widthConstrOrNull.dispose().asInt();
              widthConstrOrNull = null;
              break;
        
            case 4: 
              schema.runtime.err.SchemaException.errN(visualHeightConstrOrNull);
              visualHeightVal = visualHeightConstrOrNull.dispose().asLong();
              visualHeightConstrOrNull = null;
              break;
        
            case 5: 
              schema.runtime.err.SchemaException.errN(visualWidthConstrOrNull);
              visualWidthVal = visualWidthConstrOrNull.dispose().asLong();
              visualWidthConstrOrNull = null;
              break;
        
            case 6: 
              schema.runtime.err.SchemaException.errN(dataConstrOrNull);
              dataVal = dataConstrOrNull.dispose().asBinary();
              dataConstrOrNull = null;
              break;
        
            default: 
              throw schema.runtime.err.SchemaException.err();
          }
        }

        // The previous field is closed first so its value is stored before a new slot opens; for
        // example with next at 3 the call stores heigthVal from index 2, creates the width
        // sub-constructor and leaves next at 4.
        public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
            case 0: 
              xConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
              return xConstrOrNull;
        
            case 1: 
              yConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
              return yConstrOrNull;
        
            case 2: 
              heigthConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
              return heigthConstrOrNull;
        
            case 3: 
              widthConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
              return widthConstrOrNull;
        
            case 4: 
              visualHeightConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
              return visualHeightConstrOrNull;
        
            case 5: 
              visualWidthConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
              return visualWidthConstrOrNull;
        
            case 6: 
              dataConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
              return dataConstrOrNull;
        
            default: 
              // An eighth call lands here after disposePrevious has stored the data value.
              throw schema.runtime.err.SchemaException.err();
          }
        }

        // No field is optional, so this always ends in the exception, but only after closing the
        // previous field and advancing next.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            default: 
              throw schema.runtime.err.SchemaException.err();
          }
        }

        // No field has a default, so skipping one is never allowed.
        public void skipNextDefField() {
          throw schema.runtime.err.SchemaException.err();
        }

        // Requires all seven fields to have been started and done not yet called; disposePrevious
        // then stores dataVal from the last open field, index 6.
        public void done() {
          schema.runtime.err.SchemaException.ensure(!isDone);
          schema.runtime.err.SchemaException.ensure(next == 7);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Only valid after done; create then checks dataVal, so a data sub-constructor that yielded
     * null is caught here.
     */
    public DrawImage dispose() {
      schema.runtime.err.SchemaException.ensure(isDone);
      return DrawImage.create(xVal, yVal, heigthVal, widthVal, visualHeightVal, visualWidthVal, dataVal);
    }
  }

  /**
   * Constr's constructor is private, so this factory is the way outside code gets a fresh builder,
   * with next at 0 and nothing stored.
   */
  public static final Constr constructor() {
    return new Constr();
  }
}
