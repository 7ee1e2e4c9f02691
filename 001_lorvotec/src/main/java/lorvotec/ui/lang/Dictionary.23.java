package lorvotec.ui.lang;

import ocean.models.Model;

/**
 * Localized string tables, each paired with an accessor that wraps the table in a
 * DictionaryM model.
 */
public class Dictionary
{
    /**
     * This is the single language selector handed to every DictionaryM created here. All models
     * returned by one Dictionary therefore follow the same selection.
     */
    private Model langModel;

    /**
     * Every table lists the same three languages in the same order: Polish, then German, then
     * English. Each table reaches DictionaryM the same way with the same langModel, so a string's
     * position is the only thing that ties it to a language. A new table must keep that order and
     * length.
     */
    private final String[] ADD_MULTIPLE_GROUP_ITEMS_ACTION_NAME = { "Grupuj wg wybranych kryteriów...","Gruppiere nach selektierten Elementen...","Group by Selected Items..." };
    /**
     * Each call builds a new DictionaryM and caches nothing, so two calls return two distinct
     * model objects over the same table.
     */
    public Model getAddMultipleGroupItemsActionName() {return new DictionaryM(ADD_MULTIPLE_GROUP_ITEMS_ACTION_NAME, langModel);}

    /**
     * 'final' fixes only the array reference. The array contents can still be written, and every
     * model built from this table receives this same array object.
     */
    private final String[] PARSE_ERR_EXPECT_CONST_1_PAR = { "Spodziewana wartość stała jako pierwszy parametr","Für das erste Argument wird ein konstanter Wert erwartet.","Expected constant value for the first argument" };
    public Model getParseErrExpectConst1Par() {return new DictionaryM(PARSE_ERR_EXPECT_CONST_1_PAR, langModel);}

    private final String[] DEFAULT_UFNAME = { "Nazwy źródłowej:","Originalname:","Source name:" };
    public Model getDefaultUfname() {return new DictionaryM(DEFAULT_UFNAME, langModel);}

    /**
     * The ampersand sits before "u" in Polish but is absent from German and English. Placement of
     * '&' is decided separately for each translation.
     */
    private final String[] EDIT_CHART_Y_LABEL_CONTEXT_MENU = { "Format&uj czcionkę etykiety osi Y...", "Format Y-Achsenbeschriftung Schrift...", "Format Y Axis Label Font..." };
    public Model getEditChartYLabelContextMenu() {return new DictionaryM(EDIT_CHART_Y_LABEL_CONTEXT_MENU, langModel);}

    private final String[] GROUP_BY_DIALOG_TITLE = { "Grupowanie", "Gruppierung", "Group By" };
    public Model getGroupByDialogTitle() {return new DictionaryM(GROUP_BY_DIALOG_TITLE, langModel);}

    private final String[] SNTX_ERR_BAD_VAR_REF = { "Błędna ścieżka do zmiennej","Ungültiger Referenzpfad der Variable","Invalid variable reference path" };
    public Model getSntxErrBadVarRef() {return new DictionaryM(SNTX_ERR_BAD_VAR_REF, langModel);}

    private final String[] MOVE_DOWN_COND_SEL_MENU = { "Z&mniejsz priorytet", "P&riorität herabsetzen", "Dec&rease Priority" };
    public Model getMoveDownCondSelMenu() {return new DictionaryM(MOVE_DOWN_COND_SEL_MENU, langModel);}

    private final String[] SQL_ERROR_UNTYPED = { "Błąd na źródle danych","Fehler bei der Datenquelle","Error at data source" };
    public Model getSqlErrorUntyped() {return new DictionaryM(SQL_ERROR_UNTYPED, langModel);}

    private final String[] PRINT_LAYOUTSTEP2 = { "Trwa skład stron","Druckvorgang 2 wird ausgeführt","Printing step2 in progress" };
    public Model getPrintLayoutstep2() {return new DictionaryM(PRINT_LAYOUTSTEP2, langModel);}

