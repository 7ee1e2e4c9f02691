package lorvotec.ui.lang;

import ocean.models.Model;

// Each member here returns a localized text model built from a fixed array of strings
// in Polish, German and English.
public class Dictionary {
    /**
     * Every getter hands this same langModel to the text it builds, so all texts from one
     * Dictionary follow a single language selection.
     */
    private Model langModel;

    /**
     * All three entries are identical, but the array still has one per language so this getter
     * goes through the same per-language path as the others.
     */
    private final String[] UFNAME_PROMPT_END = { "?", "?", "?" };
    /**
     * Each call creates a new DictionaryM, so two calls never return the same object. Callers that
     * compare results with == will not find a match.
     */
    public Model getUfnamePromptEnd() {
        return new DictionaryM(UFNAME_PROMPT_END, langModel);
    }
    
    /**
     * The '&' sits before a different letter in each language. Edit it separately in each entry:
     * moving it in one translation leaves the others unchanged.
     */
    private final String[] DEL_CHART_H_GRID_APPMENU = { "&Poziome linie siatki", "Horizontale &Gitterlinie", "Horizontal &Grid Line" };
    public Model getDelChartHGridAppmenu() {
        return new DictionaryM(DEL_CHART_H_GRID_APPMENU, langModel);
    }
    
    /**
     * The trailing '>' belongs to the visible text in every language. It is not a separator.
     */
    private final String[] WIZARD_BUTTON_NEXT = { "&Dalej>", "&Weiter>", "&Next>" };
    public Model getWizardButtonNext() {
        return new DictionaryM(WIZARD_BUTTON_NEXT, langModel);
    }

    private final String[] MESSAGE_INFORMATION = { "Informacja", "Information", "Information" };
    public Model getMessageInformation() {
        return new DictionaryM(MESSAGE_INFORMATION, langModel);
    }

    private final String[] EDIT_UFNAME_CONTEXT_MENU = { "Moja &nazwa...", "Mein &Name...", "My &Name..." };
    public Model getEditUfnameContextMenu() {
        return new DictionaryM(EDIT_UFNAME_CONTEXT_MENU, langModel);
    }
    
    private final String[] ADD_UFEXPR_CONTEXT_MENU = { "Dodaj ko&lumnę...", "&Spalte hinzufügen...", "Add &Column..." };
    public Model getAddUfexprContextMenu() {
        return new DictionaryM(ADD_UFEXPR_CONTEXT_MENU, langModel);
    }
    
    private final String[] EDIT_CHART_ELEM_BACKGROUND = { "Desenie", "Hintergrund", "Background" };
    public Model getEditChartElemBackground() {
        return new DictionaryM(EDIT_CHART_ELEM_BACKGROUND, langModel);
    }
    
    private final String[] OUTER_BORDERS_ACTION = { "Krawędzie zewnętrzne", "Äußere Umrandung", "Outer Borders" };
    public Model getOuterBordersAction() {
        return new DictionaryM(OUTER_BORDERS_ACTION, langModel);
    }
    
    private final String[] BORDER_DIALOG_NAME = { "Obramowanie", "Umrandung", "Borders" };
    public Model getBorderDialogName() {
        return new DictionaryM(BORDER_DIALOG_NAME, langModel);
    }
    
    private final String[] UFSCOMP_READ_ONLY_MODE = { "Schemat tylko do odczytu", "Schreibgeschütztes Schema", "Read-only schema" };
    public Model getUfscompReadOnlyMode() {
        return new DictionaryM(UFSCOMP_READ_ONLY_MODE, langModel);
    }
    
    /**
     * Each of the three variants has exactly one '%', matching the single argument the getter
     * below passes on. When editing a translation, keep one '%' in every language, or that
     * language will show the argument differently from the rest.
     */
    private final String[] XSD_ELEM_NOT_FOUND_ERROR = { "Element % nieodnaleziony w XMLSchema",
            "Element % existiert nicht im XML-Schema", "Element % not found in XMLSchema" };
    /**
     * This is one of the few getters that forwards an argument. The argument-free getters use
     * strings with no '%', so adding a '%' to one of them gives it nothing to pair with.
     */
    public Model getXsdElemNotFoundError(Model argument) {
        return new DictionaryM(XSD_ELEM_NOT_FOUND_ERROR, langModel, argument);
    }
    
