/*
 * Builds and holds a tree of the fields, variables, base references and aggregations a filter can
 * be built from, and shows it as a labelled tree panel. The whole tree is a TreeView kept in one
 * SimpleModel; every node built here carries a FilterTreeNode as its data and a positional id. The
 * constructor builds the top level and most subtrees eagerly, while to-one relations stay lazy
 * until the tree view's expand callback asks for them, which rewrites the model. getSelectedModel
 * turns the model's current selection pointer into a FilterTreeNodeOption, and a double click or
 * the context menu runs the caller's add action.
 */
package lorvotec.ui.appLogic.filter;

import lorvotec.logic.intf.types.AggregationFilterArg;
import lorvotec.logic.intf.types.AggregationFilterExp;
import lorvotec.logic.intf.types.AttrExpr;
import lorvotec.logic.intf.types.AttrRefExpr;
import lorvotec.logic.intf.types.EntityField;
import lorvotec.logic.intf.types.FilterAvailableBaseRef;
import lorvotec.logic.intf.types.FilterAvailableBaseRefs;
import lorvotec.logic.intf.types.FilterAvailableFields;
import lorvotec.logic.intf.types.FilterAvailableVarRefArray;
import lorvotec.logic.intf.types.ForExprFilterExpr;
import lorvotec.logic.intf.types.ValueRefExpr;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.AggrFunction;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.ufn.intf.types.ExprWithName;
import lorvotec.ui.appLogic.erschema.types.AttrRefOrValExpr;
import lorvotec.ui.appLogic.erschema.types.EntityAttrOrExpr;
import lorvotec.ui.appLogic.erschema.types.EntityAttrOrExprArray;
import lorvotec.ui.appLogic.erschema.types.EntityRel;
import lorvotec.ui.appLogic.erschema.types.EntityRelArray;
import lorvotec.ui.appLogic.erschema.types.ToEntityRel;
import lorvotec.ui.appLogic.filter.types.AggregationNode;
import lorvotec.ui.appLogic.filter.types.EntityRefNode;
import lorvotec.ui.appLogic.filter.types.FilterTreeNode;
import lorvotec.ui.appLogic.filter.types.FilterTreeNodeOption;
import lorvotec.ui.appLogic.helpers.TreeViewHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.Action;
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
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

import schema.runtime.datatypes.ImmObject;

class FilterTreeComp {
  /**
   * Shared data for every group node (per-function groups and the nested "other elements" group);
   * tryExpand returns null for it, so groups are never expanded lazily.
   */
  private static final FilterTreeNode AGGREGATIONS_NODE=FilterTreeNode.createAggregations();
  private static final TreeViewNodes EMPTY_NODES=TreeViewNodes.EMPTY;
  /**
   * Constant boolean "true" condition used as the where-part of the ForEntity built for to-many
   * relations, so aggregations run over all related records.
   */
  private static final ValueExprWithText TRUE_FILTER=ValueExprWithText.create("",ValueExpr.createConstVal(TypedValue.create("true",DataType.createBoolean())));
  private static final FilterTreeNode REL_TO_MANY=FilterTreeNode.createRelToMany();
  private static final AggrFunction MIN=AggrFunction.createMin();
  private static final AggrFunction MAX=AggrFunction.createMax();
  private static final AggrFunction AVG=AggrFunction.createAvg();
  private static final AggrFunction SUM=AggrFunction.createSum();
  private static final TreeChildren NONE_NODE=TreeChildren.createNone();
  /**
   * The tree gets FIELDS_WIDTH by HEIGHT-20, that is 200 by 300.
   */
  private static final int HEIGHT=320;
  private static final int FIELDS_WIDTH=200;

  private final SimpleModel treeModel;
  private final Dictionary dictionary;
  private final CompsFactory cFactory;
  private final FilterMgr.EntityFunc entityFunc;
  private final FilterMgr.EntityLabelFunc labelFunc;
  /**
   * Environment reference (local 0,0) used for the root entity's attributes and for aggregation
   * attributes, always with an empty link path.
   */
  private static final EnvRef TOP_REF=EnvRef.create(EnvRefKind.mkLocal(0,0),EntityRef.create("DEPRECATED"));

