/*
 * Turns a parsed node list into a SimplifiedHTMLNode. It finds the first top-level HTML tag, then
 * the first BODY tag among that tag's direct children, strips whitespace from that body and passes
 * it to TextTagWalker. A successful result then goes through
 * SimplifiedHTMLProcessor.setEqualNumberOfColumnsInEveryRow. Tag names are compared
 * case-insensitively, remarks and text are passed over, and any other node kind throws.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml;

import lorvotec.convertschema.Node;
import lorvotec.convertschema.NodeArray;
import lorvotec.convertschema.Resources;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLNode;

import ocean.common.Err;

public class HTMLConverter {
	public static SimplifiedHTMLNode tryConvert(NodeArray tags, Resources resources) {
		SimplifiedHTMLNode simplHTMLNode = tryConvertingContents(tags, resources);
		// A null here means no HTML tag, no BODY or a failed walk, so the row processing is
		// skipped.
		if (simplHTMLNode==null)
			return null;
			
		simplHTMLNode = SimplifiedHTMLProcessor.setEqualNumberOfColumnsInEveryRow(simplHTMLNode);
		
		return simplHTMLNode;
	}

	private static SimplifiedHTMLNode tryConvertingContents(NodeArray tags, Resources resources) {
		for(int i=0;i<tags.size();i++) {
			Node node = tags.get(i);
			if (node.isRemark()) {
				node.asRemark();
			}
			else if (node.isText()) {
				node.asText();
			}
			else if (node.isTag()) {
				node.asTag();
				boolean isHtml = isHtml(node);
				if (isHtml) {
					// Only the first HTML tag is converted, and any sibling after it is ignored.
					return tryConvertHtmlTag(node.asTag().getChildren(), resources);
				}
			}
			else {
				throw Err.errM(node);
			}
		}
		
		return null;
	}

	private static SimplifiedHTMLNode tryConvertHtmlTag(NodeArray tags, Resources resources) {
		for(int i=0;i<tags.size();i++) {
			Node node = tags.get(i);
			
			boolean isBody = isBody(node);
			// A HEAD or other node before the body is passed over, and only the first BODY is
			// used.
			if (isBody) {
				Node cleanNode = SimplifiedHTMLUtils.removeWhiteSpaces(node);
				return TextTagWalker.tryConvert(cleanNode, resources);
			}
		}
		
		return null;
	}

	private static boolean isBody(Node node) {
		boolean isBody = false;
		if (node.isRemark()) {
			isBody = false;
		}
		else if (node.isText()) {
			isBody = false;
		}
		else if (node.isTag()) {
			if (node.asTag().getName().toUpperCase().equals("BODY")) {
				isBody = true;
			}
		}
		else {
			throw Err.errM(node);
		}
		
		return isBody;
	}

	private static boolean isHtml(Node node) {
		boolean isHtml = false;
		if (node.isRemark()) {
			isHtml = false;
		}
		else if (node.isText()) {
			isHtml = false;
		}
		else if (node.isTag()) {
			if (node.asTag().getName().toUpperCase().equals("HTML")) {
				isHtml = true;
			}
		}
		else {
			throw Err.errM(node);
		}
		return isHtml;
	}
}
