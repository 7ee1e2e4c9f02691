/*
 * Accumulates SQL text in one buffer, tracking the current column so long output wraps, and an
 * indentation depth applied after each line break. Formatters share a single instance, and nested
 * output relies on each incIndent being matched by a decIndent.
 */
package lorvotec.odl_sql.sql.formatter;

class SqlWriter 
  {
	   private static final char APOS = '\'';
	   
	   private static final int LINE = 100; // line width after which echo wraps
		  
	   private final StringBuffer sb = new StringBuffer();
	   /**
	    * Counts the characters written since the last break, not the indent spaces br adds.
	    */
	   private int pos = 0;
	   private int indent = 0;
	 
	   public String getString() { return  this.sb.toString(); }
	  
	   public void echo(String s)
	     {
	       int len = s.length();
	       // The break happens before a piece, never inside it, so at pos 95 a 10-character piece
	       // starts a new line, and a piece longer than the width is still written whole.
	       if (this.pos + len > LINE) { br(); }
	       this.sb.append(s);
	       this.pos += len;
	     }

	   public void echoNobr(String s)
		     {
		       this.sb.append(s);
		       int len = s.length();
		       this.pos += len;
		     }

	   public void br()
	     {
	      this.sb.append('\n');
	      this.pos = 0;
	      for(int i = 0; i < indent; i += 1 )
	       {
	        this.sb.append("  ");
	       }
	     }

	   public void incIndent() { this.indent += 1; }

	   public void decIndent() { this.indent -= 1; }

	   /**
	    * Wraps the text in apostrophes and doubles each embedded one, e.g. it's becomes 'it''s'.
	    */
	   public static String quoteApos(String s)
	     {   
	       final StringBuffer sw = new StringBuffer();
	       sw.append(APOS);
	       for(int i = 0; i < s.length(); i += 1)
	       { 
	       	 char ch = s.charAt(i);
	       	 if(ch == APOS)
	       	   sw.append(ch);
	       	 sw.append(ch);
	       }
	       sw.append(APOS);
	       return sw.toString();
	     }
	
	   public void echoInt(int i)
	      { this.echo(new StringBuffer().append("").append(i).toString());       }
	
	   public void echoString(String str) { this.echo(quoteApos(str)); }
	
	   public void echoChar(char c)
	    {
	      String s = new StringBuffer().append("").append(c).toString();
	      this.echo(quoteApos(s));
	    }
  }
