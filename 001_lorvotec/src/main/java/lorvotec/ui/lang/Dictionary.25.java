package lorvotec.ui.lang;

import ocean.models.Model;

/**
 * Holds the user-interface texts, one array per message with one entry per language. Each text is
 * handed out as a Model built from that array and the shared language model. Every array keeps the
 * same language order as the trailing comments: Polish, German, English. Adding or reordering a
 * language means changing every array at the same position, or messages will mix languages.
 */
public class Dictionary {

/**
 * The single language model given to the constructor. Every getter passes this same instance, so
 * all messages built by one Dictionary share one language setting. It is assigned only in the
 * constructor and is not checked for null.
 */
private Model langModel;

private final String[] REGISTRATION_DATA_READ_ERROR = {
	"Wystąpił błąd przy odczycie informacji o licencji.",		//Polish
	"Fehler beim Lesen der Lizenzdaten.",				//Deutsch
	"An error has occurred while reading license data."		//English
};
/**
 * Each getter builds a new DictionaryM on every call, so two calls never return the same Model
 * instance.
 */
public Model getRegistrationDataReadError() {
    return new DictionaryM(REGISTRATION_DATA_READ_ERROR, langModel);
}

private final String[] QUERY_FIXER_FUNCTIONS_NO_FUNCTION = {
	"Nieznana funkcja",		//Polish
	"Unbekannte Funktion",				//Deutsch
	"Unknown function"		//English
};
public Model getQueryFixerFunctionsNoFunction() {
    return new DictionaryM(QUERY_FIXER_FUNCTIONS_NO_FUNCTION, langModel);
}

/**
 * The % marks where the argument goes. This text has one % in every language, and its getter takes
 * exactly one Model. A translation must keep the same number of % as the arguments the getter
 * passes.
 */
private final String[] FILTER_FOR_EXPR_HEADER_LABEL = {
	"Wybierz filtry dla wyrażenia %.",		//Polish
	"Wählen Sie einen Filter für die Formel %",				//Deutsch
	"Choose filters for expression %"		//English
};
/**
 * model0 supplies the value for the single % in the text.
 */
public Model getFilterForExprHeaderLabel(Model model0) {
    return new DictionaryM(FILTER_FOR_EXPR_HEADER_LABEL, langModel, model0);
}

private final String[] XSD_FIELD = {
	"Plik XSD:",		//Polish
	"XSD-Datei:",				//Deutsch
	"XSD file:"		//English
};
public Model getXsdField() {
    return new DictionaryM(XSD_FIELD, langModel);
}

private final String[] IMPORT_WIZARD_DATA_LIMIT_ALL = {
	"wszystkie rekordy",		//Polish
	"Alle Einträge",				//Deutsch
	"all records"		//English
};
public Model getImportWizardDataLimitAll() {
    return new DictionaryM(IMPORT_WIZARD_DATA_LIMIT_ALL, langModel);
}

private final String[] SELECT_REMAPPER = {
	"Wybierz mapowanie",		//Polish
	"Zuordnung auswählen",				//Deutsch
	"Select mapping"		//English
};
public Model getSelectRemapper() {
    return new DictionaryM(SELECT_REMAPPER, langModel);
}

private final String[] EDIT_CHART_HGRID_WALL = {
	"Formatuj poziomą ścianę",		//Polish
	"Horizontale Diagrammwand formatieren",				//Deutsch
	"Format Horizontal Wall"		//English
};
public Model getEditChartHgridWall() {
    return new DictionaryM(EDIT_CHART_HGRID_WALL, langModel);
}

private final String[] COL_FORMAT_DATE_SUBJECT = {
	"Format daty i czasu",		//Polish
	"Datums- und Zeitformat",				//Deutsch
	"Date and time format "		//English
};
public Model getColFormatDateSubject() {
    return new DictionaryM(COL_FORMAT_DATE_SUBJECT, langModel);
}

private final String[] PARSE_ERR_EXPR_BAD_NUMBER_OF_ELEMS = {
	"Błędna liczba członów wyrażenia",		//Polish
	"Ungültige Anzahl an Formelelementen",				//Deutsch
	"Invalid number of expression elements"		//English
};
public Model getParseErrExprBadNumberOfElems() {
    return new DictionaryM(PARSE_ERR_EXPR_BAD_NUMBER_OF_ELEMS, langModel);
}

private final String[] EDIT_UFNAME = {
	"Moja nazwa...",		//Polish
	"Mein Name...",				//Deutsch
	"My Name..."		//English
};
public Model getEditUfname() {
    return new DictionaryM(EDIT_UFNAME, langModel);
}

private final String[] FILE_MENU_NAME = {
	"Plik",		//Polish
	"Datei",				//Deutsch
	"File"		//English
};
public Model getFileMenuName() {
    return new DictionaryM(FILE_MENU_NAME, langModel);
}

/**
 * Two % placeholders in each language. All three translations name the expected element before the
 * one found, so the two values keep the same meaning whichever language is shown.
 */
private final String[] XSD_ROOT_ERROR = {
	"Spodziewany element % jako korzeń, ale znaleziony %",		//Polish
	"Wurzelelement % erwartet, aber % gefunden",				//Deutsch
	"Expected % root element, but % found"		//English
};
/**
 * models supplies the two % values: the expected root element first, then the one found.
 */
public Model getXsdRootError(Model[] models) {
    return new DictionaryM(XSD_ROOT_ERROR, langModel, models);
}

private final String[] FIRST_PAGE_HEADERS = {
	"Na pierwszej stronie",		//Polish
	"Auf erster Seite",				//Deutsch
	"On first page"		//English
};
public Model getFirstPageHeaders() {
    return new DictionaryM(FIRST_PAGE_HEADERS, langModel);
}

private final String[] INCREASE_PRIORITY = {
	"Zwiększ priorytet selekcji",		//Polish
	"Auswahlpriorität erhöhen",				//Deutsch
	"Increase Selection Priority"		//English
};
public Model getIncreasePriority() {
    return new DictionaryM(INCREASE_PRIORITY, langModel);
}

private final String[] CHART_AXE_RANGE = {
	"Skala",		//Polish
	"Skalierung",				//Deutsch
	"Scale"		//English
};
public Model getChartAxeRange() {
    return new DictionaryM(CHART_AXE_RANGE, langModel);
}

private final String[] SHOW_CONDITIONS = {
	"Pokazuj warunek",		//Polish
	"Bedingung einblenden",				//Deutsch
	"Show Condition"	//English
};
public Model getShowConditions() {
    return new DictionaryM(SHOW_CONDITIONS, langModel);
}

private final String[] QUERY_FIXER_EXPRESSIONS_NO_HIERARCHY_ENV = {
	"Wyrażenia hierarchiczne muszą występować w środowisku iterowanym",		//Polish
	"Hierarchische Formeln dürfen nur in spezieller Iterationsumgebung auftreten.",				//Deutsch
	"Hierarchical expressions have to appear in iterate environment"		//English
};
public Model getQueryFixerExpressionsNoHierarchyEnv() {
    return new DictionaryM(QUERY_FIXER_EXPRESSIONS_NO_HIERARCHY_ENV, langModel);
}

private final String[] NAVIG_MENU_NAME = {
	"Przejdź do",		//Polish
	"Gehe zu",				//Deutsch
	"Go to"	//English
};
public Model getNavigMenuName() {
    return new DictionaryM(NAVIG_MENU_NAME, langModel);
}

private final String[] EDIT_CHART_Y_VALUE_LABELS_CONTEXT_MENU = {
	"Format&uj czcionkę wartości osi Y...",		//Polish
	"Schrift formatieren...",				//Deutsch
	"Format Font..."		//English
};
public Model getEditChartYValueLabelsContextMenu() {
    return new DictionaryM(EDIT_CHART_Y_VALUE_LABELS_CONTEXT_MENU, langModel);
}

/**
 * The & is part of the stored text in every language, placed before a letter chosen per
 * translation.
 */
private final String[] NEW_APPMENU = {
	"&Nowy",		//Polish
	"&Neu",				//Deutsch
	"&New"		//English
};
public Model getNewAppmenu() {
    return new DictionaryM(NEW_APPMENU, langModel);
}

private final String[] FUNCTION_CONVERSION_STR_DESC = {
	"Zmienia wyrażenie na wyrażenie typu tekstowego",		//Polish
	"Transformiert eine Formel zu einem Text",				//Deutsch
	"Casts an expression to a text"		//English
};
public Model getFunctionConversionStrDesc() {
    return new DictionaryM(FUNCTION_CONVERSION_STR_DESC, langModel);
}

private final String[] FILE_SIZE_HEADER = {
	"Rozmiar",		//Polish
	"Größe",				//Deutsch
	"Size"		//English
};
public Model getFileSizeHeader() {
    return new DictionaryM(FILE_SIZE_HEADER, langModel);
}

private final String[] DEL_CHART_AXE_Y_APPMENU = {
	"Oś &Y",		//Polish
	"&Y-Achse",				//Deutsch
	"&Y Axis"		//English
};
public Model getDelChartAxeYAppmenu() {
    return new DictionaryM(DEL_CHART_AXE_Y_APPMENU, langModel);
}

private final String[] PARSE_ERR_EXPECT_CONST_4_PAR = {
	"Spodziewana stała napisowa jako czwarty parametr",		//Polish
	"Für das vierte Argument wird ein konstanter Wert erwartet.",				//Deutsch
	"Expected constant text for the fourth argument"		//English
};
public Model getParseErrExpectConst4Par() {
    return new DictionaryM(PARSE_ERR_EXPECT_CONST_4_PAR, langModel);
}

private final String[] EDIT_FORMAT_CONTEXT_MENU = {
	"&Domyślny format...",		//Polish
	"&Standardformat...",				//Deutsch
	"&Default Format..."		//English
};
public Model getEditFormatContextMenu() {
    return new DictionaryM(EDIT_FORMAT_CONTEXT_MENU, langModel);
}

private final String[] EDIT_APPMENU = {
	"&Edycja",		//Polish
	"&Bearbeiten",				//Deutsch
	"&Edit"		//English
};
public Model getEditAppmenu() {
    return new DictionaryM(EDIT_APPMENU, langModel);
}

private final String[] EDIT_USER_DEF_REL_HEADER = {
	"Właściwości dowiązania.",		//Polish
	"Eigenschaften der Relation",				//Deutsch
	"Relation properties"		//English
};
public Model getEditUserDefRelHeader() {
    return new DictionaryM(EDIT_USER_DEF_REL_HEADER, langModel);
}

/**
 * One % in each language, standing for the report that was modified.
 */
private final String[] SAVE_FILE_MESSAGE = {
	"Zmodyfikowano raport: %. Czy zapisać zmiany?",		//Polish
	"Der Report: % wurde verändert. Änderung speichern?",				//Deutsch
	"Report: % has been modified. Save changes?"		//English
};
/**
 * model0 supplies the value for the single % in the text.
 */
public Model getSaveFileMessage(Model model0) {
    return new DictionaryM(SAVE_FILE_MESSAGE, langModel, model0);
}

private final String[] QUERY_FIXER_PRIVI_NO_FUNC_ACCESS = {
	"Zabroniony dostęp dla funkcji",		//Polish
	"Kein Zugriff für Funktion",				//Deutsch
	"No access for function"		//English
};
public Model getQueryFixerPriviNoFuncAccess() {
    return new DictionaryM(QUERY_FIXER_PRIVI_NO_FUNC_ACCESS, langModel);
}

private final String[] MARGINS_BOTTOM_ERR_MSG = {
	"Nieprawidłowa wielkość dolnego marginesu.",		//Polish
	"Die Größe der unteren Begrenzung ist ungültig.",				//Deutsch
	"Wrong bottom margin size."		//English
};
public Model getMarginsBottomErrMsg() {
    return new DictionaryM(MARGINS_BOTTOM_ERR_MSG, langModel);
}

private final String[] SUM_RANGE_INFO = {
	"Suma wartości nie może przekraczać",		//Polish
	"Die Summe der Werte kann nicht überschritten werden",				//Deutsch
	"Sum of values cannot exceed"		//English
};
public Model getSumRangeInfo() {
    return new DictionaryM(SUM_RANGE_INFO, langModel);
}

private final String[] DEL_CHART_V_GRID_WALL_APPMENU = {
	"Ścianę &boczną (3D)",		//Polish
	"&Vertikale Wand (3D)",				//Deutsch
	"&Vertical Wall (3D)"		//English
};
public Model getDelChartVGridWallAppmenu() {
    return new DictionaryM(DEL_CHART_V_GRID_WALL_APPMENU, langModel);
}

private final String[] SERVER_XML = {
	"Plik XML",		//Polish
	"XML-Datei",				//Deutsch
	"XML File"		//English
};
public Model getServerXml() {
    return new DictionaryM(SERVER_XML, langModel);
}

private final String[] USE_OWNER_PASSWD = {
	"Właściciela",		//Polish
	"Eigentümer",				//Deutsch
	"Owner's"		//English
};
public Model getUseOwnerPasswd() {
    return new DictionaryM(USE_OWNER_PASSWD, langModel);
}

/**
 * Three % placeholders in every language: the rejected height, then the lower bound, then the
 * upper bound. The \n splits the message into two lines in each translation.
 */
private final String[] IMAGE_SIZE_WRONG_HEIGHT = {
	"Nieprawidłowa wysokość obrazu %.\nWysokość musi wynosić od % do %.",		//Polish
	"Ungültige Bildhöhe%.\nDie Höhe muss zwischen % und % liegen.",				//Deutsch
	"Invalid image height %.\nHeight should be between % and %."		//English
};
/**
 * models supplies three values in the order the text uses them: the height, the lower bound, then
 * the upper bound.
 */
public Model getImageSizeWrongHeight(Model[] models) {
    return new DictionaryM(IMAGE_SIZE_WRONG_HEIGHT, langModel, models);
}

private final String[] SET_PRIMARY_KEY_HEADER = {
	"Ustal klucz główny",		//Polish
	"Primärschlüssel festlegen",				//Deutsch
	"Set primary key"		//English
};
public Model getSetPrimaryKeyHeader() {
    return new DictionaryM(SET_PRIMARY_KEY_HEADER, langModel);
}

private final String[] MARGINS_LEFT_ERR_MSG = {
	"Nieprawidłowa wielkość lewego marginesu.",		//Polish
	"Die Größe der linken Begrenzung ist ungültig.",				//Deutsch
	"Wrong left margin size."		//English
};
public Model getMarginsLeftErrMsg() {
    return new DictionaryM(MARGINS_LEFT_ERR_MSG, langModel);
}

private final String[] GENERATE_HTML_DIR_CREATE_ERROR = {
	"Błąd przy tworzeniu katalogu z obrazami.",		//Polish
	"Fehler während der Erstellung des Bilderverzeichnisses.",				//Deutsch
	"Error while creating images dir."		//English
};
public Model getGenerateHtmlDirCreateError() {
    return new DictionaryM(GENERATE_HTML_DIR_CREATE_ERROR, langModel);
}

private final String[] REMAPPER_LINK_TO_GROUP_ITEM = {
	"kryterium",		//Polish
	"Element",				//Deutsch
	"item"		//English
};
public Model getRemapperLinkToGroupItem() {
    return new DictionaryM(REMAPPER_LINK_TO_GROUP_ITEM, langModel);
}

private final String[] CHART_ELEM_DIALOG_NAME = {
	"Właściwości",		//Polish
	"Eigenschaften",				//Deutsch
	"Properties"		//English
};
public Model getChartElemDialogName() {
    return new DictionaryM(CHART_ELEM_DIALOG_NAME, langModel);
}

/**
 * The date 1900-01-01 appears in the description in all three languages and has to stay the same
 * in each.
 */
private final String[] FUNCTION_DATE_EXTRACT_TIME_DESC = {
	"Zwraca datę ustawioną na 1900-01-01 i z niezmienionym czasem",		//Polish
	"Gibt ein neues Datum 1900-01-01 zurück, die Zeit wird extrahiert",				//Deutsch
	"Returns a date set to 1900-01-01 and with unchanged time"		//English
};
public Model getFunctionDateExtractTimeDesc() {
    return new DictionaryM(FUNCTION_DATE_EXTRACT_TIME_DESC, langModel);
}

private final String[] QUERY_FIXER_PRIVI_NO_ENTITY_ACCESS = {
	"Zabroniony dostęp dla zestawu danych",		//Polish
	"Kein Zugriff für Datensatz",				//Deutsch
	"No access for data set"		//English
};
public Model getQueryFixerPriviNoEntityAccess() {
    return new DictionaryM(QUERY_FIXER_PRIVI_NO_ENTITY_ACCESS, langModel);
}

private final String[] IMAGE_SIZE_DIALOG_TITLE = {
	"Wymiary obrazu",		//Polish
	"Bildgröße",				//Deutsch
	"Image Dimensions"		//English
};
public Model getImageSizeDialogTitle() {
    return new DictionaryM(IMAGE_SIZE_DIALOG_TITLE, langModel);
}

private final String[] PARSE_ERR_EXPECT_EXACT_1_PAR = {
	"Spodziewany dokładnie jeden parametr",		//Polish
	"Ein Argument erwartet",				//Deutsch
	"Expected one argument"		//English
};
public Model getParseErrExpectExact1Par() {
    return new DictionaryM(PARSE_ERR_EXPECT_EXACT_1_PAR, langModel);
}

private final String[] DATA_SOURCE_HIST_BROWSER_HEADER = {
	"Wybierz źródło danych z listy",		//Polish
	"Wähle Datenquelle aus Liste",				//Deutsch
	"Select data source from list"		//English
};
public Model getDataSourceHistBrowserHeader() {
    return new DictionaryM(DATA_SOURCE_HIST_BROWSER_HEADER, langModel);
}

private final String[] NEVER_ADD = {
	"nie nadawaj",		//Polish
	"nicht hinzufügen",				//Deutsch
	"do not add"		//English
};
public Model getNeverAdd() {
    return new DictionaryM(NEVER_ADD, langModel);
}

private final String[] EDIT_DEFAULTS_FIELDS_CONTEXT_MENU = {
	"Ulu&bione...",		//Polish
	"&Favoriten...",				//Deutsch
	"&Favorites..."		//English
};
public Model getEditDefaultsFieldsContextMenu() {
    return new DictionaryM(EDIT_DEFAULTS_FIELDS_CONTEXT_MENU, langModel);
}

private final String[] SPACING_BEFORE_SUBJECT = {
	"Odstęp przed akapitem",		//Polish
	"Abstand über dem Absatz",				//Deutsch
	"Spacing before paragraph"		//English
};
public Model getSpacingBeforeSubject() {
    return new DictionaryM(SPACING_BEFORE_SUBJECT, langModel);
}

private final String[] ADD_SUM_MENU = {
	"&Suma",		//Polish
	"&Sum",				//Deutsch
	"&Sum"		//English
};
public Model getAddSumMenu() {
    return new DictionaryM(ADD_SUM_MENU, langModel);
}

private final String[] SUM_FILTER_LABEL = {
	"Suma wartości pola",		//Polish
	"Field's value sum",				//Deutsch
	"Field's value sum"		//English
};
public Model getSumFilterLabel() {
    return new DictionaryM(SUM_FILTER_LABEL, langModel);
}

private final String[] DETAILS = {
	"Szczegóły...",		//Polish
	"Details...",				//Deutsch
	"Details..."		//English
};
public Model getDetails() {
    return new DictionaryM(DETAILS, langModel);
}

private final String[] INCORRECT_CHAR = {
	"Podane parametry są niewłaściwe. Nazwa zawiera niedozwolone znaki.",		//Polish
	"Ungültige Argumente. Der angegebene Name enthält ungültige Zeichen.",				//Deutsch
	"Incorrect arguments. Name contains invalid characters."		//English
};
public Model getIncorrectChar() {
    return new DictionaryM(INCORRECT_CHAR, langModel);
}

private final String[] CURRENT_UFNAME_DEFAULT_NAME = {
	"Bieżąca nazwa - nazwa źródłowa:",		//Polish
	"Aktueller Name - Originalname:",				//Deutsch
	"Current name - source name:"		//English
};
public Model getCurrentUfnameDefaultName() {
    return new DictionaryM(CURRENT_UFNAME_DEFAULT_NAME, langModel);
}

private final String[] REMAPPER_NAME = {
	"Mapowanie",		//Polish
	"Zuordnung",				//Deutsch
	"Mapping"		//English
};
public Model getRemapperName() {
    return new DictionaryM(REMAPPER_NAME, langModel);
}

private final String[] NORMAL_NAME = {
	"Normalny",		//Polish
	"Normal",				//Deutsch
	"Normal"		//English
};
public Model getNormalName() {
    return new DictionaryM(NORMAL_NAME, langModel);
}

private final String[] DATETIME_DATE_LABEL = {
	"Data",		//Polish
	"Datum",				//Deutsch
	"Date"		//English
};
public Model getDatetimeDateLabel() {
    return new DictionaryM(DATETIME_DATE_LABEL, langModel);
}

/**
 * The same symbol appears in all three positions. It still needs three elements so the array keeps
 * the same length and language order as the rest.
 */
private final String[] MOVE_SEL_RIGHT = {
	">",		//Polish
	">",				//Deutsch
	">"		//English
};
public Model getMoveSelRight() {
    return new DictionaryM(MOVE_SEL_RIGHT, langModel);
}

private final String[] FUNCTION_LOGIC_OR_DESC = {
	"Alternatywa (logiczne „lub”)",		//Polish
	"Logische ODER-Verknüpfung, gibt wahr zurück, wenn eine oder beide Bedingungen wahr sind",				//Deutsch
	"Logical disjunction, returns true when either of the conditions is true"		//English
};
public Model getFunctionLogicOrDesc() {
    return new DictionaryM(FUNCTION_LOGIC_OR_DESC, langModel);
}

private final String[] GENERATE_HTML_CHART_SAVE_ERROR = {
	"Błąd przy zapisie wykresu.",		//Polish
	"Fehler beim Speichern des Diagramms.",				//Deutsch
	"Chart saving error."		//English
};
public Model getGenerateHtmlChartSaveError() {
    return new DictionaryM(GENERATE_HTML_CHART_SAVE_ERROR, langModel);
}

private final String[] FUNCTION_DATE_TYPE = {
	"Operacje na datach",		//Polish
	"Datumsfunktionen",				//Deutsch
	"Date functions"		//English
};
public Model getFunctionDateType() {
    return new DictionaryM(FUNCTION_DATE_TYPE, langModel);
}

private final String[] FUNCTION_CONVERSION_DEC_DESC = {
	"Zmienia wyrażenie na wyrażenie typu liczbowego",		//Polish
	"Transformiert eine Formel zu einem dezimalen Wert",				//Deutsch
	"Casts an expression to a decimal number"		//English
};
public Model getFunctionConversionDecDesc() {
    return new DictionaryM(FUNCTION_CONVERSION_DEC_DESC, langModel);
}

/**
 * Same texts as CHART_ELEM_DIALOG_NAME, kept as a separate entry so either can change without
 * affecting the other.
 */
private final String[] EDIT_CHART_ELEM = {
	"Właściwości",		//Polish
	"Eigenschaften",				//Deutsch
	"Properties"		//English
};
public Model getEditChartElem() {
    return new DictionaryM(EDIT_CHART_ELEM, langModel);
}

private final String[] PARSE_ERR_EXPECT_EXACT_2_PARS = {
	"Spodziewane dokładnie dwa parametry",		//Polish
	"Zwei Argumente erwartet",				//Deutsch
	"Expected two arguments"		//English
};
public Model getParseErrExpectExact2Pars() {
    return new DictionaryM(PARSE_ERR_EXPECT_EXACT_2_PARS, langModel);
}

private final String[] DATA_SOURCE_HIST_BROWSER_TITLE = {
	"Historia połączeń ze źródłami danych",		//Polish
	"Datenquelle Verbindungshistorie",				//Deutsch
	"Data Sources Connections History"		//English
};
public Model getDataSourceHistBrowserTitle() {
    return new DictionaryM(DATA_SOURCE_HIST_BROWSER_TITLE, langModel);
}

private final String[] PARAMETER_ERROR = {
	"Nieprawidłowa wartość parametru",		//Polish
	"Falscher Parameterwert",				//Deutsch
	"Incorrect parameter value"		//English
};
public Model getParameterError() {
    return new DictionaryM(PARAMETER_ERROR, langModel);
}

private final String[] POSITIVE_PRIVILEGES = {
	"Pozytywne ustalanie uprawnień",		//Polish
	"Positive Rechteeinstellung",				//Deutsch
	"Positive privileges setting"		//English
};
public Model getPositivePrivileges() {
    return new DictionaryM(POSITIVE_PRIVILEGES, langModel);
}

/**
 * The & sits before a different letter in each language, so each translation marks its own letter
 * rather than sharing one.
 */
private final String[] CUT_MENU = {
	"Wyt&nij",		//Polish
	"&Ausschneiden",				//Deutsch
	"Cu&t"		//English
};
public Model getCutMenu() {
    return new DictionaryM(CUT_MENU, langModel);
}

private final String[] SHOW_CONTENT_ACTION_NAME = {
	"Pokaż zawartość",		//Polish
	"Wert einblenden",				//Deutsch
	"Show Value"		//English
};
public Model getShowContentActionName() {
    return new DictionaryM(SHOW_CONTENT_ACTION_NAME, langModel);
}

/**
 * Plain message with no % placeholder, so its getter takes no Model argument. The same holds for
 * the other argument-count parse errors.
 */
private final String[] PARSE_ERR_EXPECT_EXACT_1_OR_2_PARS = {
	"Spodziewany jeden lub dwa parametry",		//Polish
	"Ein oder Zwei Argumente erwartet",				//Deutsch
	"Expected one or two arguments"		//English
};
public Model getParseErrExpectExact1Or2Pars() {
    return new DictionaryM(PARSE_ERR_EXPECT_EXACT_1_OR_2_PARS, langModel);
}

private final String[] DOWN = {
	"Do &dołu",		//Polish
	"A&b",				//Deutsch
	"Do&wn"		//English
};
public Model getDown() {
    return new DictionaryM(DOWN, langModel);
}

/**
 * The language model passed here is stored as given and shared by every Model this Dictionary
 * builds. Nothing here replaces it later.
 */
public Dictionary(Model langM){
    langModel = langM;
}
}