    private final String[] ADD_LINK_CONTEXT_MENU = { "Dodaj &link", "Li&nk hinzufügen", "Add &Link" };
    public Model getAddLinkContextMenu() {
        return new DictionaryM(ADD_LINK_CONTEXT_MENU, langModel);
    }
    
    private final String[] ROW_COUNT_SUBJECT = { "Liczba wierszy", "Zeilennummer", "Row number" };
    public Model getRowCountSubject() {
        return new DictionaryM(ROW_COUNT_SUBJECT, langModel);
    }
    
    private final String[] DEFAULT_COLOURS = { "Domyślny", "Standard", "Default" };
    public Model getDefaultColours() {
        return new DictionaryM(DEFAULT_COLOURS, langModel);
    }
    
    private final String[] ANCHOR_NAME_OBJECT = { "nazwy kotwicy", "Ankername", "Anchor name" };
    public Model getAnchorNameObject() {
        return new DictionaryM(ANCHOR_NAME_OBJECT, langModel);
    }
    
    /**
     * The array is wrapped across two lines, but it still holds three entries, in Polish, German,
     * English order like every other array here.
     */
    private final String[] SET_PRIMARY_KEYS_CONTEXT_MENU = { "&Klucz główny...", "&Primärschlüssel...",
            "&Primary Key..." };
    public Model getSetPrimaryKeysContextMenu() {
        return new DictionaryM(SET_PRIMARY_KEYS_CONTEXT_MENU, langModel);
    }
    
    /**
     * A long sentence is kept as a single array entry per language. Splitting a translation into
     * two entries would shift the German and English texts out of their positions.
     */
    private final String[] SELECT_REPOSED_REPORT = {
            "Zaznacz w repozytorium dokument, do którego chcesz stworzyć link!",
            "Wählen Sie das Dokument, welches ein Link-Ziel im Repository sein wird.",
            "Select the document which will be a link destination in the repository!" };
    public Model getSelectReposedReport() {
        return new DictionaryM(SELECT_REPOSED_REPORT, langModel);
    }
    
    private final String[] CALENDAR_LABEL = { "Kalendarz:", "Kalender:", "Calendar:" };
    public Model getCalendarLabel() {
        return new DictionaryM(CALENDAR_LABEL, langModel);
    }
    
    private final String[] HEADER = { "Nagłówek:", "Kopfzeile:", "Header:" };
    public Model getHeader() {
        return new DictionaryM(HEADER, langModel);
    }
    
    private final String[] SET_CONTENT_ACTION_NAME = { "Wstaw zaznaczenie", "Auswahl einfügen", "Insert Selection" };
    public Model getSetContentActionName() {
        return new DictionaryM(SET_CONTENT_ACTION_NAME, langModel);
    }
    
    private final String[] FUNCTION_AGGREGATION_TYPE = { "Agregacje", "Aggregation", "Aggregation" };
    public Model getFunctionAggregationType() {
        return new DictionaryM(FUNCTION_AGGREGATION_TYPE, langModel);
    }
    
    private final String[] CHART_TITLE = { "Tytuł:", "Titel:", "Title:" };
    public Model getChartTitle() {
        return new DictionaryM(CHART_TITLE, langModel);
    }
    
    private final String[] MARGINS_H_ERR_MSG = {
            "Suma wielkości górnego i dolnego marginesu przekracza wysokość strony.",
            "Die Summe von oberer und unterer Begrenzung ist größer als die Seitenhöhe.",
            "Top and bottom margins sizes' sum is larger than the page height." };
    public Model getMarginsHErrMsg() {
        return new DictionaryM(MARGINS_H_ERR_MSG, langModel);
    }
    
    private final String[] GROUP_BY_ENTITY_MENU = { "Grupuj p&o dowiązaniu", "Gruppieren nach &Relation",
            "Group by &Relation" };
    public Model getGroupByEntityMenu() {
        return new DictionaryM(GROUP_BY_ENTITY_MENU, langModel);
    }
    
