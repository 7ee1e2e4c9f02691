package lorvotec.ui.lang;

import ocean.models.Model;

/**
 * Localized UI texts. Each entry holds the Polish, German and English
 * variant and is handed out wrapped in a model bound to the language model.
 */
public class Dictionary {
    /**
     * The language model that every entry is bound to. It is passed unchanged to each DictionaryM
     * this class creates.
     */
    private Model langModel;

    /**
     * Every entry array lists its variants in the fixed order Polish, German, English, as the
     * class description states. A new entry needs all three, in that order. These are instance
     * fields, and final fixes only the array reference, not the elements inside it.
     */
    private final String[] EDIT_LABEL_TREE_CONTEXT_MENU
        = {"&Zmień nazwę", "&Name ändern", "Change &Name"};

    /**
     * Menu item edit label tree context menu
     */
    public Model getEditLabelTreeContextMenu() {
        // Each call builds a new DictionaryM. Two calls for the same entry never return the same
        // instance.
        return new DictionaryM(EDIT_LABEL_TREE_CONTEXT_MENU, langModel);
    }

    private final String[] PDF_ERROR_FILE_EXIST_CANNOT_READ
        = {"Plik nie może być odczytany", "Datei kann nicht gelesen werden", "File cannot be read"};

    public Model getPdfErrorFileExistCannotRead() {
        return new DictionaryM(PDF_ERROR_FILE_EXIST_CANNOT_READ, langModel);
    }

    private final String[] SAVE_UFN_FILE_MESSAGE_SIMPLE
        = {"Zmodyfikowano przyjazny schemat. Czy zapisać zmiany?", "Das angepasste Nutzerschema wurde verändert. Änderung speichern?", "User-friendly Schema has been modified. Save changes?"};

    public Model getSaveUfnFileMessageSimple() {
        return new DictionaryM(SAVE_UFN_FILE_MESSAGE_SIMPLE, langModel);
    }

    private final String[] DATE_TIME
        = {"data", "Datum", "date"};

    public Model getDateTime() {
        return new DictionaryM(DATE_TIME, langModel);
    }

    private final String[] USER_QUERIES_ADD_QUERY_ACTION
        = {"Kreator zestawień...", "Daten-Assistent...", "Data Set Creator..."};

    public Model getUserQueriesAddQueryAction() {
        return new DictionaryM(USER_QUERIES_ADD_QUERY_ACTION, langModel);
    }

    private final String[] FUNCTION_OTHER_WHERE
        = {"Zwraca zestawienie stworzone przez zestaw danych. Text określa warunek 'where'", "Gibt die Datenliste zurück, die aus dem Datensatz generiert wurde. Der Text definiert die 'where' Bedingung.", "Returns listing created from data set. Text specifies where condition"};

    public Model getFunctionOtherWhere() {
        return new DictionaryM(FUNCTION_OTHER_WHERE, langModel);
    }

    private final String[] ADD_USERDEF_REL
        = {"Dodaj dowiązanie...", "Verknüpften Datensatz hinzufügen...", "Add Related Data Set..."};

    public Model getAddUserdefRel() {
        return new DictionaryM(ADD_USERDEF_REL, langModel);
    }

    /**
     * In menu texts the & sits before a different letter in each language. Edit each variant on
     * its own and keep a single & in each one.
     */
    private final String[] PRINT_APPMENU
        = {"&Drukuj...", "Dr&ucken...", "&Print..."};

    public Model getPrintAppmenu() {
        return new DictionaryM(PRINT_APPMENU, langModel);
    }

    private final String[] EDIT_CHART_TITLE_APPMENU
        = {"&Tytuł...", "&Titel...", "&Title..."};

    public Model getEditChartTitleAppmenu() {
        return new DictionaryM(EDIT_CHART_TITLE_APPMENU, langModel);
    }

    private final String[] DETAILS_EXPANDED
        = {"Szczegóły <<", "Details <<", "Details <<"};

    public Model getDetailsExpanded() {
        return new DictionaryM(DETAILS_EXPANDED, langModel);
    }

    private final String[] USER_DEF_REL_DEFAULT_NAME
        = {"Nowe dowiązanie", "Neue Relation", "New relation"};

