package lorvotec.ui.lang;

import ocean.models.Model;

// Localized label and message models, each built from a string array and the shared language model.
public class Dictionary
{
    /**
     * This class never reads this model. It only passes it, together with a text array, to every
     * DictionaryM built below.
     */
    private Model langModel;

    /**
     * Every text array uses the same order: Polish, then German, then English. One index therefore
     * picks the same language in every entry. A new language has to be added at the same position
     * in every array, not in only some of them.
     */
    private final String[] PAGE_WIDTH_ZOOM = {"Szerokość", "Breite", "Width"};
    /**
     * Each getter builds a new DictionaryM on every call, so two calls never return the same
     * object. Callers that compare or cache these models must keep the instance they received.
     */
    public Model getPageWidthZoom()
    {
        return new DictionaryM(PAGE_WIDTH_ZOOM, langModel);
    }

    private final String[] ODDL_PARAM_IS_LIST = {"Lista wartości", "Liste von Werten", "List of values"};
    public Model getOddlParamIsList()
    {
        return new DictionaryM(ODDL_PARAM_IS_LIST, langModel);
    }

    /**
     * Each entry holds one & placed before a different letter in each language. When rewording,
     * keep exactly one & per entry, as every other menu and button text in this class does.
     */
    private final String[] ADD = {"Doda&j...", "&Hinzufügen...", "&Add..."};
    public Model getAdd()
    {
        return new DictionaryM(ADD, langModel);
    }

    private final String[] MAX_FILTER_LABEL = {"Maksymalna wartość pola", "Field's maximal value", "Field's maximal value"};
    public Model getMaxFilterLabel()
    {
        return new DictionaryM(MAX_FILTER_LABEL, langModel);
    }

    private final String[] THICK_NAME = {"Szerokość:", "Breite:", "Width:"};
    public Model getThickName()
    {
        return new DictionaryM(THICK_NAME, langModel);
    }

    /**
     * Each translation holds exactly one % and the getter takes one param model. Keep one % in
     * every language so all three line up with that single argument.
     */
    private final String[] QUERY_FIXER_PARAM_UNKNOWN_ENTITY = {"Typem parametru % jest nie zdefiniowany zestaw danych", "Parametertyp % ist im Datensatz undefiniert", "Parameter % has type of undefined data set"};
    /**
     * The param is passed on exactly as received. No null check is made here.
     */
    public Model getQueryFixerParamUnknownEntity(final Model param)
    {
        return new DictionaryM(QUERY_FIXER_PARAM_UNKNOWN_ENTITY, langModel, param);
    }

    private final String[] NEXT_ITEM_TOOLBAR = {"Następna pozycja", "Nächstes Element", "Next Item"};
    public Model getNextItemToolbar()
    {
        return new DictionaryM(NEXT_ITEM_TOOLBAR, langModel);
    }

    private final String[] OTHER_ELEMS = {"Pozostałe", "Andere", "Others"};
    public Model getOtherElems()
    {
        return new DictionaryM(OTHER_ELEMS, langModel);
    }

    private final String[] XSD_URI = {"Ścieżka do pliku XSD", "XSD-Dateipfad", "XSD file path"};
    public Model getXsdUri()
    {
        return new DictionaryM(XSD_URI, langModel);
    }

    private final String[] CHART_LABELS = {"Etykiety:", "Bezeichner", "Labels:"};
    public Model getChartLabels()
    {
        return new DictionaryM(CHART_LABELS, langModel);
    }

    private final String[] PARSE_ERR_EXPECT_RPAR = {"Spodziewany nawias zamykający", "Rechte Klammer ')' erwartet", "Expected right parenthesis ')'"};
    public Model getParseErrExpectRpar()
    {
        return new DictionaryM(PARSE_ERR_EXPECT_RPAR, langModel);
    }

    private final String[] IMPORT_HTML_FAILURE = {"Nie udało się importować strony Web.", "Der Webseitenimport konnte nicht erfolgreich beendet werden.", "Web Page import has not succeeded."};
    public Model getImportHtmlFailure()
    {
        return new DictionaryM(IMPORT_HTML_FAILURE, langModel);
    }