    /**
     * The server name and its '&' letter are the same in all three languages. Only the Polish
     * entry differs, in its first word.
     */
    private final String[] IMPORT_WIZARD_SOURCE_MSSQL = { "Serwer &MS SQL", "Server &MS SQL", "Server &MS SQL" };
    public Model getImportWizardSourceMssql() {
        return new DictionaryM(IMPORT_WIZARD_SOURCE_MSSQL, langModel);
    }
    
    private final String[] EMPTY_LABEL_MSG = { "Podane parametry są niewłaściwe. Nie podano nazwy.",
            "Ungültige Argumente. Es wurde kein Name angegeben.", "Incorrect arguments. No name was given." };
    public Model getEmptyLabelMsg() {
        return new DictionaryM(EMPTY_LABEL_MSG, langModel);
    }
    
    private final String[] HEADERS_FOOTERS_APPMENU = { "&Nagłówki i stopki...", "&Kopf- und Fußzeilen...",
            "&Headers and Footers..." };
    public Model getHeadersFootersAppmenu() {
        return new DictionaryM(HEADERS_FOOTERS_APPMENU, langModel);
    }
    
    private final String[] DIALOG_SELECT = { "Wybierz", "Auswählen", "Select" };
    public Model getDialogSelect() {
        return new DictionaryM(DIALOG_SELECT, langModel);
    }
    
    /**
     * As with the MS SQL entry, the product name stays untranslated and the '&' stays on its first
     * letter in every language.
     */
    private final String[] IMPORT_WIZARD_SOURCE_ORACLE = { "Serwer &Oracle SQL", "Server &Oracle SQL",
            "Server &Oracle SQL" };
    public Model getImportWizardSourceOracle() {
        return new DictionaryM(IMPORT_WIZARD_SOURCE_ORACLE, langModel);
    }
    
    private final String[] DEL_CHART_LEGEND_APPMENU = { "&Legendę", "&Legende", "&Legend" };
    public Model getDelChartLegendAppmenu() {
        return new DictionaryM(DEL_CHART_LEGEND_APPMENU, langModel);
    }
    
    private final String[] UFNAME_ATTR_HEADER = { "Nadaj nazwę kolumnie", "Name der Spalte eingeben ",
            "Input column's name " };
    public Model getUfnameAttrHeader() {
        return new DictionaryM(UFNAME_ATTR_HEADER, langModel);
    }
    
    /**
     * The embedded \n breaks each variant into lines. The '%' comes last in all three, after a
     * final \n, so the argument always starts on a line of its own. The Polish variant has one
     * more line than the other two before that.
     */
    private final String[] USER_QUERIES_GET_QUERY_TYPE_FAILURE = {
            "Zmiana zapytania nie jest możliwa.\nBrak połączenia z bazą danych.\n%",
            "Abfrageänderung ist nicht möglich\n%", "Query change is not possible.\n%" };
    /**
     * The argument is passed through unchanged, together with the shared langModel. Which of the
     * three texts is used depends on that model, not on the argument.
     */
    public Model getUserQueriesGetQueryTypeFailure(Model argument) {
        return new DictionaryM(USER_QUERIES_GET_QUERY_TYPE_FAILURE, langModel, argument);
    }
    
    private final String[] FONT_MENU = { "&Czcionka...", "&Schrift...", "Fo&nt..." };
    public Model getFontMenu() {
        return new DictionaryM(FONT_MENU, langModel);
    }
    
    private final String[] GENERATE_HTML_IMAGE_SAVE_ERROR = { "Błąd przy zapisie obrazu.",
            "Fehler bei der Speicherung des Bildes.", "Image saving error." };
    public Model getGenerateHtmlImageSaveError() {
        return new DictionaryM(GENERATE_HTML_IMAGE_SAVE_ERROR, langModel);
    }
    
    private final String[] UFEXPR_CYCLIC_ERROR = { "Wyrażenia nie mogą się zapętlać",
            "Formel kann nicht zyklisch sein", "Expressions cannot be cyclic" };
    public Model getUfexprCyclicError() {
        return new DictionaryM(UFEXPR_CYCLIC_ERROR, langModel);
    }
    
    private final String[] FUNCTION_LOCAL_WORDY_NONE_OPTION_FOR_INT = { "brak części całkowitej",
            "ohne ganzzahligen Teil", "without integer part" };
    public Model getFunctionLocalWordyNoneOptionForInt() {
        return new DictionaryM(FUNCTION_LOCAL_WORDY_NONE_OPTION_FOR_INT, langModel);
    }
    
