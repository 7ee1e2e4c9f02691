/*
 * Writes an amount in words from three values read by identifier: the number, the major unit text
 * and the minor unit text. If any of them is not normal, its own text is returned instead. The
 * number is split into a whole part and hundredths, and each part is rendered by one character of
 * a two-character format: 't' for words, 'n' for digits, '-' to omit it. For example, "12.35" with
 * units "dollars" and "cents" and format "nn" gives "12 dollars 35 cents".
 */
package lorvotec.geom.data.expr;

import lorvotec.geom.data.expr.number_to_words.NumberToWordsFactory;
import lorvotec.geom.data.expr.number_to_words.intf.NumberToWords;
import lorvotec.geom.data.types.DataString;
import lorvotec.geom.data.types.DataStringKind;
import lorvotec.geom.data.types.StringArray;
import lorvotec.geom.data.types.TwoLongs;
import lorvotec.reportschema.document.Wordy;
import lorvotec.reportschema.document.WordyLang;

import ocean.common.Err;

public class WordyEvaluator
{
	private static final String SEPARATOR = " ";
	
	private static final char TEXT_FORMAT = 't'; // text
    private static final char NUMBER_FORMAT = 'n'; // number
    private static final char NONE_FORMAT = '-'; // none
	/**
	 * The default format "tt" writes both parts in words.
	 */
	private static final String DEFAULT_FORMAT = "" + TEXT_FORMAT + TEXT_FORMAT;

	/**
	 * Holds the pieces of one part at a time; print(long, ...) replaces it before each part, and
	 * each createWordy call uses a fresh evaluator.
	 */
	private StringArray buffer = new StringArray();
	
	private final DataAccessor data;

	public static String createWordy(Wordy wordy, DataAccessor data)
	{
		return new WordyEvaluator(data).createWordy(wordy);
	}
	
	private WordyEvaluator(DataAccessor data)
	{
		this.data = data;
		buffer = new StringArray();
	}

	private String createWordy(Wordy wordy)
	{
		String formatStr = checkFormat(wordy.getFormatText());

		WordyLang textLang = wordy.getTextLang();
		
		{
			DataString value = data.getString(wordy.getValue().getIdent());
			
			// The value, major text and minor text are checked in that order, and the first one
			// that is not normal returns its own text.
			if (!isNormal(value.getKind()))
			{
				return value.getVal();
			}
			else
			{
				DataString major = data.getString(wordy.getMajorText().getIdent());
				
				if (!isNormal(major.getKind()))
				{
					return major.getVal();
				}
				else
				{
					DataString minor = data.getString(wordy.getMinorText().getIdent());

					if (!isNormal(minor.getKind()))
					{
						return minor.getVal();
					}
					else
					{
						TwoLongs convert = RoundAndTruncateHelper.tryConvertToTruncAndFract(value);
						// Null means the value was not a decimal or did not fit in a long.
						if (convert == null)
							return data.getSdd().getError();
						else
						{
							long trunc = convert.getA1();
							long fract = convert.getA2();

							return print(trunc, fract, major.getVal(), minor.getVal(), formatStr.charAt(0), formatStr.charAt(1), textLang); 
						}
					}
				}
			}
		}
	}
	
	private boolean isNormal(DataStringKind kind)
	{
		if (kind.isNormal())
		{
			return true;
		}
		else if (kind.isInfo())
			return false;
		else if (kind.isErr())
			return false;
		else
			throw Err.errM(kind);
	}

	/**
	 * A space goes between the two parts only when both are non-empty. If both are empty, a single
	 * space is returned rather than an empty string.
	 */
	private String print(long major, long minor, String majorText, String minorText, char majorFormat, char minorFormat, WordyLang lang) 
    {
        String majorStr = print(major, majorText, majorFormat, lang);
        String minorStr = print(minor, minorText, minorFormat, lang);
        StringBuffer sb = new StringBuffer(majorStr);

        {
            if (majorStr.length() > 0) 
            {
                if (minorStr.length() > 0) 
                    sb.append(SEPARATOR);
            }    
        }
                            
        sb.append(minorStr);

        String text = sb.toString();

        if (text.length() == 0)
            return " ";
        else
            return text;
    }

    /**
     * The unit text is added before the number, but getResult joins the pieces in reverse, so the
     * number comes first. A '-' format returns "" before anything is added.
     */
    private String print(long n, String descr, char format, WordyLang lang)
    {
        buffer = new StringArray();
        
        if (format == NONE_FORMAT)
            return "";
        if (format == NUMBER_FORMAT) 
        {
            add(descr);
            add("" + n);           
        } 
        else if (format == TEXT_FORMAT) 
        {
            add(descr);

            NumberToWords conv = NumberToWordsFactory.createConverter(lang);
            String text = conv.tryConvert(n);

            // If the language converter cannot handle n, it gives null and the digits are used
            // instead.
            if (text != null)
                add(text);
            else
                add("" + n);            
        }     
        
        return getResult();
    }
	
    /**
     * Null and empty strings are skipped, so a missing unit text adds no extra space.
     */
    private void add(String strOrNull)
    {
        if (strOrNull == null)
            return;
        else if (strOrNull.length() == 0)
            return;
        else
        	buffer = buffer.add(strOrNull);
    }

    // Joins the buffered parts in reverse order
    private String getResult()
    {
    	StringBuffer sb = new StringBuffer();
    	
        // Example: the pieces ["dollars", "12"] give "12 dollars".
        for (int i= buffer.size() - 1; i >= 0; i--)    {
            sb.append(buffer.get(i));
            if (i > 0) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }

	/**
	 * A format of the wrong length becomes "tt". Otherwise it is lowercased and each invalid
	 * character is replaced by 't', so "Nx" becomes "nt".
	 */
	private String checkFormat(String format)
    {    	
    	if (format.length() != DEFAULT_FORMAT.length())
    		return DEFAULT_FORMAT;
    	else
    	{
    		format = format.toLowerCase();

    		StringBuffer sb = new StringBuffer();
        	
        	for (int i = 0; i < DEFAULT_FORMAT.length(); i++)
        	{
     	       char ch = format.charAt(i);
     	       
     		   if (ch == TEXT_FORMAT || ch == NUMBER_FORMAT || ch == NONE_FORMAT)
     			  sb.append(ch);
     		   else
     			   sb.append(DEFAULT_FORMAT.charAt(i));
     	    }    		

        	return sb.toString();
    	}
    }
}
