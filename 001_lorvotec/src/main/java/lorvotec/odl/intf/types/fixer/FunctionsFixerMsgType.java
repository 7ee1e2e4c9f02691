/*
 * Represents a message that is one of two variants, NoFunction or IncorrectNumberOfArguments, and
 * each variant carries one String. The integer code picks the variant, and the as-accessors check
 * that code before casting the stored value. Equality, the lazily cached hash, toString and schema
 * traversal all branch on the code. Constr rebuilds a value from a schema reader: it chooses a
 * variant by name, fills that variant's string through a SimpleConstr, and finishes with done and
 * dispose.
 */
package lorvotec.odl.intf.types.fixer;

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

public class FunctionsFixerMsgType extends SchemaTraverser implements ImmObject {


  // START BOILERPLATE
  public static final Schema SCHEMA = MetaSchemaFixer.SCHEMA;

  public static final String TYPE_NAME = "FunctionsFixerMsgType";

  private static final int TYPE_HASH = 266778516;


  private final int variant;
  /**
   * Holds the payload String for whichever variant is active; the two factory methods are the only
   * place values are created.
   */
  private final Object value;


  /**
   * Caches hashCode. Zero means "not computed yet", which is why a computed zero is never stored.
   */
  private int hash = 0;


  private FunctionsFixerMsgType(int variant,
                         Object value) {

    // Rejects a null payload, so every instance carries a string.
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;



  }


  public static FunctionsFixerMsgType createNoFunction(String value) {
    return new FunctionsFixerMsgType(0, value);
  }


  public static FunctionsFixerMsgType createIncorrectNumberOfArguments(String value) {
    return new FunctionsFixerMsgType(1, value);
  }



  public boolean isNoFunction() {
    return this.variant == 0;
  }


  /**
   * Fails unless this is the NoFunction variant, so the cast below is only reached when value came
   * from createNoFunction.
   */
  public String asNoFunction() {





      SchemaException.ensure(isNoFunction());


      return (String) this.value;
  }


  public boolean isIncorrectNumberOfArguments() {
    return this.variant == 1;
  }


  public String asIncorrectNumberOfArguments(
                                    ) {





      SchemaException.ensure(isIncorrectNumberOfArguments());


      return (String) this.value;
  }

  public void match() {
    if (isNoFunction()) {
      return;
    } else if (isIncorrectNumberOfArguments()) {
      return;
    } else {
      throw Err.errM(this);
    }
  }

  /**
   * Calls the accessor of the active variant and discards the result. This checks that the variant
   * code and payload agree, and fails for an unknown code.
   */
  public void matchUnpack() {
    if (isNoFunction()) {
      asNoFunction();
    } else if (isIncorrectNumberOfArguments()) {
      asIncorrectNumberOfArguments();
    } else {
      throw Err.errM(this);
    }
  }

  /**
   * Renders as the variant name with its string in parentheses, for example NoFunction(x).
   */
  public String toString() {
    if (isNoFunction()) {
      return new StringBuffer(
        "NoFunction(").append(asNoFunction()).append(")").toString();
    } else if (isIncorrectNumberOfArguments()) {
      return new StringBuffer(
        "IncorrectNumberOfArguments(").append(asIncorrectNumberOfArguments()).append(")").toString();
    } else {

      throw SchemaException.err();
    }
  }

  public boolean eq(FunctionsFixerMsgType obj) {
    if (obj == null) {
      return false;
    }

    if (this == obj) {
      return true;
    }

    // Equal when both the variant and the payload string match. The same text under different
    // variants is not equal.
    return
      this.variant == obj.variant &&
      (this.value == null
        ? obj.value == null
        : obj.value != null && this.value.equals(obj.value));

  }


  public boolean equals(Object obj) {
    return (obj instanceof FunctionsFixerMsgType) &&
      eq((FunctionsFixerMsgType) obj);
  }