    private final String[] SORT_DESCEND_TOOLBAR = { "Sortuj malejąco", "Absteigende Sortierung", "Sort Descending" };
    public Model getSortDescendToolbar() {
        return new DictionaryM(SORT_DESCEND_TOOLBAR, langModel);
    }
    
    private final String[] CHART_MIN_VALUE_SUBJECT = { "Wartość minimalna", "minimaler Wert", "Minimum value" };
    public Model getChartMinValueSubject() {
        return new DictionaryM(CHART_MIN_VALUE_SUBJECT, langModel);
    }
    
    private final String[] PRINT = { "Drukuj", "Drucken", "Print" };
    public Model getPrint() {
        return new DictionaryM(PRINT, langModel);
    }
    
    private final String[] XSD_BAD_COMPLEX_TYPE_ERROR = { "Zła definicja typu złożonego",
            "Ungünstige komplexe Typdefinition", "Bad complex type definition" };
    public Model getXsdBadComplexTypeError() {
        return new DictionaryM(XSD_BAD_COMPLEX_TYPE_ERROR, langModel);
    }
    
    private final String[] PAGE_HEADER = { "Nagłówek stronicowy", "Kopfzeile", "Page header" };
    public Model getPageHeader() {
        return new DictionaryM(PAGE_HEADER, langModel);
    }
    
    private final String[] DEL_CHART_X_LABEL_APPMENU = { "&Etykiety osi X", "X-A&chse Beschriftung", "X &Labels" };
    public Model getDelChartXLabelAppmenu() {
        return new DictionaryM(DEL_CHART_X_LABEL_APPMENU, langModel);
    }
    
    private final String[] DATA_LIMIT_SUBJECT = { "Limit danych", "Datenlimit", "Data limit " };
    public Model getDataLimitSubject() {
        return new DictionaryM(DATA_LIMIT_SUBJECT, langModel);
    }
    
    private final String[] UFSCOMP_ALL_ENTITIES = { "Wszystkie dane", "Alle Daten", "All data" };
    public Model getUfscompAllEntities() {
        return new DictionaryM(UFSCOMP_ALL_ENTITIES, langModel);
    }
    
    private final String[] CHART_TOOLBAR = { "Wstaw wykres...", "Diagramm einfügen...", "Insert Chart..." };
    public Model getChartToolbar() {
        return new DictionaryM(CHART_TOOLBAR, langModel);
    }
    
    private final String[] CHART_LEGEND_POS_RIGHT = { "z prawej", "auf der Rechten", "on the right" };
    public Model getChartLegendPosRight() {
        return new DictionaryM(CHART_LEGEND_POS_RIGHT, langModel);
    }
    
    private final String[] DELETE_COND_SEL_APPMENU = { "&Usuń selekcję", "Auswahl &Löschen", "Delete &Selection" };
    public Model getDeleteCondSelAppmenu() {
        return new DictionaryM(DELETE_COND_SEL_APPMENU, langModel);
    }
    
    private final String[] CHANGE_GRID_INTO_CHART_TOOLBAR = { "Zmień na wykres...", "In Diagramm umwandeln...",
            "Change into Chart..." };
    public Model getChangeGridIntoChartToolbar() {
        return new DictionaryM(CHANGE_GRID_INTO_CHART_TOOLBAR, langModel);
    }
    
    private final String[] SAVING_GRS_FILE = { "Zapisywanie raportu...", "Report wird gespeichert...",
            "Saving report..." };
    public Model getSavingGrsFile() {
        return new DictionaryM(SAVING_GRS_FILE, langModel);
    }
    
    private final String[] DATALIMIT_DIALOG_TITLE = { "Ograniczenie danych", "Datenlimit", "Data Limit" };
    public Model getDatalimitDialogTitle() {
        return new DictionaryM(DATALIMIT_DIALOG_TITLE, langModel);
    }
    
    private final String[] UFNAME_LABEL = { "Używaj:", "Verwendung:", "Use:" };
    public Model getUfnameLabel() {
        return new DictionaryM(UFNAME_LABEL, langModel);
    }
    
