/*
 * Holds one of three zoom settings as an immutable value: a normal factor that carries a double,
 * or one of the payload-less page-width and all-page cases. An int tag selects the case: 0 is
 * normal, 1 is page width and 2 is all page. Only normal stores a value, and the two payload-less
 * cases are shared singletons. The schema runtime reads an instance as a variant through
 * schemaVariantTrav. Constr rebuilds an instance from exactly one variant choice, followed by done
 * and then dispose.
 */
package lorvotec.fileformat.types.config;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * A zoom setting: a normal factor, the page width or the whole page.
 */
public class Zoom extends SchemaTraverser  implements ImmObject {

  public final static Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;

  public final static String TYPE_NAME = "Zoom";

  private static final int TYPE_HASH = 2791411;

  /**
   * Cached hashCode result; 0 means it is not yet computed, which is why hashCode never stores 0.
   */
  private int hash = 0;

  /**
   * The payload-less variants are shared singletons, so createPageWidth and createAllPage return
   * the same instance on every call.
   */
  private final static Zoom CONST_PAGEWIDTH = new Zoom(1);

  private final static Zoom CONST_ALLPAGE = new Zoom(2);

  /**
   * Case tag: 0 is normal, 1 is page width, 2 is all page; every is/as method and the traversers
   * branch on it.
   */
  private final int variant;

  /**
   * Boxed Double for normal and null for the two payload-less cases; eq and hashCode rely on that
   * null.
   */
  private final Object value;

  private Zoom(int variant) {
    this.variant = variant;
    value = null;
  }

  /**
   * Only createNormal calls this constructor; it refuses a null payload, so value is null exactly
   * for tags 1 and 2.
   */
  private Zoom(int variant, Object value) {
    SchemaException.ensure(value!=null);
    this.variant = variant;
    this.value = value;
  }

  public static Zoom createNormal(double value) { return new Zoom(0, new Double(value)); }
  public static Zoom createPageWidth() { return CONST_PAGEWIDTH; }
  public static Zoom createAllPage() { return CONST_ALLPAGE; }

  public boolean isNormal() { return variant==0; }

  /**
   * Fails through SchemaException.ensure when the case is not normal, so check isNormal first.
   */
  public double asNormal() {
    SchemaException.ensure(isNormal());
    return ((Double) value).doubleValue();
  }

  public boolean isPageWidth() { return variant==1; }

  public boolean isAllPage() { return variant==2; }

  /**
   * Checks that the tag is one of the three known cases and throws Err.errM otherwise.
   */
  public void match() {
    if (isNormal()) {}
    else if (isPageWidth()) {}
    else if (isAllPage()) {}
    else throw Err.errM(this);
  }

  /**
   * Same check as match, but it also reads the normal payload through asNormal.
   */
  public void matchUnpack() {
    if (isNormal()) { asNormal(); }
    else if (isPageWidth()) { }
    else if (isAllPage()) { }
    else throw Err.errM(this);
  }

  public String toString() {
    if (isNormal()) return new StringBuffer().append("normal").append("(").append(asNormal()).append(")").toString();
    else if (isPageWidth()) return "pageWidth";
    else if (isAllPage()) return "allPage";
    else throw SchemaException.err();
  }

  public boolean eq(Zoom obj) {
    if (obj==null) return false;
    else if (this==obj) return true;
    // Instances are equal when the tags match and the payloads match; the payload-less cases both
    // hold null, and normal values compare with Double.equals, so 0.0 and -0.0 differ while NaN
    // equals NaN.
    return variant == obj.variant && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
  }

  public boolean equals(Object obj) {
    return (obj instanceof Zoom) && eq((Zoom) obj);
  }

  public int hashCode() {
    if (hash == 0) {
      // Mixes the tag into a base value: tag 0 gives 1601, tag 1 gives 1601 + 1*(-78) = 1523 and
      // tag 2 gives 1601 + 2*(-77) = 1447. The payload hash, or TYPE_HASH when there is no
      // payload, is then XORed in.
      int h = 1601 + variant*(variant-79);
      h ^= (value!=null ? value.hashCode() : TYPE_HASH);
      // zero marks a not yet computed hash
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

  public boolean schemaIsVariant() { return true; }

  public VariantTraverser schemaVariantTrav() {

    return new VariantTraverser() {

      // Only normal carries a value, which is exposed as a simple double; page width and all page
      // return null because they have no payload.
      public SchemaTraverser tryGetValue() {

        if (isNormal()) {

          return new SchemaTraverser() {

            public SimpleVal schemaSimpleTrav() { return SimpleVal.createDouble(asNormal()); }

            public boolean schemaIsSimple() { return true; }
          };
        }
        else if (isPageWidth()) {
          return null;
        }
        else if (isAllPage()) {
          return null;
        }
        else throw SchemaException.err();
      }

      public String getVariantName() {
        if (isNormal()) return "normal";
        else if (isPageWidth()) return "pageWidth";
        else if (isAllPage()) return "allPage";
        else throw SchemaException.err();
      }
    };
  }

  public static class Constr {

    private SimpleConstr normalConstr = null;

    /**
     * Index of the chosen variant, -1 until typedVariantConstr or untypedVariantConstr picks one;
     * only one pick in total is allowed.
     */
    private int chosen = -1;

    private Zoom resultOrNull = null;

    private Constr() {}

    public UntypedConstr asUntyped() {

      return new VariantConstr() {

        // Only variants with a payload come through here, and for this type that is just normal;
        // the returned SimpleConstr must be filled before done reads it.
        public UntypedConstr typedVariantConstr(String variantName) {

          SchemaException.ensure(chosen == -1);

          if (variantName.equals("normal")) {

            chosen = 0;

            normalConstr = SimpleConstr.create();

            return normalConstr;
          }
          else throw SchemaException.err();
        }

        // Picks one of the payload-less variants; any other name, including normal, throws.
        public void untypedVariantConstr(String variantName) {

          SchemaException.ensure(chosen == -1);

          if (variantName.equals("pageWidth")) {

            chosen = 1;
          }
          else if (variantName.equals("allPage")) {

            chosen = 2;
          }
          else throw SchemaException.err();
        }

        // Builds the result from the chosen tag; if no variant was chosen, chosen is still -1 and
        // the default case throws. The check above stops a second call.
        public void done() {

          SchemaException.ensure(resultOrNull == null);

          switch (chosen) {

            case 0: resultOrNull = Zoom.createNormal(normalConstr.dispose().asDouble());
              break;

            case 1: resultOrNull = Zoom.createPageWidth();
              break;

            case 2: resultOrNull = Zoom.createAllPage();
              break;

            default: throw SchemaException.err();
          }
        }
      };
    }

    /**
     * Returns the value built by done, so call it only after done.
     */
    public Zoom dispose() {

      SchemaException.errN(resultOrNull);

      return resultOrNull;
    }
  }

  public final static Constr constructor() {

    return new Constr();
  }
}
