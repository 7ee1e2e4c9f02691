package lorvotec.ui.lang;

import ocean.models.Model;

/**
 * Holds the user-interface texts. Each key is a String[] with one entry per language, and each
 * getter wraps that array together with langModel in a new DictionaryM. Adding a language means
 * adding an entry at the same position in every array here.
 */
public class Dictionary {
    /**
     * Every getter passes this same model, so all texts built by one Dictionary share it.
     */
    private Model langModel;
    private final String[] PASTE_COND_SEL_ACTION_NAME = {
        /* pl */"Nowa ze skopiowanej",
        /* de */ "Neu aus Kopie",
        /* en */ "New from Copied" }; 
        /**
         * Each call builds a fresh DictionaryM over the same array and langModel. Two calls give
         * two separate instances, not one shared object.
         */
        public Model getPasteCondSelActionName() {
            return new DictionaryM(PASTE_COND_SEL_ACTION_NAME, langModel);
        }
    
    private final String[] FILTER_VALUE_ARG_KIND = {
            /* pl */"wartość",
            /* de */ "Wert",
            /* en */ "value" }; 
            public Model getFilterValueArgKind() {
                return new DictionaryM(FILTER_VALUE_ARG_KIND, langModel);
            }
        
    /**
     * The Polish entry ends with a space and the others do not. The space is stored and passed on
     * like the rest of the text.
     */
    private final String[] LIMIT_NEIGHBOUR = {
            /* pl */"pozycji ",
            /* de */ "Elemente",
            /* en */ "items" }; 
            public Model getLimitNeighbour() {
                return new DictionaryM(LIMIT_NEIGHBOUR, langModel);
            }
        
    private final String[] SAVE_IN_OTHER_FILE_ASSOCIATED = {
            /* pl */"Możesz wybrać inny plik. Wybranie innego pliku zmieni skojarzenie.",
            /* de */ "Wählen Sie eine andere Datei. Die Auswahl einer anderen Datei ändert die Verknüpfung.",
            /* en */ "Choose another file. Choosing another file change association." }; 
            public Model getSaveInOtherFileAssociated() {
                return new DictionaryM(SAVE_IN_OTHER_FILE_ASSOCIATED, langModel);
            }
        
    private final String[] CHART_AXES_VISIBLE = {
            /* pl */"Osie",
            /* de */ "Achsen",
            /* en */ "Axes" }; 
            public Model getChartAxesVisible() {
                return new DictionaryM(CHART_AXES_VISIBLE, langModel);
            }
        
    private final String[] TOP_BORDER_ACTION = {
            /* pl */"Krawędź górna",
            /* de */ "Obere Umrandung",
            /* en */ "Top Border" }; 
            public Model getTopBorderAction() {
                return new DictionaryM(TOP_BORDER_ACTION, langModel);
            }
        
    /**
     * Each language puts its one & before its own letter, in Polish in the middle of the word. A
     * translation keeps exactly one & per string.
     */
    private final String[] ADD_AVG_MENU = {
            /* pl */"Ś&rednia",
            /* de */ "&Average",
            /* en */ "&Average" }; 
            public Model getAddAvgMenu() {
                return new DictionaryM(ADD_AVG_MENU, langModel);
            }
        
    /**
     * This text matches EXPAND_INNER_ACTION_NAME in wording, but the & sits before a different
     * letter. The two arrays are independent, so editing one leaves the other as it is.
     */
    private final String[] EXPAND_INNER_APPMENU = {
            /* pl */"Rozwiń &wyrażenia dla kopiowania",
            /* de */ "Formeln zum &Kopieren expandieren",
            /* en */ "Expand Expressions &for Copying" }; 
            public Model getExpandInnerAppmenu() {
                return new DictionaryM(EXPAND_INNER_APPMENU, langModel);
            }
        
    private final String[] CONFIG_WRITE_ERROR = {
            /* pl */"Błąd podczas zapisu pliku konfiguracyjnego",
            /* de */ "Fehler beim Schreiben der Konfigurationsdatei",
            /* en */ "Error while writing configuration file" }; 
            public Model getConfigWriteError() {
                return new DictionaryM(CONFIG_WRITE_ERROR, langModel);
            }
        
