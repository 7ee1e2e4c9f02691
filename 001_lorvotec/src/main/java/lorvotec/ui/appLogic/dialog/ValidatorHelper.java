/*
 * Factories for dialog-field validators, built by wrapping: an outer validator rejects or
 * transforms the input and passes the rest to an inner Validator, whose result is returned as is.
 * Non-empty, no-quote, integer, double, minimum and length-range checks are chained this way, with
 * error texts taken from Dictionary and DialogHelper models. Every StringValidator here casts the
 * Object given to validate to String, so other types throw ClassCastException.
 */
package lorvotec.ui.appLogic.dialog;

import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.ui.appLogic.dialog.types.Gender;
import lorvotec.ui.appLogic.dialog.types.Invalid;
import lorvotec.ui.appLogic.dialog.types.InvalidInt;
import lorvotec.ui.appLogic.dialog.types.InvalidString;
import lorvotec.ui.appLogic.dialog.types.ValidInt;
import lorvotec.ui.appLogic.helpers.LengthInterpreter;
import lorvotec.ui.appLogic.helpers.types.LengthUnit;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.models.ConstModel;
import ocean.models.Model;

public class ValidatorHelper {
	/**
	 * Pass-through default inner validator: it accepts any object and returns it as the valid
	 * value.
	 */
	public static final Validator EMPTY = getAlwaysValidValidator();

	// utility
	
	public static StringValidator getEmptyStringValidator() {
		return new StringValidator() {
			@Override
			public ValidationResult validateStr(String str) {
				return ValidationResult.createValid(str);
			}

			@Override
			public ValidationResult validate(Object str) {				
				return validateStr((String)str);
			}
		};
	}

	public static Validator getAlwaysValidValidator() {
		return new Validator() {
			@Override
			public ValidationResult validate(Object obj) {
				return ValidationResult.createValid(obj);
			}			
		};
	}

	// string

	public static StringValidator getStringValidator(final Validator validator, Model errM,
			final Dictionary dict) 
	{
		// The error model is built once, but its text is read on each failed call, so it shows the
		// model's value at validation time. A null string throws NullPointerException at the
		// length check.
		final Model error = DialogHelper.getEmpty(errM, dict);
		
		return new StringValidator() {
			@Override
			public ValidationResult validateStr(String str) {
				if (str.length() == 0) {
					return ValidationResult.createSynInvalid(Invalid.create(
							(String) error.get(), str));
				}

				return validator.validate(str);
			}

			@Override
			public ValidationResult validate(Object str) {			
				return validateStr((String)str);
			}
		};
	}

	public static StringValidator getStringOrNullValidator(final Validator validator, Model errM,
			final Dictionary dict) 
	{
		return new StringValidator() {
			@Override
			public ValidationResult validateStr(String str) {
				// An empty string is valid here without reaching the inner validator, which makes
				// the field optional.
				if (str.length() == 0) {
					return ValidationResult.createValid(str);
				}

				return validator.validate(str);
			}

			@Override
			public ValidationResult validate(Object str) {				
				return validateStr((String)str);
			}
		};
	}

	public static StringValidator getStringValidator(Model errM, Dictionary dict) {
		return getStringValidator(EMPTY, errM, dict);
	}

	public static StringValidator getStringAnchorValidator(Validator validator, Dictionary dict) {
		final Model error = dict.getIncorrectChar();
		final Validator inner = validator;

		return new StringValidator() {
			@Override
			public ValidationResult validateStr(String str) {
				// lastIndexOf gives -1 only when no double quote occurs, so a quote anywhere, as
				// in a"b, rejects the string.
				if (str.lastIndexOf('"') != -1) {
					return ValidationResult.createSynInvalid(Invalid.create(
							(String) error.get(), str));
				}

				return inner.validate(str);
			}

			@Override
			public ValidationResult validate(Object str) {			
				return validateStr((String)str);
			}
		};
	}

	public static StringValidator getStringAnchorValidator(Model errM, Dictionary dict) {
		// The quote check runs before the non-empty check. "" fails with the empty-field message,
		// and a lone quote fails with the incorrect-character one.
		return getStringAnchorValidator(getStringValidator(errM, dict), dict);
	}

