/*
 * Holds an immutable call of a user function: a FunctionRef naming it and the ValueExprs it is
 * applied to, both required to be non-null by create. Setters return copies, and equality and the
 * cached hash combine both fields. The struct traverser exposes them as field 0 then field 1.
 * Constr assembles an instance by opening nested builders for name and then args, finishing each
 * one as the next starts, and yields the result from dispose once done has run.
 */
package lorvotec.odl.intf.types.query;

import lorvotec.odl.intf.types.erschema.FunctionRef;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UserFunct extends SchemaTraverser
  implements ImmObject
{
  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

  public static final String TYPE_NAME = "UserFunct";

  private final static int TYPE_HASH = -1974525691;

  private final FunctionRef name;
  private final ValueExprs args;

  /**
   * Hash cache where zero means unset; hashCode replaces a real zero result so the cache still
   * works.
   */
  private int hash = 0;

  private UserFunct(FunctionRef name, ValueExprs args)
  {
    this.name = name;
    this.args = args;
  }

  public static UserFunct create(FunctionRef name, ValueExprs args)
  {
    SchemaException.ensure(name != null);
    SchemaException.ensure(args != null);
    return new UserFunct(name, args);
  }

  public FunctionRef getName() { return this.name; }
  public ValueExprs getArgs() { return this.args; }

  /**
   * Each setter returns a new instance with one field replaced and the other shared with the
   * receiver.
   */
  public UserFunct setName(FunctionRef name) { SchemaException.ensure(name != null); return new UserFunct(name, this.args); }
  public UserFunct setArgs(ValueExprs args) { SchemaException.ensure(args != null); return new UserFunct(this.name, args); }

  public boolean equals(Object obj)
  {
    return ((obj instanceof UserFunct)) && eq((UserFunct)obj);
  }

  public boolean eq(UserFunct obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Both the names and the argument lists must compare equal through their own eq methods.
    return eqName(this, obj) && eqArgs(this, obj);
  }

  private static boolean eqName(UserFunct o1, UserFunct o2) {
    FunctionRef f1 = o1.getName();
    FunctionRef f2 = o2.getName();
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }
  private static boolean eqArgs(UserFunct o1, UserFunct o2) {
    ValueExprs f1 = o1.getArgs();
    ValueExprs f2 = o2.getArgs();
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }

  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("name=");
    out.append(getName());
    out.append(", ");
    out.append("args=");
    out.append(getArgs());
    out.append("}");
    return out.toString();
  }

  /**
   * Combines TYPE_HASH with the name and args hashes, each offset by its own constant before the
   * XOR; a zero result is replaced by TYPE_HASH so the cache check works.
   */
  public int hashCode()
  {
    if (this.hash == 0)
    {
      int h = TYPE_HASH;
      h ^= (this.name.hashCode() - 605825061);
      h ^= (this.args.hashCode() - 606196179);
      this.hash = ((h == 0) ? TYPE_HASH : h);
    }

    return this.hash;
  }

  public boolean schemaIsStruct() { return true; }

  public StructTraverser schemaStructTrav()
  {
    return new StructTraverser()
    {
      // Index 0 yields the name and index 1 the args; other indexes throw.
      public SchemaTraverser tryGetField(int fieldIndex)
      {
        switch (fieldIndex) {
        case 0:
          return UserFunct.this.getName();
        case 1:
          return UserFunct.this.getArgs();
        default:
          throw SchemaException.err();
        }
      }

      // No field is defaulted, which is why skipNextDefField below always throws.
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }

  public static class Constr
  {
    private Constr()
    {
    }

    /**
     * Number of fields started: 0 before the first nextFieldConstr, 2 once args has been opened.
     */
    private int next = 0;
    private boolean isDone = false;

    private FunctionRef.Constr nameConstrOrNull = null;
    private ValueExprs.Constr argsConstrOrNull = null;

    private FunctionRef nameVal;
    private ValueExprs argsVal;

    public UntypedConstr asUntyped()
    {
      return new StructConstr()
      {
        // Closes the sub-builder of field next-1 and stores its dispose result in nameVal or
        // argsVal; the -1 case covers the first call, when no field is open yet.
        private void disposePrevious()
        {
          switch (UserFunct.Constr.this.next - 1) {
          case -1:
            break;
          case 0:
            SchemaException.errN(UserFunct.Constr.this.nameConstrOrNull);

            UserFunct.Constr.this.nameVal = UserFunct.Constr.this.nameConstrOrNull.dispose();
            UserFunct.Constr.this.nameConstrOrNull = null;
            break;
          case 1:
            SchemaException.errN(UserFunct.Constr.this.argsConstrOrNull);

            UserFunct.Constr.this.argsVal = UserFunct.Constr.this.argsConstrOrNull.dispose();
            UserFunct.Constr.this.argsConstrOrNull = null;
            break;
          default:
            throw SchemaException.err();
          }
        }

        // Fields must be requested in the order name, args; each call finalizes the one before it,
        // and a third call throws because only two fields exist.
        public UntypedConstr nextFieldConstr()
        {
          disposePrevious();

          switch (UserFunct.Constr.this.next++) {
          case 0:
            UserFunct.Constr.this.nameConstrOrNull = FunctionRef.constructor();
            return UserFunct.Constr.this.nameConstrOrNull.asUntyped();
          case 1:
            UserFunct.Constr.this.argsConstrOrNull = ValueExprs.constructor();
            return UserFunct.Constr.this.argsConstrOrNull.asUntyped();
          }
          throw SchemaException.err();
        }

        // Nothing in this struct is optional, so skipping always ends in an error.
        public void skipNextOptField()
        {
          disposePrevious();

          switch (UserFunct.Constr.this.next++) {
          }
          throw SchemaException.err();
        }

        public void skipNextDefField()
        {
          throw SchemaException.err();
        }

        // Both fields must have been opened; args is disposed here because no later
        // nextFieldConstr call does it, and a repeated done is rejected.
        public void done()
        {
          SchemaException.ensure(!UserFunct.Constr.this.isDone);

          SchemaException.ensure(UserFunct.Constr.this.next == 2);

          disposePrevious();

          UserFunct.Constr.this.isDone = true;
        }
      };
    }

    /**
     * Fails unless done has completed; otherwise builds the UserFunct through create and its null
     * checks.
     */
    public UserFunct dispose()
    {
      SchemaException.ensure(this.isDone);
      return UserFunct.create(this.nameVal, this.argsVal);
    }
  }

  /**
   * Returns a fresh builder because a Constr's counters only move forward.
   */
  public static final Constr constructor()
  {
    return new Constr();
  }
}
