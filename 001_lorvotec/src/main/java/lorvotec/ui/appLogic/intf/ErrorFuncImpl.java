/*
 * Builds a UserError for a LorvotecError by looking up its text in a Dictionary and pairing that
 * text with the causing exception; throwOrShow then throws the error or prints its stack trace.
 * The Dictionary is either passed in or built from an English Lang wrapped in a SimpleModel. The
 * private getMessage tests the error's is-predicates in a fixed order and stops at the first
 * match. Kinds that carry details, such as an element, attribute, type or file name, wrap each
 * detail in a SimpleModel and hand its Model to the matching dictionary entry.
 */
package lorvotec.ui.appLogic.intf;

import lorvotec.ui.appLogic.intf.types.LorvotecError;
import lorvotec.ui.appLogic.intf.types.XSDRootError;
import lorvotec.ui.lang.Dictionary;
import lorvotec.ui.lang.Lang;

import ocean.common.Err;
import ocean.common.UserError;
import ocean.models.Model;
import ocean.models.SimpleModel;

/**
 * Maps each LorvotecError kind to its message text from the Dictionary.
 */
public class ErrorFuncImpl implements ErrorFunc {
    
    /**
     * Source of every message text; final, so a constructor sets it once and all later calls share
     * it.
     */
    private final Dictionary dictionary;
    
    public ErrorFuncImpl(Dictionary dictionary) {
        this.dictionary = dictionary;
    }
    
    /**
     * Fallback when no Dictionary is supplied, which ties every message to an English Lang exposed
     * as a Model.
     */
    public ErrorFuncImpl() {
        Lang lang = new Lang("en");
        SimpleModel langSM = new SimpleModel(lang);
        Model langM = langSM.getModel();
        dictionary = new Dictionary(langM);
    }

    
    /**
     * The message object is cast to String, so each dictionary entry's get() must yield a String,
     * or a ClassCastException is raised here; the given exception is passed on with the text.
     */
    public UserError getError(LorvotecError error, Exception baseException) {
        String message = (String) getMessage(error);
        return new UserError(message, baseException);
    }

    
    /**
     * The throw needs no throws clause, so UserError is unchecked; with throwException false the
     * error is only printed to standard error and the method returns normally, so the caller
     * carries on.
     */
    public void throwOrShow(LorvotecError error, Exception baseException, boolean throwException) {
        UserError err = getError(error, baseException);
        if (throwException)
            throw err;
        else
            err.printStackTrace();
    }
    
