package lorvotec.ui.lang;

import ocean.models.Model;

/**
 * Holds the interface texts, one array per text, each paired with a getter that wraps it in a
 * Model. langModel is the other input every getter passes along.
 */
public class Dictionary {
    /**
     * Shared by every getter, so all texts built here are tied to the same model.
     */
    private Model langModel;

    /**
     * Every array here holds three texts in a fixed order: Polish, German, English. Each is passed
     * with the same langModel, so a new entry must keep exactly three strings in that order, or
     * its texts fall out of step with all the others.
     */
    private final String[] XML_URI = {"Ścieżka do pliku XML", "XML-Dateipfad", "XML file path"};

    /**
     * Each call builds a new DictionaryM, so two calls never return the same instance. Callers
     * that compare or cache these models should not rely on identity.
     */
    public Model getXmlUri() {
        return new DictionaryM(XML_URI, langModel);
    }

    private final String[] COL_FORMAT_SEPARATOR_FIELD = {"Znak oddzielający:", "Trennzeichen:", "Separator:"};

    public Model getColFormatSeparatorField() {
        return new DictionaryM(COL_FORMAT_SEPARATOR_FIELD, langModel);
    }

    private final String[] RELOADING_GRS_FILE = {"Odświeżanie raportu...", "Report wird neu geladen...", "Reloading report..."};

    public Model getReloadingGrsFile() {
        return new DictionaryM(RELOADING_GRS_FILE, langModel);
    }

    /**
     * The & falls on a different letter in each language. Edit each translation on its own rather
     * than copying one language's marking onto the others.
     */
    private final String[] SHOW_CONDITIONS_MENU = {"&Pokazuj warunek", "&Bedingung einblenden", "&Show Condition"};

    public Model getShowConditionsMenu() {
        return new DictionaryM(SHOW_CONDITIONS_MENU, langModel);
    }

    private final String[] ADD_GROUP_ITEM_BY_ENTITY_ACTION_NAME = {"Dodaj kryterium grupowania po dowiązaniu", "Das Merkmal 'Gruppieren nach Relation' hinzufügen", "Add Grouping by Relation Criterion"};

    public Model getAddGroupItemByEntityActionName() {
        return new DictionaryM(ADD_GROUP_ITEM_BY_ENTITY_ACTION_NAME, langModel);
    }

    private final String[] HIDE_SELECTION = {"Ukrycie", "Versteckt", "Hide"};

    public Model getHideSelection() {
        return new DictionaryM(HIDE_SELECTION, langModel);
    }

    private final String[] EDIT_CHART_TITLE_CONTEXT_MENU = {"Format&uj tytuł...", "Diagrammtitel bearbeiten", "Edit Chart Title"};

    public Model getEditChartTitleContextMenu() {
        return new DictionaryM(EDIT_CHART_TITLE_CONTEXT_MENU, langModel);
    }

    /**
     * The braces are part of the text itself in every language, not a placeholder like %.
     */
    private final String[] NO_DATA = {"{brak danych}", "{keine Daten}", "{no data}"};

    public Model getNoData() {
        return new DictionaryM(NO_DATA, langModel);
    }

    private final String[] SAVE_AS_UFN_ACTION_NAME = {"Zapisz jako...", "Speichern unter...", "Save As..."};

    public Model getSaveAsUfnActionName() {
        return new DictionaryM(SAVE_AS_UFN_ACTION_NAME, langModel);
    }

    /**
     * Each translation ends in ": ". Keep the trailing space when editing, since it is part of the
     * stored text.
     */
    private final String[] REMAPPER_FUNCTION = {"Dodaj funkcję: ", "Add Funktion: ", "Add function: "};

    public Model getRemapperFunction() {
        return new DictionaryM(REMAPPER_FUNCTION, langModel);
    }

