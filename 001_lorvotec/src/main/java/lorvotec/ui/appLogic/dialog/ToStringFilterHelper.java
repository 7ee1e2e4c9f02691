/*
 * Builds ToStringFilter instances that render values as text for dialog display. In each one,
 * filter and makeString return the same value, so either entry point can be used.
 */
package lorvotec.ui.appLogic.dialog;

import ocean.common.Err;
import ocean.models.Filter;

public class ToStringFilterHelper {
	private static String getString(Object any) {
		String string = any.toString();
		
		Err.errN(string);
			
		return string;
	}

	public static ToStringFilter getFromAny() {
		return new ToStringFilter() {			
			public String makeString(Object nullOrAny) {
				if (nullOrAny == null)
					return "";
									
				return getString(nullOrAny);
			}			

			@Override
			public Object filter(Object nullOrDouble) {
				return makeString(nullOrDouble);
			}
		};
	}
	
	public static ToStringFilter getFromDouble() {
		return new ToStringFilter() {			
			public String makeString(Object nullOrDouble) {
				if (nullOrDouble == null)
					return "";
									
				// Example: the Double 2.25 gives "2.25" from toString and then "2,25". Null gives
				// an empty string, as checked above.
				return getString(nullOrDouble).replace('.', ',');
			}			

			@Override
			public Object filter(Object nullOrDouble) {
				return makeString(nullOrDouble);
			}
		};
	}
	
	public static ToStringFilter getFilter(Filter f) {
		return new ToStringFilter() {			
			public String makeString(Object obj) {
				// The wrapped filter must return a String or null here, or the cast throws
				// ClassCastException. filter passes the same result through without a cast.
				return (String)f.filter(obj);
			}

			@Override
			public Object filter(Object obj) {
				return f.filter(obj);
			}
		};
	}	
}