    private final String[] SAVING_REPOSITORY_FILE = { "Zapisywanie repozytorium...","Repository wird gespeichert...","Saving repository..." };
    public Model getSavingRepositoryFile() {return new DictionaryM(SAVING_REPOSITORY_FILE, langModel);}

    /**
     * Each translation embeds two "\n" breaks, giving a three-line message: statement,
     * consequence, question. Keep the breaks in matching places when editing.
     */
    private final String[] PRIMARY_KEY_NOT_SET_WARNING = { "Nie ustalono klucza głównego.\nMoże to powodować niepoprawne działanie operacji na zestawach danych.\nCzy chcesz kontynuować?","Der Hauptschlüssel ist nicht festgelegt.\nDadurch könnten die Datensatzoperationen fehlerhaft arbeiten.\nWollen Sie fortsetzen?","Main key is not set.\nThis may cause the operations on data sets to work incorrectly.\nDo you want to proceed?" };
    public Model getPrimaryKeyNotSetWarning() {return new DictionaryM(PRIMARY_KEY_NOT_SET_WARNING, langModel);}

    private final String[] WHITE = { "Biały", "Weiß", "White" };
    public Model getWhite() {return new DictionaryM(WHITE, langModel);}

    private final String[] XML_DRIVER_NAME = { "Plik XML","XML-Datei","XML file" };
    public Model getXmlDriverName() {return new DictionaryM(XML_DRIVER_NAME, langModel);}

    private final String[] PARAM_NAME_SUBJECT = { "Nazwa parametru","Parametername","Parameter name" };
    public Model getParamNameSubject() {return new DictionaryM(PARAM_NAME_SUBJECT, langModel);}

    private final String[] EDIT_CHART = { "Edytuj wykres","Edit Diagramm","Edit chart" };
    public Model getEditChart() {return new DictionaryM(EDIT_CHART, langModel);}

    /**
     * The angle brackets around '%' are literal text in all three languages. Only the '%' marks
     * the spot for the single argument.
     */
    private final String[] XSD_NOT_SUPPORTED_ELEM_ERROR = { "Element <%> nie jest obsługiwany", "Element <%> wird nicht unterstützt", "Element <%> not supported" };
    public Model getXsdNotSupportedElemError(Model argument) {return new DictionaryM(XSD_NOT_SUPPORTED_ELEM_ERROR, langModel, argument);}

    /**
     * The name ending NEUTRUM matches the Polish "powinno", which is the neuter form. The
     * MASCULINUM table below uses "powinien" for the same wording. German and English read the
     * same in both tables, so only the Polish text tells them apart.
     */
    private final String[] LESSER_INC_ERR_NEUTRUM = { "% powinno wynosić co najmniej %.", "% muss mindestens % sein.", "% should be at least %." };
    public Model getLesserIncErrNeutrum(Model[] arguments) {return new DictionaryM(LESSER_INC_ERR_NEUTRUM, langModel, arguments);}

    private final String[] ABOUT_LORVOTEC_APPMENU = { "&O OCEAN LorvoTec...","&Über OCEAN LorvoTec...","&About OCEAN LorvoTec..." };
    public Model getAboutLorvotecAppmenu() {return new DictionaryM(ABOUT_LORVOTEC_APPMENU, langModel);}

    /**
     * The Polish entry is in the genitive ("bazy danych"), while German and English are plain
     * nouns. The Polish text reads correctly only inside a longer phrase. The same holds for the
     * other tables whose names end in OBJECT, and for the Polish "jednego".
     */
    private final String[] DB_OBJECT = { "bazy danych","Datenbank","Database" };
    public Model getDbObject() {return new DictionaryM(DB_OBJECT, langModel);}

    private final String[] INSERT_ANCHOR_TITLE = { "Nowa kotwica", "Neuer Anker", "New Anchor" };
    public Model getInsertAnchorTitle() {return new DictionaryM(INSERT_ANCHOR_TITLE, langModel);}

