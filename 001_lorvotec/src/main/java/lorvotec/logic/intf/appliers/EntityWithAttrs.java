/*
 * Immutable record of an entity name, its StringArray of attributes and an optional parameter
 * name. create demands entity and attrs but lets the parameter name be null, which the
 * tryGetParamName getter reflects. Equality, toString and hashCode cover all three fields, with
 * two null parameter names counting as equal.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class EntityWithAttrs
    implements ImmObject
{
    /**
     * paramNameOrNull is not checked, so a null value is stored as it is.
     */
    public static EntityWithAttrs create( String entity, StringArray attrs, String paramNameOrNull ) {
        SchemaException.ensure( entity != null );
        SchemaException.ensure( attrs != null );
        return new EntityWithAttrs( entity, attrs, paramNameOrNull );
    }

    private EntityWithAttrs( String entity, StringArray attrs, String paramName ) {
        this.entity = entity;
        this.attrs = attrs;
        this.paramName = paramName;
    }

    public String getEntity() { return this.entity; }
    public StringArray getAttrs() { return this.attrs; }
    public String tryGetParamName() { return this.paramName; }

    public EntityWithAttrs setEntity( String v ) {
        return create( v, attrs, paramName );
    }

    public EntityWithAttrs setAttrs( StringArray v ) {
        return create( entity, v, paramName );
    }

    /**
     * Calls the constructor directly instead of create because null is a valid parameter name;
     * entity and attrs were already checked when this instance was built.
     */
    public EntityWithAttrs setParamName( String v ) {
        return new EntityWithAttrs( entity, attrs, v );
    }

    @Override
    public boolean equals( Object o ) {
        return (o instanceof EntityWithAttrs) && eq( (EntityWithAttrs) o );
    }

    public boolean eq( EntityWithAttrs b ) {
        return
            b != null &&
            (this == b || (
                eqEntity( this, b ) &&
                eqAttrs( this, b ) &&
                eqParamName( this, b )
            ));
    }

    private static boolean eqEntity( EntityWithAttrs a, EntityWithAttrs b ) {
        String va = a.getEntity();
        String vb = b.getEntity();
        return va == null ? vb == null : vb != null && va.equals( vb );
    }

    private static boolean eqAttrs( EntityWithAttrs a, EntityWithAttrs b ) {
        StringArray va = a.getAttrs();
        StringArray vb = b.getAttrs();
        return va == null ? vb == null : vb != null && va.eq( vb );
    }

    /**
     * The one comparison where null really occurs: two null names are equal, a null and a non-null
     * name are not.
     */
    private static boolean eqParamName( EntityWithAttrs a, EntityWithAttrs b ) {
        String va = a.tryGetParamName();
        String vb = b.tryGetParamName();
        return va == null ? vb == null : vb != null && va.equals( vb );
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append( "{" );
        b.append( "entity=" ); b.append( this.getEntity() );
        b.append( ", " );
        b.append( "attrs=" ); b.append( this.getAttrs() );
        b.append( ", " );
        b.append( "paramName=" ); b.append( this.tryGetParamName() );
        b.append( "}" );
        return b.toString();
    }

    private static final int TYPE_HASH = 456520377;
    private int hash;

    public int hashCode() {
        if( hash == 0 ) {
            int p = TYPE_HASH;
            p ^= entity.hashCode()+1672228147;
            p ^= attrs.hashCode()-1612140206;
            // A null name contributes the constant -1577489048 alone and a present name its hash
            // minus that constant, so the optional field still enters p without dereferencing
            // null.
            p ^= paramName == null ? -1577489048 : paramName.hashCode()-1577489048;
            hash = p == 0 ? TYPE_HASH : p;
        }
        return hash;
    }
    private final String entity;
    private final StringArray attrs;
    private final String paramName; // may be null
}