    private final String[] SEARCH_MENU = {
            /* pl */"Znajdź...",
            /* de */ "Suchen...",
            /* en */ "Find..." }; 
            public Model getSearchMenu() {
                return new DictionaryM(SEARCH_MENU, langModel);
            }
        
    private final String[] NEXT_PAGE_APPMENU = {
            /* pl */"&Następna strona",
            /* de */ "&Nächste Seite",
            /* en */ "&Next Page" }; 
            public Model getNextPageAppmenu() {
                return new DictionaryM(NEXT_PAGE_APPMENU, langModel);
            }
        
    /**
     * A single lower-case word in every language. The entry holds only that word, with no leading
     * or trailing spaces.
     */
    private final String[] AUTO_ADD = {
            /* pl */"automatycznie",
            /* de */ "automatisch",
            /* en */ "automatically" }; 
            public Model getAutoAdd() {
                return new DictionaryM(AUTO_ADD, langModel);
            }
        
    private final String[] SHOW_GROUP_BY_DIALOG_ACTION_NAME = {
            /* pl */"Kryteria grupowania...",
            /* de */ "Gruppierungsmerkmal...",
            /* en */ "Grouping Criteria..." }; 
            public Model getShowGroupByDialogActionName() {
                return new DictionaryM(SHOW_GROUP_BY_DIALOG_ACTION_NAME, langModel);
            }
        
    private final String[] FUNCTION_COMPARE_LE_DESC = {
            /* pl */"Mniejsze lub równe (wyrażenie może być liczbą, datą lub tekstem)",
            /* de */ "Kleiner gleich (Formel ist Zahl, Datum oder Zeichenkette)",
            /* en */ "Less than or equal to (expression is number, date or text)" }; 
            public Model getFunctionCompareLeDesc() {
                return new DictionaryM(FUNCTION_COMPARE_LE_DESC, langModel);
            }
        
    /**
     * The three entries are identical. Each one is still needed so that the position of every
     * language stays the same as in the other arrays.
     */
    private final String[] NONE_ALIGN = {
            /* pl */"---------",
            /* de */ "---------",
            /* en */ "---------" }; 
            public Model getNoneAlign() {
                return new DictionaryM(NONE_ALIGN, langModel);
            }
        
    private final String[] UNDO_APPMENU = {
            /* pl */"&Cofnij",
            /* de */ "&Rückgängig",
            /* en */ "&Undo" }; 
            public Model getUndoAppmenu() {
                return new DictionaryM(UNDO_APPMENU, langModel);
            }
        
    private final String[] NO_LICENCES = {
            /* pl */"Brak zainstalowanych licencji.",
            /* de */ "Es ist keine Lizenz installiert.",
            /* en */ "No licenses have been installed." }; 
            public Model getNoLicences() {
                return new DictionaryM(NO_LICENCES, langModel);
            }
        
    private final String[] EDIT_CHART_LEGEND_APPMENU = {
            /* pl */"&Legendę...",
            /* de */ "&Legende...",
            /* en */ "&Legend..." }; 
            public Model getEditChartLegendAppmenu() {
                return new DictionaryM(EDIT_CHART_LEGEND_APPMENU, langModel);
            }
        
    /**
     * Each translation is two sentences split by \n, so the message spans two lines in every
     * language.
     */
    private final String[] FILTER_EXPR_ERROR_MSG = {
            /* pl */"Filtrowanie wyrażenia nie jest możliwe w bieżącym kontekście.\nNie udało się pobrać prawidłowego wyrażenia do filtrowania.",
            /* de */ "Im aktuellen Kontext ist keine Formelfilterung verfügbar.\nEs konnte keine gültige Formel zum Filtern gefunden werden.",
            /* en */ "Expression filtering is not available in current context.\nCould not get valid expression to filter." }; 
            public Model getFilterExprErrorMsg() {
                return new DictionaryM(FILTER_EXPR_ERROR_MSG, langModel);
            }
        
    private final String[] GRID_LINES_TOOLBAR = {
            /* pl */"Pokazuj linie siatki",
            /* de */ "Gitterlinien einblenden",
            /* en */ "Show Grid Lines" }; 
            public Model getGridLinesToolbar() {
                return new DictionaryM(GRID_LINES_TOOLBAR, langModel);
            }
        
