/*
 * Walks a FunctionMapping's entries for the schema runtime. Its iterator is advanced only when a
 * FunctionMappingEntryTraverser is created in next(), so hasNext tells whether an unread entry
 * remains.
 */
package lorvotec.fileformat.types.erschema;

import java.util.Iterator;

import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;

class FunctionMappingTraverser extends ArrayTraverser {
  private final FunctionMapping owner;
  
  Iterator iter;
  
  FunctionMappingTraverser(final FunctionMapping owner) {
    this.owner = owner;
    iter = this.owner.map.iterator();
  }
  
  @Override
  public SchemaTraverser next() {
    return new FunctionMappingEntryTraverser(this);
  }
  
  @Override
  public boolean hasNext() {
    return iter.hasNext();
  }
}
