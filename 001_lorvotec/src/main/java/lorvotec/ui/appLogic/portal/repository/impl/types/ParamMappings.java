/*
 * Immutable pair of value-parameter mappings and entity remappers, with both parts required.
 * create and each setter check non-null through SchemaException.ensure and return a new instance,
 * leaving this one unchanged. Equality compares both parts with their own eq methods, and hashCode
 * folds both hashes into a cached value.
 */
package lorvotec.ui.appLogic.portal.repository.impl.types;

import lorvotec.reportschema.SelectedRemapperArray;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ParamMappings implements ImmObject {
  
  private static final int TYPE_HASH = -2122198798;
  
  /**
   * Holds the computed hash, with 0 marking it as not yet computed.
   */
  private int hash = 0;
  
  private final ValueParamMappings valueParams;
  
  private final SelectedRemapperArray entityParams;
  
  private ParamMappings(ValueParamMappings valueParams, SelectedRemapperArray entityParams) {
    this.valueParams = valueParams;
    this.entityParams = entityParams;
  }
  
  public static ParamMappings create(ValueParamMappings valueParams, SelectedRemapperArray entityParams) {
    SchemaException.ensure(valueParams != null);
    SchemaException.ensure(entityParams != null);
    
    return new ParamMappings(valueParams, entityParams);
  }
  
  public ValueParamMappings getValueParams() {
    return this.valueParams;
  }
  
  public SelectedRemapperArray getEntityParams() {
    return this.entityParams;
  }
  
  public ParamMappings setValueParams(ValueParamMappings valueParams) {
    SchemaException.ensure(valueParams != null);
    
    return new ParamMappings(valueParams, this.entityParams);
  }
  
  public ParamMappings setEntityParams(SelectedRemapperArray entityParams) {
    SchemaException.ensure(entityParams != null);
    
    return new ParamMappings(this.valueParams, entityParams);
  }
  
  @Override
  public boolean equals(Object obj) {
    // equals defers to eq, so two distinct instances with equal parts are equal.
    return (obj instanceof ParamMappings) && eq((ParamMappings) obj);
  }
  
  public boolean eq(ParamMappings obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Value params are compared first, and entity params are checked only when the value params
    // match.
    return eqValueParams(this, obj) && eqEntityParams(this, obj);
  }
  
  private static boolean eqValueParams(ParamMappings o1, ParamMappings o2) {
    ValueParamMappings f1 = o1.getValueParams();
    ValueParamMappings f2 = o2.getValueParams();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqEntityParams(ParamMappings o1, ParamMappings o2) {
    SelectedRemapperArray f1 = o1.getEntityParams();
    SelectedRemapperArray f2 = o2.getEntityParams();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("valueParams=");
    out.append(getValueParams());
    out.append(", ");
    out.append("entityParams=");
    out.append(getEntityParams());
    out.append("}");
    return out.toString();
  }
  
  @Override
  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      // Each field's hash is offset by its own constant and XORed into the TYPE_HASH seed.
      h ^= this.valueParams.hashCode() - 2031687929;
      h ^= this.entityParams.hashCode() - 2096881511;
      // A result of 0 is replaced by the non-zero TYPE_HASH, so the zero test above never triggers
      // a recomputation.
      this.hash = (h == 0) ? TYPE_HASH : h;
    }
    return this.hash;
  }
}