  /**
   * The tree is built at construction from avlFields; afterwards only lazy to-one nodes change,
   * through doExpand.
   */
  public FilterTreeComp(
    FilterAvailableFields avlFields, CompsFactory cFact, FilterMgr.EntityFunc entityFunc,
    FilterMgr.EntityLabelFunc labelFunc, Dictionary dictionary
  ) {
    cFactory=cFact;
    this.entityFunc=entityFunc;
    this.labelFunc=labelFunc;
    this.dictionary=dictionary;
    treeModel=new SimpleModel(createTreeView(avlFields));
  }

  public CompHandle getHandle(Action addAction){
    // Each call creates a new panel, but all panels share the same treeModel, so selection and
    // expansion are seen by all of them.
    return createAvlFields(addAction);
  }

  public Model getSelectedModel(){
    // Maps the whole TreeView held by the tree model to an option: the filter node under the
    // selection pointer, or None when the pointer finds no node or the node has no data.
    Filter filter=new Filter(){
      public Object filter(Object o){
        TreeView tv=(TreeView)o;
        TreeViewNode node=TreeViewHelper.tryFindTreeNode(tv.getNodes(),tv.getNodePtr());
        ImmObject selected=node==null ? null : node.tryGetData();
        // è un nodo di filtro?
        FilterTreeNode ret=tryAsFilterTreeNode(selected);
        return ret==null ? FilterTreeNodeOption.createNone(): FilterTreeNodeOption.createFilter(ret);
      }
    };
    return new FilterModel(getTreeModel(),filter);
  }

  /**
   * Plain cast: null passes through as null, while a non-null datum of another type would throw
   * ClassCastException.
   */
  private FilterTreeNode tryAsFilterTreeNode(ImmObject selectedOrNull) {
    return (FilterTreeNode)selectedOrNull;
  }

  /**
   * Top-level order is variable refs, base refs, root entity (only if present), then the
   * expression node; since ids come from positions, this order also fixes the ids.
   */
  private TreeView createTreeView(FilterAvailableFields avlFields) {
    TreeViewNodes nodes=EMPTY_NODES;
    // aggiungo i riferimenti a variabili
    nodes=addVarRefsNodes(nodes,avlFields.getVarRefs());
    // aggiungo i riferimenti a base ref
    nodes=addBaseRefsNodes(nodes,avlFields.getBaseRefs());
    // aggiungo l'entita' root
    EntityField entityOrNull=avlFields.tryGetEntity();
    if ( entityOrNull!=null ){
      nodes=addRootEntityTreeNode(nodes,entityOrNull);
    }
    // aggiungo un nodo per l'expr
    nodes=addNode(nodes,FilterTreeNode.createExpr(),(String)dictionary.getFilterExprName().get(),84,NONE_NODE);

    // seleziono il primo nodo
    TreeNodePtr selected=TreeNodePtr.EMPTY;
    if ( nodes.size()>0 ){
      // Selects the first top-level node, whose id is "/0".
      selected=selected.add(getTreeNodeId(0));
    }
    return TreeView.create(selected,nodes);
  }

  /**
   * One node per base ref, labelled with its id, icon 27; its children are built at once,
   * recursing through nested header/footer base refs.
   */
  private TreeViewNodes addBaseRefsNodes(TreeViewNodes nodes,FilterAvailableBaseRefs baseRefs) {
    int s=baseRefs.size();
    for( int i=0; i<s; i++ ){
      FilterAvailableBaseRef baseRef=baseRefs.get(i);
      FilterTreeNode n=FilterTreeNode.mkBaseRef(baseRef.getId());
      String text=getLabel(baseRef);
      TreeChildren children=createBaseRefNodes(baseRef);
      nodes=addNode(nodes,n,text,27,children);
    }
    return nodes;
  }