    private final String[] DATA_SOURCE_HIST_BUTTON = {
            /* pl */"Przeglądaj historię...",
            /* de */ "Aus Historie auswählen...",
            /* en */ "Select from history..." }; 
            public Model getDataSourceHistButton() {
                return new DictionaryM(DATA_SOURCE_HIST_BUTTON, langModel);
            }
        
    private final String[] ADD_USER_QUERY_TITLE = {
            /* pl */"Nowy zestaw danych",
            /* de */ "Neuer Datensatz",
            /* en */ "New Data Set" }; 
            public Model getAddUserQueryTitle() {
                return new DictionaryM(ADD_USER_QUERY_TITLE, langModel);
            }
        
    /**
     * The Polish entry is lower case and the German and English ones are capitalised. Each is
     * stored as written.
     */
    private final String[] SERVER_OBJECT = {
            /* pl */"serwera",
            /* de */ "Server",
            /* en */ "Server" }; 
            public Model getServerObject() {
                return new DictionaryM(SERVER_OBJECT, langModel);
            }
        
    private final String[] USER_DEF_REL_TO_ENT = {
            /* pl */"Dowiązany zestaw danych:",
            /* de */ "Verknüpfter Datensatz:",
            /* en */ "Related data set:" }; 
            public Model getUserDefRelToEnt() {
                return new DictionaryM(USER_DEF_REL_TO_ENT, langModel);
            }
        
    private final String[] EDIT_HEADER_FOOTER = {
            /* pl */"Nagłówek i stopka strony",
            /* de */ "Kopf- und Fußzeile",
            /* en */ "Page Header and Footer" }; 
            public Model getEditHeaderFooter() {
                return new DictionaryM(EDIT_HEADER_FOOTER, langModel);
            }
        
    private final String[] EDIT_CHART_AXE_Y = {
            /* pl */"Formatuj oś Y",
            /* de */ "Y-Achse formatieren",
            /* en */ "Format Y Axis" }; 
            public Model getEditChartAxeY() {
                return new DictionaryM(EDIT_CHART_AXE_Y, langModel);
            }
        
    private final String[] FONT_STYLE_NAME = {
            /* pl */"Styl czcionki:",
            /* de */ "Schriftschnitt:",
            /* en */ "Font style:" }; 
            public Model getFontStyleName() {
                return new DictionaryM(FONT_STYLE_NAME, langModel);
            }
        
    /**
     * Same three texts as SEARCH_MENU, but kept in a separate array. A change to one is not picked
     * up by the other.
     */
    private final String[] SEARCH_TOOLTIP = {
            /* pl */"Znajdź...",
            /* de */ "Suchen...",
            /* en */ "Find..." }; 
            public Model getSearchTooltip() {
                return new DictionaryM(SEARCH_TOOLTIP, langModel);
            }
        
    /**
     * The English entry ends with a space after "By". Trimming it would change the text this
     * getter hands out.
     */
    private final String[] GROUP_BY_SUBMENU_NAME = {
            /* pl */"&Grupowanie",
            /* de */ "&Gruppieren",
            /* en */ "&Group By " }; 
            public Model getGroupBySubmenuName() {
                return new DictionaryM(GROUP_BY_SUBMENU_NAME, langModel);
            }
        
    /**
     * Each entry ends with a colon that is part of the text, so the getter adds nothing after it.
     */
    private final String[] GROUP_LABEL = {
            /* pl */"Liczba cyfr w grupie:",
            /* de */ "Stellen in einer Gruppe:",
            /* en */ "Number of digits in group:" }; 
            public Model getGroupLabel() {
                return new DictionaryM(GROUP_LABEL, langModel);
            }
        
    private final String[] INCORRECT_PARAMETERS = {
            /* pl */"Podane parametry są niewłaściwe.",
            /* de */ "Die übergebenen Parameter sind inkorrekt.",
            /* en */ "Given parameters are incorrect." }; 
            public Model getIncorrectParameters() {
                return new DictionaryM(INCORRECT_PARAMETERS, langModel);
            }
        
    private final String[] FUNCTION_DATE_PART_WEEK_OPTION = {
            /* pl */"Zwraca tydzień",
            /* de */ "Die Woche aus dem angegebenen Datum ermitteln",
            /* en */ "Retrieve week from the specified date" }; 
            public Model getFunctionDatePartWeekOption() {
                return new DictionaryM(FUNCTION_DATE_PART_WEEK_OPTION, langModel);
            }
        