    private final String[] SORT_ORDER = {"Kierunek:", "Richtung:", "Direction:"};
    public Model getSortOrder()
    {
        return new DictionaryM(SORT_ORDER, langModel);
    }

    /**
     * The three translations differ in wording but describe the same function. Change all three
     * together when the described behaviour changes.
     */
    private final String[] FUNCTION_AGGREGATION_MAX_DESC = {"Maksymalna wartość pola pole w danych opisanych przez ścieżkę", "Gibt das Maximum einer Formel in der Datenliste zurück", "Returns the maximum value of the expression in the listing"};
    public Model getFunctionAggregationMaxDesc()
    {
        return new DictionaryM(FUNCTION_AGGREGATION_MAX_DESC, langModel);
    }

    private final String[] FUNCTION_TEXT_STRSUB_DESC = {"Zwraca fragment tekstu od podanej pozycji i zadanej długości", "Die Funktion gibt ein Teil der Zeichenkette zurück. Anfangsposition und Länge der neuen Zeichenkette müssen angegeben werden.", "Returns a text fragment, given start and length character numbers"};
    /**
     * The German entry is much longer than the other two. Any field that shows this text has to
     * fit the longest of the three languages, not just the English one.
     */
    public Model getFunctionTextStrsubDesc()
    {
        return new DictionaryM(FUNCTION_TEXT_STRSUB_DESC, langModel);
    }

    private final String[] ANCHOR_DEFAULT_NAME = {"nowa kotwica", "neuer Anker", "new anchor"};
    public Model getAnchorDefaultName()
    {
        return new DictionaryM(ANCHOR_DEFAULT_NAME, langModel);
    }

    private final String[] MOVE_UP_COND_SEL_APPMENU = {"&Zwiększ priorytet selekcji", "Auswahlpriorität &erhöhen", "&Increase Selection Priority"};
    public Model getMoveUpCondSelAppmenu()
    {
        return new DictionaryM(MOVE_UP_COND_SEL_APPMENU, langModel);
    }

    private final String[] CONNECT_MENU_NAME = {"Połącz z serwerem pracy grupowej", "Mit Arbeitsgruppenserver verbinden", "Connect to group work server"};
    public Model getConnectMenuName()
    {
        return new DictionaryM(CONNECT_MENU_NAME, langModel);
    }

    private final String[] EDIT_LABEL_TREE_ACTION_NAME = {"Zmień nazwę", "Name ändern", "Change Name"};
    public Model getEditLabelTreeActionName()
    {
        return new DictionaryM(EDIT_LABEL_TREE_ACTION_NAME, langModel);
    }

    private final String[] CHART_DIALOG_NAME_CREATE = {"Nowy wykres", "Neues Diagramm", "New Chart"};
    public Model getChartDialogNameCreate()
    {
        return new DictionaryM(CHART_DIALOG_NAME_CREATE, langModel);
    }

    private final String[] GO_THROUGH_LINK = {"Przejdź do skojarzonego dokumentu", "Gehe zum verlinkten Dokument", "Go to linked document"};
    public Model getGoThroughLink()
    {
        return new DictionaryM(GO_THROUGH_LINK, langModel);
    }

    private final String[] HIGHLIGHT_EXPR_TOOLBAR = {"Podświetlaj wyrażenia", "Formeln hervorheben", "Highlight Expressions"};
    public Model getHighlightExprToolbar()
    {
        return new DictionaryM(HIGHLIGHT_EXPR_TOOLBAR, langModel);
    }

    private final String[] CHART_VALUE_RANGE_MIN = {"minimum", "minimaler Wert", "min value"};
    public Model getChartValueRangeMin()
    {
        return new DictionaryM(CHART_VALUE_RANGE_MIN, langModel);
    }

    private final String[] IMAGE_HORIZONTAL_SCALE_OBJECT = {"skali poziomej", "Horizontale Skalierung", "Horizontal scale"};
    public Model getImageHorizontalScaleObject()
    {
        return new DictionaryM(IMAGE_HORIZONTAL_SCALE_OBJECT, langModel);
    }