    private final String[] GENERATE_HTML_FILE_SAVE_ERROR = { "Błąd przy zapisie pliku HTML.","Fehler während der Speicherung der HTML-Datei.","HTML file saving error." };
    public Model getGenerateHtmlFileSaveError() {return new DictionaryM(GENERATE_HTML_FILE_SAVE_ERROR, langModel);}

    private final String[] FILTER_ENABLE = { "Filtrowanie jest aktywne tylko dla elementów tabeli z nagłówkami.","Es können nur Tabellen mit Kopfzeilen gefiltert werden.","Filtering is active only for the elements of tables with headers." };
    public Model getFilterEnable() {return new DictionaryM(FILTER_ENABLE, langModel);}

    /**
     * The quoted codes "pl", "en", "fr" and "de" are literal text inside the description, escaped
     * with backslashes. They list four language codes, though this class stores only three
     * translations per table.
     */
    private final String[] FUNCTION_LOCAL_WORDY = { "Słowny opis wartości liczbowej. Rodzaj waluty podajemy za pomocą tekstu pierwszego dla części całkowitej oraz drugiego dla części dziesiętnej. Opcje określają sposób wyświetlania liczb. Parametr język określa język wyświetlania tekstu. Dostępne wartości: \"pl\" (polski), \"en\" (angielski), \"fr\" (francuski) oraz \"de\" (niemiecki)","Die Funktion beschreibt einen nummerischen Wert in Worten. Parameter definieren die Art und Weise, wie die Werte angezeigt werden. Die Parametersprache gibt die Textbeschreibungssprache an. Verfügbare Werte sind: \"pl\" (Polnisch), \"en\" (Englisch), \"fr\" (Französisch) und \"de\" (Deutsch)","Wordy description of numerical value. Parameters indicate the way of displaying the numbers. Parameter language indicates a language of text description. Available values are as follows: \"pl\" (Polish), \"en\" (English), \"fr\" (French) and \"de\" (German)" };
    public Model getFunctionLocalWordy() {return new DictionaryM(FUNCTION_LOCAL_WORDY, langModel);}

    private final String[] PARSE_ERR_OPER_LOST_ARGS = { "Zbyt mała liczba argumentów dla operatora","Zuviele Argumente für einen Operator","Too few arguments for an operator" };
    public Model getParseErrOperLostArgs() {return new DictionaryM(PARSE_ERR_OPER_LOST_ARGS, langModel);}

    private final String[] EFFECTS_LABEL = { "Efekty:","Effekte:","Effects:" };
    public Model getEffectsLabel() {return new DictionaryM(EFFECTS_LABEL, langModel);}

    private final String[] FONT_APPMENU = { "&Czcionka...","&Schrift...","&Font..." };
    public Model getFontAppmenu() {return new DictionaryM(FONT_APPMENU, langModel);}

    private final String[] CHART_UNIT_VALUE_OBJECT = { "jednostki","Einheit","Unit" };
    public Model getChartUnitValueObject() {return new DictionaryM(CHART_UNIT_VALUE_OBJECT, langModel);}

    private final String[] XML_ERROR_INCORRECT_INTEGER = { "Niewłaściwa wartość jako liczba całkowita","Falscher Wert für Integer-Zahl","Incorrect value as integer number" };
    public Model getXmlErrorIncorrectInteger() {return new DictionaryM(XML_ERROR_INCORRECT_INTEGER, langModel);}

    private final String[] SAVE_IN_OTHER_FILE = { "Możesz wybrać inny plik.","Wählen Sie eine andere Datei.","Choose another file." };
    public Model getSaveInOtherFile() {return new DictionaryM(SAVE_IN_OTHER_FILE, langModel);}