  /**
   * Children are the header/footer expressions, then nested base refs, then, only when the base
   * ref has a type, count, exist and aggregation nodes over its detail records, identified by the
   * base ref id.
   */
  private TreeChildren createBaseRefNodes(FilterAvailableBaseRef baseRef) {
    EntityRef entityRefOrNull=baseRef.tryGetType();
    TreeViewNodes nodes=EMPTY_NODES;
    ForExprFilterExpr forExpr=ForExprFilterExpr.createExprId(baseRef.getId());
    nodes=addVarRefsNodes(nodes,baseRef.getHeaderFooterExprs());
    nodes=addBaseRefsNodes(nodes,baseRef.getHeaderFooterBaseRefs());
    if ( entityRefOrNull!=null ){
      nodes=addAggregationNodes(nodes,entityRefOrNull,forExpr,baseRef.getDetailExprs());
    }
    return TreeChildren.createChildren(nodes);
  }

  /**
   * Count and exist leaves (icon 30) come first, then SUM, AVG, MAX and MIN groups in that order;
   * a group with no valid argument is left out by addAggregs.
   */
  private TreeViewNodes addAggregationNodes(TreeViewNodes nodes,EntityRef entityRef,ForExprFilterExpr forExpr,FilterAvailableVarRefArray exprs) {
    FilterTreeNode count=createCountTreeNode(forExpr);
    FilterTreeNode exist=createExistTreeNode(forExpr);
    nodes=addNode(nodes,count,(String)dictionary.getNumberOfRecord().get(),30,NONE_NODE);
    nodes=addNode(nodes,exist,(String)dictionary.getExistRecord().get(),30,NONE_NODE);

    // attributi probabilmente di tipo sum,avg,max,min
    EntityAttrOrExprArray attr=entityFunc.getAllAttrs(entityRef);
    nodes=addAggregs(nodes,createAggregationsNodes(entityRef,attr,exprs,forExpr,SUM),SUM);
    nodes=addAggregs(nodes,createAggregationsNodes(entityRef, attr, exprs, forExpr, AVG),AVG);
    nodes=addAggregs(nodes,createAggregationsNodes(entityRef, attr, exprs, forExpr, MAX),MAX);
    nodes=addAggregs(nodes,createAggregationsNodes(entityRef, attr, exprs, forExpr, MIN),MIN);
    return nodes;
  }

  /**
   * When no variable yields an aggregate for fun, the entity attributes are listed directly;
   * otherwise variables come first and the attributes go into a nested "other elements" group.
   */
  private TreeViewNodes createAggregationsNodes(
    EntityRef entityRef,
    EntityAttrOrExprArray attrs,
    FilterAvailableVarRefArray varRefs,
    ForExprFilterExpr forExpr,
    AggrFunction fun
  ) {
    TreeViewNodes res=EMPTY_NODES;
    // prima aggiungo i nodi per le variabili
    res=addVarRefAggregationNodes(varRefs,forExpr,fun,res);
    // quando non ci sono variabili aggiungo i nodi per l'entity
    if ( res.size()==0 ){
      res=addAttrAggregationNodes(entityRef,attrs,forExpr,fun,res);
    }
    else {
      TreeViewNodes aggr=EMPTY_NODES;
      aggr=addAttrAggregationNodes(entityRef,attrs,forExpr,fun,aggr);
      res=addAggregs(res,aggr,27,(String)dictionary.getOtherElems().get());
    }
    return res;
  }

  private TreeViewNodes addVarRefAggregationNodes(
    FilterAvailableVarRefArray varRefs,
    ForExprFilterExpr forExpr,
    AggrFunction fun,
    TreeViewNodes res
  ) {
    int s=varRefs.size();
    for( int i=0; i<s; i++ ){
      ValueRefExpr refExpr=varRefs.get(i);
      res=addAggreg(res,fun,forExpr,refExpr);
    }
    return res;
  }

  /**
   * Attributes are referenced through TOP_REF and an empty path, whatever entity they belong to.
   */
  private TreeViewNodes addAttrAggregationNodes(EntityRef entityRef,EntityAttrOrExprArray attr,ForExprFilterExpr forExpr,AggrFunction fun,TreeViewNodes res) {
    int s=attr.size();
    for( int i=0; i<s; i++ ){
      ValueRefExpr expr=mkAttrRefExpr(entityRef,attr.get(i),TOP_REF,LinkPath.EMPTY);
      res=addAggreg(res,fun,forExpr,expr);
    }
    return res;
  }

