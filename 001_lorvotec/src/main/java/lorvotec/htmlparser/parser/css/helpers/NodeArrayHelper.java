/*
 * Locates tags relative to a node given by its route, a list of child indexes starting at the
 * top-level node array. The parent is reached by walking every step but the last; the adjacent tag
 * is the nearest earlier sibling under that parent that is a tag. Both lookups return the tag with
 * its own route, or null when the node is top-level, a text or remark lies on the path, or no
 * earlier tag sibling exists.
 */
package lorvotec.htmlparser.parser.css.helpers;

import lorvotec.convertschema.Node;
import lorvotec.convertschema.NodeArray;
import lorvotec.convertschema.Tag;
import lorvotec.htmlparser.parser.css.types.NodeRoute;
import lorvotec.htmlparser.parser.css.types.TagWithRoute;

import ocean.common.Err;

public class NodeArrayHelper{
	
public static TagWithRoute tryFindingParentTag(NodeArray fullTree, NodeRoute nodeRoute){
	Tag parentTagOrNull=tryFindingParentTagExceptRoute(fullTree, nodeRoute);
	if(parentTagOrNull == null){
		return null;
	} else{
		//nodeRoute cannot be empty. Otherwise parentTagOrNull==null
		if(nodeRoute.size() < 2){
			//the parent is root
			return null;
		} else{
			NodeRoute newNodeRoute=nodeRoute.remove(nodeRoute.size() - 1);
			return TagWithRoute.create(parentTagOrNull, newNodeRoute);
		}
	}
}

/**
 * Walks the route except its last step and keeps the last tag visited: route [0,3,2] descends
 * through fullTree[0] into its child 3 and returns that tag. A route of fewer than two steps
 * returns null.
 */
private static Tag tryFindingParentTagExceptRoute(NodeArray fullTree, NodeRoute nodeRoute){
	NodeArray curNodeArray=fullTree;
	Tag parentTagOrNull=null;
	int n=0;
	while(n < nodeRoute.size() - 1){
		int curRoute=nodeRoute.get(n);
		Node curNode=curNodeArray.get(curRoute);
		Tag parentTag;
		if(curNode.isRemark()){
			return null;
		} else if(curNode.isText()){
			return null;
		} else if(curNode.isTag()){
			parentTag=curNode.asTag();
			parentTagOrNull=parentTag;
			curNodeArray=parentTag.getChildren();
		} else{
			throw Err.errM(curNode);
		}
		n++;
	}
	return parentTagOrNull;
}

public static TagWithRoute tryFindingAdjacentTag(NodeArray fullTree, NodeRoute nodeRoute){
	TagWithRoute parentTagWithRouteOrNull=tryFindingParentTag(fullTree, nodeRoute);
	if(parentTagWithRouteOrNull == null){
		//TODO: the adjacent tags may be located on the other branch
		//	for example:		<div id="k1">...</div>
		//						<div id="k2">...</div>
		//
		//	we will miss this situation if root tag is "virtual"
		return null;
	} else{
		Tag parentTag=parentTagWithRouteOrNull.getTag();
		NodeRoute parentNodeRoute=parentTagWithRouteOrNull.getRoute();
		if(nodeRoute.size() == 0){
			//should not happen
			return null;
		} else{
			int lastStep=nodeRoute.get(nodeRoute.size() - 1);
			// The sibling's route is a single index relative to the parent and is appended to the
			// parent route: for [0,3,2], with text at child 1 and a tag at child 0, the result is
			// [0,3,0].
			TagWithRoute adjacentTagWithRoute=tryFindingAdjacentTagAmongChildren(parentTag, lastStep);
			if(adjacentTagWithRoute == null){
				return null;
			} else{
				Tag adjacTag=adjacentTagWithRoute.getTag();
				NodeRoute adjacLastStep=adjacentTagWithRoute.getRoute();
				NodeRoute adjacNodeRoute=parentNodeRoute.concat(adjacLastStep);
				return TagWithRoute.create(adjacTag, adjacNodeRoute);
			}
		}
	}
}

private static TagWithRoute tryFindingAdjacentTagAmongChildren(Tag parentTag, int lastStep){
	Tag adjacTagOrNull=null;
	boolean foundAdjacTag=false;
	int curRoute=lastStep - 1;
	while(curRoute >= 0){
		Node curNode=parentTag.getChildren().get(curRoute);
		if(curNode.isRemark()
			|| curNode.isText()){
			//omit them
		} else if(curNode.isTag()){
			adjacTagOrNull=curNode.asTag();
			foundAdjacTag=true;
			break;
		} else{
			throw Err.errM(curNode);
		}
		curRoute--;
	}
	if(foundAdjacTag == false){
		return null;
	} else{
		return TagWithRoute.create(adjacTagOrNull, new NodeRoute().add(curRoute));
	}
}

}