    private final String[] UNGROUP_ACTION_NAME = { "Rozgrupuj","Gruppierung aufheben","Ungroup" };
    public Model getUngroupActionName() {return new DictionaryM(UNGROUP_ACTION_NAME, langModel);}

    private final String[] USERDEFREL_DIALOG_QTY_ONE = { "jednego","eine","one" };
    public Model getUserdefrelDialogQtyOne() {return new DictionaryM(USERDEFREL_DIALOG_QTY_ONE, langModel);}

    private final String[] RANGE_ERR_MSG = { "Wartość powinna być z zakresu","Die Werte müssen im Intervall liegen","Value should be from range" };
    public Model getRangeErrMsg() {return new DictionaryM(RANGE_ERR_MSG, langModel);}

    private final String[] SUB_NAME = { "Indeks dolny","Tiefgestellt","Subscript" };
    public Model getSubName() {return new DictionaryM(SUB_NAME, langModel);}

    private final String[] FUNCTION_LOCAL_WORDY_NUMB_OPTION_FOR_DEC = { "cześć dziesiętna jako liczba","Dezimalstellen als Zahl","decimal places as number" };
    public Model getFunctionLocalWordyNumbOptionForDec() {return new DictionaryM(FUNCTION_LOCAL_WORDY_NUMB_OPTION_FOR_DEC, langModel);}

    private final String[] NOT_SHOW_OTHER = { "Pokazuj tylko elementy z przyjazną nazwą","Nur die Elemente mit angepassten Namen einblenden","Show only elements with user-friendly names" };
    public Model getNotShowOther() {return new DictionaryM(NOT_SHOW_OTHER, langModel);}

    private final String[] FUNCTION_ARG_CONST = { "Parametr % musi mieć wartość stałą.","Der Parameter % muss einen konstanten Wert haben.","Parameter % must have a constant value." };
    public Model getFunctionArgConst(Model argument) {return new DictionaryM(FUNCTION_ARG_CONST, langModel, argument);}

    private final String[] QUERY_FIXER_EXPRESSIONS_CYCLIC_REFERENCE = { "Cykliczne odwołanie do wyrażenia","Zyklische Formelreferenz","Cyclic expression reference" };
    public Model getQueryFixerExpressionsCyclicReference() {return new DictionaryM(QUERY_FIXER_EXPRESSIONS_CYCLIC_REFERENCE, langModel);}

    /**
     * Each translation carries three '%' markers, so the accessor takes a Model array. Tables with
     * one marker take a single Model instead, and tables with none take no argument. Adding or
     * removing a marker in one language without the others leaves the translations out of step.
     */
    private final String[] OUT_OF_RANGE_ERR_MASCULINUM = { "% powinien wynosić między % a %. ", "% muss zwischen % und % liegen.", "% should be between % and %." };
    public Model getOutOfRangeErrMasculinum(Model[] arguments) {return new DictionaryM(OUT_OF_RANGE_ERR_MASCULINUM, langModel, arguments);}

    private final String[] FUNCTION_OTHER_DETAILS = { "Zwraca zestawienie stworzone przez grupowanie. Liczba określa zestawienie grupujące", "Gibt eine Datenliste zurück, die durch Gruppierung erstellt wurde. Die Nummer gibt die Position der Gruppeliste an.", "Returns listing created by grouping function. Number specifies position of group listing  " };
    public Model getFunctionOtherDetails() {return new DictionaryM(FUNCTION_OTHER_DETAILS, langModel);}

    private final String[] INSERT_LINK = { "wstaw dowiązanie", "Relation einfügen", "insert relation" };
    public Model getInsertLink() {return new DictionaryM(INSERT_LINK, langModel);}

    private final String[] PARSE_ERR_EXPECT_VAR_REF = { "Spodziewana ścieżka do zmiennej","Referenzpfad der Variable erwartet","Expected variable reference path" };
    public Model getParseErrExpectVarRef() {return new DictionaryM(PARSE_ERR_EXPECT_VAR_REF, langModel);}

