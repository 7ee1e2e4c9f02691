/*
 * Immutable tagged result of a validation, holding one of four variants as an int tag beside an
 * optional payload. Instances come only from the static factories. Valid and semantically invalid
 * results carry the checked value, syntactically invalid ones carry an Invalid, and ignored ones
 * carry nothing.
 */
package lorvotec.ui.appLogic.dialog;

import lorvotec.ui.appLogic.dialog.types.Invalid;

import ocean.common.Err;

public class ValidationResult {
	private static final int VALID = 0;
	private static final int SEM_INVALID = 1;
	private static final int SYN_INVALID = 2;
	private static final int IGNORED = 3;
	
	private final Object valueOrNull;
	private final int variant;

	private ValidationResult(Object value, int variant) {
		this.valueOrNull = value;
		this.variant = variant;
	}
	
	private ValidationResult(int variant) {		
		this.valueOrNull = null;
		this.variant = variant;
	}
	
	public static ValidationResult createValid(Object val) {
		return new ValidationResult(val, VALID);
	}
	
	public static ValidationResult createSemInvalid(Object val) {
		return new ValidationResult(val, SEM_INVALID);
	}
	
	public static ValidationResult createSynInvalid(Invalid err) {
		return new ValidationResult(err, SYN_INVALID);
	}
	
	public static ValidationResult createIgnored() {
		return new ValidationResult(IGNORED);
	}
	
	/**
	 * Each as* accessor hands its variant test to Err.ensure before it reads the payload, so check
	 * the matching is* method first. Ignored results have no accessor.
	 */
	public Object asValid() {
		Err.ensure(isValid());
		
		Object ret = valueOrNull;
		
		Err.errN(ret);
		
		return ret;
	}
	
	public Object asSemInvalid() {
		Err.ensure(isSemInvalid());
		
		Object ret = valueOrNull;
		
		Err.errN(ret);
		
		return ret;
	}
	
	public Invalid asSynInvalid() {
		Err.ensure(isSynInvalid());
		
		Invalid ret = (Invalid)valueOrNull;
		
		Err.errN(ret);
		
		return ret;
	}
	
	public boolean isValid() {
		return variant == VALID;
	}
	
	public boolean isIgnored() {
		return variant == IGNORED;
	}
		
	public boolean isSynInvalid() {
		return variant == SYN_INVALID;
	}
	
	public boolean isSemInvalid() {
		return variant == SEM_INVALID;
	}
}
