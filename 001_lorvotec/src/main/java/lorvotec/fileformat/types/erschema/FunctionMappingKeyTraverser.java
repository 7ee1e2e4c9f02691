/*
 * Supplies the key and the SQLFunction value of the entry held by a FunctionMappingEntryTraverser.
 * The value can be returned as a traverser directly because SQLFunction extends SchemaTraverser.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;

class FunctionMappingKeyTraverser extends DictExtKeyElemTraverser {
  private final FunctionMappingEntryTraverser entryTraverser;
  
  FunctionMappingKeyTraverser(final FunctionMappingEntryTraverser entryTraverser) {
    this.entryTraverser = entryTraverser;
  }
  
  @Override
  public SchemaTraverser getEntry() {
    SQLFunction next = FunctionMapping.castElem(entryTraverser.entry.value);
    return next;
  }
  
  @Override
  public String getKey() {
    return entryTraverser.entry.key;
  }
}