    private final String[] COND_SEL_TITLE = { "Etykieta:","Beschriftung:","Label:" };
    public Model getCondSelTitle() {return new DictionaryM(COND_SEL_TITLE, langModel);}

    private final String[] SET_VALUE_BUTTON = { "&Ustaw...","&Festlegen","&Set..." };
    public Model getSetValueButton() {return new DictionaryM(SET_VALUE_BUTTON, langModel);}

    private final String[] PRINT_ACTION_NAME = { "Drukuj...","Drucken...","Print..." };
    public Model getPrintActionName() {return new DictionaryM(PRINT_ACTION_NAME, langModel);}

    private final String[] USER_QUERY_HEADER = { "Podaj nazwę i zapytanie SQL", "Name und SQL-Abfrage eingeben", "Input name and SQL query" };
    public Model getUserQueryHeader() {return new DictionaryM(USER_QUERY_HEADER, langModel);}

    private final String[] FUNCTION_PARAMS_TITLE = { "Parametry funkcji","Funktionsparameter","Function parameters" };
    public Model getFunctionParamsTitle() {return new DictionaryM(FUNCTION_PARAMS_TITLE, langModel);}

    private final String[] HEADERFOOTER_MENU_NAME = { "Nagłówki i stopki","Kopf- und Fußzeilen","Headers and Footers" };
    public Model getHeaderfooterMenuName() {return new DictionaryM(HEADERFOOTER_MENU_NAME, langModel);}

    private final String[] IMAGE_SIZE_WRONG_TITLE = { "Nieprawidłowe wymiary obrazu","Ungültige Bildgröße","Invalid Image Dimensions" };
    public Model getImageSizeWrongTitle() {return new DictionaryM(IMAGE_SIZE_WRONG_TITLE, langModel);}

    private final String[] VALUE_FIELD = { "Wartość:","Wert:","Value:" };
    public Model getValueField() {return new DictionaryM(VALUE_FIELD, langModel);}

    private final String[] CAN_EDIT_UFNAMES = { "Pozwalaj na zmianę przyjaznych nazw","Das Ändern von angpassten Namen erlauben","Allow to change user-friendly names" };
    public Model getCanEditUfnames() {return new DictionaryM(CAN_EDIT_UFNAMES, langModel);}

    private final String[] PRINT_PREVIEW = { "Podgląd wydruku","Druckvorschau","Print preview" };
    public Model getPrintPreview() {return new DictionaryM(PRINT_PREVIEW, langModel);}

    private final String[] CUSTOM_UFNAME = { "Mojej nazwy:","Mein Name:","My name:" };
    public Model getCustomUfname() {return new DictionaryM(CUSTOM_UFNAME, langModel);}

    private final String[] FUNCTION_TEXT_INFIX_STRCAT_DESC = { "Zamienia wyrażenia na tekst i skleja w jeden","Wandelt die Formel in Text und gibt diesen zurück","Changes expressions into text and returns as one" };
    public Model getFunctionTextInfixStrcatDesc() {return new DictionaryM(FUNCTION_TEXT_INFIX_STRCAT_DESC, langModel);}

    private final String[] USER_DEF_REL_TO_NAME = { "Nazwa dowiązania wstecz:", "Name der Umkehrrelation:", "Backwards relation name:" };
    public Model getUserDefRelToName() {return new DictionaryM(USER_DEF_REL_TO_NAME, langModel);}

    /**
     * The '&' is part of the stored text and sits before a different letter in each language. Here
     * it is before "F" in Polish but before "o" in German and English, so it has to be placed by
     * hand in each translation.
     */
    private final String[] FORMAT_APPMENU = { "&Format","F&ormat","F&ormat" };
    public Model getFormatAppmenu() {return new DictionaryM(FORMAT_APPMENU, langModel);}

