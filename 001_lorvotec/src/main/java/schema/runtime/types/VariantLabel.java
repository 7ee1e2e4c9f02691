/*
 * Holds one variant label as an immutable triple of label name, optional payload type name and
 * hints; create requires the name and hints, and equals and hashCode treat a null type as a label
 * without value rather than as an error.
 */
package schema.runtime.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * One label of a variant type. A null type means the label carries no value.
 */
public final class VariantLabel implements ImmObject {
  public static VariantLabel create(String label, String typeOrNull, HintArray hints) {
    SchemaException.ensure(label != null && hints != null);
    return new VariantLabel(label, typeOrNull, hints);
  }

  private VariantLabel(String label, String type, HintArray hints) {
    this.label = label;
    this.type = type;
    this.hints = hints;
  }

  public String getLabel() {
    return label;
  }

  public String tryGetType() {
    return type;
  }

  public HintArray getHints() {
    return hints;
  }

  public boolean equals(Object obj) {
    if(obj == this)
      return true;
    if(!(obj instanceof VariantLabel))
      return false;
    VariantLabel o = (VariantLabel) obj;
    return label.equals(o.label) && (type == null ? o.type == null : type.equals(o.type))
      && hints.equals(o.hints);
  }

  public int hashCode() {
    int h = label.hashCode();
    // A null type contributes 0, so for a label without value the hash is 961 times the label's
    // hash plus the hints' hash.
    h = 31*h + (type == null ? 0 : type.hashCode());
    return 31*h + hints.hashCode();
  }

  public String toString() {
    return "{label=" + label + ", type=" + type + ", hints=" + hints + "}";
  }

  private final String label;
  private final String type;
  private final HintArray hints;
}
