/*
 * Holds an immutable two-case variant: stProc carries nothing and is a single shared constant,
 * while userQuery carries a non-null string in value. The int variant (0 or 1) selects the case,
 * and the is/as getters, toString, equality, hashing and traversal all branch on it. Schema code
 * sees the value as a variant through schemaVariantTrav, which reports the case name and, for
 * userQuery only, a simple string traverser. Constr builds an instance from schema input: the
 * untyped VariantConstr records which case was named, done creates the value, and dispose returns
 * it.
 */
package lorvotec.fileformat.types.ufn;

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

//AVOID:
//(1) Use of variants without performing match after that
//(2) Direct construction (use static methods or constructor)
public class EntKind
             extends SchemaTraverser
          implements ImmObject {
  //
  // Metadata
  //

  // Schema
  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;

  // Name of the type
  public static final String TYPE_NAME = "EntKind";

  // Hash code of the type
  private static final int TYPE_HASH = 71918335;

  // Hash code of the instance
  private int hash = 0;

  //
  // Fields
  //

  private final int variant;
  /**
   * Null for stProc; holds the query string for userQuery.
   */
  private final Object value;

  private EntKind(int variant) {
    this.variant = variant;
    this.value = null;
  }

  /**
   * Constructor for the case that carries a payload; a null value is rejected here, so
   * createUserQuery(null) fails.
   */
  private EntKind(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  //
  // Constructors
  //


  public static EntKind createStProc() {
    // Returns the shared instance, so every stProc value is the same object.
    return CONST_STPROC;
  }
  
  private static final EntKind CONST_STPROC = new EntKind(0);

  public static EntKind createUserQuery(String v) {
    return new EntKind(1, v);
  }

  //
  // Getters
  //


  public boolean isStProc() { return variant == 0; }
  public boolean isUserQuery() { return variant == 1; }


  /**
   * Fails unless this value is userQuery.
   */
  public String asUserQuery() {
    SchemaException.ensure(isUserQuery());
    return (String)value;
  }


  //
  // Match methods
  //

  public void match() {
    // Throws for any variant number other than 0 or 1; the private constructors are only called
    // with those two.
    if (isStProc() || isUserQuery()) {
      return;
    } else {
      throw Err.errM(this);
    }
  }

  public void matchUnpack() {
    // Makes the same check as match and also reads the userQuery payload through asUserQuery.
    if (! isStProc()) {
      if (! isUserQuery()) {
        throw Err.errM(this);
      } else {
        asUserQuery();
      }
    }
  }


  //
  // Misc methods
  //


  public String toString() {
    if (isStProc()) {
      return "stProc";
    } else if (isUserQuery()) {
      return new StringBuffer().
        append("userQuery(").
        append(asUserQuery()).
        append(")").
        toString();
    } else {
      throw SchemaException.err();
    }
    
  }

  
  public boolean equals(Object obj) {
    return (obj instanceof EntKind) &&
           eq((EntKind)obj);
  }

  
  public boolean eq(EntKind obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Requires the same variant and equal payloads; two stProc values both have a null payload and
    // compare equal.
    return this.variant == obj.variant &&
           (this.value == null
             ? obj.value == null
             : (obj.value != null &&
                                   this.value.equals(obj.value)));
  }


  public int hashCode() {
    if (hash == 0) {
      // The seed depends on the case: variant 0 gives 1601, and variant 1 gives 1601 + 1*(1-79) =
      // 1523.
      int h = 1601 + variant*(variant - 79);
      if (value != null) {
        // userQuery mixes in the hash of the string, and stProc mixes in TYPE_HASH.
        h = h ^ value.hashCode();
      } else {
        h = h ^ TYPE_HASH;
      }
      // Zero is reserved to mean "not yet computed", so a result of 0 is stored as TYPE_HASH
      // instead.
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }


  //
  // Schema access methods
  //


  @Override
  public boolean schemaIsVariant() {
    return true;
  }

  @Override
  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      @Override
      public SchemaTraverser tryGetValue() {
        if (isStProc()) {
          // stProc has no payload, so null signals that there is no value.
          return null;
        } else if (isUserQuery()) {
          return new SchemaTraverser() {
            @Override
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createString(asUserQuery());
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
        if (isStProc()) {
          return "stProc";
        } else if (isUserQuery()) {
          return "userQuery";
        } else {
          throw SchemaException.err();
        }
      }
    };
  }


  //
  // Stateful constructor
  //


  public static class Constr {
    private SimpleConstr userQueryConstr = null;
    private     int      chosen          = -1;

    private EntKind resultOrNull = null;
    
    private Constr() {}


    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        @Override
        public UntypedConstr typedVariantConstr(String name) {
          // A case may be chosen only once per constructor.
          SchemaException.ensure(chosen == -1);
          // userQuery is the only case with a payload, so it is the only name accepted here; the
          // returned SimpleConstr must be filled before done.
          if (name.equals("userQuery")) {
            chosen = 1;
            userQueryConstr = SimpleConstr.create();
            return userQueryConstr;
          }
          throw SchemaException.err();
        }
        @Override
        public void untypedVariantConstr(String name) {
          SchemaException.ensure(chosen == -1);
          // stProc is the only case without a payload that is accepted.
          if (name.equals("stProc")) {
            chosen = 0;
            return;
          }
          throw SchemaException.err();
        }
        @Override
        public void done() {
          // done may run only once.
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0:
              resultOrNull = createStProc();
              break;
            case 1:
              // Reads the filled SimpleConstr as a string; if that string is null, the private
              // constructor rejects it.
              resultOrNull = createUserQuery(
                          userQueryConstr.dispose().asString());
              break;
            default:
              // Reached when done is called before any case was named.
              throw SchemaException.err();
          }
        }
      };
    }


    public EntKind dispose() {
      // Fails if done has not yet produced a result.
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }

  }

  public static final Constr constructor() {
    return new Constr();
  }

}
