/*
 * An immutable record of an attribute name, a string value and a DataType, all three required to
 * be non-null. create checks these arguments, and each setter returns a fresh copy with one field
 * replaced after the same check, so no instance holds a null field. eq compares the strings with
 * equals and the type with DataType.eq. hashCode folds offset field hashes into TYPE_HASH and
 * caches the result.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.odl.intf.types.datatypes.DataType;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class EntityPKEntry implements ImmObject {

  private static final int TYPE_HASH = 0x95c4c9d4;

  private int hash = 0;

  private final String attr;

  private final String value;

  private final DataType type;

  /**
   * Performs no checks of its own, because create and the setters validate their arguments before
   * calling it.
   */
  private EntityPKEntry(String attr , String value , DataType type)
  {
    this.attr = attr;
    this.value = value;
    this.type = type;
  }

  public static EntityPKEntry create(final String attr , final String value , final DataType type) {
    SchemaException.ensure( attr != null );
    SchemaException.ensure( value != null );
    SchemaException.ensure( type != null );
    return new EntityPKEntry(attr, value, type);
  }

  public String getAttr()
  {
    return attr;
  }

  public String getValue()
  {
    return value;
  }

  public DataType getType()
  {
    return type;
  }

  public EntityPKEntry setAttr( final String attr )
  {
    SchemaException.ensure( attr != null );
    // Returns a new entry and leaves this one unchanged; value and type are carried over.
    return new EntityPKEntry( attr, value, type );
  }

  public EntityPKEntry setValue( final String value )
  {
    SchemaException.ensure( value != null );
    return new EntityPKEntry( attr, value, type );
  }

  public EntityPKEntry setType( final DataType type )
  {
    SchemaException.ensure( type != null );
    return new EntityPKEntry( attr, value, type );
  }

  public boolean equals( Object obj )
  {
    return obj instanceof EntityPKEntry && eq( (EntityPKEntry)obj );
  }

  public boolean eq( EntityPKEntry obj )
  {
    if( obj==null ) return false;
    if( this == obj ) return true;
    return eqAttr( this, obj ) &&
           eqValue( this, obj ) &&
           eqType( this, obj );
  }

  private static boolean eqAttr( EntityPKEntry o1, EntityPKEntry o2 )
  {
    String f1 = o1.getAttr();
    String f2 = o2.getAttr();
    // Every construction path rejects null, so in practice this reduces to String.equals.
    return f1 == null ? f2 == null : f2 != null && f1.equals( f2 );
  }

  private static boolean eqValue( EntityPKEntry o1, EntityPKEntry o2 )
  {
    String f1 = o1.getValue();
    String f2 = o2.getValue();
    return f1 == null ? f2 == null : f2 != null && f1.equals( f2 );
  }

  private static boolean eqType( EntityPKEntry o1, EntityPKEntry o2 )
  {
    DataType f1 = o1.getType();
    DataType f2 = o2.getType();
    // The type is compared with DataType.eq rather than equals.
    return f1 == null ? f2 == null : f2 != null && f1.eq( f2 );
  }

  public String toString()
  {
    // Produces text such as {attr=id, value=42, type=...}, with the type rendered by its own
    // toString.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("attr");
    out.append("=");
    out.append("" + getAttr());
    out.append(", ");
    out.append("value");
    out.append("=");
    out.append("" + getValue());
    out.append(", ");
    out.append("type");
    out.append("=");
    out.append("" + getType());
    out.append("}");
    return out.toString();
  }

  public int hashCode()
  {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Dereferences the fields without null checks and relies on create and the setters having
      // rejected null.
      h = h ^ ((attr.hashCode() - 606193855));
      h = h ^ ((value.hashCode() - 1593319903));
      h = h ^ ((type.hashCode() - 605623158));

      // A result of 0 is mapped to TYPE_HASH so that the cached value never looks uncomputed.
      hash = (h == 0 ? TYPE_HASH: h);
    }
    return hash;
  }

}
