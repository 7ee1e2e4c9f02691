/*
 * Holds four long values, x, y, w and h, as an immutable value that the schema runtime can both
 * read and build. Reads go through schemaStructTrav, which exposes the fields by index 0 to 3 in
 * that order. Construction goes through Constr, whose untyped view receives the same four fields
 * one after another and then builds the value through create. Setters return a fresh instance
 * instead of changing this one, and equals, hashCode and toString compare, hash and print all four
 * fields.
 */
package lorvotec.renderschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Rect extends SchemaTraverser implements ImmObject {
  
  public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
  public static final String TYPE_NAME = "Rect";
  
  private static final int TYPE_HASH = 2543108;
  
  /**
   * Cached hash, where 0 means it has not been computed yet; because every field is final, the
   * cached value never needs resetting.
   */
  private int hash = 0;
  private final long x;
  private final long y;
  private final long w;
  private final long h;
  
  private Rect(final long x, final long y, final long w, final long h) {
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
  }
  
  public static Rect create(final long x, final long y, final long w, final long h) {
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    return new Rect(x, y, w, h);
  }
  
  public long getX() {
    return x;
  }
  
  public long getY() {
    return y;
  }
  
  public long getW() {
    return w;
  }
  
  public long getH() {
    return h;
  }
  
  /**
   * Each setter copies the other three fields into a new Rect, leaving the receiver untouched; the
   * new instance starts with an uncomputed hash.
   */
  public Rect setX(final long x) {
    SchemaException.ensure(true);
    return new Rect(x, y, w, h);
  }
  
  public Rect setY(final long y) {
    SchemaException.ensure(true);
    return new Rect(x, y, w, h);
  }
  
  public Rect setW(final long w) {
    SchemaException.ensure(true);
    return new Rect(x, y, w, h);
  }
  
  public Rect setH(final long h) {
    SchemaException.ensure(true);
    return new Rect(x, y, w, h);
  }
  
  public boolean equals(final Object obj) {
    return obj instanceof Rect && eq((Rect)obj);
  }
  
  /**
   * Returns early on null and on identity, then compares fields in declaration order, and the
   * first differing field stops the comparison.
   */
  public boolean eq(final Rect obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqX(this, obj)
    && eqY(this, obj)
    && eqW(this, obj)
    && eqH(this, obj);
  }
  
  private static boolean eqX(final Rect o1, final Rect o2) {
    final long f1 = o1.getX();
    final long f2 = o2.getX();
    return f1 == f2;
  }
  
  private static boolean eqY(final Rect o1, final Rect o2) {
    final long f1 = o1.getY();
    final long f2 = o2.getY();
    return f1 == f2;
  }
  
  private static boolean eqW(final Rect o1, final Rect o2) {
    final long f1 = o1.getW();
    final long f2 = o2.getW();
    return f1 == f2;
  }
  
  private static boolean eqH(final Rect o1, final Rect o2) {
    final long f1 = o1.getH();
    final long f2 = o2.getH();
    return f1 == f2;
  }
  
  /**
   * Prints the fields in declaration order, so x=1, y=2, w=30, h=40 gives {x=1, y=2, w=30, h=40}.
   */
  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("x");
    out.append("=");
    out.append(getX());
    out.append(", ");
    out.append("y");
    out.append("=");
    out.append(getY());
    out.append(", ");
    out.append("w");
    out.append("=");
    out.append(getW());
    out.append(", ");
    out.append("h");
    out.append("=");
    out.append(getH());
    out.append("}");
    return out.toString();
  }
  
  /**
   * Starts from the type constant and XORs in each field folded from 64 to 32 bits (high half XOR
   * low half), each offset by its own constant. A result of 0 is replaced by TYPE_HASH, so the
   * cache check above never mistakes a computed hash for a missing one and recomputes it on every
   * call.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= ((int)(x ^ (x >>> 32))) - 874699480;
      h ^= ((int)(y ^ (y >>> 32))) - 874699479;
      h ^= ((int)(w ^ (w >>> 32))) - 874699481;
      // The local h shadows the field, so the height field has to be reached as this.h here.
      h ^= ((int)(this.h ^ (this.h >>> 32))) - 874699496;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  
  public boolean schemaIsStruct() {
    return true;
  }
  
  /**
   * Field indexes follow declaration order: 0 is x, 1 is y, 2 is w and 3 is h, and any other index
   * throws. Each field is wrapped in a fresh traverser that reports itself as simple and yields
   * the value as a long.
   */
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(final int fieldIndex) {
        switch (fieldIndex) {
        case 0: return new SchemaTraverser() {public SimpleVal schemaSimpleTrav() {return SimpleVal.createLong(getX());}public boolean schemaIsSimple() {return true;}};
        case 1: return new SchemaTraverser() {public SimpleVal schemaSimpleTrav() {return SimpleVal.createLong(getY());}public boolean schemaIsSimple() {return true;}};
        case 2: return new SchemaTraverser() {public SimpleVal schemaSimpleTrav() {return SimpleVal.createLong(getW());}public boolean schemaIsSimple() {return true;}};
        case 3: return new SchemaTraverser() {public SimpleVal schemaSimpleTrav() {return SimpleVal.createLong(getH());}public boolean schemaIsSimple() {return true;}};
        default: throw SchemaException.err();
        }
      }
      
      // No field has a default, so every index reports false.
      public boolean isDefault(final int fieldIndex) {
        switch (fieldIndex) {
        default: return false;
        }
      }
    };
  }
  
  /**
   * Builder fed field by field through asUntyped. The counter next records how many fields have
   * been started, and each field's value is taken from its SimpleConstr only when the following
   * field starts or done is called. The build must end with done before dispose.
   */
  public static class Constr {
    
    private int next = 0;
    private boolean isDone = false;
    private SimpleConstr xConstrOrNull = null;
    private SimpleConstr yConstrOrNull = null;
    private SimpleConstr wConstrOrNull = null;
    private SimpleConstr hConstrOrNull = null;
    private long xVal;
    private long yVal;
    private long wVal;
    private long hVal;
    
    private Constr() {
    }
    
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        
        // Finishes the field started last (index next - 1) by reading its long and dropping its
        // constructor; when next is 0, no field has started and nothing happens.
        private void disposePrevious() {
          switch (next - 1) {
          case -1: break;/*nothing to do*/
          case 0: SchemaException.errN(xConstrOrNull); xVal = xConstrOrNull.dispose().asLong(); xConstrOrNull = null; break;
          case 1: SchemaException.errN(yConstrOrNull); yVal = yConstrOrNull.dispose().asLong(); yConstrOrNull = null; break;
          case 2: SchemaException.errN(wConstrOrNull); wVal = wConstrOrNull.dispose().asLong(); wConstrOrNull = null; break;
          case 3: SchemaException.errN(hConstrOrNull); hVal = hConstrOrNull.dispose().asLong(); hConstrOrNull = null; break;
          default: throw SchemaException.err();
          }
        }
        
        // Trace: the first call finds next at 0, finishes nothing, hands out the x constructor and
        // leaves next at 1. The second call reads x and then hands out y. A fifth call would
        // finish h and then throw, because index 4 does not exist.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
          case 0: xConstrOrNull = SimpleConstr.create(); return xConstrOrNull;
          case 1: yConstrOrNull = SimpleConstr.create(); return yConstrOrNull;
          case 2: wConstrOrNull = SimpleConstr.create(); return wConstrOrNull;
          case 3: hConstrOrNull = SimpleConstr.create(); return hConstrOrNull;
          default: throw SchemaException.err();
          }
        }
        
        // Rect has no optional fields, so this always throws, after first finishing the previous
        // field and advancing next.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
          default: throw SchemaException.err();
          }
        }
        
        public void skipNextDefField() {
          throw SchemaException.err();
        }
        
        // Requires exactly four fields started and no earlier done, then reads h, the one field
        // that no later call would finish.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 4);
          disposePrevious();
          isDone = true;
        }
      };
    }
    
    /**
     * Fails unless done has already run.
     */
    public Rect dispose() {
      SchemaException.ensure(isDone);
      return Rect.create(xVal, yVal, wVal, hVal);
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
  
}