    private final String[] ADD_ODDL_PARAM_CONTEXT_MENU = {
            /* pl */"Dodaj &parametr raportu...",
            /* de */ "Repor&tparameter hinzufügen...",
            /* en */ "Add Repor&t Parameter..." }; 
            public Model getAddOddlParamContextMenu() {
                return new DictionaryM(ADD_ODDL_PARAM_CONTEXT_MENU, langModel);
            }
        
    private final String[] DELETE_DIR_TREE_CONTEXT_MENU = {
            /* pl */"&Usuń",
            /* de */ "&Löschen",
            /* en */ "&Delete" }; 
            public Model getDeleteDirTreeContextMenu() {
                return new DictionaryM(DELETE_DIR_TREE_CONTEXT_MENU, langModel);
            }
        
    private final String[] HEADER_FOOTER_DIVIDER = {
            /* pl */"Nagłówek i stopka",
            /* de */ "Kopf- und Fußzeile",
            /* en */ "Header and Footer" }; 
            public Model getHeaderFooterDivider() {
                return new DictionaryM(HEADER_FOOTER_DIVIDER, langModel);
            }
        
    private final String[] AVAILABLE_FUNCTIONS = {
            /* pl */"Dostępne operacje:",
            /* de */ "Verfügbare Operationen:",
            /* en */ "Available operations:" }; 
            public Model getAvailableFunctions() {
                return new DictionaryM(AVAILABLE_FUNCTIONS, langModel);
            }
        
    /**
     * A single sentence ending in a period in every language, stored as one string per entry.
     */
    private final String[] FILTER_SUFIX_SIZE = {
            /* pl */"Liczba wyrażeń osiągnęła maksimum.",
            /* de */ "Die größtmöglich Anzahl an Formeln wurde erreicht.",
            /* en */ "Expressions number has attained maximum." }; 
            public Model getFilterSufixSize() {
                return new DictionaryM(FILTER_SUFIX_SIZE, langModel);
            }
        
    /**
     * The "<<" prefix is part of the text in all three languages, not added by the getter.
     */
    private final String[] PERMIT = {
            /* pl */"<< udostępnij",
            /* de */ "<< erlauben",
            /* en */ "<< permit" }; 
            public Model getPermit() {
                return new DictionaryM(PERMIT, langModel);
            }
        
    private final String[] NON_PRIMARY_KEY_COLS = {
            /* pl */"Pozostałe kolumny:",
            /* de */ "Andere Spalten:",
            /* en */ "Other columns:" }; 
            public Model getNonPrimaryKeyCols() {
                return new DictionaryM(NON_PRIMARY_KEY_COLS, langModel);
            }
        
    private final String[] SINGLE_STRIKE_NAME = {
            /* pl */"Przekreślenie",
            /* de */ "Durchgestrichen",
            /* en */ "Strike" }; 
            public Model getSingleStrikeName() {
                return new DictionaryM(SINGLE_STRIKE_NAME, langModel);
            }
        
    private final String[] SELECT_ENTITIES = {
            /* pl */"Typy obiektów",
            /* de */ "Objekttypen",
            /* en */ "Objects' types" }; 
            public Model getSelectEntities() {
                return new DictionaryM(SELECT_ENTITIES, langModel);
            }
        
    /**
     * The German and English entries end with a space and the Polish one does not. Each is passed
     * on as written.
     */
    private final String[] SEARCH_TEXT_OBJECT = {
            /* pl */"tekstu do znalezienia",
            /* de */ "Text ",
            /* en */ "Text " }; 
            public Model getSearchTextObject() {
                return new DictionaryM(SEARCH_TEXT_OBJECT, langModel);
            }
        
    private final String[] INCORRECT_EXPR = {
            /* pl */"Wyrażenie jest nieprawidłowe.",
            /* de */ "Funktion ist inkorrekt",
            /* en */ "Expression is incorrect" }; 
            public Model getIncorrectExpr() {
                return new DictionaryM(INCORRECT_EXPR, langModel);
            }
        
    private final String[] ODDL_NOT_SET_ARGS = {
            /* pl */"Ustaw brakujące parametry",
            /* de */ "Fehlende Parameter festlegen",
            /* en */ "Set missing parameters" }; 
            public Model getOddlNotSetArgs() {
                return new DictionaryM(ODDL_NOT_SET_ARGS, langModel);
            }
        
