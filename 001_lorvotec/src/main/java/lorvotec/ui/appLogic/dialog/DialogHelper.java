/*
 * Builds localized error-message models from a Dictionary, choosing the masculine, feminine or
 * neuter variant from the Gender; any other Gender throws Err.errM. Numeric bounds are passed as
 * constant string models after the subject model.
 */
package lorvotec.ui.appLogic.dialog;

import lorvotec.ui.appLogic.dialog.types.Gender;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.models.ConstModel;
import ocean.models.Model;

public class DialogHelper {
    /**
     * Passes the subject model straight to the dictionary; this message has no gender variant.
     */
    public static Model getEmpty(Model object, Dictionary dictionary) {
        return dictionary.getEmptyErr(object);
    }

    public static Model getInvalid(Model subject, Gender gender, Dictionary dictionary) {
        if (gender.isMasculinum()) {
            return dictionary.getInvalidErrMasculinum(subject);
        }
        else if (gender.isFemininum()) {
            return dictionary.getInvalidErrFemininum(subject);
        }
        else if (gender.isNeutrum()) {
            return dictionary.getInvalidErrNeutrum(subject);
        }
        
        throw Err.errM(gender);
    }

    /**
     * A bound divisible by 10 uses the inclusive message with the bound itself; any other bound
     * uses the exclusive message with min - 1. Example: min 10 gives the inclusive text with "10",
     * and min 15 gives the exclusive text with "14". Java's remainder keeps the sign, so -10
     * counts as divisible and -5 does not, giving "-6".
     */
    public static Model getLesser(Model subject, int min, Gender gender, Dictionary dictionary) {
        if (min % 10 == 0) {
            Model[] models = new Model[] {subject, new ConstModel(String.valueOf(min))};
            if (gender.isMasculinum()) {
                return dictionary.getLesserIncErrMasculinum(models);
            }
            else if (gender.isFemininum()) {
                return dictionary.getLesserIncErrFemininum(models);
            }
            else if (gender.isNeutrum()) {
                return dictionary.getLesserIncErrNeutrum(models);
            }

            throw Err.errM(gender);
        }
        else {
            Model[] models = new Model[] {subject, new ConstModel(String.valueOf(min - 1))};
            if (gender.isMasculinum()) {
                return dictionary.getLesserExcErrMasculinum(models);
            }
            else if (gender.isFemininum()) {
                return dictionary.getLesserExcErrFemininum(models);
            }
            else if (gender.isNeutrum()) {
                return dictionary.getLesserExcErrNeutrum(models);
            }

            throw Err.errM(gender);
        }
    }

    /**
     * Mirrors getLesser for upper bounds: max 100 yields the inclusive text with "100", and max 99
     * the exclusive text with "100" via max + 1.
     */
    public static Model getGreater(Model subject, int max, Gender gender, Dictionary dictionary) {
        if (max % 10 == 0) {
            Model[] models = new Model[] {subject, new ConstModel(String.valueOf(max))};
            if (gender.isMasculinum()) {
                return dictionary.getGreaterIncErrMasculinum(models);
            }
            else if (gender.isFemininum()) {
                return dictionary.getGreaterIncErrFemininum(models);
            }
            else if (gender.isNeutrum()) {
                return dictionary.getGreaterIncErrNeutrum(models);
            }

            throw Err.errM(gender);
        }
        else {
            Model[] models = new Model[] {subject, new ConstModel(String.valueOf(max + 1))};
            if (gender.isMasculinum()) {
                return dictionary.getGreaterExcErrMasculinum(models);
            }
            else if (gender.isFemininum()) {
                return dictionary.getGreaterExcErrFemininum(models);
            }
            else if (gender.isNeutrum()) {
                return dictionary.getGreaterExcErrNeutrum(models);
            }

            throw Err.errM(gender);
        }
    }

    /**
     * Both bounds are passed unchanged, in the order subject, min, max.
     */
    public static Model getOutOfRange(Model subject, int min, int max, Gender gender,
        Dictionary dictionary)
    {
        Model[] models = new Model[] {
            subject, new ConstModel(String.valueOf(min)), new ConstModel(String.valueOf(max))
        };

        if (gender.isMasculinum()) {
            return dictionary.getOutOfRangeErrMasculinum(models);
        }
        else if (gender.isFemininum()) {
            return dictionary.getOutOfRangeErrFemininum(models);
        }
        else if (gender.isNeutrum()) {
            return dictionary.getOutOfRangeErrNeutrum(models);
        }
        
        throw Err.errM(gender);
    }
}
