/*
 * Lets the schema runtime walk a RelsSQLMapping as an array. A single iterator over the owner's
 * record drives it: hasNext asks the iterator, and each next() creates an entry traverser that
 * advances it by one entry.
 */
package lorvotec.fileformat.types.erschema;

import java.util.Iterator;

class RelsSQLMappingArrayTrav extends schema.runtime.accessors.traversers.ArrayTraverser
{
  Iterator iter;
  
  private final lorvotec.fileformat.types.erschema.RelsSQLMapping owner;
  
  RelsSQLMappingArrayTrav(lorvotec.fileformat.types.erschema.RelsSQLMapping owner)
  {
    this.owner = owner;
    this.iter = this.owner.map.iterator();
  }
  
  public schema.runtime.accessors.traversers.SchemaTraverser next() {
    return new lorvotec.fileformat.types.erschema.RelsSQLMappingEntryTrav(this);
  }
  
  public boolean hasNext() {
    return this.iter.hasNext();
  }
}
