/*
 * Steps through the entries of a FunctionDefs map for the schema runtime. The iterator is shared
 * with the entry traversers, which advance it as they are created, so hasNext reports whether
 * another entry remains.
 */
package lorvotec.fileformat.types.erschema;

import java.util.Iterator;

import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;

class FunctionDefsTraverser extends ArrayTraverser {
  private final FunctionDefs owner;
  
  Iterator iter;
  
  FunctionDefsTraverser(final FunctionDefs owner) {
    this.owner = owner;
    iter = this.owner.map.iterator();
  }
  
  @Override
  public SchemaTraverser next() {
    return new FunctionDefsEntryTraverser(this);
  }
  
  @Override
  public boolean hasNext() {
    return iter.hasNext();
  }
}
