/*
 * Immutable record of an operation command plus an optional current document. The operation is
 * required by create and setOperation, while the document may be null. That is why the document's
 * getter is named tryGet and why its comparison and hash have explicit null branches. The setters
 * return new instances and leave the receiver unchanged.
 */
package lorvotec.logic.intf.types;

public class OperationInfo implements schema.runtime.datatypes.ImmObject
{
  static private final int TYPE_HASH = 890622613;
  private int hash = 0;
  private final RRepCurrentDoc currentDoc;
  private final RRepNodeCmd operation;

  private OperationInfo(final RRepCurrentDoc currentDoc, final RRepNodeCmd operation)
  {
    this.currentDoc = currentDoc;
    this.operation = operation;
  }

  /**
   * Only the operation is checked; passing null for the document records that there is none.
   */
  static public OperationInfo create(final RRepCurrentDoc currentDocOrNull, final RRepNodeCmd operation)
  {
    schema.runtime.err.SchemaException.ensure(operation != null);
    return new OperationInfo(currentDocOrNull, operation);
  }

  public RRepCurrentDoc tryGetCurrentDoc()
  {
    return currentDoc;
  }

  public RRepNodeCmd getOperation()
  {
    return operation;
  }

  /**
   * Accepts null, so this is also how a caller drops the document from a copy.
   */
  public OperationInfo setCurrentDoc(final RRepCurrentDoc currentDocOrNull)
  {
    return new OperationInfo(currentDocOrNull, operation);
  }

  public OperationInfo setOperation(final RRepNodeCmd operation)
  {
    schema.runtime.err.SchemaException.ensure(operation != null);
    return new OperationInfo(currentDoc, operation);
  }

  public boolean equals(final java.lang.Object obj)
  {
    return obj instanceof OperationInfo &&
           eq((OperationInfo) obj);
  }

  public boolean eq(final OperationInfo obj)
  {
    if(obj == null) return false;
    if(this == obj) return true;
    return eqCurrentDoc(this, obj) &&
           eqOperation(this, obj);
  }

  /**
   * Two infos with no document compare equal on this field, while one with a document and one
   * without never do.
   */
  static private boolean eqCurrentDoc(final OperationInfo o1, final OperationInfo o2)
  {
    final RRepCurrentDoc f1 = o1.tryGetCurrentDoc();
    final RRepCurrentDoc f2 = o2.tryGetCurrentDoc();
    return f1 == null ?
             f2 == null :
             f2 != null && f1.eq(f2);
  }

  static private boolean eqOperation(final OperationInfo o1, final OperationInfo o2)
  {
    final RRepNodeCmd f1 = o1.getOperation();
    final RRepNodeCmd f2 = o2.getOperation();
    return f1 == null ?
             f2 == null :
             f2 != null && f1.eq(f2);
  }

  public java.lang.String toString()
  {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("currentDoc");
    out.append('=');
    out.append(tryGetCurrentDoc());
    out.append(", ");
    out.append("operation");
    out.append('=');
    out.append(getOperation());
    out.append("}");
    return out.toString();
  }

  public int hashCode()
  {
    if(hash != 0) return hash;
    int h = TYPE_HASH;
    // A missing document contributes just the offset 1111511631, and a present one adds its hash
    // to that offset first; a document whose hash is 0 therefore hashes like no document, and only
    // eq tells them apart.
    h ^= (currentDoc == null ?
            1111511631 :
            currentDoc.hashCode() + 1111511631);
    h ^= (((operation).hashCode()) - 1868543465);
    // A computed 0 is replaced so that the cached value is recognised on later calls.
    if(h == 0) h = 890622613;
    return hash = h;
  }
}
