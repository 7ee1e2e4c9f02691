/*
 * Gives the schema runtime the key string and the Function value of the entry held by a
 * FunctionDefsEntryTraverser. The value is returned directly as a traverser because Function is
 * itself a SchemaTraverser.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;

class FunctionDefsKeyTraverser extends DictExtKeyElemTraverser {
  private final FunctionDefsEntryTraverser entryTraverser;
  
  FunctionDefsKeyTraverser(final FunctionDefsEntryTraverser entryTraverser) {
    this.entryTraverser = entryTraverser;
  }
  
  @Override
  public SchemaTraverser getEntry() {
    Function next = FunctionDefs.castElem(entryTraverser.entry.value);
    return next;
  }
  
  @Override
  public String getKey() {
    return entryTraverser.entry.key;
  }
}
