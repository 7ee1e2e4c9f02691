/*
 * Holds one immutable clipboard entry made of a data context and a block of document content, and
 * is the struct behind the "content" label of RSClipboardOld in MetaSchemaClipboard. Values are
 * built either directly through create or field by field through the nested Constr, which a schema
 * reader drives in order. The copy-style setters return fresh instances, so a value, and the hash
 * it caches, never changes after construction. The struct traverser exposes the two fields by
 * index to generic schema code, in the same order the schema declares them.
 */
package lorvotec.fileformat.types.clipboard;

import lorvotec.fileformat.types.document.RSContent;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

@SuppressWarnings("all")
public class ContentClipboard extends SchemaTraverser implements ImmObject {
  /**
   * The schema lists context as field 0 and content as field 1; the switch statements in
   * schemaStructTrav and Constr depend on that order.
   */
  public static final Schema SCHEMA = MetaSchemaClipboard.SCHEMA;
  public static final String TYPE_NAME = "ContentClipboard";
  private static final int TYPE_HASH = -324270787;
  
  /**
   * Lazily filled cache for hashCode, where 0 means not computed yet.
   */
  private int hash = 0;
  private final ClipboardDataContextOld context;
  private final RSContent content;
  
  private ContentClipboard(
    final ClipboardDataContextOld context,
    final RSContent content
  ) {
    this.context = context;
    this.content = content;
  }
  
  public static ContentClipboard create(
    final ClipboardDataContextOld context,
    final RSContent content
  ) {
    // Both fields are required, so a null for either is rejected here, before the instance exists.
    SchemaException.ensure(context != null);
    SchemaException.ensure(content != null);
    return new ContentClipboard(context,content);
  }
  
  public ClipboardDataContextOld getContext() {
    return context;
  }
  
  public RSContent getContent() {
    return content;
  }
  
  /**
   * Builds a new instance and leaves this one untouched, which keeps its cached hash correct.
   */
  public ContentClipboard setContext(final ClipboardDataContextOld context) {
    SchemaException.ensure(context != null);
    return new ContentClipboard(context,this.content);
  }
  
  public ContentClipboard setContent(final RSContent content) {
    SchemaException.ensure(content != null);
    return new ContentClipboard(this.context,content);
  }
  
  @Override
  public boolean equals(final Object obj) {
    return obj instanceof ContentClipboard && eq((ContentClipboard)obj);
  }
  
  /**
   * Same object returns true at once; otherwise each field is compared through its own eq, and the
   * content comparison is skipped when the contexts differ.
   */
  public boolean eq(final ContentClipboard obj) {
    if(obj == null) return false;
    if(this == obj) return true;
    return
      eqContext(this,obj) &&
      eqContent(this,obj);
  }
  
  private static boolean eqContext(
    final ContentClipboard o1,
    final ContentClipboard o2
  ) {
    final ClipboardDataContextOld f1 = o1.getContext();
    final ClipboardDataContextOld f2 = o2.getContext();
    // Two nulls count as equal and a single null as unequal, so this helper never calls eq on a
    // null.
    return f1 == null
      ? f2 == null
      : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqContent(
    final ContentClipboard o1,
    final ContentClipboard o2
  ) {
    final RSContent f1 = o1.getContent();
    final RSContent f2 = o2.getContent();
    return f1 == null
      ? f2 == null
      : f2 != null && f1.eq(f2);
  }
  
  @Override
  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("context=");
    out.append(this.getContext());
    out.append(", ");
    out.append("content=");
    out.append(this.getContent());
    out.append("}");
    return out.toString();
  }
  
  @Override
  public int hashCode() {
    // Computed on first use only. Each field hash is shifted by its own constant before the XOR,
    // so two fields with equal hashes give different terms and do not cancel each other out.
    if(hash == 0) {
      int h = TYPE_HASH;
      h ^= context.hashCode() - 1452140961;
      h ^= content.hashCode() - 1452141271;
      // A result of 0 would look like an empty cache and be recomputed on every call, so TYPE_HASH
      // is stored instead.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  
  @Override
  public boolean schemaIsStruct() { return true; }
  
  @Override
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(final int fieldIndex) {
        switch(fieldIndex) {
          case 0  : return getContext();
          case 1  : return getContent();
          // Only indexes 0 and 1 exist.
          default : throw SchemaException.err();
        }
      }
      public boolean isDefault(final int fieldIndex) {
        // Neither field carries a default-value hint in the schema, so no index reports a default.
        return false;
      }
    };
  }
  
  /**
   * Streaming builder: the caller asks for one sub-constructor per field in schema order, fills
   * it, then calls done and finally dispose to get the finished value.
   */
  public static class Constr {
    private int next = 0;
    private boolean isDone = false;
  
    private ClipboardDataContextOld.Constr contextConstrOrNull = null;
    private RSContent.Constr contentConstrOrNull = null;
  
    private ClipboardDataContextOld contextVal;
    private RSContent contentVal;
  
    private Constr() {}
  
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        private void disposePrevious() {
          // Finishes the sub-constructor handed out by the previous nextFieldConstr call. With
          // next at 1 it stores the context, with next at 2 the content, and with next at 0 there
          // is nothing to finish yet.
          switch(next - 1) {
            case -1 : break;
            case 0 :
              SchemaException.errN(contextConstrOrNull);
              contextVal = contextConstrOrNull.dispose();
              contextConstrOrNull = null;
            break;
            case 1 :
              SchemaException.errN(contentConstrOrNull);
              contentVal = contentConstrOrNull.dispose();
              contentConstrOrNull = null;
            break;
            default :
              throw SchemaException.err();
          }
        }
      
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // Trace: the first call hands out a context constructor and sets next to 1. The second
          // call stores contextVal and hands out a content constructor, setting next to 2. A third
          // call throws from the default branch.
          switch(next++) {
            case 0 :
              contextConstrOrNull = ClipboardDataContextOld.constructor();
              return contextConstrOrNull.asUntyped();
            case 1 :
              contentConstrOrNull = RSContent.constructor();
              return contentConstrOrNull.asUntyped();
            default :
              throw SchemaException.err();
          }
        }
      
        public void skipNextOptField() {
          disposePrevious();
          // The struct has no optional fields, so this always throws, though only after it has
          // finished the previous field and advanced next.
          switch(next++) {
            default :
              throw SchemaException.err();
          }
        }
      
        public void skipNextDefField() {
          throw SchemaException.err();
        }
      
        public void done() {
          SchemaException.ensure(!isDone);
          // Both fields must have been requested. The last field's constructor is only finished
          // here, which is why dispose must come after done.
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }
  
    public ContentClipboard dispose() {
      SchemaException.ensure(isDone);
      // create repeats the null checks, so a field value that came back null still fails here.
      return ContentClipboard.create(
        contextVal,
        contentVal
      );
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
}