  /**
   * Builds a leaf holding an AggregationFilterExp of fun over refExpr in forExpr; refs whose type
   * FilterArgHelper rejects for fun add nothing.
   */
  private TreeViewNodes addAggreg(TreeViewNodes res,AggrFunction fun,ForExprFilterExpr forExpr,ValueRefExpr refExpr) {
    DataType type= FilterArgHelper.getType(refExpr);
    // con questo type è possibile estrarre le x per il quale fare la min o la max
    if ( !FilterArgHelper.isAggregationType(type,fun) ){
      return res;
    }
    String label=getLabel(refExpr);
    AggregationFilterArg aggrArg=AggregationFilterArg.create(forExpr,refExpr);
    AggregationFilterExp exp=AggregationFilterExp.create(aggrArg,fun);
    FilterTreeNode n=createAggregationNode(AggregationNode.createFun(exp));
    return addNode(res,n,label,getIcon(refExpr),NONE_NODE);
  }

  private TreeViewNodes addAggregs(TreeViewNodes res,TreeViewNodes aggregs,AggrFunction fun) {
    return addAggregs(res,aggregs,30,getLabel(fun));
  }

  /**
   * An empty group adds nothing; otherwise one group node with the shared AGGREGATIONS_NODE data
   * and the aggregates as its children.
   */
  private TreeViewNodes addAggregs(TreeViewNodes res,TreeViewNodes aggregs,int icon,String label) {
    if ( aggregs.size()==0 ){
      return res;
    }
    return addNode(res,AGGREGATIONS_NODE,label,icon,TreeChildren.createChildren(aggregs));
  }

  private FilterTreeNode createExistTreeNode(ForExprFilterExpr forExpr) {
    return createAggregationNode(AggregationNode.createExist(forExpr));
  }

  private FilterTreeNode createCountTreeNode(ForExprFilterExpr forExpr) {
    return createAggregationNode(AggregationNode.createCount(forExpr));
  }

  private FilterTreeNode createAggregationNode(AggregationNode agg) {
    return FilterTreeNode.createAggregation(agg);
  }

  /**
   * Plain attributes become an AttrValueExpr bound to envRef and path with the declared type; user
   * expressions are remapped to envRef and path, and their type is re-resolved from the remapped
   * expression, keeping the declared type when resolution returns null.
   */
  private ValueRefExpr mkAttrRefExpr(EntityRef entityRef,EntityAttrOrExpr entityAttr,EnvRef envRef,LinkPath path) {
    AttrRefOrValExpr ae=entityAttr.getAttrOrExpr();
    DataType type=entityAttr.getType();
    AttrExpr expr;
    if ( ae.isAttr() ){
      expr=AttrExpr.createAttrValueExpr(AttrValueExpr.create(envRef,ae.asAttr(),path,type));
    }
    else if ( ae.isExpr() ){
      ExprWithName ewn=ae.asExpr();
      ewn=remapExpr(ewn,entityRef,envRef,path);
      DataType exprType=entityFunc.tryResolveType(ewn.getExpr());
      if ( exprType!=null ){
        type=exprType;
      }
      expr=AttrExpr.createUserExpr(ewn);
    }
    else{
      // Neither attribute nor expression: raised through Err.errM.
      throw Err.errM(ae);
    }
    // The id is null, so getLabel falls back to labelFunc for these refs.
    return ValueRefExpr.mkAttrRefExpr(null,expr,entityRef,type);
  }


  private ExprWithName remapExpr(ExprWithName ewn,EntityRef entityRef,EnvRef envRef, LinkPath path) {
    ValueExpr expr=ewn.getExpr();
    expr=entityFunc.remapExpr(expr,entityRef,envRef,path);
    ewn=ewn.setExpr(expr);
    return ewn;
  }


  /**
   * The id is "/" plus the current sibling count, so it is positional among siblings, e.g. the
   * third node added gets "/2"; the same icon serves both states and nodes are not editable.
   */
  private TreeViewNodes addNode(TreeViewNodes nodes,FilterTreeNode n,String text,int icon,TreeChildren children) {
    nodes=nodes.add(TreeViewNode.create(getTreeNodeId(nodes.size()),text,EditableOption.createNo(),icon,icon,null,n,children));
    return nodes;
  }