    public Model getUserDefRelDefaultName() {
        return new DictionaryM(USER_DEF_REL_DEFAULT_NAME, langModel);
    }

    private final String[] SHOW_SPECIAL_SIGNS_IN_REPORT
        = {"Pokazuj znaki specjalne", "Sonderzeichen einblenden", "Show special signs"};

    public Model getShowSpecialSignsInReport() {
        return new DictionaryM(SHOW_SPECIAL_SIGNS_IN_REPORT, langModel);
    }

    /**
     * The Polish variant is a lowercase inflected fragment, while the German and English variants
     * read as standalone labels. Keep that Polish form when editing, as in the other entries
     * ending in _OBJECT.
     */
    private final String[] INDENTATION_LEFT_OBJECT
        = {"wcięcia od lewej", "Linker Einzug", "Left indentation"};

    public Model getIndentationLeftObject() {
        return new DictionaryM(INDENTATION_LEFT_OBJECT, langModel);
    }

    private final String[] RIGHT_PAGE_MARGIN_SUBJECT
        = {"Prawy margines", "Begrenzung rechts", "Right margin"};

    public Model getRightPageMarginSubject() {
        return new DictionaryM(RIGHT_PAGE_MARGIN_SUBJECT, langModel);
    }

    private final String[] COL_FORMAT_TITLE
        = {"Format kolumny", "Spaltenformat", "Column Format"};

    public Model getColFormatTitle() {
        return new DictionaryM(COL_FORMAT_TITLE, langModel);
    }

    private final String[] IMPORT_WIZARD_CHOOSE_SOURCE
        = {"Wybierz skąd pobrać dane dla raportu", "Wähle Datenquelle", "Choose data source"};

    public Model getImportWizardChooseSource() {
        return new DictionaryM(IMPORT_WIZARD_CHOOSE_SOURCE, langModel);
    }

    /**
     * Like the other _OBJECT entries, the Polish text is lowercase and inflected. Only German and
     * English are written as labels.
     */
    private final String[] PAGE_HEIGHT_OBJECT
        = {"wysokości strony", "Seitenhöhe", "Page height"};

    public Model getPageHeightObject() {
        return new DictionaryM(PAGE_HEIGHT_OBJECT, langModel);
    }

    private final String[] Expression
        = {"error information", "error information", "error information"};

    public Model getExpression() {
        return new DictionaryM(Expression, langModel);
    }

    private final String[] UFEXPR_EMPTY_EXPR
        = {"Nie podano wyrażenia.", "Keine Formel angegeben.", "No expression supplied."};

    public Model getUfexprEmptyExpr() {
        return new DictionaryM(UFEXPR_EMPTY_EXPR, langModel);
    }

    private final String[] CLOSE_APPMENU
        = {"Za&mknij", "S&chließen", "&Close"};

    public Model getCloseAppmenu() {
        return new DictionaryM(CLOSE_APPMENU, langModel);
    }

    /**
     * This is a single-word fragment, and German and English share the same spelling.
     */
    private final String[] IN
        = {"w", "in", "in"};

    public Model getIn() {
        return new DictionaryM(IN, langModel);
    }

    private final String[] FILTER_EXPR_ERROR_TITLE
        = {"Błąd filtrowania wyrażenia", "Fehler im Formelfilter", "Expression Filter Error"};

    public Model getFilterExprErrorTitle() {
        return new DictionaryM(FILTER_EXPR_ERROR_TITLE, langModel);
    }

    private final String[] CUT
        = {"Wytnij", "Ausschneiden", "Cut"};

    public Model getCut() {
        return new DictionaryM(CUT, langModel);
    }

    private final String[] CHART_DATA_DIALOG_TITLE
        = {"Dane wykresu", "Diagrammdaten", "Chart Data"};

    public Model getChartDataDialogTitle() {
        return new DictionaryM(CHART_DATA_DIALOG_TITLE, langModel);
    }

    private final String[] HELP_BUTTON_TOOL_TIP
        = {"Wyświetl pomoc", "Hilfe Einblenden", "Show Help"};

    public Model getHelpButtonToolTip() {
        return new DictionaryM(HELP_BUTTON_TOOL_TIP, langModel);
    }