    /**
     * The German and English entries end with a space after the colon, the Polish one does not.
     */
    private final String[] GRID_HEADER = {
            /* pl */"Nagłówek zestawienia:",
            /* de */ "Listing header: ",
            /* en */ "Listing header: " }; 
            public Model getGridHeader() {
                return new DictionaryM(GRID_HEADER, langModel);
            }
        
    /**
     * The dashes and the spaces around them belong to the text in every language. The getter
     * passes them unchanged.
     */
    private final String[] SELECT_EXPR = {
            /* pl */"- wyrażenie - ",
            /* de */ "- Formel - ",
            /* en */ "- expression - " }; 
            public Model getSelectExpr() {
                return new DictionaryM(SELECT_EXPR, langModel);
            }
        
    /**
     * The Polish entry ends with a space after the % marker and the German and English ones do
     * not. That space is part of the stored text.
     */
    private final String[] ABOUT_BUILD = {
            /* pl */"Kompilacja: % ",
            /* de */ "Build: %",
            /* en */ "Build: %" }; 
            /**
             * The only getter in this group that passes an argument. Every ABOUT_BUILD entry holds
             * exactly one % marker, matching the single build model passed here.
             */
            public Model getAboutBuild(Model build) {
                return new DictionaryM(ABOUT_BUILD, langModel, build);
            }
        
    private final String[] ADD_EXISTS_ACTION_NAME = {
            /* pl */"Istnieje",
            /* de */ "Existiert",
            /* en */ "Exists" }; 
            public Model getAddExistsActionName() {
                return new DictionaryM(ADD_EXISTS_ACTION_NAME, langModel);
            }
        
    private final String[] EDIT_COND_SEL = {
            /* pl */"Edytuj selekcję...",
            /* de */ "Edit Auswahl...",
            /* en */ "Edit Selection..." }; 
            public Model getEditCondSel() {
                return new DictionaryM(EDIT_COND_SEL, langModel);
            }
        
    /**
     * The Polish entry carries a single & while the German and English ones carry none. Each array
     * entry is independent of the others.
     */
    private final String[] EDIT_CHART_VGRID_WALL_CONTEXT_MENU = {
            /* pl */"Format&uj wygląd serii Formatuj pionową ścianę...",
            /* de */ "Vertikale Diagrammwand formatieren...",
            /* en */ "Format Vertical Wall..." }; 
            public Model getEditChartVgridWallContextMenu() {
                return new DictionaryM(EDIT_CHART_VGRID_WALL_CONTEXT_MENU, langModel);
            }
        
    private final String[] UFSCOMP_CUSTOM_MODE = {
            /* pl */"Ustawienia użytkownika",
            /* de */ "Benutzereinstellungen",
            /* en */ "User settings" }; 
            public Model getUfscompCustomMode() {
                return new DictionaryM(UFSCOMP_CUSTOM_MODE, langModel);
            }
        
    private final String[] FORMAT_EXPR_NOT_SELECTED = {
            /* pl */"Nie wybrano wyrażenia do sformatowania",
            /* de */ "Die Formatierungsformel wurde nicht selektiert.",
            /* en */ "Expression to format has not been selected" }; 
            public Model getFormatExprNotSelected() {
                return new DictionaryM(FORMAT_EXPR_NOT_SELECTED, langModel);
            }
        
    private final String[] ADD_MULTIPLE_GROUP_ITEMS_MENU = {
            /* pl */"Grupuj &wg wybranych kryteriów...",
            /* de */ "Gruppiere nach &selektierten Elementen...",
            /* en */ "Group by &Selected Items..." }; 
            public Model getAddMultipleGroupItemsMenu() {
                return new DictionaryM(ADD_MULTIPLE_GROUP_ITEMS_MENU, langModel);
            }
        
    private final String[] UFNAMES_OPTIONS = {
            /* pl */"Przyjazny schemat",
            /* de */ "Angepasstes Nuzterschema",
            /* en */ "User-Friendly Schema" }; 
            /**
             * Returns the same kind of DictionaryM as the other getters, built from
             * UFNAMES_OPTIONS and langModel.
             */
            public Model getUfnamesOptions() {
                return new DictionaryM(UFNAMES_OPTIONS, langModel);
            }
        