    /**
     * The text holds an embedded newline, placed in a slightly different spot in each language.
     * Keep one in every translation so all three break into two lines.
     */
    private final String[] REP_NODE_MOVE_FAILED = {"Przeniesienie nie powiodło się.\n Jeśli edytujesz dokument, zamknij go i spróbuj ponownie.", "Knoten kann nicht verschoben werden. \nFalls Sie ein Dokument bearbeiten, schließen Sie es und versuchen Sie es erneut.", "Node cannot be moved. \nIf you are editing a document, close it and try again."};

    public Model getRepNodeMoveFailed() {
        return new DictionaryM(REP_NODE_MOVE_FAILED, langModel);
    }

    private final String[] COL_FORMAT_PLAIN = {"Ogólny", "Einfach", "Plain"};

    public Model getColFormatPlain() {
        return new DictionaryM(COL_FORMAT_PLAIN, langModel);
    }

    private final String[] HELP_APPMENU = {"Pomo&c", "&Hilfe", "&Help"};

    public Model getHelpAppmenu() {
        return new DictionaryM(HELP_APPMENU, langModel);
    }

    private final String[] IMPORT_WIZARD_ORACLE_MSG = {"Podaj parametry połączenia z serwerem Oracle SQL", "Verbindungsparameter des Oracle SQL-Servers einstellen", "Set Oracle SQL server connection params"};

    public Model getImportWizardOracleMsg() {
        return new DictionaryM(IMPORT_WIZARD_ORACLE_MSG, langModel);
    }

    private final String[] CHART_SERIE_DEFAULT_COLOR = {"Domyślny", "Standard", "Default"};

    public Model getChartSerieDefaultColor() {
        return new DictionaryM(CHART_SERIE_DEFAULT_COLOR, langModel);
    }

    private final String[] CHANGE_CHART_INTO_GRID = {"Zmień na zestawienie", "In Datenliste umwandeln", "Change into Listing"};

    public Model getChangeChartIntoGrid() {
        return new DictionaryM(CHANGE_CHART_INTO_GRID, langModel);
    }

    private final String[] NUMBER_FORMAT_DIALOG_NAME = {"Format liczb", "Zahlenformat", "Number Format"};

    public Model getNumberFormatDialogName() {
        return new DictionaryM(NUMBER_FORMAT_DIALOG_NAME, langModel);
    }

    private final String[] USER_DEF_REL_MANY_TO_ONE = {"Wielu do jednego", "Viele zu Einem", "Many to one"};

    public Model getUserDefRelManyToOne() {
        return new DictionaryM(USER_DEF_REL_MANY_TO_ONE, langModel);
    }

    private final String[] USER_DEF_REL_EDIT_COND_HEADER = {"Edytuj warunek.", "Bedingungen bearbeiten", "Edit condition"};

    public Model getUserDefRelEditCondHeader() {
        return new DictionaryM(USER_DEF_REL_EDIT_COND_HEADER, langModel);
    }

    private final String[] UFSCOMP_AUTO_ADD_UFNAMES = {"Automatycznie nadaj przyjazne nazwy", "Übernehme den Name automatisch zum angepassten Nutzerschema", "Automatically Add User-friendly Names"};

    public Model getUfscompAutoAddUfnames() {
        return new DictionaryM(UFSCOMP_AUTO_ADD_UFNAMES, langModel);
    }

    /**
     * The Polish text has no trailing space, while the German and English ones do. Check every
     * slot when changing spacing, since the arrays do not keep it uniform.
     */
    private final String[] DATA_LIMIT_OBJECT = {"limitu danych", "Datenlimit ", "Data limit "};

    public Model getDataLimitObject() {
        return new DictionaryM(DATA_LIMIT_OBJECT, langModel);
    }

    /**
     * Getters that take an argument are exactly those whose texts contain %. A new text with %
     * needs a getter that passes an argument, and each translation should keep its own %.
     */
    private final String[] INVALID_ERR_MASCULINUM = {"% nie jest poprawny.", "% ist ungültig.", "% is not valid."};

    /**
     * The argument is passed on with the texts and langModel. Getters without an argument use the
     * two-parameter DictionaryM constructor instead.
     */
    public Model getInvalidErrMasculinum(Model argument) {
        return new DictionaryM(INVALID_ERR_MASCULINUM, langModel, argument);
    }

