/*
 * Accumulates pretty-printed text in a buffer, wrapping lines at a set width and indenting each
 * new line by the current depth.
 */
package lorvotec.odl.impl.common;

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
	
	public String getString() {
		return sb.toString();
	}
	
	/**
	 * Breaks first if the string would overrun the width: at pos 78 with width 80, a
	 * three-character string gives 81 and starts a new line.
	 */
	public void echo(String str) {
		int len = str.length();
		if (pos+len > lineSize) {
			br();
		}
		sb.append(str);
		pos += len;
	}
	
	public void echoNobr(String str) {		
		sb.append(str);
		pos += str.length();
	}
	
	/**
	 * The indentation is not counted in pos, which resets to zero before the indentation is
	 * written.
	 */
	public void br() {
		sb.append('\n');
		pos = 0;		
		for (int i=0; i<indent; i++) {
			sb.append(indentStr);
		}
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