    private final String[] RETRIEVE_PROC_RET
        = {"Ustal typ procedury", "Prozedurtyp festlegen", "Set procedure's type"};

    public Model getRetrieveProcRet() {
        return new DictionaryM(RETRIEVE_PROC_RET, langModel);
    }

    private final String[] EXPR
        = {"Wyrażenie", "Formel", "Expression"};

    public Model getExpr() {
        return new DictionaryM(EXPR, langModel);
    }

    private final String[] INCOHERENT_VERTICAL_MARGINS
        = {"Górny i dolny margines nie są zgodne z wysokością strony.", "Die obere und untere Begrenzung passen nicht zur Seitenhöhe.", "Top and bottom margins are incoherent with page height."};

    public Model getIncoherentVerticalMargins() {
        return new DictionaryM(INCOHERENT_VERTICAL_MARGINS, langModel);
    }

    private final String[] BOLD_ITALIC_NAME
        = {"Pogrubiona kursywa", "Fett kursiv", "Bold italic"};

    public Model getBoldItalicName() {
        return new DictionaryM(BOLD_ITALIC_NAME, langModel);
    }

    private final String[] XSD_OBJECT
        = {"pliku XSD", "XSD-Datei", "XSD file"};

    public Model getXsdObject() {
        return new DictionaryM(XSD_OBJECT, langModel);
    }

    private final String[] UNDERLINE_NAME
        = {"Styl podkreślenia:", "Unterstreichung:", "Underline style:"};

    public Model getUnderlineName() {
        return new DictionaryM(UNDERLINE_NAME, langModel);
    }

    private final String[] OPEN_FILE_TITLE
        = {"Odczyt dokumentu", "Dokument öffnen", "Open document"};

    public Model getOpenFileTitle() {
        return new DictionaryM(OPEN_FILE_TITLE, langModel);
    }

    private final String[] SAVE_FILE_OPTION_DIALOG_HEADER_TEXT
        = {"Zapisywanie plików", "Speichere Dateien", "Saving files"};

    public Model getSaveFileOptionDialogHeaderText() {
        return new DictionaryM(SAVE_FILE_OPTION_DIALOG_HEADER_TEXT, langModel);
    }

    /**
     * The text holds two % markers in every language. The getter therefore takes an array rather
     * than a single value, and arg should supply one value for each marker.
     */
    private final String[] QUERY_FIXER_STACK_NO_PK_ENTITY_ITEM_AT_POS
        = {"Dowiązanie % odnosi się do zestawu danych % bez zdefiniowanego klucza głównego", "Relation % referenziert Datensatz %  ohne definierten Primärschlüssel", "Relation % reference to % data set without defined primary key"};

    /**
     * Expression:
     * "Dowiązanie % odnosi się do zestawu danych % bez zdefiniowanego klucza głównego"
     *
     * @param arg values filled into the placeholders
     */
    public Model getQueryFixerStackNoPkEntityItemAtPos(Model[] arg) {
        return new DictionaryM(QUERY_FIXER_STACK_NO_PK_ENTITY_ITEM_AT_POS, langModel, arg);
    }

    private final String[] XML_ERROR_NO_DATA_FOR_RELATIONSHIP_TO_ENTITY
        = {"Brak danych dla relacji do zestawu danych", "Keine Daten für die Beziehung zum Datensatz %", "No data for relationship to data set %"};

    public Model getXmlErrorNoDataForRelationshipToEntity() {
        return new DictionaryM(XML_ERROR_NO_DATA_FOR_RELATIONSHIP_TO_ENTITY, langModel);
    }

    private final String[] SHOW_UFEXPR
        = {"Pokazuj przyjazne wyrażenia", "Die angepassten Nutzerformeln einblenden", "Show user-friendly expressions"};

    public Model getShowUfexpr() {
        return new DictionaryM(SHOW_UFEXPR, langModel);
    }

    private final String[] HIGHLIGHT_EXPR_APPMENU
        = {"Po&dświetlaj wyrażenia", "Fun&ktionen hervorheben", "Highlight E&xpressions"};