    private final String[] PREV_PAGE_TOOLBAR = { "Poprzednia strona", "Vorherige Seite", "Previous Page" };
    public Model getPrevPageToolbar() {
        return new DictionaryM(PREV_PAGE_TOOLBAR, langModel);
    }
    
    /**
     * Each variant has two lines. The '%' ends the second line, after the connection-error label,
     * so the argument directly follows that label in every language.
     */
    private final String[] RETRIEVE_PROC_RET_CONN_FAIL = {
            "Nie udało się ustalić typu zwracanego przez procedurę.\nBłąd połączenia: %",
            "Kein Erfolg bei der Erzeugung eines Rückgabewertes für die Prozedur.\nVerbindungsfehler: %",
            "Did not succeed in establishing procedure's return type.\nConnection error: %" };
    /**
     * This takes an argument like the other '%' entries. Its string needs the '%' in all three
     * languages for the argument to show in each of them.
     */
    public Model getRetrieveProcRetConnFail(Model argument) {
        return new DictionaryM(RETRIEVE_PROC_RET_CONN_FAIL, langModel, argument);
    }
    
    /**
     * The '&' falls on a different letter in each language, so each translation keeps its own key
     * letter.
     */
    private final String[] EDIT_CHART_Y_LABEL_APPMENU = { "Ety&kiety osi Y...", "Y-Ach&se Beschriftung...",
            "Y L&abels..." };
    public Model getEditChartYLabelAppmenu() {
        return new DictionaryM(EDIT_CHART_Y_LABEL_APPMENU, langModel);
    }
    
    private final String[] EMAIL_SEND_DIALOG_SEND_BUTTON = { "Wyślij...", "Senden...", "Send..." };
    public Model getEmailSendDialogSendButton() {
        return new DictionaryM(EMAIL_SEND_DIALOG_SEND_BUTTON, langModel);
    }
    
    private final String[] QUERY_FIXER_RELATIONSHIPS_NO_HIERARCHY_SUPPORTED = {
            "Bieżące źródło danych nie obsługuje dowiązań hierarchicznych",
            "Aktuelle Datenquelle unterstützt keine iterierende Relationen",
            "Current data source does not support iterate relations" };
    public Model getQueryFixerRelationshipsNoHierarchySupported() {
        return new DictionaryM(QUERY_FIXER_RELATIONSHIPS_NO_HIERARCHY_SUPPORTED, langModel);
    }
    
    private final String[] ADVANCED_BUTTON_NAME = { "Zaawansowane...", "Erweitert...", "Advanced..." };
    public Model getAdvancedButtonName() {
        return new DictionaryM(ADVANCED_BUTTON_NAME, langModel);
    }
    
    private final String[] CHART_BACKGROUND_GRADIENT = { "Gradient:", "Verlauf:", "Gradient:" };
    public Model getChartBackgroundGradient() {
        return new DictionaryM(CHART_BACKGROUND_GRADIENT, langModel);
    }

    private final String[] SUM_APPMENU = { "Suma", "Summe", "Sum" };
    public Model getSumAppmenu() {
        return new DictionaryM(SUM_APPMENU, langModel);
    }

    /**
     * Each language is on its own line, but the array is still one three-entry list in the same
     * order as the other arrays.
     */
    private final String[] PARSE_EXPR_ERROR =  {"Niepoprawnie zbudowane wyrażenie, sprawdź w kreatorze wyrażeń",
                                         "Ungültiger Formelaufbau, überprüfe im Formel-Assisten",
                                         "Incorrect construction of expression, check inside expression creator"};
    public Model getParseExprError() {
        return new DictionaryM(PARSE_EXPR_ERROR, langModel);
    }

    private final String[] XSD_NO_FIELD_ERROR = { "Nie znaleziono pola klucza głównego",
                                         "Kein Primärschlüsselfeld gefunden",
                                         "No primary key field found" };
    public Model getXsdNoFieldError() {
        return new DictionaryM(XSD_NO_FIELD_ERROR, langModel);
    }

    private final String[] FAILURE_MSG = { "Operacja nie powiodła się",
                                         "Operation fehlgeschlagen",
                                         "Operation failed" };
    public Model getFailureMsg() {
        return new DictionaryM(FAILURE_MSG, langModel);
    }

