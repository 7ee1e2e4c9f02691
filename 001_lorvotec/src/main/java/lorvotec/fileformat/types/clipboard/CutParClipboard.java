/*
 * Holds one immutable "cutPar" clipboard entry, which pairs a data context with a block of
 * document content and has the same field layout as ContentClipboard. Instances come from create,
 * from the copy-style setters, or from the nested Constr, which collects the two fields in schema
 * order. Generic schema code reads the fields back by index through the struct traverser. Because
 * equals tests for this exact class and hashing starts from its own TYPE_HASH, a CutParClipboard
 * never equals a ContentClipboard, even when both hold the same fields.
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
public class CutParClipboard extends SchemaTraverser implements ImmObject {
  /**
   * Field indexes used below follow the schema declaration: context is field 0 and content is
   * field 1.
   */
  public static final Schema SCHEMA = MetaSchemaClipboard.SCHEMA;
  public static final String TYPE_NAME = "CutParClipboard";
  /**
   * Seed for hashCode, distinct from ContentClipboard's seed, so identical field values usually
   * hash differently across the two types.
   */
  private static final int TYPE_HASH = -2062111433;
  
  /**
   * Zero marks the cache as not yet computed.
   */
  private int hash = 0;
  private final ClipboardDataContextOld context;
  private final RSContent content;
  
  private CutParClipboard(
    final ClipboardDataContextOld context,
    final RSContent content
  ) {
    this.context = context;
    this.content = content;
  }
  
  public static CutParClipboard create(
    final ClipboardDataContextOld context,
    final RSContent content
  ) {
    // Neither field is optional, so null for either is refused.
    SchemaException.ensure(context != null);
    SchemaException.ensure(content != null);
    return new CutParClipboard(context,content);
  }
  
  public ClipboardDataContextOld getContext() {
    return context;
  }
  
  public RSContent getContent() {
    return content;
  }
  
  /**
   * Returns a copy with the context replaced; the receiver keeps its value and its cached hash.
   */
  public CutParClipboard setContext(final ClipboardDataContextOld context) {
    SchemaException.ensure(context != null);
    return new CutParClipboard(context,this.content);
  }
  
  public CutParClipboard setContent(final RSContent content) {
    SchemaException.ensure(content != null);
    return new CutParClipboard(this.context,content);
  }
  
  @Override
  public boolean equals(final Object obj) {
    // Any other class, ContentClipboard included, fails the instanceof test, and so does null.
    return obj instanceof CutParClipboard && eq((CutParClipboard)obj);
  }
  
  public boolean eq(final CutParClipboard obj) {
    if(obj == null) return false;
    // Identity short-circuit; otherwise the contexts are compared first, and the content is
    // compared only if they match.
    if(this == obj) return true;
    return
      eqContext(this,obj) &&
      eqContent(this,obj);
  }
  
  private static boolean eqContext(
    final CutParClipboard o1,
    final CutParClipboard o2
  ) {
    final ClipboardDataContextOld f1 = o1.getContext();
    final ClipboardDataContextOld f2 = o2.getContext();
    // Null on both sides counts as equal, and null on one side as unequal, without calling eq on
    // null.
    return f1 == null
      ? f2 == null
      : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqContent(
    final CutParClipboard o1,
    final CutParClipboard o2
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
    // Filled on first call. Subtracting a different constant from each field hash stops two equal
    // field hashes from XOR-ing to nothing.
    if(hash == 0) {
      int h = TYPE_HASH;
      h ^= context.hashCode() - 1452140961;
      h ^= content.hashCode() - 1452141271;
      // A computed 0 is swapped for TYPE_HASH, because a stored 0 would force a recompute on every
      // call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  
  @Override
  public boolean schemaIsStruct() { return true; }
  
  @Override
  public StructTraverser schemaStructTrav() {
    // Index 0 gives the context and 1 the content; any other index throws. No field has a default
    // hint, so isDefault is always false.
    return new StructTraverser() {
      public SchemaTraverser tryGetField(final int fieldIndex) {
        switch(fieldIndex) {
          case 0  : return getContext();
          case 1  : return getContent();
          default : throw SchemaException.err();
        }
      }
      public boolean isDefault(final int fieldIndex) {
        return false;
      }
    };
  }
  
  /**
   * Builds a value one field at a time: call nextFieldConstr twice, filling each returned
   * sub-constructor, then call done and then dispose.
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
          // Collects the value from the sub-constructor opened by the previous step: next 1 stores
          // the context, next 2 stores the content, and next 0 means no field has been opened yet.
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
          // Each call first finishes the previous field, then opens the next one and advances
          // next; a third call throws.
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
          // No optional fields exist, so every call throws, after finishing the previous field and
          // bumping next.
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
          // Exactly two fields must have been opened. Finishing the content constructor happens
          // here, so skipping done leaves contentVal unset.
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }
  
    public CutParClipboard dispose() {
      // Refuses to build before done; create then rejects any field value that came back null.
      SchemaException.ensure(isDone);
      return CutParClipboard.create(
        contextVal,
        contentVal
      );
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
}
