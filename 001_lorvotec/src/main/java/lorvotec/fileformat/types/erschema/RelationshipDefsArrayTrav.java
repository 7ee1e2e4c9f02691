/*
 * Walks a RelationshipDefs dictionary as an array for the schema runtime. It holds one iterator
 * over the owner's record, and hasNext asks that iterator. Each next() returns an entry traverser
 * whose constructor advances the iterator one step.
 */
package lorvotec.fileformat.types.erschema;

import java.util.Iterator;

class RelationshipDefsArrayTrav extends schema.runtime.accessors.traversers.ArrayTraverser
{
  Iterator iter;
  
  private final lorvotec.fileformat.types.erschema.RelationshipDefs owner;
  
  RelationshipDefsArrayTrav(lorvotec.fileformat.types.erschema.RelationshipDefs owner)
  {
    this.owner = owner;
    this.iter = this.owner.map.iterator();
  }
  
  public schema.runtime.accessors.traversers.SchemaTraverser next() {
    return new lorvotec.fileformat.types.erschema.RelationshipDefsEntryTrav(this);
  }
  
  public boolean hasNext() {
    return this.iter.hasNext();
  }
}