    private final String[] RETRIEVE_DRIVER_ERROR = {"Błąd podczas pobierania sterownika (%).", "Erfasse Treiberfehler (%)", "Retrieve driver error (%)"};

    public Model getRetrieveDriverError(Model argument) {
        return new DictionaryM(RETRIEVE_DRIVER_ERROR, langModel, argument);
    }

    private final String[] FILTER_AVAILABLE_FIELDS = {"Dostępne pola:", "Verfügbare Felder:", "Available fields:"};

    public Model getFilterAvailableFields() {
        return new DictionaryM(FILTER_AVAILABLE_FIELDS, langModel);
    }

    private final String[] EMPTY_TEXT = {"", "", ""};

    public Model getEmptyText() {
        return new DictionaryM(EMPTY_TEXT, langModel);
    }

    private final String[] CONFIG_RESET_FILE_ACTION_NAME = {"Przywracanie domyślnej konfiguracji", "Standardkonfiguration wird wiederhergestellt", "Restoring default configuration"};

    public Model getConfigResetFileActionName() {
        return new DictionaryM(CONFIG_RESET_FILE_ACTION_NAME, langModel);
    }

    private final String[] UFN_FILE_FILTER_DESCR = {"Pliki przyjaznych schematów", "User-friendly Schemadateien", "User-friendly Schema files"};

    public Model getUfnFileFilterDescr() {
        return new DictionaryM(UFN_FILE_FILTER_DESCR, langModel);
    }

    private final String[] EDIT_CHART_BACKGROUND_CONTEXT_MENU = {"Format&uj tło wykresu...", "Hintergrund formatieren...", "Format Background..."};

    public Model getEditChartBackgroundContextMenu() {
        return new DictionaryM(EDIT_CHART_BACKGROUND_CONTEXT_MENU, langModel);
    }

    private final String[] NEXT_RECORD = {"Następna pozycja", "Nächste Position", "Next position"};

    public Model getNextRecord() {
        return new DictionaryM(NEXT_RECORD, langModel);
    }

    private final String[] MULTIPLE_SPACING = {"Wielokrotne", "Mehrzeilig", "Multiple"};

    public Model getMultipleSpacing() {
        return new DictionaryM(MULTIPLE_SPACING, langModel);
    }

    private final String[] FUNCTION_PARAMS_SPECIFY = {"Podaj parametry", "Festlegen", "Specify"};

    public Model getFunctionParamsSpecify() {
        return new DictionaryM(FUNCTION_PARAMS_SPECIFY, langModel);
    }

    private final String[] FAVOURITES_HEADER = {"Wybierz, jakie kolumny domyślnie zestawiać z zestawu %.", "Wählen Sie die Spalten vom Datensatz % die standardmäßig angezeigt werden. ", "Select columns to list by default from the data set %"};

    public Model getFavouritesHeader(Model argument) {
        return new DictionaryM(FAVOURITES_HEADER, langModel, argument);
    }

    private final String[] ALIGN_LEFT_TOOLBAR = {"Wyrównaj do lewej", "Linksbündig", "Align Left"};

    public Model getAlignLeftToolbar() {
        return new DictionaryM(ALIGN_LEFT_TOOLBAR, langModel);
    }

    private final String[] FUNCTION_COMPARE_NE_DESC = {"Różne (wyrażenie może być liczbą, datą lub tekstem)", "Ungleich (Formel ist Zahl, Datum oder Zeichenkette)", "Not equal to (expression is number, date or text)"};

    public Model getFunctionCompareNeDesc() {
        return new DictionaryM(FUNCTION_COMPARE_NE_DESC, langModel);
    }

    private final String[] QUERY_FIXER_STACK_VR_NO_VALUE_ITEM_AT_POS = {"% odnosi się do zestawienia zamiast wartości", "% referenziert eine Datenliste anstatt eines Wertes", "% reference to listing instead value"};