    /**
     * Every LorvotecError kind needs its own branch here. A kind without one reaches the final else,
     * which throws the result of Err.errM instead of returning a message.
     */
    private Object getMessage(LorvotecError error) { 
        // First match wins: if an error answered true to more than one predicate, the earlier
        // branch decides the message, so a new branch must sit where no earlier predicate shadows
        // it.
        if (error.isGrsReadError()) {
            return dictionary.getGrsReadError().get();
        } else if (error.isGrsWriteError()) {
            return dictionary.getGrsWriteError().get();
        } else if (error.isUfnReadError()) {
            return dictionary.getUfnReadError().get();
        } else if (error.isUfnWriteError()) {
            return dictionary.getUfnWriteError().get();
        } else if (error.isXmlReadError()) {
            return dictionary.getXmlReadError().get();
        } else if (error.isRepReadError()) {
            return dictionary.getRepReadError().get();
        } else if (error.isRepWriteError()) {
            return dictionary.getRepWriteError().get();
        } else if (error.isXsdRootError()) {
            // The root error carries two details: index 0 holds the expected value and index 1 the
            // found one, and getXsdRootError receives them in that order, so swapping the
            // assignments swaps the slots they fill.
            XSDRootError err = error.asXsdRootError();
            Model[] models = new Model[2];
            models[0] = new SimpleModel(err.getExpected()).getModel();
            models[1] = new SimpleModel(err.getFound()).getModel();
            return dictionary.getXsdRootError(models).get();
        } else if (error.isXsdElemNotFoundError()) {
            // Single-detail kinds follow one pattern: convert with the matching as-method, take
            // its element, name or type name, wrap it in a SimpleModel and pass that Model to the
            // entry.
            return dictionary.getXsdElemNotFoundError(
                new SimpleModel(error.asXsdElemNotFoundError().getElem()).getModel()).get();
        } else if (error.isXsdElemNotHereError()) {
            return dictionary.getXsdElemNotHereError(
                new SimpleModel(error.asXsdElemNotHereError().getElem()).getModel()).get();
        } else if (error.isXsdInvalidChildrenError()) {
            return dictionary.getXsdInvalidChildrenError(
                new SimpleModel(error.asXsdInvalidChildrenError().getElem()).getModel()).get();
        } else if (error.isXsdAttributeNotDefinedError()) {
            return dictionary.getXsdAttributeNotDefinedError(
                new SimpleModel(error.asXsdAttributeNotDefinedError().getName()).getModel()).get();
        } else if (error.isXsdBadMainElemError()) {
            return dictionary.getXsdBadMainElemError().get();
        } else if (error.isXsdEmptySchemaError()) {
            return dictionary.getXsdEmptySchemaError().get();
        } else if (error.isXsdBadReferenceError()) {
            return dictionary.getXsdBadReferenceError().get();
        } else if (error.isXsdNotSupportedElemError()) {
            return dictionary.getXsdNotSupportedElemError(
                new SimpleModel(error.asXsdNotSupportedElemError().getElem()).getModel()).get();
        } else if (error.isXsdNodeExpectedError()) {
            return dictionary.getXsdNodeExpectedError().get();
        } else if (error.isXsdNoAttributesError()) {
            return dictionary.getXsdNoAttributesError().get();
        } else if (error.isXsdMissingNamespaceError()) {
            return dictionary.getXsdMissingNamespaceError().get();
        } else if (error.isXsdTypeNotSupportedError()) {
            return dictionary.getXsdTypeNotSupportedError(
                new SimpleModel(error.asXsdTypeNotSupportedError().getTypeName()).getModel()).get();
        } else if (error.isXsdBadComplexTypeError()) {
            return dictionary.getXsdBadComplexTypeError().get();
        } else if (error.isXsdInvalidKeyError()) {
            return dictionary.getXsdInvalidKeyError().get();
        } else if (error.isXsdNoFieldError()) {
            return dictionary.getXsdNoFieldError().get();
        } else if (error.isXsdBadXPathError()) {
            return dictionary.getXsdBadXpathError().get();
        } else if (error.isXsdMissingAttributeError()) {
            return dictionary.getXsdMissingAttributeError(
                new SimpleModel(error.asXsdMissingAttributeError().getName()).getModel()).get();
        } else if (error.isXsdRerefenceNotFound()) {
            return dictionary.getXsdRerefenceNotFound(
                new SimpleModel(error.asXsdRerefenceNotFound().getName()).getModel()).get();
        } else if (error.isFileNotExistsError()) {
            return dictionary.getFileNotExistsError(
                new SimpleModel(error.asFileNotExistsError().getName()).getModel()).get();
        } else if (error.isUnsupportedEncoding()) {
            return dictionary.getUnsupportedEncoding().get();
        } else if (error.isDatasourceReadError()) {
            return dictionary.getDatasourceReadError().get();
        } else if (error.isIncorrectReportParameters()) {
            return dictionary.getIncorrectReportParameters().get();
        } else if (error.isConfigReadError()) {
            return dictionary.getConfigReadError().get();
        } else if (error.isConfigWriteError()) {
            return dictionary.getConfigWriteError().get();
        } else {
            // getMessage declares no throws, so whatever Err.errM returns must be an unchecked
            // throwable.
            throw Err.errM(error);
        }
    }
}