  /**
   * One leaf per variable ref, labelled and iconed from the ref itself.
   */
  private TreeViewNodes addVarRefsNodes(TreeViewNodes nodes,FilterAvailableVarRefArray varRefs) {
    int s=varRefs.size();
    for( int i=0; i<s; i++ ){
      ValueRefExpr v=varRefs.get(i);
      FilterTreeNode f=FilterTreeNode.createRefExpr(v);
      String text=getLabel(v);
      nodes=addNode(nodes,f,text,getIcon(v),NONE_NODE);
    }
    return nodes;
  }

  /**
   * Icon 25 for plain attribute values, 26 for user expressions; any other kind throws.
   */
  private static int getIcon(AttrRefExpr are) {
    AttrExpr ae=are.getAttrExpr();
    if ( ae.isAttrValueExpr() ){
      return 25;
    }
    if ( ae.isUserExpr() ){
      return 26;
    }
    throw Err.errM(ae);
  }
  /**
   * Plain ref expressions share icon 26 with user expressions.
   */
  private static int getIcon(ValueRefExpr e) {
    if ( e.isRefExpr() ){
      return 26;
    }
    if ( e.isAttrRefExpr() ){
      return getIcon(e.asAttrRefExpr());
    }
    throw Err.errM(e);
  }

  /**
   * The root entity is expanded at once from TOP_REF and an empty path and shown under the "other
   * elements" label with icon 24.
   */
  private TreeViewNodes addRootEntityTreeNode(TreeViewNodes nodes,EntityField entity) {
    TreeViewNodes children=expandEntityNode(EntityRefNode.create(entity.getType(),TOP_REF,LinkPath.EMPTY));
    FilterTreeNode entityNode=FilterTreeNode.createEntity();
    return addNode(nodes,entityNode,(String)dictionary.getOtherElems().get(),24,TreeChildren.createChildren(children));
  }

  /**
   * Children are the entity's valid attributes first, then one node per relation; used both at
   * construction and for lazy expansion.
   */
  private TreeViewNodes expandEntityNode(EntityRefNode refNode) {
    EntityRef entity=refNode.getType();
    LinkPath path=refNode.getLink();
    EnvRef envRef=refNode.getEnvRef();
    TreeViewNodes res=createEntityAttrNodes(entity,path,envRef);
    // cerco tutti i nodi relativi a questa entita'
    EntityRelArray rels=entityFunc.getAllRelFromEntity(entity);
    for( int i=0; i<rels.size(); i++ ){
      EntityRel r=rels.get(i);
      ToEntityRel ent;
      FilterTreeNode node;
      TreeChildren children;
      int icon;
      // To-many: a shared REL_TO_MANY node whose aggregation children are built at once over the
      // related records, icon 30.
      if ( r.isToMany() ){
        ent=r.asToMany();
        node=REL_TO_MANY;
        // The relation's link is appended to the current path, e.g. an empty path plus link L
        // gives [L].
        children=createAggregationsNodes(ent.getToEntity(),envRef,path.add(ent.getLink()));
        icon=30;
      }
      else if ( r.isToOne()){
        ent=r.asToOne();
        node=FilterTreeNode.createEntityRef(EntityRefNode.create(ent.getToEntity(),envRef,path.add(ent.getLink())));
        // To-one nodes stay lazy; if entities refer to each other in a cycle, eager expansion here
        // would never end.
        children=TreeChildren.createLazy();
        // Icon 29 when the link carries a user-defined relation, 28 otherwise.
        icon=ent.getLink().tryGetUserDefRel()==null ? 28 : 29;
      }
      else {
        throw Err.errM(r);
      }
      res=addNode(res,node,getLabel(ent),icon,children);
    }
    return res;
  }

  /**
   * Attributes whose type is the error type are skipped; an unsupported type throws in isError.
   */
  private TreeViewNodes createEntityAttrNodes(EntityRef entity,LinkPath path,EnvRef envRef) {
    TreeViewNodes res=EMPTY_NODES;
    EntityAttrOrExprArray attr=entityFunc.getAllAttrs(entity);
    int s=attr.size();
    for( int i=0; i<s; i++ ){
      ValueRefExpr attrRef=mkAttrRefExpr(entity,attr.get(i),envRef,path);
      if ( isValid(attrRef ) ){
        FilterTreeNode f=FilterTreeNode.createRefExpr(attrRef);
        res=addNode(res,f,getLabel(attrRef),getIcon(attrRef),NONE_NODE);
      }
    }
    return res;
  }

