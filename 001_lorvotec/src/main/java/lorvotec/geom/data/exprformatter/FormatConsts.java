/*
 * Date and time pattern tokens that ExprFormatter recognizes. Case matters: getVal reads mm as the
 * month and MM as the minutes.
 */
package lorvotec.geom.data.exprformatter;

public class FormatConsts
{
	public static final String rrrr = "rrrr";
	public static final String yyyy = "yyyy";
	public static final String rr = "rr";
	public static final String yy = "yy";
	public static final String mm = "mm";
	public static final String dd = "dd";
	public static final String GG = "GG";
	public static final String HH = "HH";
	public static final String MM = "MM";
	public static final String SS = "SS";
	public static final String SSS = "SSS";
};
