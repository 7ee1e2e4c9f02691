/*
 * Shows the available expression functions as a three-level tree and reports selections and double
 * clicks back through a FunctionsTreeMM. The whole tree is built once in the constructor from
 * FunctionHelper's function types and held as a TreeView in a SimpleModel, which the tree
 * component displays; selection changes are written back into that model. Top-level nodes are
 * function categories without data, and second-level nodes carry a FunctionSpec. Third-level
 * nodes, present only for functions whose kind supplies an ArgSpec, carry a FunctionArgSpec. Node
 * labels are signatures such as name(args) : type, built from dictionary strings for each argument
 * type.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator;

import lorvotec.ui.appLogic.ctrls.exprcreator.helpers.FunctionHelper;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.Arg;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ArgArr;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ArgNameOpt;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ArgSpec;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ArgSpecArr;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ArgSpecItem;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ArgType;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ArgTypeCounter;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ArgTypePair;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.Args;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.FunctionArgSpec;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.FunctionSpec;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.FunctionSpecKind;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.FunctionSpecs;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.FunctionTreeNodeData;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.FunctionType;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.FunctionTypes;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.SpecialFunctionsAccess;
import lorvotec.ui.appLogic.helpers.TreeViewHelper;
import lorvotec.ui.appLogic.resources.Config;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.base.SingleTreeMM;
import lorvotec.ui.compLib.types.EditableOption;
import lorvotec.ui.compLib.types.TreeChildren;
import lorvotec.ui.compLib.types.TreeNodePtr;
import lorvotec.ui.compLib.types.TreeView;
import lorvotec.ui.compLib.types.TreeViewNode;
import lorvotec.ui.compLib.types.TreeViewNodes;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.models.ConstModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

import schema.runtime.datatypes.ImmObject;

public class FunctionsTree
{
    private final SimpleModel functionsSM;
    private final FunctionsTreeMM functionsMM;
    private final CompHandle comp;
    
    /**
     * Receives tree events: insert calls come from double clicks and selected calls from selection
     * changes. selectedEmpty fires for category nodes or for pointers that find no node data.
     */
    public interface FunctionsTreeMM
    {
        void insertFunction(FunctionSpec fs);
        void insertFunctionWithArgSpec(FunctionArgSpec fs);
        
        void selectedFunction(FunctionSpec fs);
        void selectedFunctionWithArgSpec(FunctionArgSpec fa);
        void selectedEmpty();
    }
    
    public FunctionsTree(CompsFactory cFactory, FunctionsTreeMM functionsMM, SpecialFunctionsAccess access, Dictionary dict)
    {
        this.functionsMM = functionsMM;
        // The model must exist before createTreeComp runs, because its model view is handed to the
        // tree component there.
        functionsSM = new SimpleModel(createTreeModel(access, dict));
        comp = createTreeComp(cFactory);
    }
    
    public CompHandle getHandle()
    {
        return comp;
    }
    
    private CompHandle createTreeComp(CompsFactory cFactory)
    {
        SingleTreeMM treeMM = new SingleTreeMM()
        {
            // Dragging is refused and expand does nothing, since every node is created up front.
            @Override
            public boolean startDrag(boolean special)
            {
                return false;
            }
            
            @Override
            public void expand(TreeNodePtr ptr)
            {

            }
            
            // The new pointer is stored in the model first so the displayed selection follows the
            // click; the node data is then looked up and one of the three selected callbacks
            // fires. Node data of any other kind throws.
            @Override
            public void setSelectedNode(TreeNodePtr ptr)
            {
                TreeView tv = (TreeView)functionsSM.get();
                
                tv = tv.setNodePtr(ptr);
                functionsSM.set(tv);
                
                FunctionTreeNodeData data = tryGetData(tv.getNodes(), ptr);
                if (data == null) functionsMM.selectedEmpty();
                else if (data.isFuncSpec()) functionsMM.selectedFunction(data.asFuncSpec());
                else if (data.isArgSpec()) functionsMM.selectedFunctionWithArgSpec(data.asArgSpec());
                else throw Err.errM(data);
            }

            // Unlike selection, a double click leaves the stored TreeView unchanged and ignores
            // category nodes, whose data is null.
            @Override
            public void handleDoubleClick(TreeNodePtr ptr)
            {
                TreeView tv = (TreeView)functionsSM.get();
                
                FunctionTreeNodeData data = tryGetData(tv.getNodes(), ptr);
                if (data != null)
                {
                    if (data.isFuncSpec()) functionsMM.insertFunction(data.asFuncSpec());
                    else if (data.isArgSpec()) functionsMM.insertFunctionWithArgSpec(data.asArgSpec());
                    else throw Err.errM(data);
                }
            }
            
            private FunctionTreeNodeData tryGetData(TreeViewNodes nodes, TreeNodePtr ptr)
            {
                // top-level nodes are function categories and carry no data
                if (ptr.size() == 1) return null;
                else return tryGetFuncData(nodes, ptr);
            }
            
            // Returns null both when the pointer matches no node and when the node has no data.
            // The cast holds because every node built in this class carries either null or a
            // FunctionTreeNodeData.
            private FunctionTreeNodeData tryGetFuncData(TreeViewNodes root, TreeNodePtr ptr)
            {
                TreeViewNode node = TreeViewHelper.tryFindTreeNode(root, ptr);
                ImmObject obj = node == null ? null : node.tryGetData();
                return (FunctionTreeNodeData)obj;
            }

            
        };
        
        // The tree size comes from Config, and the context menu is a constant built by a fresh
        // Menu.SimpleCreator.
        return cFactory.createSingleTree(Config.EXPR_CREATOR_TREE_SIZE, functionsSM.getModel(), treeMM, new ConstModel(new Menu.SimpleCreator().getMenu())); 
    }
    
    /**
     * Starts with an empty node pointer, so nothing is selected until the user clicks. Dictionary
     * strings are read during this build, so labels reflect the dictionary at construction.
     */
    private static TreeView createTreeModel(SpecialFunctionsAccess access, Dictionary dict)
    {
        FunctionTypes funcs = FunctionHelper.getFunctions(access, dict);
        TreeViewNodes nodes = convertFuncTypesToNodes(funcs, dict);
        
        TreeNodePtr sel = TreeNodePtr.EMPTY;
        
        return TreeView.create(sel, nodes);
    }
    
    /**
     * Each FunctionType becomes a category node labelled with its type string, with its index as
     * id and its functions as children.
     */
    private static TreeViewNodes convertFuncTypesToNodes(FunctionTypes funcs, Dictionary dict)
    {
        int img = 24;
        TreeViewNodes root = TreeViewNodes.EMPTY;
        for (int i = 0; i < funcs.size(); i++)
        {
            FunctionType func = funcs.get(i);
            TreeViewNodes children = convertFuncTypeToNodes(func.getFuncs(), dict);
            root = root.add(mkNode(i, img, func.getType(), children, null));
        }
        return root;
    }
    
    /**
     * A function node gets children only if its kind yields an ArgSpec; otherwise children is null
     * and mkNode makes it a leaf. Ids are indexes within the category.
     */
    private static TreeViewNodes convertFuncTypeToNodes(FunctionSpecs funcs, Dictionary dict)
    {
        int img = 87;
        TreeViewNodes nodes = TreeViewNodes.EMPTY;
        for (int i = 0; i < funcs.size(); i++)
        {
            FunctionSpec func = funcs.get(i);
            String spec = getFuncSpecLabel(func, dict);
            ArgSpec argSpec = tryGetArgSpec(func.getKind());
            TreeViewNodes children = argSpec == null ? null : getNodesForArgSpec(argSpec, func, dict);
            FunctionTreeNodeData data = FunctionTreeNodeData.createFuncSpec(func);
            nodes = nodes.add(mkNode(i, img, spec, children, data));
            
        }
        return nodes;
    }
    
    /**
     * Only function and local-function kinds can carry an ArgSpec; value, infix and prefix kinds
     * return null, and an unknown kind throws.
     */
    private static ArgSpec tryGetArgSpec(FunctionSpecKind kind)
    {
        if (kind.isValue()) return null;
        else if (kind.isFunc()) return kind.asFunc().tryGetArgSpec();
        else if (kind.isInfix()) return null;
        else if (kind.isPrefix()) return null;
        else if (kind.isLocalFunc()) return kind.asLocalFunc().tryGetArgSpec();
        else throw Err.errM(kind);    
    }
    
    /**
     * Makes one leaf per ArgSpecItem. Its label is the function signature with argument
     * argSpec.getArg() replaced by the item's quoted spec, and its data records the item index,
     * the item's description and the function.
     */
    private static TreeViewNodes getNodesForArgSpec(ArgSpec argSpec, FunctionSpec func, Dictionary dict)
    {
        int img = 87;
        ArgSpecArr arr = argSpec.getSpec();
        TreeViewNodes nodes = TreeViewNodes.EMPTY;
        for (int i = 0; i < arr.size(); i++)
        {
            ArgSpecItem item = arr.get(i);
            String spec = getFuncWithArgSpec(argSpec.getArg(), item, func, dict);
            FunctionArgSpec fas = FunctionArgSpec.create(i, item.getDesc(), func);
            FunctionTreeNodeData data = FunctionTreeNodeData.createArgSpec(fas);
            
            nodes = nodes.add(mkNode(i, img, spec, null, data));
            
        }
        return nodes;
    }
    
    /**
     * Reached only for function and local-function kinds, matching tryGetArgSpec; other kinds
     * throw. Both branches pass false for isLocal, so these labels always have brackets.
     */
    private static String getFuncWithArgSpec(int ix, ArgSpecItem item, FunctionSpec func, Dictionary dict)
    {
        FunctionSpecKind kind = func.getKind();
        if (kind.isValue()) throw Err.err();
        if (kind.isFunc())
        {
            String desc = getArgFuncLabel(func.getName(), kind.asFunc(), false, ix, item.getSpec(), dict);
            return getFuncLabel(desc, func.getResult(), dict);
        }
        else if (kind.isInfix()) throw Err.err();
        else if (kind.isPrefix()) throw Err.err();
        else if (kind.isLocalFunc())
        {
            String desc = getArgFuncLabel(func.getName(), kind.asLocalFunc(), false, ix, item.getSpec(), dict);
            return getFuncLabel(desc, func.getResult(), dict);
        }
        else throw Err.errM(kind);
    }
    
    /**
     * The id is the sibling index as a string, so it is unique only among siblings. A null
     * childrenOrNull yields TreeChildren.createNone rather than an empty child list.
     */
    private static TreeViewNode mkNode(int id, int img, String label, TreeViewNodes childrenOrNull, ImmObject dataOrNull)
    {
        TreeChildren tchildren;
        
        if (childrenOrNull == null) tchildren = TreeChildren.createNone();
        else tchildren = TreeChildren.createChildren(childrenOrNull);
        String sid = String.valueOf(id);
        return TreeViewNode.create(sid, label, EditableOption.createNo(), img, img, null, dataOrNull, tchildren);
    }
    
    /**
     * Label shapes, with T the dictionary label of the result type: a value is name : T, infix is
     * A name B : T, prefix is name A : T, and a function is name(args) : T. A local function
     * without arguments drops the brackets, giving name : T.
     */
    private static String getFuncSpecLabel(FunctionSpec func, Dictionary dict)
    {
        FunctionSpecKind kind = func.getKind();
        if (kind.isValue()) return getFuncLabel(func.getName(), func.getResult(), dict);
        else if (kind.isFunc())
        {
            String desc = getArgFuncLabel(func.getName(), kind.asFunc(), false, -1, null, dict);
            return getFuncLabel(desc, func.getResult(), dict);
        }
        else if (kind.isInfix())
        {
            ArgTypePair args = kind.asInfix();
            String desc = getArgInfixLabel(func.getName(), args, dict);
            return getFuncLabel(desc, func.getResult(), dict);
        }
        else if (kind.isPrefix())
        {
            ArgType arg = kind.asPrefix();
            String desc = getArgPrefixLabel(func.getName(), arg, dict);
            return getFuncLabel(desc, func.getResult(), dict);
        }
        else if (kind.isLocalFunc())
        {
            String desc = getArgFuncLabel(func.getName(), kind.asLocalFunc(), true, -1, null, dict);
            return getFuncLabel(desc, func.getResult(), dict);
        }
        else throw Err.errM(kind);        
    }
    
    private static String getArgPrefixLabel(String name, ArgType arg, Dictionary dict)
    {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append(name);
        buffer.append(' ');
        buffer.append(getFuncArgLabel(arg, dict));
        
        return buffer.toString();
    }
    
    private static String getArgInfixLabel(String name, ArgTypePair args, Dictionary dict)
    {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append(getFuncArgLabel(args.getFirst(), dict));
        buffer.append(' ');
        buffer.append(name);
        buffer.append(' ');
        buffer.append(getFuncArgLabel(args.getSecond(), dict));
        
        return buffer.toString();
    }
    
    /**
     * For a local function with no arguments, no brackets are written, giving name, or name...
     * when infinity is set. An infinite list with arguments ends with , ... after the last one.
     */
    private static String getArgFuncLabel(String name, Args args, boolean isLocal, int argSpecIx, String argSpecOrNull, Dictionary dict)
    {
        int argCount = args.getArgs().size();
        boolean brackets = !isLocal || (isLocal && argCount > 0);
        StringBuffer buffer = new StringBuffer();
        
        buffer.append(name);
        if (brackets) buffer.append("(");
        
        buffer.append(getArgLabels(args.getArgs(), argSpecIx, argSpecOrNull, dict));
        
        if (args.getInfinity())
        {
            if (argCount > 0) buffer.append(", ");
            buffer.append("...");
        }
        
        if (brackets) buffer.append(")");
        
        return buffer.toString();
    }
    
    /**
     * Builds the comma-separated argument list; an empty list gives an empty string. Example with
     * three unnamed arguments Integer, String, Integer and integer label I: both integers repeat,
     * so both get indexes, giving I1, S, I2, while the single String gets none.
     */
    private static String getArgLabels(ArgArr arr, int argSpecIx, String argSpecOrNull, Dictionary dict)
    {
        int L = arr.size();
        // Without spec text, no position is replaced, whatever index was passed.
        argSpecIx = argSpecOrNull == null ? -1 : argSpecIx;
        
        StringBuffer buffer = new StringBuffer();
                
        ArgTypeCounter counter = ArgTypeCounter.create(0, 0, 0, 0, 0, 0, 0, 0, 0);
                
        int N = L - 1;
        for (int j = 0; j < L; j++)
        {
            Arg arg = arr.get(j);
            String argName = getFuncArgNameLabel(arg.getName());
            
            // unnamed args that occur more than once get a running index per type
            boolean has = argName.length() == 0 && arr.remove(j).find(arg) >= 0;
            
            if (j == argSpecIx)
            {
                buffer.append("\"");
                buffer.append(argSpecOrNull);
                buffer.append("\"");
                
                // The counter still advances for the replaced argument, with no text written, so
                // later arguments of the same type keep their numbers; for example, replacing the
                // first of two unnamed integers gives "spec", I2.
                if (has) counter = insertArgIxLabel(arg.getType(), counter, null);
            }
            else
            {
                buffer.append(argName);
                
                // Named arguments appear as name : type; unnamed ones show only the type.
                if (argName.length() > 0) buffer.append(" : ");
                buffer.append(getFuncArgLabel(arg.getType(), dict));
                
                if (has) counter = insertArgIxLabel(arg.getType(), counter, buffer);
            }
            if (j < N) buffer.append(", ");
        }
        
        return buffer.toString();
    }
    
    private static String getFuncArgNameLabel(ArgNameOpt name)
    {
        if (name.isNone()) return "";
        else if (name.isValue()) return name.asValue();
        else throw Err.errM(name);
    }
    
    /**
     * Increments the counter field for the argument's type and, when a buffer is given, appends
     * the new value, so the first occurrence of a type gets 1. Callers must carry on with the
     * returned counter, and an unknown type throws.
     */
    private static ArgTypeCounter insertArgIxLabel(ArgType arg, ArgTypeCounter counter, StringBuffer bufferOrNull)
    {
        int ix = 0;
        
        if (arg.isExpr())
        {
            counter = counter.setExpr(counter.getExpr() + 1);
            ix = counter.getExpr();
        }
        else if (arg.isInteger())
        {
            counter = counter.setInteger(counter.getInteger() + 1);
            ix = counter.getInteger();
        }
        else if (arg.isBool())
        {
            counter = counter.setBool(counter.getBool() + 1);
            ix = counter.getBool();
        }
        else if (arg.isDecimal())
        {
            counter = counter.setDecimal(counter.getDecimal() + 1);
            ix = counter.getDecimal();
        }
        else if (arg.isString())
        {
            counter = counter.setString(counter.getString() + 1);
            ix = counter.getString();
        }
        else if (arg.isDatetime())
        {
            counter = counter.setDatetime(counter.getDatetime() + 1);
            ix = counter.getDatetime();
        }
        else if (arg.isListing())
        {
            counter = counter.setListing(counter.getListing() + 1);
            ix = counter.getListing();
        }
        else if (arg.isField())
        {
            counter = counter.setField(counter.getField() + 1);
            ix = counter.getField();
        }
        else if (arg.isDataSet())
        {
            counter = counter.setDataSet(counter.getDataSet() + 1);
            ix = counter.getDataSet();
        }
        else throw Err.errM(arg);
                
        if (bufferOrNull != null) bufferOrNull.append(ix);
        
        return counter;
    }
    
    private static String getFuncLabel(String name, ArgType result, Dictionary dict)
    {
        return new StringBuffer().append(name).append(" : ").append(getFuncArgLabel(result, dict)).toString();
    }
    
    /**
     * Maps each argument type to its dictionary string model; any other type throws.
     */
    private static String getFuncArgLabel(ArgType type, Dictionary dict)
    {
        if (type.isInteger()) return getStr(dict.getInteger());
        else if (type.isBool()) return getStr(dict.getBoolean());
        else if (type.isDecimal()) return getStr(dict.getDecimal());
        else if (type.isString()) return getStr(dict.getString());
        else if (type.isDatetime()) return getStr(dict.getDateTime());
        else if (type.isExpr()) return getStr(dict.getExprType());
        else if (type.isListing()) return getStr(dict.getListingType());
        else if (type.isField()) return getStr(dict.getFieldType());
        else if (type.isDataSet()) return getStr(dict.getDataSetType());
        else throw Err.errM(type);        
    }
    
    /**
     * Reads the model's current value; the cast expects the dictionary models to hold Strings.
     */
    private static String getStr(Model strModel)
    {
        return (String)strModel.get();
    }
    
}