    private final String[] DESCENDING_SORT = {"Sortuj malejąco", "Absteigend sortieren", "Sort descending"};
    public Model getDescendingSort()
    {
        return new DictionaryM(DESCENDING_SORT, langModel);
    }

    /**
     * German and English share the same word here, but both slots still have to be filled so the
     * German and English indexes stay aligned.
     */
    private final String[] GROUP_BY_DETAILS = {"Szczegóły", "Details", "Details"};
    public Model getGroupByDetails()
    {
        return new DictionaryM(GROUP_BY_DETAILS, langModel);
    }

    private final String[] CHART_GRADIENT = {"Gradient:", "Verlauf:", "Gradient:"};
    public Model getChartGradient()
    {
        return new DictionaryM(CHART_GRADIENT, langModel);
    }

    private final String[] USER_DEF_REL_ADD_COND_HEADER = {"Stwórz nowy warunek.", "Neue Bedingung erstellen", "Create new condition"};
    public Model getUserDefRelAddCondHeader()
    {
        return new DictionaryM(USER_DEF_REL_ADD_COND_HEADER, langModel);
    }

    private final String[] MAX_LABEL = {"Maksymalna wartość", "Maximalwert", "Maximal value"};
    public Model getMaxLabel()
    {
        return new DictionaryM(MAX_LABEL, langModel);
    }

    private final String[] CHART_AUTOSCALE = {"Autoskalowanie rozmiaru czcionki", "Schrift automatisch skalieren", "Autoscale font"};
    public Model getChartAutoscale()
    {
        return new DictionaryM(CHART_AUTOSCALE, langModel);
    }

    private final String[] ACCEPT_TOOLBAR = {"Akceptuj wyrażenie", "Formel übernehmen", "Accept Expression"};
    public Model getAcceptToolbar()
    {
        return new DictionaryM(ACCEPT_TOOLBAR, langModel);
    }

    private final String[] REMAPPER_LINK_TO_AS = {"jako:", "als", "as"};
    public Model getRemapperLinkToAs()
    {
        return new DictionaryM(REMAPPER_LINK_TO_AS, langModel);
    }

    private final String[] SAVE_FILE_TITLE = {"Zapis dokumentu", "Dokument speichern", "Save document"};
    public Model getSaveFileTitle()
    {
        return new DictionaryM(SAVE_FILE_TITLE, langModel);
    }

    private final String[] PLAIN_FORMAT_LABEL = {"Brak formatowania", "Keine Formatierung", "No formatting"};
    public Model getPlainFormatLabel()
    {
        return new DictionaryM(PLAIN_FORMAT_LABEL, langModel);
    }

    private final String[] SHOW_SPECIAL_SIGNS = {"Znaki specjalne", "Sonderzeichen", "Special signs"};
    public Model getShowSpecialSigns()
    {
        return new DictionaryM(SHOW_SPECIAL_SIGNS, langModel);
    }

    /**
     * The quotes around true, false and null are literal characters in the text. Each language
     * keeps its own quoting.
     */
    private final String[] FUNCTION_CONVERSION_NULL_DESC = {"Zwraca 'true' gdy wyrażenie ma wartość 'null', w p. p. 'false'", "Wenn die Formel 'Null' ist, wird wahr zurückgegeben, andernfalls wird falsch zurückgegeben", "Returns true, if the expression is a 'null' value, else returns false"};
    public Model getFunctionConversionNullDesc()
    {
        return new DictionaryM(FUNCTION_CONVERSION_NULL_DESC, langModel);
    }

    private final String[] SEARCH_CASE_SENSITIVE = {"Uwzględnij wielkość liter", "Exakte Suche", "Case sensitive"};
    public Model getSearchCaseSensitive()
    {
        return new DictionaryM(SEARCH_CASE_SENSITIVE, langModel);
    }

    /**
     * The < is part of the text itself and stands before the & in every language. It stays when
     * the word is translated.
     */
    private final String[] WIZARD_BUTTON_PREV = {"<&Wstecz", "<&Zurück", "<&Back"};
    public Model getWizardButtonPrev()
    {
        return new DictionaryM(WIZARD_BUTTON_PREV, langModel);
    }

