/*
 * Converts between report lengths and user-entered text with unit suffixes. tryParse trims the
 * text, detects a suffix with tryParseUnit, cuts it off with cutUnit, parses the number with a
 * caller-chosen decimal character and builds a Length through createLength. Text without a suffix
 * uses the given default unit, or centimetres in the overloads that take none. Printing goes the
 * other way: printWithoutUnit converts to the requested unit and rounds through round and
 * getLastSignificant, and print adds a space and the unit name from printUnit.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.ui.appLogic.helpers.types.LengthUnit;

import ocean.common.Err;

public class LengthInterpreter {
	private final static String POINTS_UNIT="pt";
	private final static String PIXELS_UNIT="px";
	private final static String CENTIMETERS_UNIT="cm";
	private final static String MILIMETERS_UNIT="mm";
	private final static String METERS_UNIT="m";
	private final static LengthUnit DEFAULT_UNIT= LengthUnit.createCentimiter();
	
	/**
	 * zwraca tekst ze znacznikiem jednostki w jednostce domyślnej
	 */
	public static String print(Length l, char decimalPoint) {
		return print(l, LengthInterpreter.DEFAULT_UNIT, decimalPoint);
	}

	/**
	 * parsuje ciąg do obiektu długości
	 * @return obiekt parsowany lub null w razie problemu
	 */
	public static Length tryParse(String arg, LengthUnit defUnit, char decimalPoint){
		arg = arg.trim();
		// rozpoznaj końcówkę. Nie ma? to jednostka domyślna
		LengthUnit unit = LengthInterpreter.tryParseUnit(arg);
		String value = arg;
		// No suffix means the whole text is the number in the default unit.
		if (unit == null) {
			unit = defUnit;
		} else {
			value = cutUnit(arg, unit);
		}

		// parsuje jako liczby
		Double val = tryParseDouble(value, decimalPoint);
		if (val == null)
			return null;
		return createLength(val, unit);
	}
	
	public static Length tryParse(String arg, char decimalPoint){
		return tryParse(arg, LengthInterpreter.DEFAULT_UNIT, decimalPoint);
	}
	
	/**
	 * parsuje ciąg do obiektu długości. Tylko dodatnie
	 * @return obiekt parsowany lub null w razie problemu
	 */
	public static Length tryParsePositive(String arg, char decimalPoint){
		Length l = tryParse(arg, decimalPoint);
		if (l == null) 
			return null;
		// cmp below 1 means the length is not greater than zero, so zero and negative lengths both
		// give null.
		if (LengthHelper.cmp(l, LengthHelper.createZero()) < 1)
			return null;
		return l;
	}
	
	/**
	 * Rounds to two decimals and drops trailing zeros; for example 3.14159 gives "3.14", 2.50
	 * gives "2.5" and 2.0 gives "2".
	 */
	private static String round(double val){
		double v = Math.round(val * 100) / 100d;
		String strV = ""+v;
		int dot = strV.indexOf('.');
		if (dot == -1)
			return strV;
		int lastSignif = getLastSignificant(strV);
		return strV.substring(0, lastSignif);
	}


	/**
	 * Returns the end index for substring. Scanning from the right, the first non-zero digit ends
	 * the text, and reaching the dot cuts the dot off too, never returning less than 1; "2.0"
	 * gives 1.
	 */
	private static int getLastSignificant(String strV) {
		Err.ensure(strV.indexOf('.') != -1);
			
		for (int i = strV.length(); i >=1; --i){
			char ch = strV.charAt(i - 1);
			if (ch == '.')
				return Math.max(1, i - 1);
			if (ch != '0')
				return i;
		}
		throw Err.err();
	}


	/**
	 * parsuje ciąg na liczbę
	 * @return liczba lub null w razie błędu parsowania
	 */
	private static Double tryParseDouble(String value, char decimalPoint) {
		// Once the chosen decimal character becomes a dot, any comma left over makes the text
		// invalid. With '.' as decimal point "2,5" is rejected; with ',' it parses as 2.5.
		// Double.valueOf ignores surrounding spaces, so "2,5 " left by cutUnit still parses.
		value = value.replace(decimalPoint, '.');
		if (value.indexOf(',') != -1)
			return null;
		try {
			return Double.valueOf(value.replace(decimalPoint, '.'));
		} catch (NumberFormatException e){
			return null;
		}
	}

	/**
	 * parsuje ciąg na jednostkę
	 */
	private static LengthUnit tryParseUnit(String data) {
		// Matching is case-insensitive, and "mm" and "cm" are checked before "m" because both end
		// with it; text such as "5m" yields metres.
		data = data.toLowerCase();
		if (data.endsWith(POINTS_UNIT))
			return LengthUnit.createPoint();
		if (data.endsWith(PIXELS_UNIT))
			return LengthUnit.createPixel();
		if (data.endsWith(CENTIMETERS_UNIT))
			return LengthUnit.createCentimiter();
		if (data.endsWith(MILIMETERS_UNIT))
			return LengthUnit.createMilimeter();
		if (data.endsWith(METERS_UNIT))
			return LengthUnit.createMeter();
		return null;
	}

	/**
	 * Millimetres and metres are stored as centimetres, so 25 mm becomes 2.5 cm. Pixel values are
	 * truncated to a whole number, so 3.7 px becomes 3 px.
	 */
	private static Length createLength(double value, LengthUnit unit) {
		if (unit.isMilimeter())
			return LengthHelper.createCm(value/10.0);
		if (unit.isCentimiter()) 
			return LengthHelper.createCm(value);
		if (unit.isMeter()) 
			return LengthHelper.createCm(value * 100);
		if (unit.isPixel()) 
			return LengthHelper.createPx((long) value);
		if (unit.isPoint()) 
			return LengthHelper.createPt(value);
		throw Err.errM(unit);
	}
	
	/**
	 * Removes exactly the length of the suffix found by tryParseUnit; any space before the suffix
	 * stays in the number text.
	 */
	private static String cutUnit(String data, LengthUnit unit) {
		int l;
		if (unit.isMilimeter())
			l = MILIMETERS_UNIT.length();
		else if (unit.isCentimiter()) 
			l = CENTIMETERS_UNIT.length();
		else if (unit.isMeter()) 
			l = METERS_UNIT.length();
		else if (unit.isPixel()) 
			l = PIXELS_UNIT.length();
		else if (unit.isPoint()) 
			l = POINTS_UNIT.length();
		else 
			throw Err.errM(unit);
		return data.substring(0, data.length() - l);
	}

	/**
	 * drukuje jednostkę
	 */
	public static String printUnit(LengthUnit unit) {
		if (unit.isMilimeter())
			return MILIMETERS_UNIT;
		if (unit.isCentimiter()) 
			return CENTIMETERS_UNIT;
		if (unit.isMeter()) 
			return METERS_UNIT;
		if (unit.isPixel()) 
			return PIXELS_UNIT;
		if (unit.isPoint()) 
			return POINTS_UNIT;
		throw Err.errM(unit);
	}
	

	/**
	 * zwraca tekst bez znacznika jednostki w żądanej jednostce
	 */
	public static String printWithoutUnit(Length maybeLength, LengthUnit unit, char decimalPoint) {
		String s;
		// Each branch converts the stored length to centimetres, pixels or points. Pixels are
		// printed without rounding; the other units keep at most two decimals.
		if (unit.isMilimeter())
			s = ""+round(LengthHelper.calcCm(maybeLength)*10);
		else if (unit.isCentimiter()) 
			s = ""+round(LengthHelper.calcCm(maybeLength));
		else if (unit.isMeter()) 
			s = ""+round(LengthHelper.calcCm(maybeLength)/100.0);
		else if (unit.isPixel()) 
			s = ""+LengthHelper.calcPx(maybeLength);
		else if(unit.isPoint())
			s = ""+round(LengthHelper.calcPt(maybeLength, 65536));
		else
			throw Err.errM(unit);
		// The dot in Java's number text is swapped for the caller's decimal character, so "2.5"
		// with ',' gives "2,5".
		return s.replace('.', decimalPoint);
	}

	/**
	 * For example, 2.5 cm in centimetres with ',' prints "2,5 cm".
	 */
	public static String print(Length maybeLength, LengthUnit unit, char decimalPoint) {
		return LengthInterpreter.printWithoutUnit(maybeLength, unit, decimalPoint)+" "+LengthInterpreter.printUnit(unit);
	}
	
	
}