    public Model getHighlightExprAppmenu() {
        return new DictionaryM(HIGHLIGHT_EXPR_APPMENU, langModel);
    }

    private final String[] UFS_PROPERTIES
        = {"Właściwości...", "Eigenschaften...", "Properties..."};

    public Model getUfsProperties() {
        return new DictionaryM(UFS_PROPERTIES, langModel);
    }

    private final String[] ALLOWED_MODIFY_ANNOTATIONS
        = {"Dodawanie przypisów", "Kommentare veränderen", "Modifying annotations"};

    public Model getAllowedModifyAnnotations() {
        return new DictionaryM(ALLOWED_MODIFY_ANNOTATIONS, langModel);
    }

    /**
     * Each language has exactly one % marker, matching the single value the getter passes.
     */
    private final String[] XSD_ELEM_NOT_HERE_ERROR
        = {"Element % nie powinien występować w tym miejscu", "Element % sollte hier nicht auftreten", "Element % should not be here"};

    public Model getXsdElemNotHereError(Model value) {
        return new DictionaryM(XSD_ELEM_NOT_HERE_ERROR, langModel, value);
    }

    private final String[] EDIT_CHART_ELEM_BACKGROUND_CONTEXT_MENU
        = {"Desenie...", "Hintergrund...", "Background..."};

    public Model getEditChartElemBackgroundContextMenu() {
        return new DictionaryM(EDIT_CHART_ELEM_BACKGROUND_CONTEXT_MENU, langModel);
    }

    private final String[] GREAT_EQUAL
        = {"większe lub równe niż", "größer gleich", "greater equal than"};

    public Model getGreatEqual() {
        return new DictionaryM(GREAT_EQUAL, langModel);
    }

    private final String[] PASSWORD_USAGE
        = {"Chroń hasłem:", "Mit Passwort schützen:", "Protect with password:"};

    public Model getPasswordUsage() {
        return new DictionaryM(PASSWORD_USAGE, langModel);
    }

    private final String[] FUNCTION_DATE_DIFF_SECOND_OPTION
        = {"Zwraca różnicę w sekundach", "Gibt die Anzahl der Sekunen zwischen zwei Daten zurück", "Returns the number of seconds between two specified dates"};

    public Model getFunctionDateDiffSecondOption() {
        return new DictionaryM(FUNCTION_DATE_DIFF_SECOND_OPTION, langModel);
    }

    /**
     * The text ends in a colon and the getter passes no value, so the expected count is not part
     * of this entry.
     */
    private final String[] PARSE_ERR_EXPECT_PARAMS
        = {"Zła liczba argumentów. Poprawna liczba argumentów: ", "Ungültige Anzahl an Argumenten. Erwartet wurden:", "Invalid number of arguments. Should be: "};

    public Model getParseErrExpectParams() {
        return new DictionaryM(PARSE_ERR_EXPECT_PARAMS, langModel);
    }

    private final String[] SNTX_ERR_UNEXPECT_END
        = {"Niespodziewany koniec napisu", "Unerwartetes Formelende", "Unexpected end of expression"};

    public Model getSntxErrUnexpectEnd() {
        return new DictionaryM(SNTX_ERR_UNEXPECT_END, langModel);
    }

    /**
     * The only % in the label sits inside the parentheses. The getter still passes one value along
     * with the entry.
     */
    private final String[] IMAGE_VERTICAL_SCALE
        = {"Skala pionowa (%):", "Vertikale Skalierung (%):", "Vertical scale (%):"};

    public Model getImageVerticalScale(Model value) {
        return new DictionaryM(IMAGE_VERTICAL_SCALE, langModel, value);
    }

    private final String[] DB_FIELD
        = {"Baza danych:", "Datenbank:", "Database:"};

    public Model getDbField() {
        return new DictionaryM(DB_FIELD, langModel);
    }

    private final String[] SAVE_BUTTON
        = {"&Zapisz ", "&Speichern", "&Save"};

    public Model getSaveButton() {
        return new DictionaryM(SAVE_BUTTON, langModel);
    }

    private final String[] FUNCTION_CONVERSION_TYPE
        = {"Konwersje typów", "Typkonvertierungsfunktionen", "Type conversion functions"};

