/*
 * Immutable bundle of search options: the search text and three boolean flags, dirFwd, caseSens
 * and searchInData. create and the four set methods are the only paths to the private constructor.
 * Only the text is null-checked, and each setter returns a new object with one field replaced. eq
 * compares the text with String.equals and the flags with ==, and equals delegates to it. hashCode
 * caches a mix of all four fields.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SearchParams implements ImmObject
{
   private static final int TYPE_HASH=181191022;

   /**
    * Cached hash; 0 marks "not computed yet".
    */
   private int hash=0;
   private final String text; // [1]
   private final boolean dirFwd; // [2]
   private final boolean caseSens; // [3]
   private final boolean searchInData; // [4]

   //------------------------------------------------------------------------
   // Constructor
   //------------------------------------------------------------------------
   private SearchParams(String text,boolean dirFwd,boolean caseSens,boolean searchInData)
   {
      this.text=text;
      this.dirFwd=dirFwd;
      this.caseSens=caseSens;
      this.searchInData=searchInData;
   }

   //------------------------------------------------------------------------
   // Factory method
   //------------------------------------------------------------------------
   public static SearchParams create(String text,boolean dirFwd,boolean caseSens,boolean searchInData)
   {
      // text must be non-null because hashCode calls text.hashCode() directly; each flag may be
      // either value.
      SchemaException.ensure(text!=null);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      return new SearchParams(text,dirFwd,caseSens,searchInData);
   }

   //------------------------------------------------------------------------
   // Getter methods
   //------------------------------------------------------------------------
   public String getText()
   {
      return text;
   }

   public boolean getDirFwd()
   {
      return dirFwd;
   }

   public boolean getCaseSens()
   {
      return caseSens;
   }

   public boolean getSearchInData()
   {
      return searchInData;
   }

   //------------------------------------------------------------------------
   // Update field methods
   //------------------------------------------------------------------------
   public SearchParams setText(String text)
   {
      SchemaException.ensure(text!=null);
      // The new instance copies this instance's three flags unchanged.
      return new SearchParams(text,dirFwd,caseSens,searchInData);
   }

   public SearchParams setDirFwd(boolean dirFwd)
   {
      SchemaException.ensure(true);
      return new SearchParams(text,dirFwd,caseSens,searchInData);
   }

   public SearchParams setCaseSens(boolean caseSens)
   {
      SchemaException.ensure(true);
      return new SearchParams(text,dirFwd,caseSens,searchInData);
   }

   public SearchParams setSearchInData(boolean searchInData)
   {
      SchemaException.ensure(true);
      return new SearchParams(text,dirFwd,caseSens,searchInData);
   }

   //------------------------------------------------------------------------
   // Equals method
   //------------------------------------------------------------------------
   @Override
   public boolean equals(Object obj)
   {
      return (obj instanceof SearchParams)&&eq((SearchParams)obj);
   }

   public boolean eq(SearchParams obj)
   {
      if(obj==null)
      {
         return false;
      }
      if(this==obj)
      {
         return true;
      }
      // The text is compared first, and the comparison is exact: "Abc" and "abc" are unequal even
      // when caseSens is false, since the flag is not applied here.
      return eqText(this,obj)
            &&eqDirFwd(this,obj)
            &&eqCaseSens(this,obj)
            &&eqSearchInData(this,obj);
   }

   private static boolean eqText(SearchParams o1,SearchParams o2)
   {
      String f1=o1.getText();
      String f2=o2.getText();
      // Null handling is symmetric: two null texts count as equal, and null against non-null
      // counts as unequal.
      return (f1==null)?(f2==null):(f2!=null&&f1.equals(f2));
   }

   private static boolean eqDirFwd(SearchParams o1,SearchParams o2)
   {
      boolean f1=o1.getDirFwd();
      boolean f2=o2.getDirFwd();
      return f1==f2;
   }

   private static boolean eqCaseSens(SearchParams o1,SearchParams o2)
   {
      boolean f1=o1.getCaseSens();
      boolean f2=o2.getCaseSens();
      return f1==f2;
   }

   private static boolean eqSearchInData(SearchParams o1,SearchParams o2)
   {
      boolean f1=o1.getSearchInData();
      boolean f2=o2.getSearchInData();
      return f1==f2;
   }

   //------------------------------------------------------------------------
   // ToString method
   //------------------------------------------------------------------------
   @Override
   public String toString()
   {
      // Produces text such as {text=abc, dirFwd=true, caseSens=false, searchInData=true}.
      StringBuffer out=new StringBuffer();
      out.append("{");
      out.append("text=");out.append(getText());out.append(", ");
      out.append("dirFwd=");out.append(getDirFwd());out.append(", ");
      out.append("caseSens=");out.append(getCaseSens());out.append(", ");
      out.append("searchInData=");out.append(getSearchInData());
      out.append("}");
      return out.toString();
   }

   //------------------------------------------------------------------------
   // HashCode method
   //------------------------------------------------------------------------
   @Override
   public int hashCode()
   {
      // The first call computes the mix and stores it; later calls only read the cache.
      if(hash==0)
      {
         int h=TYPE_HASH;
         h^=(text.hashCode()-605642115);
         // Each flag adds one of two constants that are bitwise complements (~1638888246 is
         // -1638888247), so toggling dirFwd flips every bit of its share of the hash.
         h^=(dirFwd?1638888246:-1638888247);
         h^=(caseSens?-1478108105:1478108104);
         h^=(searchInData?1394071431:-1394071432);
         // A zero result is swapped for TYPE_HASH so that the cache check above does not see it as
         // missing.
         hash=(h==0)?TYPE_HASH:h;
      }
      return hash;
   }
}
