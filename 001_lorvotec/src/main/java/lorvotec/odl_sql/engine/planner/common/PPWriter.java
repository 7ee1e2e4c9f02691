/*
 * Builds text in a buffer with soft line wrapping and indentation. echo starts a new line when a
 * piece would push the column past lineSize; echoNobr never wraps. br writes a newline followed by
 * indent copies of indentStr and resets the column count to zero.
 */
package lorvotec.odl_sql.engine.planner.common;

/**
 * To nie tylko PrettyPrint
 * Przyda³oby siê wiêksz¹ funkcjonalnoœæ
 */
class PPWriter {

	private static final String INDENT_STR = " ";
	private static final int LINE_SIZE = 80;

	private final String indentStr;
	private final int lineSize;
	
    private final StringBuffer sb = new StringBuffer();
    private int pos = 0;
    private int indent = 0;
    
    public PPWriter(String indentStr, int lineSize) {
    	this.indentStr = indentStr;
    	this.lineSize = lineSize;
    } 
    
    public PPWriter() {
    	this(INDENT_STR, LINE_SIZE);
    }

    public String getString() {
        return sb.toString();
    }

    /**
     * With lineSize 80 and pos 75, a 10-character string breaks first and leaves pos at 10; a
     * string longer than lineSize is still written whole.
     */
    public void echo(String str) {
        int len = str.length();
        if (pos + len > lineSize)
            br();
        sb.append(str);
        pos += len;
    }
    
    public void echoNobr(String str) {
    	sb.append(str);
    	pos += str.length();
    }
    
    public void br() {
        sb.append('\n');
        pos = 0;
        for (int i = 0; i < indent; i++)
            sb.append(indentStr);
    }
    
    public void incIndent() {
        indent++;
    }
    
    public void decIndent() {
        indent--;
    }
    
    public void echoInt(int i) {
        echo("" + i);
    }    
}