    /**
     * The newline before % puts the parameter on a line of its own under the fixed message. All
     * three languages keep both the newline and the %, so they lay out the same way.
     */
    private final String[] GENERATE_HTML_FAILURE = {"Nie udało się wygenerować strony Web.\n%", "Die Webseitengenerierung konnte nicht erfolgreich beendet werden.\n%", "Web Page generation has not succeeded.\n%"};
    public Model getGenerateHtmlFailure(final Model param)
    {
        return new DictionaryM(GENERATE_HTML_FAILURE, langModel, param);
    }

    private final String[] FILTER_BASIC_EMPTY_LABEL = {"Brak wybranych filtrów.", "Es wurden keine Filter gewählt.", "No filters chosen."};
    public Model getFilterBasicEmptyLabel()
    {
        return new DictionaryM(FILTER_BASIC_EMPTY_LABEL, langModel);
    }

    private final String[] CHART_BASE_REF = {"Źródło:", "Quelle:", "Source:"};
    public Model getChartBaseRef()
    {
        return new DictionaryM(CHART_BASE_REF, langModel);
    }

    private final String[] INSERT_DATA_AS_APPMENU = {"D&ane jako...", "Daten&satz als...", "Data A&s..."};
    public Model getInsertDataAsAppmenu()
    {
        return new DictionaryM(INSERT_DATA_AS_APPMENU, langModel);
    }

    /**
     * Plain names such as this one have no & and no %. They go to DictionaryM with no extra
     * argument, like the other getters without parameters.
     */
    private final String[] BLUE = {"Niebieski", "Blau", "Blue"};
    public Model getBlue()
    {
        return new DictionaryM(BLUE, langModel);
    }

    private final String[] PRINT_TOOLBAR = {"Drukuj...", "Drucken...", "Print..."};
    public Model getPrintToolbar()
    {
        return new DictionaryM(PRINT_TOOLBAR, langModel);
    }

    /**
     * Each translation holds two % marks, and this getter takes a params array instead of a single
     * model. Keep two marks in every language so each language lines up with the same array.
     */
    private final String[] FUNCTION_LOCAL_WORDY_OPTION = {"Wybrano % oraz %", "Wähle % und %", "Selected % and %"};
    /**
     * The array is passed on as it is. Its length is not checked against the two % marks here.
     */
    public Model getFunctionLocalWordyOption(final Model[] params)
    {
        return new DictionaryM(FUNCTION_LOCAL_WORDY_OPTION, langModel, params);
    }

    private final String[] SP_RESULT_DIALOG_TITLE = {"Typ wyniku procedury składowanej", "Interner Prozedurrückgabewert", "Internal Procedure Return Type"};
    public Model getSpResultDialogTitle()
    {
        return new DictionaryM(SP_RESULT_DIALOG_TITLE, langModel);
    }

    private final String[] PASSWD_CONFIRM_FIELD = {"Powtórz:", "Bestätigen:", "Confirm:"};
    public Model getPasswdConfirmField()
    {
        return new DictionaryM(PASSWD_CONFIRM_FIELD, langModel);
    }

    private final String[] EDIT_CHART_V_GRID_WALL_APPMENU = {"Ścianę &boczną (3D)...", "&Vertikale Wand (3D)...", "&Vertical Wall (3D)..."};
    public Model getEditChartVGridWallAppmenu()
    {
        return new DictionaryM(EDIT_CHART_V_GRID_WALL_APPMENU, langModel);
    }

    private final String[] PARSE_ERR_UNKNOWN_FUNCTION = {"Nieznana nazwa funkcji", "Unbekannter Funktionsname", "Unknown function name"};
    public Model getParseErrUnknownFunction()
    {
        return new DictionaryM(PARSE_ERR_UNKNOWN_FUNCTION, langModel);
    }

    /**
     * The English entry ends with a space that the other two do not have. That space is part of
     * the English text as shown.
     */
    private final String[] POS_ELEMS = {"Elementy udostępnione", "Verfügbare Elemente", "Accessible elements "};
    public Model getPosElems()
    {
        return new DictionaryM(POS_ELEMS, langModel);
    }