    private final String[] CUSTOM_PAGE_FORMAT = { "Niestandardowy",
                                         "keine Norm", "Nonstandard" };
    public Model getCustomPageFormat() {
        return new DictionaryM(CUSTOM_PAGE_FORMAT, langModel);
    }

    private final String[] ODDL_DISPL_VALEXPR = { "Wyświetlaj wartości jako:",
                                          "Wert einblenden als:",
                                          "Display values as:" };
    public Model getOddlDisplValexpr() {
        return new DictionaryM(ODDL_DISPL_VALEXPR, langModel);
    }

    /**
     * This text ends at a colon but has no '%', and its getter takes no argument. Anything shown
     * after the colon is not supplied by this Dictionary.
     */
    private final String[] EXPR_REF_CYCLE = { "Znaleziono cykl związany z wyrażeniem: ",
                                          "Zyklische Referenz in Formel bemerkt:",
                                          "Reference cycle detected in expression: " };
    /**
     * Unlike the getters that take an argument, this returns only the fixed text.
     */
    public Model getExprRefCycle() {
        return new DictionaryM(EXPR_REF_CYCLE, langModel);
    }

    private final String[] EXPRESSION_CREATOR_DIALOG = { "Kreator wyrażeń", "Formel-Assistent",
                                                 "Expression Creator" };
    public Model getExpressionCreatorDialog() {
        return new DictionaryM(EXPRESSION_CREATOR_DIALOG, langModel);
    }

    private final String[] SHOWHIDE_LAST_PAGEFOOTER = { "Pokazuj stopkę str. na ostatniej stronie",
                                                  "Fußzeile auf der letzten Seite anzeigen",
                                                  "Show page footer on the last page" };
    public Model getShowhideLastPagefooter() {
        return new DictionaryM(SHOWHIDE_LAST_PAGEFOOTER, langModel);
    }

    private final String[] XSD_NO_ATTRIBUTES_ERROR = { "Powinien występować co najmniej jeden atrybut",
                                                 "Es muss mindestens ein Attribut existieren",
                                                 "There should be at least one attribute" };
    public Model getXsdNoAttributesError() {
        return new DictionaryM(XSD_NO_ATTRIBUTES_ERROR, langModel);
    }

    /**
     * The three words differ in meaning from one language to another. Each entry is chosen on its
     * own, not translated literally from one source string.
     */
    private final String[] COL_FORMAT_BREAK_SYMBOL_DEFINE = { "Inny:", "Festgelegt:", "Define:" };
    public Model getColFormatBreakSymbolDefine() {
        return new DictionaryM(COL_FORMAT_BREAK_SYMBOL_DEFINE, langModel);
    }

    private final String[] EXIT_ACTION_NAME = { "Zamknij", "Beenden", "Quit" };
    public Model getExitActionName() {
        return new DictionaryM(EXIT_ACTION_NAME, langModel);
    }

    private final String[] FUNCTION_AGGREGATION_COUNT_DESC = { "Ilość danych opisywanych przez ścieżkę",
                                                         "Gibt die Anzahl der Elemente einer Datenliste zurück",
                                                         "Return the number of items in the listing" };
    public Model getFunctionAggregationCountDesc() {
        return new DictionaryM(FUNCTION_AGGREGATION_COUNT_DESC, langModel);
    }

    /**
     * The angle brackets in "<element>" are literal characters in all three variants. Keep them
     * identical across languages, since they name the same schema tag.
     */
    private final String[] XSD_EMPTY_SCHEMA_ERROR = { "XMLSchema musi zawierać co najmniej jeden element <element>",
                                                "XML-Schema muss mindestens ein <element> besitzen",
                                                "XMLSchema has to contain at least one <element>" };
    public Model getXsdEmptySchemaError() {
        return new DictionaryM(XSD_EMPTY_SCHEMA_ERROR, langModel);
    }

    /**
     * Every array here is declared final, but that only fixes the reference. Its elements can
     * still be overwritten, and the array itself is what gets handed to DictionaryM.
     */
    private final String[] SET_LINK_TITLE_ERR = {"Nie podano nazwy linku!",
                                         "Linkname wurde nicht festgelegt!",
                                         "Link name was not given!"};
    public Model getSetLinkTitleErr() {
        return new DictionaryM(SET_LINK_TITLE_ERR, langModel);
    }

}
