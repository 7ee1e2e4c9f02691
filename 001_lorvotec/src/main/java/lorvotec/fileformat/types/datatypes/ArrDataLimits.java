/*
 * Immutable two-field record that pairs a moreData flag with a TreeDataLimitsArray of child
 * limits; its setters return copies. The schema runtime sees it as a struct. Field 0 is the flag
 * as a simple bool, and field 1 is the children array itself. Constr rebuilds a record from field
 * constructors that must arrive in field order, and neither field can be skipped. It builds the
 * value through create once done has run.
 */
package lorvotec.fileformat.types.datatypes;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * Limits of an array of data: whether more data follows, and the limits of its children.
 */
public class ArrDataLimits extends SchemaTraverser  implements ImmObject {

  public final static Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;

  public final static String TYPE_NAME = "ArrDataLimits";

  private static final int TYPE_HASH = 9953667;

  /**
   * Cached hash, 0 while it is not yet computed.
   */
  private int hash = 0;

  private final boolean moreData;

  private final TreeDataLimitsArray children;

  private ArrDataLimits(boolean moreData, TreeDataLimitsArray children) {
    this.moreData = moreData;
    this.children = children;
  }

  public static ArrDataLimits create(boolean moreData, TreeDataLimitsArray children) {
    SchemaException.ensure(true);
    // children must not be null, because hashCode calls children.hashCode without a null check.
    SchemaException.ensure(children!=null);
    return new ArrDataLimits(moreData, children);
  }

  public boolean getMoreData() { return moreData; }

  public TreeDataLimitsArray getChildren() { return children; }

  public ArrDataLimits setMoreData(boolean moreData) {
    SchemaException.ensure(true);
    return new ArrDataLimits(moreData, children);
  }

  public ArrDataLimits setChildren(TreeDataLimitsArray children) {
    SchemaException.ensure(children!=null);
    return new ArrDataLimits(moreData, children);
  }

  public boolean equals(Object obj) { return (obj instanceof ArrDataLimits) && eq((ArrDataLimits) obj); }

  /**
   * Compares the flag with == and the children with their eq method; a null argument gives false.
   */
  public boolean eq(ArrDataLimits obj) {

    if (obj==null) return false;
    else if (this==obj) return true;
    else return (eqMoreData(this, obj) && eqChildren(this, obj));
  }

  private static boolean eqMoreData(ArrDataLimits o1, ArrDataLimits o2) {
    boolean f1 = o1.getMoreData();
    boolean f2 = o2.getMoreData();
    return f1 == f2;
  }

  private static boolean eqChildren(ArrDataLimits o1, ArrDataLimits o2) {
    TreeDataLimitsArray f1 = o1.getChildren();
    TreeDataLimitsArray f2 = o2.getChildren();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("moreData=");
    out.append(getMoreData());
    out.append(", ");
    out.append("children=");
    out.append(getChildren());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      // Starts from TYPE_HASH and XORs in a distinct constant for each flag value, then the
      // children hash offset by a constant. A result of 0 is replaced by TYPE_HASH, since 0 marks
      // an uncomputed hash.
      int h = TYPE_HASH;
      h ^= moreData ? -1718803985 : 1718803984;
      h ^= children.hashCode() + 160142159;
      // zero marks a not yet computed hash
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

  public boolean schemaIsStruct() { return true; }

  public StructTraverser schemaStructTrav() {

    return new StructTraverser() {

      // Field 1 returns the children object directly because it is itself a SchemaTraverser, while
      // field 0 needs a wrapper to present the bool as a SimpleVal; any index above 1 throws.
      public SchemaTraverser tryGetField(int fieldIndex) {

        switch (fieldIndex) {
          case 0: return new SchemaTraverser() {
            public SimpleVal schemaSimpleTrav() { return SimpleVal.createBool(getMoreData()); }
            public boolean schemaIsSimple() { return true; }
          };
          case 1: return getChildren();
          default: throw SchemaException.err();
        }
      }
      // Neither field has a default, which matches skipNextDefField always throwing.
      public boolean isDefault(int fieldIndex) { return false; }
    };
  }

  public static class Constr {

    /**
     * Number of fields started so far; field next - 1 is the one whose constructor is still open.
     */
    private int next = 0;

    private boolean isDone = false;

    private SimpleConstr moreDataConstrOrNull = null;

    /**
     * The collected field values; dispose passes them to create, which rejects a missing children
     * value.
     */
    private boolean moreDataVal;

    private TreeDataLimitsArray.Constr childrenConstrOrNull = null;

    private TreeDataLimitsArray childrenVal;

    private Constr() {}

    public UntypedConstr asUntyped() {

      return new StructConstr() {

        private void disposePrevious() {

          // Finalises the field opened last. With next at 0 nothing is open, at 1 the bool is read
          // out, and at 2 the children array is taken. Each open constructor is cleared once its
          // value is stored.
          switch (next-1) {
            case -1: break;
            case 0: {
              SchemaException.errN(moreDataConstrOrNull);
              moreDataVal = moreDataConstrOrNull.dispose().asBool();
              moreDataConstrOrNull = null;
              break;
            }
            case 1: {
              SchemaException.errN(childrenConstrOrNull);
              childrenVal = childrenConstrOrNull.dispose();
              childrenConstrOrNull = null;
              break;
            }
            default: throw SchemaException.err();
          }
        }

        // Expected sequence: open field 0 and fill it, open field 1 and fill it, then call done.
        // The second call first disposes field 0 (next is 1), then raises next to 2 and hands out
        // the children constructor. A third call reaches next - 1 = 2 in disposePrevious and
        // throws.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
            case 0: {
              moreDataConstrOrNull = SimpleConstr.create();
              return moreDataConstrOrNull;
            }
            case 1: {
              childrenConstrOrNull = TreeDataLimitsArray.constructor();
              return childrenConstrOrNull.asUntyped();
            }
            default: throw SchemaException.err();
          }
        }

        // No field is optional, so this closes the open field and then throws for every index.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            default: throw SchemaException.err();
          }
        }

        public void skipNextDefField() {
          throw SchemaException.err();
        }

        public void done() {
          SchemaException.ensure(!isDone);
          // Both fields must have been started; disposePrevious then closes field 1.
          SchemaException.ensure(next==2);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Valid only after done; create checks children again.
     */
    public ArrDataLimits dispose() {
      SchemaException.ensure(isDone);
      return ArrDataLimits.create(moreDataVal, childrenVal);
    }
  }

  public final static Constr constructor() { return new Constr(); }
}