  private boolean isValid(ValueRefExpr expr) {
    if ( expr.isRefExpr() ){
      DataType type=expr.asRefExpr().getType();
      return !isError(type);
    }
    else if ( expr.isAttrRefExpr() ){
      DataType type=expr.asAttrRefExpr().getType();
      return !isError(type);
    }
    throw Err.errM(expr);
  }

  /**
   * Integer, boolean, decimal, string and datetime are accepted, error is rejected and any other
   * type throws.
   */
  private boolean isError(DataType type) {
    if ( type.isInteger() ){
      return false;
    }
    if ( type.isBoolean() ){
      return false;
    }
    if ( type.isDecimal() ){
      return false;
    }
    if ( type.isString() ){
      return false;
    }
    if ( type.isDatetime() ){
      return false;
    }
    if ( type.isError() ){
      return true;
    }
    throw Err.errM(type);
  }

  /**
   * The aggregation domain is the link from envRef along path, filtered by TRUE_FILTER; with no
   * variables the attributes are listed directly under each function group.
   */
  private TreeChildren createAggregationsNodes(EntityRef toEntity,EnvRef envRef, LinkPath path) {
    LinkExpr link=LinkExpr.create(envRef,path);
    ForExprFilterExpr forExpr=ForExprFilterExpr.createForEntity(ForEntity.create(DomainExpr.createLink(link),TRUE_FILTER));
    return createAggregationNodes(toEntity,forExpr, FilterAvailableVarRefArray.EMPTY);
  }

  private TreeChildren createAggregationNodes(EntityRef toEntity,ForExprFilterExpr forExpr, FilterAvailableVarRefArray exprs) {
    return TreeChildren.createChildren(addAggregationNodes(EMPTY_NODES,toEntity,forExpr,exprs));
  }

  private String getLabel(ToEntityRel ent) {
    return labelFunc.getLabelForRel(ent);
  }

  private String getLabel(FilterAvailableBaseRef baseRef) {
    return baseRef.getId();
  }

  /**
   * Maps each of the four functions to its dictionary label; any other function throws.
   */
  private String getLabel(AggrFunction fun) {
    if ( fun.isSum() ){
      return (String)dictionary.getSumLabel().get();
    }
    if ( fun.isAvg() ){
      return (String)dictionary.getAvgLabel().get();
    }
    if ( fun.isMax() ){
      return (String)dictionary.getMaxLabel().get();
    }
    if ( fun.isMin() ){
      return (String)dictionary.getMinLabel().get();
    }
    throw Err.errM(fun);
  }

  /**
   * A ref expression's own id wins, then an attribute ref's id, and only then labelFunc for plain
   * attributes or user expressions.
   */
  private String getLabel(ValueRefExpr v) {
    if (v.isRefExpr()) {
      return v.asRefExpr().getId();
    }
    if ( v.isAttrRefExpr() ){
      AttrRefExpr attrRef=v.asAttrRefExpr();
      String id=attrRef.tryGetId();
      if ( id!=null ){
        return id;
      }
      AttrExpr ae=attrRef.getAttrExpr();
      if ( ae.isAttrValueExpr() ){
        return labelFunc.getLabelForAttr(ae.asAttrValueExpr(),attrRef.getEntity());
      }
      if ( ae.isUserExpr() ){
        return labelFunc.getLabelForUserExpr(ae.asUserExpr(),attrRef.getEntity());
      }
      throw Err.errM(ae);
    }
    throw Err.errM(v);
  }

  /**
   * e.g. 3 gives "/3".
   */
  private static String getTreeNodeId(int i){
    return new StringBuffer().append("/").append(i).toString();
  }

  private CompHandle createAvlFields(Action addAction) {
    // Panel with the "available fields" label placed before the tree.
    Panel myPanel= FrameworkCreator.createPanel(new UniLayout(0,2,0,5));
    myPanel.add(cFactory.createTextLabel(dictionary.getFilterAvailableFields()),ImmOption.createNone());
    myPanel.add(createTree(addAction),ImmOption.createNone());
    return myPanel.getHandle();
  }