    private final String[] EDIT_CHART_LEGEND = {"Formatuj legendę", "Diagrammlegende formatieren", "Format Chart Legend"};
    public Model getEditChartLegend()
    {
        return new DictionaryM(EDIT_CHART_LEGEND, langModel);
    }

    private final String[] QUERY_FIXER_EXPRESSIONS_NO_REFRENCE = {"Nieznane odwołanie do wyrażenia", "Unbekannte Formelreferenz", "Unknown expression reference"};
    public Model getQueryFixerExpressionsNoRefrence()
    {
        return new DictionaryM(QUERY_FIXER_EXPRESSIONS_NO_REFRENCE, langModel);
    }

    private final String[] MARGINS_TOP_ERR_MSG = {"Nieprawidłowa wielkość górnego marginesu.", "Die Größe der oberen Begrenzung ist ungültig.", "Wrong top margin size."};
    public Model getMarginsTopErrMsg()
    {
        return new DictionaryM(MARGINS_TOP_ERR_MSG, langModel);
    }

    private final String[] UFEXPR_COLUMN_EXISTS = {"Kolumna o podanej nazwie już istnieje.", "Eine Spalte mit diesem Namen existiert bereits.", "Column of such name already exists."};
    public Model getUfexprColumnExists()
    {
        return new DictionaryM(UFEXPR_COLUMN_EXISTS, langModel);
    }

    private final String[] MORE_COLOURS = {"Więcej kolorów...", "Weitere Farben...", "More Colors..."};
    public Model getMoreColours()
    {
        return new DictionaryM(MORE_COLOURS, langModel);
    }

    private final String[] LESS_EQUAL = {"mniejsze lub równe niż", "kleiner gleich", "less equal than"};
    public Model getLessEqual()
    {
        return new DictionaryM(LESS_EQUAL, langModel);
    }

    private final String[] NUMBER_OF_RECORD = {"Liczba rekordów", "Anzahl der Einträge", "Number of records"};
    public Model getNumberOfRecord()
    {
        return new DictionaryM(NUMBER_OF_RECORD, langModel);
    }

    private final String[] FONT_NAME = {"Czcionka:", "Schriftart:", "Font:"};
    public Model getFontName()
    {
        return new DictionaryM(FONT_NAME, langModel);
    }

    private final String[] EMPTY_ENUM_LIST_LABEL = {"Brak", "Nichts", "None"};
    public Model getEmptyEnumListLabel()
    {
        return new DictionaryM(EMPTY_ENUM_LIST_LABEL, langModel);
    }

    private final String[] ADD_USER_DEF_REL_HEADER = {"Stwórz dowiązanie.", "Erstelle Relation", "Create relation"};
    public Model getAddUserDefRelHeader()
    {
        return new DictionaryM(ADD_USER_DEF_REL_HEADER, langModel);
    }

    private final String[] COL_COUNT_OBJECT = {"liczby kolumn", "Spaltennummer", "Column number"};
    public Model getColCountObject()
    {
        return new DictionaryM(COL_COUNT_OBJECT, langModel);
    }

    private final String[] AFTER = {"po", "danach", "after"};
    public Model getAfter()
    {
        return new DictionaryM(AFTER, langModel);
    }

    private final String[] FAILURE_CAPTION = {"Powiadomienie", "Information", "Information"};
    public Model getFailureCaption()
    {
        return new DictionaryM(FAILURE_CAPTION, langModel);
    }

    /**
     * Only the Polish entry ends with a space. The other languages end at the last word.
     */
    private final String[] LIMIT_HEADER = {"Ustal limit pobranych pozycji ", "Setzen Sie ein Limit für die erfassten Elemente", "Set the limit of fetched items"};
    public Model getLimitHeader()
    {
        return new DictionaryM(LIMIT_HEADER, langModel);
    }

    private final String[] IS_TREE_EDITABLE = {"Pozwalaj na edycję nazw w drzewku", "Das direkte Bearbeiten von Namen im Baum erlauben", "Allow to edit names directly in the tree"};
    public Model getIsTreeEditable()
    {
        return new DictionaryM(IS_TREE_EDITABLE, langModel);
    }

