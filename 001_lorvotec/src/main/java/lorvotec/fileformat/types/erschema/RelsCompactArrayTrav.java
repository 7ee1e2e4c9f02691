/*
 * Presents a RelsCompact mapping to the schema runtime as an array. One iterator over the owner's
 * record is kept, and hasNext delegates to it. Every next() builds an entry traverser that
 * consumes one iterator step.
 */
package lorvotec.fileformat.types.erschema;

import java.util.Iterator;

class RelsCompactArrayTrav extends schema.runtime.accessors.traversers.ArrayTraverser
{
  Iterator iter;
  
  private final lorvotec.fileformat.types.erschema.RelsCompact owner;
  
  RelsCompactArrayTrav(lorvotec.fileformat.types.erschema.RelsCompact owner)
  {
    this.owner = owner;
    this.iter = this.owner.map.iterator();
  }
  
  public schema.runtime.accessors.traversers.SchemaTraverser next() {
    return new lorvotec.fileformat.types.erschema.RelsCompactEntryTrav(this);
  }
  
  public boolean hasNext() {
    return this.iter.hasNext();
  }
}
