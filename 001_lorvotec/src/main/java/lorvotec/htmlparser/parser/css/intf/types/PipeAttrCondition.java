/*
 * Immutable value holding two required strings, name and value, together with its schema-runtime
 * glue. Instances come from create or from the copy-on-write setters, and both reject null;
 * hashCode is computed once and cached. The runtime reads an instance through schemaStructTrav,
 * which serves field 0 as name and field 1 as value. It builds one through Constr: asUntyped
 * yields a StructConstr that must receive nextFieldConstr twice, in schema order, then done. After
 * that, Constr.dispose returns the instance.
 */
package lorvotec.htmlparser.parser.css.intf.types;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class PipeAttrCondition extends SchemaTraverser implements ImmObject
{
  public final static Schema SCHEMA = MetaSchemaCSSParserSchema.SCHEMA;

  public final static String TYPE_NAME = "PipeAttrCondition";

  /**
   * Seed of hashCode, and the value stored instead of a computed 0.
   */
  private final static int TYPE_HASH = -1231230212;

  /**
   * Cache for hashCode, where 0 means not yet computed. The fields are final, so computing it
   * again yields the same value.
   */
  private int hash = 0;

  private final String name;

  private final String value;

  /**
   * Performs no checks, because every caller tests both arguments for null first.
   */
  private PipeAttrCondition( String name, String value )
  {
    this.name = name;
    this.value = value;
  }

  public static PipeAttrCondition create( String name, String value )
  {
    SchemaException.ensure(name != null);
    SchemaException.ensure(value != null);
    return new PipeAttrCondition(name, value);
  }

  public String getName()
  {
    return name;
  }

  public String getValue()
  {
    return value;
  }

  /**
   * Returns a new instance and leaves this one untouched; the copy starts with an empty hash
   * cache.
   */
  public PipeAttrCondition setName( String name )
  {
    SchemaException.ensure(name != null);
    return new PipeAttrCondition(name, this.value);
  }

  public PipeAttrCondition setValue( String value )
  {
    SchemaException.ensure(value != null);
    return new PipeAttrCondition(this.name, value);
  }

  public boolean equals( Object obj )
  {
    return obj instanceof PipeAttrCondition && eq((PipeAttrCondition)obj);
  }

  /**
   * Null gives false and the same reference gives true before the fields are compared with
   * String.equals.
   */
  public boolean eq( PipeAttrCondition obj )
  {
    if (obj == null)
    {
      return false;
    }
    if (this == obj)
    {
      return true;
    }

    return
      eqName( this, obj )
      &&
      eqValue( this, obj )
    ;
  }

  private static boolean eqName( PipeAttrCondition o1, PipeAttrCondition o2 )
  {
    String f1 = o1.getName();
    String f2 = o2.getName();


    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }


  private static boolean eqValue( PipeAttrCondition o1, PipeAttrCondition o2 )
  {
    String f1 = o1.getValue();
    String f2 = o2.getValue();


    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }


  /**
   * Produces, for example, {name=lang, value=en} for create("lang", "en").
   */
  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("name=");
    out.append(getName());
    out.append(", ");
    out.append("value=");
    out.append(getValue());
    out.append("}");

    return out.toString();
  }

  /**
   * Starts from TYPE_HASH and XORs in each field's hash minus a per-field constant. A result of 0
   * is replaced by TYPE_HASH, because storing 0 would leave the cache looking empty and force
   * recomputation on every call.
   */
  public int hashCode()
  {
    if (hash == 0)
    {
      int h = TYPE_HASH;
      h ^= name.hashCode() - 605825061;
      h ^= value.hashCode() - 1593319903;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  public boolean schemaIsStruct()
  {
    return true;
  }

  /**
   * Each call returns a new traverser whose children read this object's getters. Indexes follow
   * the schema's field order, 0 for name and 1 for value; any other index throws.
   */
  public StructTraverser schemaStructTrav()
  {
    return new
    StructTraverser()
    {
      public SchemaTraverser tryGetField( int fieldIndex )
      {
        switch (fieldIndex)
        {
          case 0:
          {
            return new
            SchemaTraverser()
            {
              public SimpleVal schemaSimpleTrav()
              {
                return SimpleVal.createString( getName() );
              }
              public boolean schemaIsSimple()
              {
                return true;
              }
            };
          }
          case 1:
          {
            return new
            SchemaTraverser()
            {
              public SimpleVal schemaSimpleTrav()
              {
                return SimpleVal.createString( getValue() );
              }
              public boolean schemaIsSimple()
              {
                return true;
              }
            };
          }
          default:
          {
            throw SchemaException.err();
          }
        }
      }
      // No field has a default value, so this is false for every index.
      public boolean isDefault( int fieldIndex )
      {
        return false;
      }
    };
  }

  /**
   * Builder state shared by every view that asUntyped returns. next counts the fields started. A
   * field's SimpleConstr stays in its OrNull slot until the following step turns it into a String
   * in nameVal or valueVal.
   */
  public static class Constr
  {
    private int next = 0;
    private boolean isDone = false;
    private SimpleConstr nameConstrOrNull = null;
    private SimpleConstr valueConstrOrNull = null;
    private String nameVal;
    private String valueVal;

    private Constr()
    {}

    public UntypedConstr asUntyped()
    {
      return
      new
      StructConstr()
      {
        // Finishes the field started most recently, found as next - 1, where -1 means none was
        // started. Example: after two nextFieldConstr calls next is 2, so done lands on case 1 and
        // stores valueVal.
        private void disposePrevious()
        {
          switch (next - 1)
          {
            case -1:
            {
              break;
            }
            case 0:
            {
              SchemaException.errN(nameConstrOrNull);
              nameVal = nameConstrOrNull.dispose().asString();
              nameConstrOrNull = null;
              break;
            }
            case 1:
            {
              SchemaException.errN(valueConstrOrNull);
              valueVal = valueConstrOrNull.dispose().asString();
              valueConstrOrNull = null;
              break;
            }
            default:
            {
              throw SchemaException.err();
            }
          }
        }

        public UntypedConstr nextFieldConstr()
        {
          disposePrevious();
          // Post-increment: the switch sees the index of the field being started, and next then
          // points past it, so a third call throws.
          switch (next++)
          {
            case 0:
            {
              nameConstrOrNull =
                SimpleConstr.create();

              return nameConstrOrNull;
            }
            case 1:
            {
              valueConstrOrNull =
                SimpleConstr.create();

              return valueConstrOrNull;
            }
            default:
            {
              throw SchemaException.err();
            }
          }
        }

        // Both fields are required, so this closes the previous field and then throws, with next
        // already advanced.
        public void skipNextOptField()
        {
          disposePrevious();
          switch (next++)
          {
            default:
            {
              throw SchemaException.err();
            }
          }
        }

        public void skipNextDefField()
        {
          throw SchemaException.err();
        }

        // Refuses a second call and requires both fields to have been started, then finishes the
        // value field.
        public void done()
        {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Valid only after done; create then checks both strings for null again.
     */
    public PipeAttrCondition dispose()
    {
      SchemaException.ensure(isDone);

      return PipeAttrCondition.create
      (
        nameVal ,
        valueVal
      );
    }
  }

  public final static Constr constructor()
  {
    return new Constr();
  }
}