    public Model getQueryFixerStackVrNoValueItemAtPos(Model argument) {
        return new DictionaryM(QUERY_FIXER_STACK_VR_NO_VALUE_ITEM_AT_POS, langModel, argument);
    }

    private final String[] INDENTATION_RIGHT_FIELD = {"Od prawej:", "Rechts:", "Right:"};

    public Model getIndentationRightField() {
        return new DictionaryM(INDENTATION_RIGHT_FIELD, langModel);
    }

    private final String[] PARSE_ERR_EXPECT_FOR_EXPR = {"Spodziewane wyrażenie iteracji", "FormelIteration erwartet", "Expected iteration expression"};

    public Model getParseErrExpectForExpr() {
        return new DictionaryM(PARSE_ERR_EXPECT_FOR_EXPR, langModel);
    }

    private final String[] CHART_DELETE = {"Usuń zaznaczony element", "Ausgewähltes Element löschen", "Delete selected element"};

    public Model getChartDelete() {
        return new DictionaryM(CHART_DELETE, langModel);
    }

    private final String[] CHART_VALUE_RANGE_AUTO = {"Automatycznie:", "Automatisch:", "Auto:"};

    public Model getChartValueRangeAuto() {
        return new DictionaryM(CHART_VALUE_RANGE_AUTO, langModel);
    }

    private final String[] REGISTER_DIALOG_INPUT = {"Podaj kod rejestracyjny", "Registrierungsschlüssel eingeben", "Enter registration code"};

    public Model getRegisterDialogInput() {
        return new DictionaryM(REGISTER_DIALOG_INPUT, langModel);
    }

    private final String[] QUERY_FIXER_PRIVI_NO_SQL_WHERE_ACCESS = {"Zabroniony dostęp dla funkcji sql where", "Kein Zugriff für SQL-Where-Funktion", "No access for SQL where function"};

    public Model getQueryFixerPriviNoSqlWhereAccess() {
        return new DictionaryM(QUERY_FIXER_PRIVI_NO_SQL_WHERE_ACCESS, langModel);
    }

    /**
     * The % goes first, and the product name is left untranslated in all three languages.
     */
    private final String[] PRINT_PREVIEW_NAME = {"% - Podgląd wydruku - OCEAN LorvoTec", "% - Druckvorschau - OCEAN LorvoTec", "% - Print preview - OCEAN LorvoTec"};

    public Model getPrintPreviewName(Model argument) {
        return new DictionaryM(PRINT_PREVIEW_NAME, langModel, argument);
    }

    private final String[] GROUP_ITEM_KIND_LINK = {"powiązanie", "Verknüpfung", "link"};

    public Model getGroupItemKindLink() {
        return new DictionaryM(GROUP_ITEM_KIND_LINK, langModel);
    }

    private final String[] IMAGE_HORIZONTAL_SCALE = {"Skala pozioma (%):", "Horizontale Skalierung (%):", "Horizontal scale (%):"};

    public Model getImageHorizontalScale(Model argument) {
        return new DictionaryM(IMAGE_HORIZONTAL_SCALE, langModel, argument);
    }

    private final String[] CHART_SERIE = {"Dane:", "Daten:", "Expr:"};

    public Model getChartSerie() {
        return new DictionaryM(CHART_SERIE, langModel);
    }

    private final String[] DATA_SOURCE_HIST_BROWSER_DATABASE = {"BAZA DANYCH", "DATENBANK", "DATABASE"};

    public Model getDataSourceHistBrowserDatabase() {
        return new DictionaryM(DATA_SOURCE_HIST_BROWSER_DATABASE, langModel);
    }

    private final String[] EDIT_CHART_ELEM_FONT = {"Czcionka", "Schrift", "Font"};

    public Model getEditChartElemFont() {
        return new DictionaryM(EDIT_CHART_ELEM_FONT, langModel);
    }