    public Model getFunctionConversionType() {
        return new DictionaryM(FUNCTION_CONVERSION_TYPE, langModel);
    }

    private final String[] IMAGE_SIZE_WRONG_MESSAGE
        = {"Podane wymiary obrazu są nieprawidłowe.", "Die angegebene Bildgröße ist ungültig", "Given image dimensions are invalid."};

    public Model getImageSizeWrongMessage() {
        return new DictionaryM(IMAGE_SIZE_WRONG_MESSAGE, langModel);
    }

    private final String[] UFSCOMP_ONLY_UFN_MODE
        = {"Praca tylko z przyjaznym schematem", "Nur mit angepasstem Nutzerschema arbeiten", "Work only with User-friendly Schema"};

    public Model getUfscompOnlyUfnMode() {
        return new DictionaryM(UFSCOMP_ONLY_UFN_MODE, langModel);
    }

    /**
     * This is a lowercase fragment in every language, not a standalone sentence.
     */
    private final String[] DATALIMIT_DIALOG_FETCH_ALL
        = {"bez limitu", "ohne Limit", "without limit"};

    public Model getDatalimitDialogFetchAll() {
        return new DictionaryM(DATALIMIT_DIALOG_FETCH_ALL, langModel);
    }

    private final String[] SORT_ASCEND_TOOLBAR
        = {"Sortuj rosnąco", "Aufsteigende Sortierung", "Sort Ascending"};

    public Model getSortAscendToolbar() {
        return new DictionaryM(SORT_ASCEND_TOOLBAR, langModel);
    }

    private final String[] FUNCTION_COMPARE_EQ_DESC
        = {"Równe (wyrażenie może być liczbą, datą lub tekstem)", "Gleich (Formel ist Zahl, Datum oder Zeichenkette)Z", "Equal to (expression is number, date or text)"};

    public Model getFunctionCompareEqDesc() {
        return new DictionaryM(FUNCTION_COMPARE_EQ_DESC, langModel);
    }

    private final String[] FUNCTION_OTHER_GROUP
        = {"Zwraca wynik pogrupowania zestawienia. Przykład: group([*Faktura], expr [./Sprzedawca])", "Gibt ein auf der Datenliste ausgeführte Gruppierung zurück. Beispiel: group([*Faktura], expr [./Verkäufer])", "Returns grouping made on listing. For example: groupby([*Faktura], expr [./Salesman])"};

    public Model getFunctionOtherGroup() {
        return new DictionaryM(FUNCTION_OTHER_GROUP, langModel);
    }

    private final String[] INSERT_ANCHOR_HEADER
        = {"Podaj nazwę kotwicy", "Eingabe des Ankernamens", "Input anchor name"};

    public Model getInsertAnchorHeader() {
        return new DictionaryM(INSERT_ANCHOR_HEADER, langModel);
    }

    private final String[] ERROR_TYPE
        = {"błędny typ", "Fehlertyp", "error type"};

    public Model getErrorType() {
        return new DictionaryM(ERROR_TYPE, langModel);
    }

    private final String[] CHANGE_ODDL_ARGS
        = {"Ustaw wartość.", "Wert festlegen", "Set value"};

    public Model getChangeOddlArgs() {
        return new DictionaryM(CHANGE_ODDL_ARGS, langModel);
    }

    private final String[] EXPORT_TO_PDF
        = {"Eksportuj do PDF...", "Als PDF Exportieren...", "Export to PDF..."};

    public Model getExportToPdf() {
        return new DictionaryM(EXPORT_TO_PDF, langModel);
    }

    private final String[] CUT_APPMENU
        = {"Wyt&nij", "&Ausschneiden", "Cu&t"};

    public Model getCutAppmenu() {
        return new DictionaryM(CUT_APPMENU, langModel);
    }

    private final String[] INDENTATION_BY_SUBJECT
        = {"Wcięcie specjalne", "Spezieller Einzug", "Special indentation"};

    public Model getIndentationBySubject() {
        return new DictionaryM(INDENTATION_BY_SUBJECT, langModel);
    }

    /**
     * All three variants are the same symbol, so no language needs a separate edit.
     */
    private final String[] MOVE_ALL_RIGHT
        = {">>", ">>", ">>"};

