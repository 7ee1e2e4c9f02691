/*
 * Wraps one map entry for a single step of FunctionDefsTraverser and tells the schema runtime to
 * read it as an external-key dictionary element, whose key and value FunctionDefsKeyTraverser
 * returns.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.internal.datatypes.ObjectRecord;

class FunctionDefsEntryTraverser extends SchemaTraverser {
  ObjectRecord.Entry entry;
  private final FunctionDefsTraverser traverser;
  
  FunctionDefsEntryTraverser(final FunctionDefsTraverser traverser) {
    this.traverser = traverser;
    // Building this object advances the parent's shared iterator by one entry, so each next() call
    // takes up exactly one entry and should only follow a true hasNext().
    entry = (ObjectRecord.Entry)this.traverser.iter.next();
  }
  
  @Override
  public boolean schemaIsDictExtKey() {
    return true;
  }
  
  @Override
  public DictExtKeyElemTraverser schemaDictExtKeyTrav() {
    return new FunctionDefsKeyTraverser(this);
  }
}