    private final String[] FUNCTION_LOGIC_IF_DESC = {"Jeśli zmienna logiczna jest spełniona, to zwraca wyrażenie pierwsze, w p. p. drugie", "Wenn die Bedingung wahr ist, wird Formel1, andernfalls Formel2 zurückgegeben.", "If the condition is true, returns expression1, else returns expression2"};

    public Model getFunctionLogicIfDesc() {
        return new DictionaryM(FUNCTION_LOGIC_IF_DESC, langModel);
    }

    private final String[] DONT_SHOW = {"nie wyświetlaj", "nicht einblenden", "do not show"};

    public Model getDontShow() {
        return new DictionaryM(DONT_SHOW, langModel);
    }

    private final String[] PARSE_ERR_NOT_EXPECT_DOMAIN_EXPR = {"Wyrażenie encyjne nie może występować w tym miejscu", "Unerwartete Formel im Datenkontext", "Unexpected data domain expression"};

    public Model getParseErrNotExpectDomainExpr() {
        return new DictionaryM(PARSE_ERR_NOT_EXPECT_DOMAIN_EXPR, langModel);
    }

    private final String[] SNTX_ERR_INCORR_CHAR = {"Nieprawidłowy znak", "Ungültiges Zeichen", "Invalid character"};

    public Model getSntxErrIncorrChar() {
        return new DictionaryM(SNTX_ERR_INCORR_CHAR, langModel);
    }

    private final String[] PARAGRAPH_APPMENU = {"&Akapit...", "&Absatz...", "&Paragraph..."};

    public Model getParagraphAppmenu() {
        return new DictionaryM(PARAGRAPH_APPMENU, langModel);
    }

    private final String[] IMPORT_HMTL_ACTION_NAME = {"Import pliku HMTL...", "HTML-Datei importieren...", "Import HMTL File..."};

    public Model getImportHmtlActionName() {
        return new DictionaryM(IMPORT_HMTL_ACTION_NAME, langModel);
    }

    private final String[] RETRIEVE_ODDL_ERROR = {"Zerwane połączenie ze źródłem danych", "Die Verbindung zur Datenquelle ist unterbrochen.", "Data source connection has been lost."};

    public Model getRetrieveOddlError() {
        return new DictionaryM(RETRIEVE_ODDL_ERROR, langModel);
    }

    private final String[] MESSAGE_WARNING = {"Ostrzeżenie", "Warnung", "Warning"};

    public Model getMessageWarning() {
        return new DictionaryM(MESSAGE_WARNING, langModel);
    }

    private final String[] VALIDATION_DATE_WRONG_FORMAT = {"Nieprawidłowy format daty", "Falsches Datumsformat", "Wrong date format"};

    public Model getValidationDateWrongFormat() {
        return new DictionaryM(VALIDATION_DATE_WRONG_FORMAT, langModel);
    }

    /**
     * German and English are identical here, but both slots must stay filled so the count of three
     * holds.
     */
    private final String[] SELECT_ZOOM_ACTION_NAME = {"Powiększenie...", "Zoom...", "Zoom..."};

    public Model getSelectZoomActionName() {
        return new DictionaryM(SELECT_ZOOM_ACTION_NAME, langModel);
    }

    private final String[] FUNCTION_OTHER_VALUE_REF = {"Zwraca wartość kryterium grupowania. Pierwsza liczba określa zestawienie grupujące, druga kryterium", "Gibt den Wert eines Gruppenelementes zurück. Die erste Nummer gibt die Gruppenliste an, die zweite das Element.", "Returns value of group item. First number specifies group listing, second specifies item"};

    public Model getFunctionOtherValueRef() {
        return new DictionaryM(FUNCTION_OTHER_VALUE_REF, langModel);
    }

    private final String[] UP = {"Do &góry", "&Auf", "&Up"};

    public Model getUp() {
        return new DictionaryM(UP, langModel);
    }

    private final String[] EXPR_ERROR_ERROR_ENITY = {"Błąd w zestawieniu", "Fehler in Datenliste", "Error for listing"};

    public Model getExprErrorErrorEnity() {
        return new DictionaryM(EXPR_ERROR_ERROR_ENITY, langModel);
    }