    public Model getMoveAllRight() {
        return new DictionaryM(MOVE_ALL_RIGHT, langModel);
    }

    private final String[] UFNAME_DIALOG_TITLE
        = {"Wstawianie danych", "Daten übernehmen", "Data Insertion"};

    public Model getUfnameDialogTitle() {
        return new DictionaryM(UFNAME_DIALOG_TITLE, langModel);
    }

    /**
     * The label is English in all three variants, so it reads the same whichever language is
     * active.
     */
    private final String[] EN_APPMENU
        = {"&English", "&English", "&English"};

    public Model getEnAppmenu() {
        return new DictionaryM(EN_APPMENU, langModel);
    }

    /**
     * Each language holds four % markers. In English they read as subject, lower bound, upper
     * bound and unit. If filled in order, the values Width, 0, 100 and mm would give "Width should
     * be between 0 and 100 mm." The Polish verb "powinien" is masculine, so the Polish text fits
     * only a masculine subject.
     */
    private final String[] OUT_OF_RANGE_UNIT_ERR_MASCULINUM
        = {"% powinien wynosić między % a % %. ", "% muss zwischen % und % % liegen.", "% should be between % and % %."};

    public Model getOutOfRangeUnitErrMasculinum(Model[] arg) {
        return new DictionaryM(OUT_OF_RANGE_UNIT_ERR_MASCULINUM, langModel, arg);
    }

    private final String[] REGISTRATION_CODE_OBJECT
        = {"kodu rejestracyjnego", "Registrierungsschlüssel", "Registration code"};

    public Model getRegistrationCodeObject() {
        return new DictionaryM(REGISTRATION_CODE_OBJECT, langModel);
    }

    /**
     * There is one % marker per language, matching the single value the getter passes.
     */
    private final String[] PARAMKIND_TEXT
        = {"Dowiązanie do parametru: %", "Referenz zu einem Parameter: %", "Reference to a parameter: %"};

    public Model getParamkindText(Model value) {
        return new DictionaryM(PARAMKIND_TEXT, langModel, value);
    }

    /**
     * "Nieznany" is the Polish masculine form. A subject of another gender would need its own
     * entry.
     */
    private final String[] UNKNOWN_MALE
        = {"Nieznany", "Unbekannt", "Unknown"};

    public Model getUnknownMale() {
        return new DictionaryM(UNKNOWN_MALE, langModel);
    }

    private final String[] FUNCTION_DATE_ADD_WEEK_OPTION
        = {"Dodaje do daty podaną liczbę tygodni", "Eine Anzahl an Wochen zum angegebenen Datum hinzufügen", "Add a weeks number to the specified date"};

    public Model getFunctionDateAddWeekOption() {
        return new DictionaryM(FUNCTION_DATE_ADD_WEEK_OPTION, langModel);
    }

    private final String[] EQUALS
        = {"równe", "gleich", "equals"};

    public Model getEquals() {
        return new DictionaryM(EQUALS, langModel);
    }

    private final String[] REP_TOOLBOX
        = {"Repozytorium", "Repository", "Repository"};

    public Model getRepToolbox() {
        return new DictionaryM(REP_TOOLBOX, langModel);
    }

    private final String[] FILE_ATTR_HEADER
        = {"Atrybuty", "Attribute", "Attributes"};

    public Model getFileAttrHeader() {
        return new DictionaryM(FILE_ATTR_HEADER, langModel);
    }

    /**
     * This is a mid-sentence fragment in every language: it is lowercase and ends in a colon.
     */
    private final String[] UFNAME_PROMPT_MID
        = {"pod nazwą:", "unter dem Namen:", "under the name:"};

    public Model getUfnamePromptMid() {
        return new DictionaryM(UFNAME_PROMPT_MID, langModel);
    }

    private final String[] VALIDATION_NUMBER_NOT_POSITIVE
        = {"Liczba powinna być dodatnia", "Nummer muss positiv sein", "Number should be positive"};

    public Model getValidationNumberNotPositive() {
        return new DictionaryM(VALIDATION_NUMBER_NOT_POSITIVE, langModel);
    }
}