    private final String[] MODIFICATION = {
            /* pl */"Modyfikacje warunkowe",
            /* de */ "Bedingte Änderungen",
            /* en */ "Conditional modifications" }; 
            public Model getModification() {
                return new DictionaryM(MODIFICATION, langModel);
            }
        
    private final String[] SEARCH_NOT_FOUND = {
            /* pl */"Tekst nie został znaleziony",
            /* de */ "Text wurde nicht gefunden",
            /* en */ "Text not found" }; 
            public Model getSearchNotFound() {
                return new DictionaryM(SEARCH_NOT_FOUND, langModel);
            }
        
    private final String[] HANGING_INDENTATION = {
            /* pl */"Wysunięcie",
            /* de */ "Hängend",
            /* en */ "Hanging" }; 
            public Model getHangingIndentation() {
                return new DictionaryM(HANGING_INDENTATION, langModel);
            }
        
    private final String[] UFS_TOOLBOX = {
            /* pl */"Dane",
            /* de */ "Daten",
            /* en */ "Data" }; 
            public Model getUfsToolbox() {
                return new DictionaryM(UFS_TOOLBOX, langModel);
            }
        
    /**
     * All three translations keep two % markers and the same three lines split by \n. A new
     * translation needs both markers, and in the same sentence order, to stay in step with the two
     * attribute names it stands for.
     */
    private final String[] USER_DEF_REL_EQ_COND_TYPES_MISMATCH = {
            /* pl */"Typy atrybutów % i % nie zgadzają się.\nMoże to prowadzić do błędów w raporcie.\nCzy chcesz stworzyć warunek mimo to?",
            /* de */ "Die Attributtypen % und % passen nicht zueinander.\nDieses kann zu Fehlern im Report führen.\nWollen Sie diese Bedingung erstellen?",
            /* en */ "Types of attributes % and % do not match.\nThis may lead to errors in the report.\nDo you want to create this condition?" }; 
            /**
             * The models array is passed on as given, together with langModel. The text it goes
             * with has two % markers in every language.
             */
            public Model getUserDefRelEqCondTypesMismatch(Model[] models) {
                return new DictionaryM(USER_DEF_REL_EQ_COND_TYPES_MISMATCH, langModel, models);
            }
        
    /**
     * Identical in all three languages. It keeps three entries for the same reason as every other
     * array.
     */
    private final String[] DATA_SOURCE_HIST_BROWSER_XSD = {
            /* pl */"XSD",
            /* de */ "XSD",
            /* en */ "XSD" }; 
            public Model getDataSourceHistBrowserXsd() {
                return new DictionaryM(DATA_SOURCE_HIST_BROWSER_XSD, langModel);
            }
        
    private final String[] REGISTER_DIALOG_TITLE = {
            /* pl */"Rejestracja programu",
            /* de */ "Programmregistrierung",
            /* en */ "Program Registration" }; 
            public Model getRegisterDialogTitle() {
                return new DictionaryM(REGISTER_DIALOG_TITLE, langModel);
            }
        
    private final String[] DEF_HTAB_SIZE_NAME = {
            /* pl */"Domyślne tabulatory dokumentu:",
            /* de */ "Standardtabulatoren",
            /* en */ "Default document tabulators" }; 
            public Model getDefHtabSizeName() {
                return new DictionaryM(DEF_HTAB_SIZE_NAME, langModel);
            }
        
    private final String[] USE_DEFAULT_FORMAT = {
            /* pl */"Używaj domyślnego formatowania przy przeciąganiu",
            /* de */ "Benutze das Standardformat beim Einfügen",
            /* en */ "Use default format on paste" }; 
            public Model getUseDefaultFormat() {
                return new DictionaryM(USE_DEFAULT_FORMAT, langModel);
            }
        
    private final String[] ADD_GROUP_ITEM_BY_EXPR_MENU = {
            /* pl */"&Dodaj kryterium grupowania",
            /* de */ "Gruppierungs&element hinzufügen",
            /* en */ "&Add Group Item" }; 
            public Model getAddGroupItemByExprMenu() {
                return new DictionaryM(ADD_GROUP_ITEM_BY_EXPR_MENU, langModel);
            }
        
    private final String[] GRID_HEADER_FOOTER_MENU = {
            /* pl */"Nagłówki i stopki...",
            /* de */ "Kopf- und Fußzeile...",
            /* en */ "Headers and Footers..." }; 
            public Model getGridHeaderFooterMenu() {
                return new DictionaryM(GRID_HEADER_FOOTER_MENU, langModel);
            }
        