	// int
	
	public static Integer tryParseInt(String s) {
		// Returns null instead of throwing for any text Integer.parseInt rejects, such as "",
		// "1.5", " 7" or "3000000000", which exceeds int range. A signed value such as "-7"
		// parses.
		Integer i = null;
		
		try {
			i = new Integer(Integer.parseInt(s));
		}
		catch(NumberFormatException e) {
		}
		
		return i;		
	}
	
	/**
	 * Only NumberFormatException is caught. Double.parseDouble also accepts forms such as "1e3",
	 * "NaN" and "Infinity", and it ignores surrounding whitespace.
	 */
	public static Double tryParseDouble(String s) {
		Double i = null;
		
		try {
			i = new Double(Double.parseDouble(s));
		}
		catch(NumberFormatException e) {
		}
		
		return i;		
	}
	
	public static StringValidator getIntValidator(
			final Validator validator, Model errM, Model errM2, final Gender gender, 
			final boolean strict, final boolean isString, Dictionary dict)
	{
		// Unlike in getStringValidator, the invalid-number text is read once here, so later
		// changes to its model are not seen.
		final String err = (String)DialogHelper.getInvalid(errM, gender, dict).get();
				
		// The outer string validator rejects an empty string with errM2's message before any parse
		// is tried.
		return getStringValidator(new StringValidator() {
			@Override
			public ValidationResult validateStr(String str) {
				Integer i = tryParseInt(str);
				
				if (i != null) {
					// With isString set, the inner validator receives the original text. Otherwise
					// it receives a ValidInt that pairs the number with that text, so "42" becomes
					// 42 with "42".
					if (isString) {
						return validator.validate(str);
					}
					
					return validator.validate(ValidInt.create(i, str));
				}
							
				// In strict mode, unparsable text is reported as ignored instead of as a syntax
				// error.
				if (strict)	{
					return ValidationResult.createIgnored();
				}
				
				return ValidationResult.createSynInvalid(Invalid.create(err, str));						
			}

			@Override
			public ValidationResult validate(Object str) {			
				return validateStr((String)str);
			}
	}, errM2, dict);
	}
	
	public static StringValidator getStrLengthRangeNullableValidator(
			Model errM, final Gender gender, 
			Length min, final Length max, final LengthUnit unit, Dictionary dict) 
	{
		// Both bounds and each parsed length go through LengthHelper.calcMm, so the range test
		// compares millimetre values.
		final double min_ = LengthHelper.calcMm(min);
		final double max_ = LengthHelper.calcMm(max);
		// Only the first character of the dictionary's decimal-point text is used, both for
		// parsing input and for printing the bounds.
		final char decimalPoint = ((String)dict.getDecimalPoint().get()).charAt(0);
									
		// Message arguments, in order: the field text, min and max printed in the given unit
		// without the unit itself, and then the unit's name.
		Model[] models = new Model[] {
				errM,
				new ConstModel(LengthInterpreter.printWithoutUnit(min, unit, decimalPoint)),
				new ConstModel(LengthInterpreter.printWithoutUnit(max, unit, decimalPoint)),
				new ConstModel(LengthInterpreter.printUnit(unit))
			};
		
		String s;
		
		// The grammatical gender picks one of three out-of-range texts. Any other gender throws
		// when the validator is created, not when it validates.
		if (gender.isMasculinum()) {
			s = (String)dict.getOutOfRangeUnitErrMasculinum(models).get();
		}
		else if (gender.isFemininum()) {
			s = (String)dict.getOutOfRangeUnitErrFemininum(models).get();
		}
		else if (gender.isNeutrum()) {
			s = (String)dict.getOutOfRangeUnitErrNeutrum(models).get();
		}
		else {
			throw Err.errM(gender);				
		}		
		
		final String semErr = s;
		
		final String synErr = (String)DialogHelper.getInvalid(errM, gender, dict).get();
					
		return new StringValidator() {
			@Override
			public ValidationResult validateStr(String str) {		
				if (str.length() == 0)
					return ValidationResult.createValid(str);
				
				Length l = LengthInterpreter.tryParse(str, unit, decimalPoint);
				
				if (l != null) {
					double val = LengthHelper.calcMm(l);
					
					// Bounds are inclusive, so a length equal to min or max passes. Parsable but
					// out-of-range input is a semantic error carrying an InvalidString, and a
					// valid result holds the raw string, not the parsed Length.
					if (val < min_ || val > max_) {
						return ValidationResult.createSemInvalid(
								InvalidString.create(semErr, str));
					}
					
					return ValidationResult.createValid(str);
				}
				else {
					return ValidationResult.createSynInvalid(Invalid.create(synErr, str));
				}
			}

			@Override
			public ValidationResult validate(Object str) {				
				return validateStr((String)str);
			}
		};
	}
	
