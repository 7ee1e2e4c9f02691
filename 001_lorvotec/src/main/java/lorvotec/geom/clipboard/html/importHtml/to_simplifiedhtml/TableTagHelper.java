/*
 * Parses table tag attribute strings into report lengths and spans. Parse failures become null
 * instead of exceptions. Only whole integers are accepted, optionally followed by '%'.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml;

import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;

public class TableTagHelper {
    /**
     * An empty string gives a zero length, not null. "50%" gives 50 percent, "120" gives 120
     * points, and "1.5" or "120px" give null. A null argument throws, because length() is called
     * on it.
     */
    public static
    Length tryGetWidth(String value)
    {
        Length result = LengthHelper.createZero();
        if(value.length() > 0){
            if(value.charAt(value.length()-1) == '%'){
                value = value.substring(0,value.length()-1);
                try {
                    result = LengthHelper.createPct(Integer.parseInt(value));
                }catch(NumberFormatException err){
                    result = null;
                }
            }else{
                try {
                    result = LengthHelper.createPt(Integer.parseInt(value));
                }catch(NumberFormatException err){
                    result = null;
                }
            }
        }
        return result;
    }

    // only values ending in '%' yield a length; anything else gives null
    public static
    Length tryGetWidthPercentageOnly(String value)
    {
        if(value.length() > 0){
            if(value.charAt(value.length()-1) == '%'){
                Length result = LengthHelper.createZero();
                value = value.substring(0,value.length()-1);
                try {
                    // "5.5%" fails parseInt here and yields null.
                    result= LengthHelper.createPct(Integer.parseInt(value));
                }catch(NumberFormatException err){
                    result = null;
                }
                return result;
            }
            return null;
        }
        return null;
    }
    /**
     * "3" gives 3, and an empty or non-numeric string gives null. parseInt also accepts a sign, so
     * "-2" gives -2 with no range check.
     */
    public static
    Integer tryGetSpan(String value) {
        if ( value.length() > 0){
            int res;
            try {
                res = Integer.parseInt(value);
            } catch (NumberFormatException err) {
                return null;
            }
            return new Integer(res);
        }
        return null;
    }

}