    private final String[] CHART_STYLE_CLASSIC = {
            /* pl */"styl klasyczny",
            /* de */ "klassischer Stil",
            /* en */ "classic style" }; 
            public Model getChartStyleClassic() {
                return new DictionaryM(CHART_STYLE_CLASSIC, langModel);
            }
        
    private final String[] REPOSED_REPORT_SAVE_AS = {
            /* pl */"Zapisz",
            /* de */ "Speichern",
            /* en */ "Save" }; 
            public Model getReposedReportSaveAs() {
                return new DictionaryM(REPOSED_REPORT_SAVE_AS, langModel);
            }
        
    private final String[] FONT_ACTION_NAME = {
            /* pl */"Czcionka...",
            /* de */ "Schrift...",
            /* en */ "Font..." }; 
            public Model getFontActionName() {
                return new DictionaryM(FONT_ACTION_NAME, langModel);
            }
        
    /**
     * Each entry holds exactly one % marker, and the period after it is part of the text in all
     * three languages.
     */
    private final String[] USERDEFREL_DIALOG_UNKNOWN_ENTITY = {
            /* pl */"Nieznana tabela: %.",
            /* de */ "Unbekannte Tabelle: %.",
            /* en */ "Unknown table: %." }; 
            /**
             * Passes the single entity model that goes with the one % marker in
             * USERDEFREL_DIALOG_UNKNOWN_ENTITY.
             */
            public Model getUserdefrelDialogUnknownEntity(Model entity) {
                return new DictionaryM(USERDEFREL_DIALOG_UNKNOWN_ENTITY, langModel, entity);
            }
        
    private final String[] FILTER_VALUE_LIST_ARG_KIND = {
            /* pl */"wartość z listy",
            /* de */ "Wert aus einer Liste",
            /* en */ "value from a list" }; 
            public Model getFilterValueListArgKind() {
                return new DictionaryM(FILTER_VALUE_LIST_ARG_KIND, langModel);
            }
        
    private final String[] EXPR_ERROR_FILTER = {
            /* pl */"Błąd w filtrowaniu",
            /* de */ "Fehler des Filters",
            /* en */ "Error for filter" }; 
            public Model getExprErrorFilter() {
                return new DictionaryM(EXPR_ERROR_FILTER, langModel);
            }
        
    private final String[] ZOOM_APPMENU = {
            /* pl */"Powięk&szenie...",
            /* de */ "&Zoom...",
            /* en */ "&Zoom..." }; 
            public Model getZoomAppmenu() {
                return new DictionaryM(ZOOM_APPMENU, langModel);
            }
        
    private final String[] CHART_Y_AXIS_LABEL_OBJECT = {
            /* pl */"etykiety osi Y",
            /* de */ "Y-Achsenbezeichner",
            /* en */ "Y Axis label" }; 
            public Model getChartYAxisLabelObject() {
                return new DictionaryM(CHART_Y_AXIS_LABEL_OBJECT, langModel);
            }
        
    /**
     * Same wording as EXPAND_INNER_APPMENU, with the & moved. Changing this array does not touch
     * the app-menu text.
     */
    private final String[] EXPAND_INNER_ACTION_NAME = {
            /* pl */"Ro&zwiń wyrażenia dla kopiowania",
            /* de */ "Formel zum Kopieren exp&andieren",
            /* en */ "Exp&and Expressions for Copying" }; 
            public Model getExpandInnerActionName() {
                return new DictionaryM(EXPAND_INNER_ACTION_NAME, langModel);
            }
        
    private final String[] PDF_ERROR_FILE_NEW_CANNOT_CREATE = {
            /* pl */"Nie udało się utworzyć nowego pliku",
            /* de */ "Erzeugung der neuen Datei fehlgeschlagen",
            /* en */ "Creation of new file failed" }; 
            /**
             * Each call builds a new DictionaryM from PDF_ERROR_FILE_NEW_CANNOT_CREATE and
             * langModel.
             */
            public Model getPdfErrorFileNewCannotCreate() {
                return new DictionaryM(PDF_ERROR_FILE_NEW_CANNOT_CREATE, langModel);
            }
        
}