  private CompHandle createTree(Action addAction) {
    // The tree is bound to the shared tree model and gets a context menu with the single add item.
    return cFactory.createSingleTree(Dim.create(FIELDS_WIDTH,HEIGHT-20),getTreeModel(),createTreeMM(addAction),new ConstModel(createMenu(addAction)));
  }

  private static Menu createMenu(Action addAction) {
    Menu.ItemArray items=Menu.ItemArray.ZERO;
    items=items.add(new Menu.Item(addAction));
    return new Menu(items);
  }

  /**
   * Selection writes the pointer into the model, drag is disabled, a double click runs the add
   * action and expand triggers lazy expansion.
   */
  private SingleTreeMM createTreeMM(final Action addAction) {
    return new SingleTreeMM() {

      public void setSelectedNode(TreeNodePtr ptr) {
        doSelectNode(ptr);
      }

      public boolean startDrag(boolean selectedOnly) {
        return false;
      }

      public void handleDoubleClick(TreeNodePtr ptr) {
        addAction.handler.run();
      }

      public void expand(TreeNodePtr ptr) {
        doExpand(ptr);
      }
    };
  }

  private Model getTreeModel() {
    return treeModel.getModel();
  }

  /**
   * Read-modify-write on the shared model; the new TreeView replaces the old one through the
   * setter.
   */
  private void doSelectNode(TreeNodePtr ptr){
    TreeView tree=(TreeView)treeModel.getModel().get();
    tree=tree.setNodePtr(ptr);
    treeModel.getSetter().run(tree);
  }

  /**
   * The model is written only when a node was actually expanded, so ignored expand events do not
   * fire a change.
   */
  private void doExpand(TreeNodePtr ptr) {
    // devo cercare il nodo
    TreeView tree=(TreeView)treeModel.getModel().get();
    TreeViewNodes expandedOrNull=tryExpand(tree.getNodes(),ptr);
    if ( expandedOrNull!=null ){
      tree=tree.setNodes(expandedOrNull);
      treeModel.getSetter().run(tree);
    }
  }

  /**
   * Null for a missing node or for children that are none or already built, so repeated expand
   * events on the same node do nothing; only lazy children proceed, any other kind throws.
   */
  private TreeViewNodes tryExpand(TreeViewNodes root,TreeNodePtr ptr) {
    TreeViewNode tv=TreeViewHelper.tryFindTreeNode(root,ptr);
    if ( tv==null ){
      return null;
    }
    TreeChildren children=tv.getChildren();
    if ( children.isNone() || children.isChildren() ){
      return null;
    }
    if ( children.isLazy() ){
      return tryExpand(tv,root,ptr);
    }
    throw Err.errM(children);
  }

  /**
   * Only entity-ref nodes can be expanded; every other known kind returns null and an unknown kind
   * throws.
   */
  private TreeViewNodes tryExpand(TreeViewNode tv, TreeViewNodes root, TreeNodePtr ptr) {
    FilterTreeNode node=tryAsFilterTreeNode(tv.tryGetData());
    if ( node==null ){
      return null;
    }
    if ( node.isEntity() || node.isBaseRef() || node.isRefExpr() ){
      return null;
    }
    if ( node.isRelToMany() || node.isAggregations() || node.isAggregation() ){
      return null;
    }
    if ( node.isExpr() ){
      return null;
    }
    if ( node.isEntityRef() ){
      return expandEntityNode(root,ptr,tv,node.asEntityRef());
    }
    throw Err.errM(node);
  }


  /**
   * The lazy children are replaced by built ones and the node is put back at ptr, giving the new
   * top-level nodes; later expands on it hit the isChildren case and return null.
   */
  private TreeViewNodes expandEntityNode(TreeViewNodes root, TreeNodePtr ptr, TreeViewNode tv,EntityRefNode refNode) {
    tv=tv.setChildren(TreeChildren.createChildren(expandEntityNode(refNode)));
    return TreeViewHelper.setTreeViewNode(root,ptr,tv);
  }
}