    private final String[] EDIT_CHART_TYPE_CONTEXT_MENU = { "Typ &wykresu...","Diagrammt&yp...","Chart T&ype..." };
    public Model getEditChartTypeContextMenu() {return new DictionaryM(EDIT_CHART_TYPE_CONTEXT_MENU, langModel);}

    private final String[] SQL_DRIVER_NAME = { "Serwer MS SQL","MS SQL-Server","MS SQL server" };
    public Model getSqlDriverName() {return new DictionaryM(SQL_DRIVER_NAME, langModel);}

    /**
     * German and English are identical here, and likewise in PARAMETER and FORMAT_APPMENU. They
     * still need separate entries because each table needs all three positions filled.
     */
    private final String[] REPOSED_REPORT_NAME = { "Nazwa:","Name:","Name:" };
    public Model getReposedReportName() {return new DictionaryM(REPOSED_REPORT_NAME, langModel);}

    private final String[] INDENTATION_LEFT_FIELD = { "Od lewej:", "Links:", "Left:" };
    public Model getIndentationLeftField() {return new DictionaryM(INDENTATION_LEFT_FIELD, langModel);}

    private final String[] COL_FORMAT_DIGITS_FIELD = { "Miejsca dziesiętne:", "Genauigkeit:", "Precision:" };
    public Model getColFormatDigitsField() {return new DictionaryM(COL_FORMAT_DIGITS_FIELD, langModel);}

    private final String[] ENUM_DEFAULT_LABEL = { "Wartość domyślna:","Standartwert:","Default value:" };
    public Model getEnumDefaultLabel() {return new DictionaryM(ENUM_DEFAULT_LABEL, langModel);}

    private final String[] ROW_COUNT_OBJECT = { "liczby wierszy", "Zeilennummer", "Row number" };
    public Model getRowCountObject() {return new DictionaryM(ROW_COUNT_OBJECT, langModel);}

    private final String[] INSERT_PAGE_NUMBER_ALIGN_RIGHT = { "Do prawej","Rechtsbündig","Right" };
    public Model getInsertPageNumberAlignRight() {return new DictionaryM(INSERT_PAGE_NUMBER_ALIGN_RIGHT, langModel);}

    private final String[] PARAMETER = { "Parametr", "Parameter", "Parameter" };
    public Model getParameter() {return new DictionaryM(PARAMETER, langModel);}

    private final String[] EMAIL_SEND_DIALOG_SUBJECT = { "Raport o bledzie GenRapa","LorvoTec Fehlerbericht","LorvoTec Bug Report" };
    public Model getEmailSendDialogSubject() {return new DictionaryM(EMAIL_SEND_DIALOG_SUBJECT, langModel);}

    private final String[] PARAM_HAS_QUOTES = { "Nazwa parametru nie może zawierać cudzysłowu.","Der Parametername darf keine doppelten Anführungsstriche enthalten.","Parameter name cannot contain double quotes." };
    public Model getParamHasQuotes() {return new DictionaryM(PARAM_HAS_QUOTES, langModel);}

    private final String[] QUERY_FIXER_EXPRESSIONS_ILLEGAL_REFERENCE = { "Niepoprawne odwołanie do wyrażenia","Ungültige Formelreferenz","Illegal expression reference" };
    public Model getQueryFixerExpressionsIllegalReference() {return new DictionaryM(QUERY_FIXER_EXPRESSIONS_ILLEGAL_REFERENCE, langModel);}

    private final String[] MOVE_DOWN_COND_SEL_APPMENU = { "Z&mniejsz priorytet selekcji","Auswahlpriorität &herabsetzen","&Decrease Selection Priority" };
    public Model getMoveDownCondSelAppmenu() {return new DictionaryM(MOVE_DOWN_COND_SEL_APPMENU, langModel);}

    /**
     * All three entries end in a space. Keep that trailing space in every language when editing so
     * the translations stay alike.
     */
    private final String[] AND = { "i ", "und ", "and " };
    public Model getAnd() {return new DictionaryM(AND, langModel);}

}
