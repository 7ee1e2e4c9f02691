/*
 * Holds exactly one of three kinds of clipboard payload: an RSClipboard under tag 0 (own), an
 * HtmlData under tag 1 (html) or a String under tag 2 (txt). The tag and a non-null value are
 * fixed at construction through the create methods, and each as method checks the tag before
 * casting. schemaVariantTrav exposes the held variant by name, and Constr rebuilds an instance
 * from the same names, so both directions agree on own, html and txt. hashCode caches its result
 * in the only mutable field.
 */
package lorvotec.convertschema;

import lorvotec.reportschema.clipboard.RSClipboard;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ClipboardDataToPaste extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaConvertschema.SCHEMA;
  public static final String TYPE_NAME = "ClipboardDataToPaste";

  private static final int TYPE_HASH = 798379640;
  private int hash = 0;

  /**
   * Tag that decides how value is cast: 0 is own, 1 is html and 2 is txt. Only the create methods
   * set it.
   */
  private final int variant;
  private final Object value;

  private ClipboardDataToPaste(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static ClipboardDataToPaste createOwn(RSClipboard value) {
    return new ClipboardDataToPaste(0, value);
  }
  public static ClipboardDataToPaste createHtml(HtmlData value) {
    return new ClipboardDataToPaste(1, value);
  }
  public static ClipboardDataToPaste createTxt(String value) {
    return new ClipboardDataToPaste(2, value);
  }
  /**
   * Shortcut that wraps a node array and its resources into HtmlData and tags the result as html.
   */
  public static ClipboardDataToPaste mkHtml(NodeArray array, Resources ress) {
    return createHtml(HtmlData.create(array, ress));
  }

  public boolean isOwn() {
    return this.variant == 0;
  }
  public RSClipboard asOwn() {
    SchemaException.ensure(this.isOwn());
    return (RSClipboard)this.value;
  }
  public boolean isHtml() {
    return this.variant == 1;
  }
  public HtmlData asHtml() {
    SchemaException.ensure(this.isHtml());
    return (HtmlData)this.value;
  }
  public boolean isTxt() {
    return this.variant == 2;
  }
  public String asTxt() {
    SchemaException.ensure(this.isTxt());
    return (String)this.value;
  }

  /**
   * Only checks that the tag is one of the three known ones; any other tag goes to Err.errM.
   */
  public void match() {
    if (this.isOwn() || this.isHtml() || this.isTxt()) return;
    throw Err.errM(this);
  }
  /**
   * Unlike match, this also runs the matching accessor, so that accessor's tag check and cast are
   * exercised.
   */
  public void matchUnpack() {
    if (isOwn()) this.asOwn();
    else if (isHtml()) this.asHtml();
    else if (isTxt()) this.asTxt();
    else throw Err.errM(this);
  }

  public String toString() {
    if (this.isOwn()) return "own(" + this.asOwn() + ")";
    else if (this.isHtml()) return "html(" + this.asHtml() + ")";
    else if (this.isTxt()) return "txt(" + this.asTxt() + ")";
    else throw SchemaException.err();
  }

  /**
   * Equal values held under different tags compare unequal, because the tag is compared first.
   */
  public boolean eq(ClipboardDataToPaste obj) {
    if (obj == null) { return false; }
    else if (this == obj) { return true; }
    else return this.variant == obj.variant 
    && (this.value == null ? obj.value == null : (obj.value != null) && (this.value.equals(obj.value)));
  }

  public boolean equals(Object obj) {
    return obj instanceof ClipboardDataToPaste && this.eq((ClipboardDataToPaste)obj);
  }

  public int hashCode() {
    if (this.hash == 0) {
      // The tag term differs per variant: tag 0 gives 1601, tag 1 gives 1*(1-79)+1601 = 1523 and
      // tag 2 gives 2*(2-79)+1601 = 1447. That term is then XORed with the value's hash.
      int h = this.variant * (this.variant - 79) + 1601;
      if (this.value != null) h ^= this.value.hashCode();
      else h ^= TYPE_HASH;
      // 0 marks an empty cache, so a zero result is stored as TYPE_HASH instead.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }

  public boolean schemaIsVariant() { return true; }
  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      public SchemaTraverser tryGetValue() {
        // RSClipboard and HtmlData values are traversers themselves and are returned directly;
        // only the String needs a simple-value wrapper.
        if (ClipboardDataToPaste.this.isOwn()) return ClipboardDataToPaste.this.asOwn();
        else if (ClipboardDataToPaste.this.isHtml()) return ClipboardDataToPaste.this.asHtml();
        else if (ClipboardDataToPaste.this.isTxt()) return new SchemaTraverser() {
          public SimpleVal schemaSimpleTrav() { 
            return SimpleVal.createString(ClipboardDataToPaste.this.asTxt()); 
          }
          public boolean schemaIsSimple() { return true; }
        };
        else throw SchemaException.err();
      }
      public String getVariantName() {
        if (ClipboardDataToPaste.this.isOwn()) return "own";
        else if (ClipboardDataToPaste.this.isHtml()) return "html";
        else if (ClipboardDataToPaste.this.isTxt()) return "txt";
        else throw SchemaException.err();
      }
    };
  }

  public static class Constr {
    private RSClipboard.Constr ownConstr = null;
    private HtmlData.Constr htmlConstr = null;
    private SimpleConstr txtConstr = null;
    /**
     * chosen stays -1 until typedVariantConstr picks a variant; after that it selects which
     * sub-constructor done disposes.
     */
    private int chosen = -1;
    private ClipboardDataToPaste resultOrNull = null;
    private Constr() { }

    public UntypedConstr asUntyped() {
      return new VariantConstr(){
        public UntypedConstr typedVariantConstr(String variantName) {
          // A variant may be chosen only once; a name other than own, html or txt ends in
          // SchemaException.err().
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("own")) {
            chosen = 0;
            ownConstr = RSClipboard.constructor();
            return ownConstr.asUntyped();
          } else if (variantName.equals("html")) {
            chosen = 1;
            htmlConstr = HtmlData.constructor();
            return htmlConstr.asUntyped();
          } else if (variantName.equals("txt")) {
            chosen = 2;
            txtConstr = SimpleConstr.create();
            return txtConstr;
          } else throw SchemaException.err();
        }
        public void untypedVariantConstr(String variantName) {
          // Accepts no variant name: once the guard passes, every call ends in
          // SchemaException.err().
          SchemaException.ensure(chosen == -1);
          throw SchemaException.err();
        }
        public void done() {
          // done may run only once, and the chosen sub-constructor must already be finished,
          // because its dispose result becomes the value. Calling done before typedVariantConstr
          // leaves chosen at -1, which hits default and throws.
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0: resultOrNull = ClipboardDataToPaste.createOwn(ownConstr.dispose()); break;
            case 1: resultOrNull = ClipboardDataToPaste.createHtml(htmlConstr.dispose()); break;
            case 2: resultOrNull = ClipboardDataToPaste.createTxt(txtConstr.dispose().asString()); break;
            default: throw SchemaException.err();
          }
        }
      };
    }
    public ClipboardDataToPaste dispose() {
      // Valid only after done has stored a result.
      SchemaException.errN(this.resultOrNull);
      return this.resultOrNull;
    }
  }
  public static final Constr constructor() { return new Constr(); }
}
