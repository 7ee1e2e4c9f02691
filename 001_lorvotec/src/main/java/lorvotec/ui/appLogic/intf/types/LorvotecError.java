/*
 * Tagged union of the application's error kinds: an int variant tag selects one of 32 kinds, and
 * some kinds also hold a typed payload object. Kinds without data are shared constants that the
 * create methods return, while kinds with data get a new instance on each create or mk call, and
 * the mk helpers first build the payload from strings. Callers test the kind with the is methods
 * and read the payload with the matching as method, which checks the tag first. equals, hashCode
 * and toString all combine tag and payload.
 */
package lorvotec.ui.appLogic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LorvotecError implements ImmObject {

    /**
     * Mixed into the hash of kinds that have no payload, and used in place of a computed hash that
     * comes out as 0.
     */
    private static final int TYPE_HASH = 1920073111;
    private int hash = 0;
    /**
     * One shared instance for each kind without a payload, built when the class loads; the
     * matching create methods return these, so such errors never allocate and repeated calls give
     * the same object.
     */
    private static final LorvotecError CONST_GRSREADERROR = new LorvotecError(Variant.grsReadError);
    private static final LorvotecError CONST_GRSWRITEERROR = new LorvotecError(Variant.grsWriteError);
    private static final LorvotecError CONST_REPREADERROR = new LorvotecError(Variant.repReadError);
    private static final LorvotecError CONST_REPWRITEERROR = new LorvotecError(Variant.repWriteError);
    private static final LorvotecError CONST_UFNREADERROR = new LorvotecError(Variant.ufnReadError);
    private static final LorvotecError CONST_UFNWRITEERROR = new LorvotecError(Variant.ufnWriteError);
    private static final LorvotecError CONST_XMLREADERROR = new LorvotecError(Variant.xmlReadError);
    private static final LorvotecError CONST_XSDBADMAINELEMERROR =
        new LorvotecError(Variant.xsdBadMainElemError);
    private static final LorvotecError CONST_XSDEMPTYSCHEMAERROR =
        new LorvotecError(Variant.xsdEmptySchemaError);
    private static final LorvotecError CONST_XSDBADREFERENCEERROR =
        new LorvotecError(Variant.xsdBadReferenceError);
    private static final LorvotecError CONST_XSDNODEEXPECTEDERROR =
        new LorvotecError(Variant.xsdNodeExpectedError);
    private static final LorvotecError CONST_XSDNOATTRIBUTESERROR =
        new LorvotecError(Variant.xsdNoAttributesError);
    private static final LorvotecError CONST_XSDMISSINGNAMESPACEERROR =
        new LorvotecError(Variant.xsdMissingNamespaceError);
    private static final LorvotecError CONST_XSDBADCOMPLEXTYPEERROR =
        new LorvotecError(Variant.xsdBadComplexTypeError);
    private static final LorvotecError CONST_XSDINVALIDKEYERROR =
        new LorvotecError(Variant.xsdInvalidKeyError);
    private static final LorvotecError CONST_XSDNOFIELDERROR = new LorvotecError(Variant.xsdNoFieldError);
    private static final LorvotecError CONST_XSDBADXPATHERROR = new LorvotecError(Variant.xsdBadXPathError);
    private static final LorvotecError CONST_UNSUPPORTEDENCODING = new LorvotecError(Variant.unsupportedEncoding);
    private static final LorvotecError CONST_DATASOURCEREADERROR = new LorvotecError(Variant.datasourceReadError);
    private static final LorvotecError CONST_INCORRECTREPORTPARAMETERS = new LorvotecError(Variant.incorrectReportParameters);
    private static final LorvotecError CONST_CONFIGREADERROR = new LorvotecError(Variant.configReadError);
    private static final LorvotecError CONST_CONFIGWRITEERROR = new LorvotecError(Variant.configWriteError);

    /**
     * Tag values for the variant field, numbered 0 through 31 in declaration order; the private
     * constructor means the holder only exposes constants. The tag also feeds hashCode, so
     * renumbering changes hash values.
     */
    public static final class Variant {

        private Variant() {
        }

        public static final int grsReadError = 0;
        public static final int grsWriteError = 1;
        public static final int repReadError = 2;
        public static final int repWriteError = 3;
        public static final int ufnReadError = 4;
        public static final int ufnWriteError = 5;
        public static final int xmlReadError = 6;
        /**
         * Tags 7 to 11, 15, 19 and 24 to 26 are the kinds that carry a payload object; every other
         * tag has a shared constant above.
         */
        public static final int xsdRootError = 7;
        public static final int xsdElemNotFoundError = 8;
        public static final int xsdElemNotHereError = 9;
        public static final int xsdInvalidChildrenError = 10;
        public static final int xsdAttributeNotDefinedError = 11;
        public static final int xsdBadMainElemError = 12;
        public static final int xsdEmptySchemaError = 13;
        public static final int xsdBadReferenceError = 14;
        public static final int xsdNotSupportedElemError = 15;
        public static final int xsdNodeExpectedError = 16;
        public static final int xsdNoAttributesError = 17;
        public static final int xsdMissingNamespaceError = 18;
        public static final int xsdTypeNotSupportedError = 19;
        public static final int xsdBadComplexTypeError = 20;
        public static final int xsdInvalidKeyError = 21;
        public static final int xsdNoFieldError = 22;
        public static final int xsdBadXPathError = 23;
        public static final int xsdMissingAttributeError = 24;
        public static final int xsdRerefenceNotFound = 25;
        public static final int fileNotExistsError = 26;
        public static final int unsupportedEncoding = 27;
        public static final int datasourceReadError = 28;
        public static final int incorrectReportParameters = 29;
        public static final int configReadError = 30;
        public static final int configWriteError = 31;
    }

    /**
     * Kind tag, always one of the Variant constants passed by a factory; every is method compares
     * against it.
     */
    private final int variant;
    /**
     * Payload for kinds that carry data, otherwise null; the as methods cast it to the type tied
     * to the tag.
     */
    private final Object value;

    /**
     * Used only for the static no-payload constants, and it leaves value null.
     */
    private LorvotecError(int variant) {
        this.variant = variant;
        this.value = null;
    }

    /**
     * Used by the payload create methods; a null payload fails the ensure check here, so a payload
     * kind never holds null.
     */
    private LorvotecError(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static LorvotecError createGrsReadError() {
        return CONST_GRSREADERROR;
    }

    public static LorvotecError createGrsWriteError() {
        return CONST_GRSWRITEERROR;
    }

    public static LorvotecError createRepReadError() {
        return CONST_REPREADERROR;
    }

    public static LorvotecError createRepWriteError() {
        return CONST_REPWRITEERROR;
    }

    public static LorvotecError createUfnReadError() {
        return CONST_UFNREADERROR;
    }

    public static LorvotecError createUfnWriteError() {
        return CONST_UFNWRITEERROR;
    }

    public static LorvotecError createXmlReadError() {
        return CONST_XMLREADERROR;
    }

    /**
     * 
     * @param value
     * @return instance of XsdRootError
     */
    public static LorvotecError createXsdRootError(XSDRootError value) {
        // Allocates a new instance on each call, unlike the no-payload creates, so two such errors
        // are compared through eq on their payloads rather than by identity.
        return new LorvotecError(Variant.xsdRootError, value);
    }

    /**
     * 
     * @param value
     * @return instance of XsdElemNotFoundError
     */
    public static LorvotecError createXsdElemNotFoundError(XSDElemNotFoundError value) {
        return new LorvotecError(Variant.xsdElemNotFoundError, value);
    }

    /**
     * 
     * @param value
     * @return instance of XsdElemNotHereError
     */
    public static LorvotecError createXsdElemNotHereError(XSDElemNotHereError value) {
        return new LorvotecError(Variant.xsdElemNotHereError, value);
    }

    /**
     * 
     * @param value
     * @return instance of XsdInvalidChildrenError
     */
    public static LorvotecError createXsdInvalidChildrenError(XSDInvalidChildrenError value) {
        return new LorvotecError(Variant.xsdInvalidChildrenError, value);
    }

    /**
     * 
     * @param value
     * @return instance of XsdAttributeNotDefinedError
     */
    public static LorvotecError createXsdAttributeNotDefinedError(
        XSDAttributeNotDefinedError value) {
        return new LorvotecError(Variant.xsdAttributeNotDefinedError, value);
    }

    public static LorvotecError createXsdBadMainElemError() {
        return CONST_XSDBADMAINELEMERROR;
    }

    public static LorvotecError createXsdEmptySchemaError() {
        return CONST_XSDEMPTYSCHEMAERROR;
    }

    public static LorvotecError createXsdBadReferenceError() {
        return CONST_XSDBADREFERENCEERROR;
    }

    /**
     * 
     * @param value
     * @return instance of XsdNotSupportedElemError
     */
    public static LorvotecError createXsdNotSupportedElemError(XSDNotSupportedElemError value) {
        return new LorvotecError(Variant.xsdNotSupportedElemError, value);
    }

    public static LorvotecError createXsdNodeExpectedError() {
        return CONST_XSDNODEEXPECTEDERROR;
    }

    public static LorvotecError createXsdNoAttributesError() {
        return CONST_XSDNOATTRIBUTESERROR;
    }

    public static LorvotecError createXsdMissingNamespaceError() {
        return CONST_XSDMISSINGNAMESPACEERROR;
    }

    /**
     * 
     * @param value
     * @return instance of XsdTypeNotSupportedError
     */
    public static LorvotecError createXsdTypeNotSupportedError(XSDTypeNotSupportedError value) {
        return new LorvotecError(Variant.xsdTypeNotSupportedError, value);
    }

    public static LorvotecError createXsdBadComplexTypeError() {
        return CONST_XSDBADCOMPLEXTYPEERROR;
    }

    public static LorvotecError createXsdInvalidKeyError() {
        return CONST_XSDINVALIDKEYERROR;
    }

    public static LorvotecError createXsdNoFieldError() {
        return CONST_XSDNOFIELDERROR;
    }

    public static LorvotecError createXsdBadXPathError() {
        return CONST_XSDBADXPATHERROR;
    }

    /**
     * 
     * @param value
     * @return instance of XsdMissingAttributeError
     */
    public static LorvotecError createXsdMissingAttributeError(XSDMissingAttributeError value) {
        return new LorvotecError(Variant.xsdMissingAttributeError, value);
    }

    /**
     * 
     * @param value
     * @return instance of XsdRerefenceNotFound
     */
    public static LorvotecError createXsdRerefenceNotFound(XSDReferenceNotFound value) {
        return new LorvotecError(Variant.xsdRerefenceNotFound, value);
    }

    /**
     * 
     * @param value
     * @return instance of FileNotExistsError
     */
    public static LorvotecError createFileNotExistsError(FileNotExistsError value) {
        return new LorvotecError(Variant.fileNotExistsError, value);
    }

    public static LorvotecError createUnsupportedEncoding() {
        return CONST_UNSUPPORTEDENCODING;
    }

    public static LorvotecError createDatasourceReadError() {
        return CONST_DATASOURCEREADERROR;
    }

    public static LorvotecError createIncorrectReportParameters() {
        return CONST_INCORRECTREPORTPARAMETERS;
    }

    public static LorvotecError createConfigReadError() {
        return CONST_CONFIGREADERROR;
    }

    public static LorvotecError createConfigWriteError() {
        return CONST_CONFIGWRITEERROR;
    }

    /**
     * The mk helpers build the payload from plain strings and wrap it. A null string fails inside
     * the payload's create before any LorvotecError is built.
     */
    public static LorvotecError mkXsdRootError(String expected, String found) {
        return createXsdRootError(XSDRootError.create(expected, found));
    }

    public static LorvotecError mkXsdElemNotFoundError(String elem) {
        return createXsdElemNotFoundError(XSDElemNotFoundError.create(elem));
    }

    public static LorvotecError mkXsdElemNotHereError(String elem) {
        return createXsdElemNotHereError(XSDElemNotHereError.create(elem));
    }

    public static LorvotecError mkXsdInvalidChildrenError(String elem) {
        return createXsdInvalidChildrenError(XSDInvalidChildrenError.create(elem));
    }

    public static LorvotecError mkXsdAttributeNotDefinedError(String name) {
        return createXsdAttributeNotDefinedError(XSDAttributeNotDefinedError.create(name));
    }

    public static LorvotecError mkXsdNotSupportedElemError(String elem) {
        return createXsdNotSupportedElemError(XSDNotSupportedElemError.create(elem));
    }

    public static LorvotecError mkXsdTypeNotSupportedError(String typeName) {
        return createXsdTypeNotSupportedError(XSDTypeNotSupportedError.create(typeName));
    }

    public static LorvotecError mkXsdMissingAttributeError(String name) {
        return createXsdMissingAttributeError(XSDMissingAttributeError.create(name));
    }

    public static LorvotecError mkXsdRerefenceNotFound(String name) {
        return createXsdRerefenceNotFound(XSDReferenceNotFound.create(name));
    }

    /**
     * Trace: mkFileNotExistsError(n) calls FileNotExistsError.create(n), which ensures n is
     * non-null, then wraps the result under tag 26 with a new LorvotecError.
     */
    public static LorvotecError mkFileNotExistsError(String name) {
        return createFileNotExistsError(FileNotExistsError.create(name));
    }

    /**
     * Each is method only compares the tag and never looks at the payload.
     */
    public boolean isGrsReadError() {
        return variant == Variant.grsReadError;
    }

    public boolean isGrsWriteError() {
        return variant == Variant.grsWriteError;
    }

    public boolean isRepReadError() {
        return variant == Variant.repReadError;
    }

    public boolean isRepWriteError() {
        return variant == Variant.repWriteError;
    }

    public boolean isUfnReadError() {
        return variant == Variant.ufnReadError;
    }

    public boolean isUfnWriteError() {
        return variant == Variant.ufnWriteError;
    }

    public boolean isXmlReadError() {
        return variant == Variant.xmlReadError;
    }

    public boolean isXsdRootError() {
        return variant == Variant.xsdRootError;
    }

    /**
     * convert to instance of XsdRootError
     * 
     * @return instance of XsdRootError
     */
    public XSDRootError asXsdRootError() {
        // Fails the ensure check when the tag belongs to another kind, so the cast below runs only
        // on the payload stored with this tag.
        SchemaException.ensure(isXsdRootError());
        // value is declared as Object, so this cast gives callers the concrete payload type; the
        // factory for this tag accepted only an XSDRootError.
        return (XSDRootError)value;
    }

    public boolean isXsdElemNotFoundError() {
        return variant == Variant.xsdElemNotFoundError;
    }

    /**
     * convert to instance of XsdElemNotFoundError
     * 
     * @return instance of XsdElemNotFoundError
     */
    public XSDElemNotFoundError asXsdElemNotFoundError() {
        SchemaException.ensure(isXsdElemNotFoundError());
        return (XSDElemNotFoundError)value;
    }

    public boolean isXsdElemNotHereError() {
        return variant == Variant.xsdElemNotHereError;
    }

    /**
     * convert to instance of XsdElemNotHereError
     * 
     * @return instance of XsdElemNotHereError
     */
    public XSDElemNotHereError asXsdElemNotHereError() {
        SchemaException.ensure(isXsdElemNotHereError());
        return (XSDElemNotHereError)value;
    }

    public boolean isXsdInvalidChildrenError() {
        return variant == Variant.xsdInvalidChildrenError;
    }

    /**
     * convert to instance of XsdInvalidChildrenError
     * 
     * @return instance of XsdInvalidChildrenError
     */
    public XSDInvalidChildrenError asXsdInvalidChildrenError() {
        SchemaException.ensure(isXsdInvalidChildrenError());
        return (XSDInvalidChildrenError)value;
    }

    public boolean isXsdAttributeNotDefinedError() {
        return variant == Variant.xsdAttributeNotDefinedError;
    }

    /**
     * convert to instance of XsdAttributeNotDefinedError
     * 
     * @return instance of XsdAttributeNotDefinedError
     */
    public XSDAttributeNotDefinedError asXsdAttributeNotDefinedError() {
        SchemaException.ensure(isXsdAttributeNotDefinedError());
        return (XSDAttributeNotDefinedError)value;
    }

    public boolean isXsdBadMainElemError() {
        return variant == Variant.xsdBadMainElemError;
    }

    public boolean isXsdEmptySchemaError() {
        return variant == Variant.xsdEmptySchemaError;
    }

    public boolean isXsdBadReferenceError() {
        return variant == Variant.xsdBadReferenceError;
    }

    public boolean isXsdNotSupportedElemError() {
        return variant == Variant.xsdNotSupportedElemError;
    }

    /**
     * convert to instance of XsdNotSupportedElemError
     * 
     * @return instance of XsdNotSupportedElemError
     */
    public XSDNotSupportedElemError asXsdNotSupportedElemError() {
        SchemaException.ensure(isXsdNotSupportedElemError());
        return (XSDNotSupportedElemError)value;
    }

    public boolean isXsdNodeExpectedError() {
        return variant == Variant.xsdNodeExpectedError;
    }

    public boolean isXsdNoAttributesError() {
        return variant == Variant.xsdNoAttributesError;
    }

    public boolean isXsdMissingNamespaceError() {
        return variant == Variant.xsdMissingNamespaceError;
    }

    public boolean isXsdTypeNotSupportedError() {
        return variant == Variant.xsdTypeNotSupportedError;
    }

    /**
     * convert to instance of XsdTypeNotSupportedError
     * 
     * @return instance of XsdTypeNotSupportedError
     */
    public XSDTypeNotSupportedError asXsdTypeNotSupportedError() {
        SchemaException.ensure(isXsdTypeNotSupportedError());
        return (XSDTypeNotSupportedError)value;
    }

    public boolean isXsdBadComplexTypeError() {
        return variant == Variant.xsdBadComplexTypeError;
    }

    public boolean isXsdInvalidKeyError() {
        return variant == Variant.xsdInvalidKeyError;
    }

    public boolean isXsdNoFieldError() {
        return variant == Variant.xsdNoFieldError;
    }

    public boolean isXsdBadXPathError() {
        return variant == Variant.xsdBadXPathError;
    }

    public boolean isXsdMissingAttributeError() {
        return variant == Variant.xsdMissingAttributeError;
    }

    /**
     * convert to instance of XsdMissingAttributeError
     * 
     * @return instance of XsdMissingAttributeError
     */
    public XSDMissingAttributeError asXsdMissingAttributeError() {
        SchemaException.ensure(isXsdMissingAttributeError());
        return (XSDMissingAttributeError)value;
    }

    public boolean isXsdRerefenceNotFound() {
        return variant == Variant.xsdRerefenceNotFound;
    }

    /**
     * convert to instance of XsdRerefenceNotFound
     * 
     * @return instance of XsdRerefenceNotFound
     */
    public XSDReferenceNotFound asXsdRerefenceNotFound() {
        SchemaException.ensure(isXsdRerefenceNotFound());
        return (XSDReferenceNotFound)value;
    }

    public boolean isFileNotExistsError() {
        return variant == Variant.fileNotExistsError;
    }

    /**
     * convert to instance of FileNotExistsError
     * 
     * @return instance of FileNotExistsError
     */
    public FileNotExistsError asFileNotExistsError() {
        // Same tag check and cast as the other as methods; toString calls it to print the
        // file-name payload.
        SchemaException.ensure(isFileNotExistsError());
        return (FileNotExistsError)value;
    }

    public boolean isUnsupportedEncoding() {
        return variant == Variant.unsupportedEncoding;
    }

    public boolean isDatasourceReadError() {
        return variant == Variant.datasourceReadError;
    }

    public boolean isIncorrectReportParameters() {
        return variant == Variant.incorrectReportParameters;
    }

    public boolean isConfigReadError() {
        return variant == Variant.configReadError;
    }

    public boolean isConfigWriteError() {
        return variant == Variant.configWriteError;
    }

    /**
     * Returns silently when the tag is any of the 32 defined kinds, and throws through Err.errM
     * for any other tag value.
     */
    public void match() {
        // All 32 is tests are listed in tag order, and evaluation stops at the first one that is
        // true.
        if (isGrsReadError() || isGrsWriteError() || isRepReadError() || isRepWriteError() || isUfnReadError() || isUfnWriteError() || isXmlReadError() || isXsdRootError() || isXsdElemNotFoundError() || isXsdElemNotHereError() || isXsdInvalidChildrenError() || isXsdAttributeNotDefinedError() || isXsdBadMainElemError() || isXsdEmptySchemaError() || isXsdBadReferenceError() || isXsdNotSupportedElemError() || isXsdNodeExpectedError() || isXsdNoAttributesError() || isXsdMissingNamespaceError() || isXsdTypeNotSupportedError() || isXsdBadComplexTypeError() || isXsdInvalidKeyError() || isXsdNoFieldError() || isXsdBadXPathError() || isXsdMissingAttributeError() || isXsdRerefenceNotFound() || isFileNotExistsError() || isUnsupportedEncoding() || isDatasourceReadError() || isIncorrectReportParameters() || isConfigReadError() || isConfigWriteError()) {
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Walks the kinds in tag order: for payload kinds it calls the matching as method, which
     * rechecks the tag and casts the value, while groups of no-payload kinds fall into empty
     * branches.
     */
    public void matchUnpack() {
        // The negated conjunction is true when any of tags 0 to 6 matches, so those no-payload
        // kinds stop here without touching value.
        if (! (!isGrsReadError() && !isGrsWriteError() && !isRepReadError() && !isRepWriteError() && !isUfnReadError() && !isUfnWriteError() && !isXmlReadError())) {
        } else if (isXsdRootError()) {
            // The tag is already known to match, so this call only performs the cast of the
            // payload.
            asXsdRootError();
        } else if (isXsdElemNotFoundError()) {
            asXsdElemNotFoundError();
        } else if (isXsdElemNotHereError()) {
            asXsdElemNotHereError();
        } else if (isXsdInvalidChildrenError()) {
            asXsdInvalidChildrenError();
        } else if (isXsdAttributeNotDefinedError()) {
            asXsdAttributeNotDefinedError();
        } else if (! (!isXsdBadMainElemError() && !isXsdEmptySchemaError() && !isXsdBadReferenceError())) {
        } else if (isXsdNotSupportedElemError()) {
            asXsdNotSupportedElemError();
        } else if (! (!isXsdNodeExpectedError() && !isXsdNoAttributesError() && !isXsdMissingNamespaceError())) {
        } else if (isXsdTypeNotSupportedError()) {
            asXsdTypeNotSupportedError();
        } else if (! (!isXsdBadComplexTypeError() && !isXsdInvalidKeyError() && !isXsdNoFieldError() && !isXsdBadXPathError())) {
        } else if (isXsdMissingAttributeError()) {
            asXsdMissingAttributeError();
        } else if (isXsdRerefenceNotFound()) {
            asXsdRerefenceNotFound();
        } else if (isFileNotExistsError()) {
            // Last payload kind in tag order; the remaining no-payload kinds, 27 to 31, are taken
            // by the empty branch that follows.
            asFileNotExistsError();
        } else if (! (!isUnsupportedEncoding() && !isDatasourceReadError() && !isIncorrectReportParameters() && !isConfigReadError() && !isConfigWriteError())) {
        } else {
            // Reached only for a tag outside every group tested above.
            throw Err.errM(this);
        }
    }

    /**
     * Prints no-payload kinds as their bare variant name and payload kinds as name(payload), using
     * the payload's own toString.
     */
    public String toString() {
        if (isGrsReadError()) {
            return "grsReadError";
        } else if (isGrsWriteError()) {
            return "grsWriteError";
        } else if (isRepReadError()) {
            return "repReadError";
        } else if (isRepWriteError()) {
            return "repWriteError";
        } else if (isUfnReadError()) {
            return "ufnReadError";
        } else if (isUfnWriteError()) {
            return "ufnWriteError";
        } else if (isXmlReadError()) {
            return "xmlReadError";
        } else if (isXsdRootError()) {
            // The payload is read through asXsdRootError, so the tag is checked again before
            // printing.
            return "xsdRootError(" + asXsdRootError() + ")";
        } else if (isXsdElemNotFoundError()) {
            return "xsdElemNotFoundError(" + asXsdElemNotFoundError() + ")";
        } else if (isXsdElemNotHereError()) {
            return "xsdElemNotHereError(" + asXsdElemNotHereError() + ")";
        } else if (isXsdInvalidChildrenError()) {
            return "xsdInvalidChildrenError(" + asXsdInvalidChildrenError() + ")";
        } else if (isXsdAttributeNotDefinedError()) {
            return "xsdAttributeNotDefinedError(" + asXsdAttributeNotDefinedError() + ")";
        } else if (isXsdBadMainElemError()) {
            return "xsdBadMainElemError";
        } else if (isXsdEmptySchemaError()) {
            return "xsdEmptySchemaError";
        } else if (isXsdBadReferenceError()) {
            return "xsdBadReferenceError";
        } else if (isXsdNotSupportedElemError()) {
            return "xsdNotSupportedElemError(" + asXsdNotSupportedElemError() + ")";
        } else if (isXsdNodeExpectedError()) {
            return "xsdNodeExpectedError";
        } else if (isXsdNoAttributesError()) {
            return "xsdNoAttributesError";
        } else if (isXsdMissingNamespaceError()) {
            return "xsdMissingNamespaceError";
        } else if (isXsdTypeNotSupportedError()) {
            return "xsdTypeNotSupportedError(" + asXsdTypeNotSupportedError() + ")";
        } else if (isXsdBadComplexTypeError()) {
            return "xsdBadComplexTypeError";
        } else if (isXsdInvalidKeyError()) {
            return "xsdInvalidKeyError";
        } else if (isXsdNoFieldError()) {
            return "xsdNoFieldError";
        } else if (isXsdBadXPathError()) {
            return "xsdBadXPathError";
        } else if (isXsdMissingAttributeError()) {
            return "xsdMissingAttributeError(" + asXsdMissingAttributeError() + ")";
        } else if (isXsdRerefenceNotFound()) {
            return "xsdRerefenceNotFound(" + asXsdRerefenceNotFound() + ")";
        } else if (isFileNotExistsError()) {
            // Example: a file error built with name x prints as fileNotExistsError({name=x}),
            // because FileNotExistsError formats itself as {name=...}.
            return "fileNotExistsError(" + asFileNotExistsError() + ")";
        } else if (isUnsupportedEncoding()) {
            return "unsupportedEncoding";
        } else if (isDatasourceReadError()) {
            return "datasourceReadError";
        } else if (isIncorrectReportParameters()) {
            return "incorrectReportParameters";
        } else if (isConfigReadError()) {
            return "configReadError";
        } else if (isConfigWriteError()) {
            return "configWriteError";
        } else {
            // A tag not covered by the chain throws here instead of returning a string.
            throw SchemaException.err();
        }
    }

    /**
     * Payloads are compared with equals, so two separately created errors of the same kind with
     * equal payloads are equal even though they are different objects.
     */
    public boolean eq(LorvotecError obj) {
        if (obj == null) {
            return false;
        }
        // Settles at once the comparison of a shared no-payload constant with itself.
        if (this == obj) {
            return true;
        }
        // The tags must match first; the null test on value covers no-payload kinds, where both
        // sides hold null.
        return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }

    /**
     * Only another LorvotecError can be equal; a null argument fails the instanceof test.
     */
    public boolean equals(Object obj) {
        return (obj instanceof LorvotecError) && eq((LorvotecError)obj);
    }

    /**
     * Depends only on the tag and the payload's hash, which matches eq: equal errors have the same
     * tag and equal payloads.
     */
    public int hashCode() {
        // 0 also marks the cache as empty; the check and store are not synchronized, but a second
        // computation gives the same value because variant and value are final.
        if (hash == 0) {
            // Quadratic in the tag. Example: grsReadError (0) gives 0 * -79 + 1601 = 1601, and
            // fileNotExistsError (26) gives 26 * -53 + 1601 = 223.
            int h = variant * (variant - 79) + 1601;
            if (value != null) {
                // Payload kinds mix in the payload's hash, so errors of the same kind with
                // different payloads usually get different hashes.
                h ^= value.hashCode();
            } else {
                // Kinds without a payload have no value to mix in, so TYPE_HASH is used; for
                // example grsReadError hashes to 1601 XOR TYPE_HASH.
                h ^= TYPE_HASH;
            }
            // A computed 0 is replaced by TYPE_HASH so that the cache field, where 0 means empty,
            // can always hold the result.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