    private final String[] CHANGE_GRID_INTO_CHART = {"Zmień na wykres...", "In Diagramm umwandeln...", "Change into Chart..."};

    public Model getChangeGridIntoChart() {
        return new DictionaryM(CHANGE_GRID_INTO_CHART, langModel);
    }

    private final String[] FORMAT_TOOLBAR = {"Formatowanie", "Formatierung", "Formatting"};

    public Model getFormatToolbar() {
        return new DictionaryM(FORMAT_TOOLBAR, langModel);
    }

    /**
     * The texts are short and carry no %, so this getter takes no argument and says nothing about
     * which relation was unknown.
     */
    private final String[] QUERY_FIXER_RELATIONSHIPS_NO_RELATIONSHIP = {"Nieznane dowiązanie", "Unbekannte Relation", "Unknown relation"};

    public Model getQueryFixerRelationshipsNoRelationship() {
        return new DictionaryM(QUERY_FIXER_RELATIONSHIPS_NO_RELATIONSHIP, langModel);
    }

    private final String[] INSERT_CHART_TITLE = {"Nowy wykres", "Neues Diagramm", "New Chart"};

    public Model getInsertChartTitle() {
        return new DictionaryM(INSERT_CHART_TITLE, langModel);
    }

    private final String[] FUNCTION_CONST_TRUE_DESC = {"Prawda logiczna", "boolescher Wert wahr", "boolean true value"};

    public Model getFunctionConstTrueDesc() {
        return new DictionaryM(FUNCTION_CONST_TRUE_DESC, langModel);
    }

    private final String[] FUNCTION_DATE_PART_DAY_OPTION = {"Zwraca dzień miesiąca", "Den Tag des Monats aus dem angegebenen Datum ermitteln", "Retrieve day of month from the specified date"};

    public Model getFunctionDatePartDayOption() {
        return new DictionaryM(FUNCTION_DATE_PART_DAY_OPTION, langModel);
    }

    private final String[] BOOLEAN = {"prawda/fałsz", "wahr/falsch", "true/false"};

    public Model getBoolean() {
        return new DictionaryM(BOOLEAN, langModel);
    }

    private final String[] QUERY_FIXER_PARAM_UNKNOWN_ENTITY_PARAM = {"Nie ma parametru", "Es existiert kein Parameter", "There is no parameter"};

    public Model getQueryFixerParamUnknownEntityParam() {
        return new DictionaryM(QUERY_FIXER_PARAM_UNKNOWN_ENTITY_PARAM, langModel);
    }

    private final String[] USER_DEF_REL_EDIT_COND_TITLE = {"Edycja warunku", "Bedingungen bearbeiten", "Edit Condition"};

    public Model getUserDefRelEditCondTitle() {
        return new DictionaryM(USER_DEF_REL_EDIT_COND_TITLE, langModel);
    }

    /**
     * All three translations end in a space, so whatever is placed after the label stays apart
     * from it in every language.
     */
    private final String[] PAGE_SIZE_INFO = {"Rozmiar strony: ", "Seitengröße: ", "Page size: "};

    public Model getPageSizeInfo() {
        return new DictionaryM(PAGE_SIZE_INFO, langModel);
    }

    private final String[] SQL_ERROR_METADATA_EXTRACT = {"Błąd przy pobieraniu meta-danych", "Fehler beim Extrahieren der Metadaten", "Error at extracting metadata"};

    public Model getSqlErrorMetadataExtract() {
        return new DictionaryM(SQL_ERROR_METADATA_EXTRACT, langModel);
    }

    private final String[] REGISTRATION_CODE_INVALID = {"Nieprawidłowy kod rejestracyjny", "Ungültiger Registrierungsschlüssel", "Invalid registration code"};

    public Model getRegistrationCodeInvalid() {
        return new DictionaryM(REGISTRATION_CODE_INVALID, langModel);
    }

    private final String[] PRIVILEGES_ACTION_NAME = {"Uprawnienia", "Rechte", "Privileges"};

}