	public static StringValidator getStrLengthRangeValidator(
			Model errM, Model errM2, Gender gender, 
			Length min, final Length max, final LengthUnit unit, Dictionary dict) 
	{
		// The outer non-empty check rejects "" with errM2's message before the nullable validator
		// could accept it.
		return getStringValidator(
				getStrLengthRangeNullableValidator(errM, gender, min, max, unit, dict), errM2, dict);		
	}
	
	public static StringValidator getPosIntValidator(Model errM, Model errM2, Gender gender, Dictionary dict) {			
		// Uses a minimum of 1 with the pass-through validator, so "0" and "-3" are below range and
		// "1" passes.
		return getMinValidator(EMPTY, 1, errM, errM2, gender, dict);
	}

	private static String getString(Object any) {
		String string = any.toString();
		
		Err.errN(string);
			
		return string;
	}
		
	public static StringValidator getMinValidator(int min, Model errM, Model errM2, Gender gender, Dictionary dict) {
		return getMinValidator(EMPTY, min, errM, errM2, gender, dict);		
	}
	
	public static StringValidator getMinValidator(final Validator validator, final int min, 
			Model errM, Model errM2, Gender gender, Dictionary dict) 
	{			
		Model numErr = DialogHelper.getLesser(errM, min, gender, dict);
			
		final String err = (String)numErr.get();
		
		return getIntValidator(
				new Validator() {
					@Override
					public ValidationResult validate(Object obj) {
						// The cast holds because getIntValidator is called below with isString
						// false, so this validator always receives a ValidInt.
						ValidInt vi = (ValidInt)obj;
						
						int arg = vi.getValue();
						
						// Example with min 5: "3" parses to 3, and 3 < 5 gives a semantic error
						// that keeps 3 and "3", while "5" goes on to the given validator. Empty
						// and unparsable text never reach this point.
						if (arg < min) {
							return ValidationResult.createSemInvalid(
									InvalidInt.create(err, arg, vi.getStrValue()));
						}
						
						return validator.validate(obj);
					}
				}, errM, errM2, gender, false, false, dict);
	}

	// double
	
	public static StringValidator getDoubleValidator(
			final Validator validator, Model errM, Model errM2, final Gender gender, 
			final boolean strict, final boolean isString, Dictionary dict)
	{
		final String err = (String)DialogHelper.getInvalid(errM, gender, dict).get();
				
		return getStringValidator(new Validator() {
			@Override
			public ValidationResult validate(Object obj) {
				String str = (String)obj;
				
				// Commas become dots before parsing, so "2,5" and "2.5" both give 2.5, while
				// "1,000.5" becomes "1.000.5" and fails. With isString set, the original text,
				// commas included, goes on.
				Double d = tryParseDouble(str.replace(',', '.'));
				
				if (d != null) {
					if (isString) {
						return validator.validate(str);
					}
					
					return validator.validate(d);
				}
							
				if (strict)	{
					return ValidationResult.createIgnored();
				}
				
				return ValidationResult.createSynInvalid(Invalid.create(err, str));						
			}
	}, errM2, dict);
	}

	public static StringValidator getDoubleValidator(Model errM, Model errM2, 
			Gender gender, Dictionary dict) 
	{
		return getDoubleValidator(EMPTY, errM, errM2, gender, false, false, dict);
	}	
}
