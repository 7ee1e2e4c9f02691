/*
 * Holds an immutable tagged union whose variant number picks the case: 0 for a string, 1 for null,
 * 2 for a DataErrorInfo error. value holds the string or the error for cases 0 and 2, and is null
 * only for the null case, which is one shared instance. asString and asErr check the tag before
 * casting. The schema runtime sees it as a variant named "string", "null" or "err". Constr builds
 * one by choosing exactly one of those names, then calling done, then dispose.
 */
package lorvotec.odl_xml.types;

import lorvotec.odl.intf.types.datatypes.DataErrorInfo;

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

/*
 * This is union of string, null, or error. 
 */
public class StringNullOrError 
  extends SchemaTraverser 
  implements ImmObject
{
  public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
  public static final String TYPE_NAME = "StringNullOrError";

  private static final int TYPE_HASH = 374499693;
  private int hash = 0;

  /**
   * createNull always returns this one instance; it uses the one-argument constructor, so its
   * value is null.
   */
  private static final StringNullOrError CONST_NULL = new StringNullOrError(1);

  private final int variant;
  private final Object value; // this is either String or DataErrorInfo object

  private StringNullOrError(final int variant) {
    this.variant = variant;
    this.value = null;
  }

  private StringNullOrError(final int variant, final Object value) {
    // createString(null) and createErr(null) fail here, so a null value occurs only in the null
    // case.
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static StringNullOrError createString(final String value) {
    return new StringNullOrError(0, value);
  }

  public static StringNullOrError createNull() {
    return CONST_NULL;
  }

  public static StringNullOrError createErr(final DataErrorInfo value)  {
    return new StringNullOrError(2, value);
  }

  public boolean isString() {
    return variant == 0;
  }

  public String asString() {
    SchemaException.ensure(isString()); 
    return (String)value;
  }

  public boolean isNull() {
    return variant == 1;
  }

  public boolean isErr() {
    return variant == 2;
  }

  public DataErrorInfo asErr() {
    SchemaException.ensure(isErr()); 
    return (DataErrorInfo)value;
  }

  /**
   * Only confirms that the tag is one of the three known values, and throws through Err.errM
   * otherwise; matchUnpack does the same but also runs the checked accessor of the case it finds.
   */
  public void match() {
    if (isString()) return;
    else if (isNull()) return;
    else if (isErr()) return;
    else {
      throw Err.errM(this);
    }
  }

  public void matchUnpack() {
    if (isString()) { asString(); return; } 
    else if (isNull()) { return; }
    else if (isErr()) { asErr(); return; }
    else {
      throw Err.errM(this);
    }
  }

  public String toString() {
    if (isString()) return "string(" + asString() + ")"; 
    else if (isNull())  return "null";
    else if (isErr()) return "err(" + asErr() + ")";
    else throw SchemaException.err();
  }

  public boolean eq(final StringNullOrError obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // The variants must match first; values are then compared with their own equals, so strings
    // compare by content.
    return this.variant == obj.variant
      && (this.value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value));
  }

  public boolean equals(final Object obj) {
    return obj instanceof StringNullOrError && eq((StringNullOrError)obj);
  }

  public int hashCode() {
    if (hash == 0) {
      // Each variant gets its own seed from 1601 + v * (v - 79): 1601 for string, 1523 for null
      // and 1447 for err. The payload hash, or TYPE_HASH for null, is then XORed in, and a result
      // of zero is replaced so the cache counts as filled.
      int h = 1601 + this.variant * (this.variant - 79);
      if (this.value != null) h ^= this.value.hashCode();
      else h ^= TYPE_HASH;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  /* Schema traverser implementation */

  public boolean schemaIsVariant() { return true; }

  /**
   * tryGetValue wraps a string as a simple value, returns null for the null case because it has no
   * payload, and returns the DataErrorInfo itself as the traverser for an error.
   */
  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      public SchemaTraverser tryGetValue() {
        if (isString()) {
          return new SchemaTraverser() {
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createString(asString());
            }

            public boolean schemaIsSimple(){ return true; }
          };
        }
        else if (isNull()) return null;
        else if (isErr()) return asErr();
        else throw SchemaException.err();
      }

      public String getVariantName() {
        if (isString()) return "string";
        else if (isNull()) return "null";
        else if (isErr()) return "err";
        else throw SchemaException.err();
      }
    };
  }

  static public class Constr {
    private SimpleConstr stringConstr = null;
    private DataErrorInfo.Constr errConstr = null;

    /**
     * Records which variant was chosen; done uses it to decide which sub-constructor to read.
     */
    private int chosen = -1; //-1 - not init, 0 - constructing string, 1 - null, 2 - err
    private StringNullOrError resultOrNull = null;

    private Constr() { }

    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        // Only "string" and "err" carry a payload, so only they are accepted here, each with a new
        // sub-constructor. Any other name throws, and a second choice fails the chosen == -1
        // check.
        public UntypedConstr typedVariantConstr(final String variantName) {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("string")) {
            chosen = 0;
            stringConstr = SimpleConstr.create();
            return stringConstr;
          }
          else if (variantName.equals("err")) {
            chosen = 2;
            errConstr = DataErrorInfo.constructor();
            return errConstr.asUntyped();
          }
          else {
            throw SchemaException.err();
          }
        }

        // The null case has no payload, so it is selected through this untyped path, and only the
        // name "null" is accepted.
        public void untypedVariantConstr(final String variantName) {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("null")) {
            chosen = 1;
            return;
          }
          else {
            throw SchemaException.err();
          }
        }

        // Builds the result from the chosen case. Calling done before any variant is chosen hits
        // the default branch and throws, and a second done fails the resultOrNull check.
        public void done() {
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0: resultOrNull =  StringNullOrError.createString(stringConstr.dispose().asString()); break;
            case 1: resultOrNull = StringNullOrError.createNull(); break;
            case 2: resultOrNull = StringNullOrError.createErr(errConstr.dispose()); break;
            default: throw SchemaException.err();
          }
        }
      };
    }

    /**
     * resultOrNull is set only by done, so calling dispose before done fails the null check here.
     */
    public StringNullOrError dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