    private final String[] TOOLBAR = {"Paski narzędzi", "Symbolleisten", "Toolbars"};
    public Model getToolbar()
    {
        return new DictionaryM(TOOLBAR, langModel);
    }

    /**
     * The Polish and English entries are upper case and the German entry is not. Each slot is
     * shown as written, so case is not made uniform across languages.
     */
    private final String[] DATA_SOURCE_HIST_BROWSER_USER = {"UŻYTKOWNIK", "Benutzer", "USER"};
    public Model getDataSourceHistBrowserUser()
    {
        return new DictionaryM(DATA_SOURCE_HIST_BROWSER_USER, langModel);
    }

    private final String[] ENTITIES = {"Obiekty", "Objekte", "Objects"};
    public Model getEntities()
    {
        return new DictionaryM(ENTITIES, langModel);
    }

    private final String[] UFSCOMP_UFS_ENTITIES = {"Moje dane", "Meine Daten", "My data"};
    public Model getUfscompUfsEntities()
    {
        return new DictionaryM(UFSCOMP_UFS_ENTITIES, langModel);
    }

    private final String[] SAVE_FILE_QUESTION = {"Czy zapisać zmiany?", "Änderung speichern?", "Save changes?"};
    public Model getSaveFileQuestion()
    {
        return new DictionaryM(SAVE_FILE_QUESTION, langModel);
    }

    /**
     * The trailing space is part of the text in all three languages. Trimming it from one entry
     * changes the spacing for that language alone.
     */
    private final String[] FILTER_OPERATION_NAME = {"wybierz warunek ", "wählen Sie eine Bedingung ", "choose a condition "};
    public Model getFilterOperationName()
    {
        return new DictionaryM(FILTER_OPERATION_NAME, langModel);
    }

    /**
     * The same symbol fills all three slots because every getter needs one entry per language
     * index, even when the text does not change between languages.
     */
    private final String[] MOVE_ALL_LEFT = {"<<", "<<", "<<"};
    public Model getMoveAllLeft()
    {
        return new DictionaryM(MOVE_ALL_LEFT, langModel);
    }

    private final String[] JUSTIFY_MENU_NAME = {"Wyrównanie", "Ausrichtung", "Alignment"};
    public Model getJustifyMenuName()
    {
        return new DictionaryM(JUSTIFY_MENU_NAME, langModel);
    }

    private final String[] LESS = {"mniejsze niż", "kleiner", "less than"};
    public Model getLess()
    {
        return new DictionaryM(LESS, langModel);
    }

    /**
     * Every language ends this text with a colon and a space. The same rule applies as for the
     * trailing space above: keep the ending alike in all three entries.
     */
    private final String[] BASEREFKIND_TEXT = {"Dowiązanie do tabeli: ", "Referenzdatenliste: ", "Listing reference: "};
    public Model getBaserefkindText()
    {
        return new DictionaryM(BASEREFKIND_TEXT, langModel);
    }

    private final String[] GRID_HEADER_FOOTER_HEADER = {"Ustal nagłówki i stopki zestawienia", "Kopf- und Fußzeile für Datenliste festlegen", "Set listing headers and footers"};
    public Model getGridHeaderFooterHeader()
    {
        return new DictionaryM(GRID_HEADER_FOOTER_HEADER, langModel);
    }

    private final String[] SELECT_ZOOM_MSG = {"Wybierz skalę:", "Zoom Faktor:", "Choose scale:"};
    public Model getSelectZoomMsg()
    {
        return new DictionaryM(SELECT_ZOOM_MSG, langModel);
    }

    private final String[] ANCHOR_NAME_FIELD = {"Nazwa:", "Name:", "Name:"};
    public Model getAnchorNameField()
    {
        return new DictionaryM(ANCHOR_NAME_FIELD, langModel);
    }

    private final String[] NEW_TOOLBAR = {"Nowy", "Neu", "New"};
    public Model getNewToolbar()
    {
        return new DictionaryM(NEW_TOOLBAR, langModel);
    }

    private final String[] CENTER_TOOLBAR = {"Wyrównaj do środka", "Zentriert", "Align Center"};
    public Model getCenterToolbar()
    {
        return new DictionaryM(CENTER_TOOLBAR, langModel);
    }

}