  /**
   * Mixes a per-variant constant with the payload hash. Variant 0 gives 0*(-79)+1601 = 1601 and
   * variant 1 gives 1*(-78)+1601 = 1523, and that constant is XORed with value.hashCode().
   */
  public int hashCode() {

    if (this.hash == 0) {

      int h;

      h = (variant * (variant - 79) + 1601);
      if (value != null) {
        h ^= value.hashCode();
      } else {
        h ^= TYPE_HASH;
      }



      // A zero result is replaced by TYPE_HASH so the zero sentinel keeps meaning "not yet
      // computed".
      this.hash = h == 0 ? TYPE_HASH : h;
    }

    return this.hash;
  }



 public boolean schemaIsVariant() {
   return true;
 }

 public VariantTraverser schemaVariantTrav() {
   return new VariantTraverser() {

     // Exposes the payload as a simple string value, wrapped in a traverser for the variant that
     // is active.
     @Override
     public SchemaTraverser tryGetValue() {

       if (isNoFunction()) {
         return new SchemaTraverser() {
           @Override
           public SimpleVal schemaSimpleTrav() {
             return SimpleVal.createString(asNoFunction());
           }

           @Override
           public boolean schemaIsSimple() {
             return true;
           }
         };
       } else if (isIncorrectNumberOfArguments()) {
         return new SchemaTraverser() {
           @Override
           public SimpleVal schemaSimpleTrav() {
             return SimpleVal.createString(asIncorrectNumberOfArguments());
           }

           @Override
           public boolean schemaIsSimple() {
             return true;
           }
         };
       } else {

         throw SchemaException.err();
       }

     }

     @Override
     public String getVariantName() {
       if (isNoFunction()) {
         return "NoFunction";
       } else if (isIncorrectNumberOfArguments()) {
         return "IncorrectNumberOfArguments";
       } else {

         throw SchemaException.err();
       }
     }



   };
 }



  /**
   * Single-use builder. typedVariantConstr picks a variant and returns the SimpleConstr for its
   * string; the caller fills that, then calls done and finally dispose.
   */
  public static class Constr {


    private SimpleConstr noFunctionConstr;
    private SimpleConstr incorrectNumberOfArgumentsConstr;
    private int chosen;
    private FunctionsFixerMsgType resultOrNull;

    private Constr() {
      this.noFunctionConstr = null;
      this.incorrectNumberOfArgumentsConstr = null;
      this.chosen = -1;
      this.resultOrNull = null;
    }

  
    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        @Override
        public UntypedConstr typedVariantConstr(String variantName) {
          // Only one variant may be chosen per builder. The returned constructor is kept so done
          // can read the string later.
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("NoFunction")) {
            chosen = 0;
            noFunctionConstr = SimpleConstr.create();
            return noFunctionConstr;
          } else if (variantName.equals("IncorrectNumberOfArguments")) {
            chosen = 1;
            incorrectNumberOfArgumentsConstr = SimpleConstr.create();
            return incorrectNumberOfArgumentsConstr;
          } else {
            throw SchemaException.err();
          }
        }

        @Override 
        public void untypedVariantConstr(String variantName) {

          // Both variants carry a string, so choosing one without a payload constructor always
          // fails.
          SchemaException.ensure(chosen == -1);
          throw SchemaException.err();

        }

        @Override
        public void done() {
          // Rejects a second done. The chosen SimpleConstr is disposed and read as a string here,
          // so it must be fully filled before done is called.
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0:
              resultOrNull = FunctionsFixerMsgType.createNoFunction(noFunctionConstr.dispose().asString());
              break;
            case 1:
              resultOrNull = FunctionsFixerMsgType.createIncorrectNumberOfArguments(incorrectNumberOfArgumentsConstr.dispose().asString());
              break;
            default:
            //This should never happen, adding a default case just in case
            throw SchemaException.err();
          }
        }
      };
    }

    public FunctionsFixerMsgType dispose() {
      
      // Fails if done has not produced a value yet.
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }

  }

  public static final Constr constructor() {
    return new Constr();
  }

  //END-BOILERPLATE
}
