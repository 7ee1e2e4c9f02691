/*
 * Immutable value holding one required string, value, with the same schema-runtime glue as the
 * two-field conditions. That glue is a null-checking factory, a copy-on-write setter, a cached
 * hash, a struct traverser with a single field at index 0 and a Constr builder. Building takes one
 * nextFieldConstr, then done, then Constr.dispose.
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

public class PseudoClassCondition extends SchemaTraverser implements ImmObject
{
  public final static Schema SCHEMA = MetaSchemaCSSParserSchema.SCHEMA;

  public final static String TYPE_NAME = "PseudoClassCondition";

  /**
   * Seed of hashCode, and the value stored when the computed hash is 0.
   */
  private final static int TYPE_HASH = -823973887;

  /**
   * 0 marks the hash as not yet computed.
   */
  private int hash = 0;

  private final String value;

  private PseudoClassCondition( String value )
  {
    this.value = value;
  }

  public static PseudoClassCondition create( String value )
  {
    SchemaException.ensure(value != null);
    return new PseudoClassCondition(value);
  }

  public String getValue()
  {
    return value;
  }

  /**
   * With a single field, the new instance depends only on the argument; this object stays
   * unchanged.
   */
  public PseudoClassCondition setValue( String value )
  {
    SchemaException.ensure(value != null);
    return new PseudoClassCondition(value);
  }

  public boolean equals( Object obj )
  {
    return obj instanceof PseudoClassCondition && eq((PseudoClassCondition)obj);
  }

  /**
   * Null gives false and identity gives true before value is compared.
   */
  public boolean eq( PseudoClassCondition obj )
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
      eqValue( this, obj )
    ;
  }

  private static boolean eqValue( PseudoClassCondition o1, PseudoClassCondition o2 )
  {
    String f1 = o1.getValue();
    String f2 = o2.getValue();


    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }


  /**
   * Gives {value=hover} for create("hover").
   */
  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("value=");
    out.append(getValue());
    out.append("}");

    return out.toString();
  }

  /**
   * TYPE_HASH is XORed with the value's hash minus a constant. A 0 result is stored as TYPE_HASH,
   * so the hash == 0 check does not recompute on every call.
   */
  public int hashCode()
  {
    if (hash == 0)
    {
      int h = TYPE_HASH;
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
   * Only index 0 exists; it yields the string through SimpleVal.createString, and any other index
   * throws.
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
      // No default values exist, so this is false for every index.
      public boolean isDefault( int fieldIndex )
      {
        return false;
      }
    };
  }

  /**
   * next is 0 before the field starts and 1 after it. valueConstrOrNull holds the open
   * SimpleConstr until disposePrevious turns it into valueVal.
   */
  public static class Constr
  {
    private int next = 0;
    private boolean isDone = false;
    private SimpleConstr valueConstrOrNull = null;
    private String valueVal;

    private Constr()
    {}

    public UntypedConstr asUntyped()
    {
      return
      new
      StructConstr()
      {
        // With next at 1, case 0 finishes the value field; with next at 0 nothing has started, so
        // it does nothing.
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
          // A second call reaches the default branch and throws, leaving next at 2.
          switch (next++)
          {
            case 0:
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

        // The only field is required, so this throws after closing any open field.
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

        // Needs exactly one field started and no earlier done. It closes the open value field
        // before marking completion.
        public void done()
        {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 1);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Throws until done has run; create rejects a null valueVal.
     */
    public PseudoClassCondition dispose()
    {
      SchemaException.ensure(isDone);

      return PseudoClassCondition.create
      (
        valueVal
      );
    }
  }

  public final static Constr constructor()
  {
    return new Constr();
  }
}
