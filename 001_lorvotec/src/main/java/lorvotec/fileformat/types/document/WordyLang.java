/*
 * Represents a choice among four payload-free language variants, pl, en, fr and de, stored as an
 * index 0 to 3, with one shared instance per variant. The factories return those shared instances,
 * and eq and equals compare the index. The schema runtime reads the variant name through
 * schemaVariantTrav, or builds a value through the nested Constr by naming a variant and then
 * calling done.
 */
package lorvotec.fileformat.types.document;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class WordyLang extends SchemaTraverser implements ImmObject {
  
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  
  public static final String TYPE_NAME = "WordyLang";
  
  private static final int TYPE_HASH = -1378070243;
  
  /**
   * The constructor is private and only these four instances are created in this class, so create*
   * calls for the same variant return the same object.
   */
  private static final WordyLang CONST_PL = new WordyLang(0);
  private static final WordyLang CONST_EN = new WordyLang(1);
  private static final WordyLang CONST_FR = new WordyLang(2);
  private static final WordyLang CONST_DE = new WordyLang(3);
  
  private final int variant;
  
  private WordyLang(int variant)
  {
    this.variant = variant;
  }
  
  public static WordyLang createPl()
  {
    return CONST_PL;
  }
  
  public static WordyLang createEn()
  {
    return CONST_EN;
  }
  
  public static WordyLang createFr()
  {
    return CONST_FR;
  }
  
  public static WordyLang createDe()
  {
    return CONST_DE;
  }
  
  /**
   * Returns normally for any of the four indexes and passes any other instance to Err.errM.
   */
  public void match() {
    if (isPl() || isEn() || isFr() || isDe())
      return;
    throw Err.errM(this);
  }
  
  public boolean isPl() { return variant == 0; }
  public boolean isEn() { return variant == 1; }
  public boolean isFr() { return variant == 2; }
  public boolean isDe() { return variant == 3; }
  
  public String toString() { 
    if (isPl())
      return "pl";
    if (isEn())
      return "en";
    if (isFr())
      return "fr";
    if (isDe())
      return "de";
    throw SchemaException.err();
  }
  
  public boolean eq(WordyLang obj) {
    if (obj == null)
      return false;
    return this.variant == obj.variant;
  }
  
  public boolean equals(Object obj) { return obj instanceof WordyLang && eq((WordyLang)obj); }
  
  /**
   * variant * (variant - 79) + 1601 gives 1601, 1523, 1447 and 1373 for indexes 0 to 3, so each
   * variant gets a distinct hash after the XOR with TYPE_HASH.
   */
  public int hashCode() { return ((variant * (variant - 79) + 1601) ^ TYPE_HASH); }
  
  public boolean schemaIsVariant() { return true; }
  
  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      // The variants carry no value, so there is nothing to traverse.
      public SchemaTraverser tryGetValue() { return null; }
      public String getVariantName() {
        if (isPl())
          return "pl";
        if (isEn())
          return "en";
        if (isFr())
          return "fr";
        if (isDe())
          return "de";
        throw SchemaException.err();
      }
    };
  }
  
  public static class Constr {
    /**
     * chosen is -1 until a variant name is given; resultOrNull stays null until done() maps chosen
     * to the shared instance.
     */
    private int chosen = -1;
    private WordyLang resultOrNull = null;
    
    private Constr() { }
    
    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        
        // Variants have no payload, so asking for a typed variant always throws.
        public UntypedConstr typedVariantConstr(String variantName) { throw SchemaException.err(); }
        
        public void untypedVariantConstr(String variantName) {
          // A variant can be named only once; an unknown name throws.
          SchemaException.ensure(Constr.this.chosen == -1);
          if (variantName.equals("pl"))
            Constr.this.chosen = 0;
          else if (variantName.equals("en"))
            Constr.this.chosen = 1;
          else if (variantName.equals("fr"))
            Constr.this.chosen = 2;
          else if (variantName.equals("de"))
            Constr.this.chosen = 3;
          else
            throw SchemaException.err();
          return;
        }
  
        public void done() {
          // done() may run only once, and only after a variant was named. If chosen is still -1,
          // it falls to the default case and throws.
          SchemaException.ensure(Constr.this.resultOrNull == null);
          switch (Constr.this.chosen) {
            case 0:
              Constr.this.resultOrNull = WordyLang.createPl();
            break;
            case 1:
              Constr.this.resultOrNull = WordyLang.createEn();
            break;
            case 2:
              Constr.this.resultOrNull = WordyLang.createFr();
            break;
            case 3:
              Constr.this.resultOrNull = WordyLang.createDe();
            break;
            default:
              throw SchemaException.err();
          }
        }
      };
    }
    
    public WordyLang dispose() {
      // Valid only after done() has stored the chosen instance.
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }
  
  public static final Constr constructor() { return new Constr(); }
  
}
