/*
 * Folds a style declaration into an accumulated one that records each property's selector
 * specificity, keeping one entry per property name compared case-insensitively. The second method
 * strips the specificities for output.
 */
package lorvotec.htmlparser.parser.css.helpers;

import lorvotec.convertschema.StyleDeclaration;
import lorvotec.htmlparser.parser.css.types.ExtendedProperty;
import lorvotec.htmlparser.parser.css.types.ExtendedStyleDeclaration;

public class ExtendedStyleDeclarationHelper{
	
public static ExtendedStyleDeclaration mergeStyleDeclaration(ExtendedStyleDeclaration curExtStyleDecl, StyleDeclaration newStyleDecl, int newSpecificity){
	for(int iNew=0; iNew < newStyleDecl.size(); iNew++){
		int iCur=0;
		while(iCur < curExtStyleDecl.size()){
			String curPropertyName=curExtStyleDecl.get(iCur).getProperty().getName();
			String newPropertyName=newStyleDecl.get(iNew).getName();
			if(curPropertyName.equalsIgnoreCase(newPropertyName)){
				int curSpecificity=curExtStyleDecl.get(iCur).getSelectorSpecificity();
				// A replaced entry moves to the end: current [COLOR@11, MARGIN@1] merged with
				// COLOR at 11 gives [MARGIN@1, COLOR@11].
				if(newSpecificity >= curSpecificity){//note that if the specificity are the same, we use the newStyleDecl
					curExtStyleDecl=curExtStyleDecl.remove(iCur);
					curExtStyleDecl=curExtStyleDecl.add(ExtendedProperty.create(newStyleDecl.get(iNew), newSpecificity));
				}
				break;
			}
			iCur++;
		}
		// After a replacement, or when a heavier entry is kept, the break leaves iCur below the
		// size, so only an unmatched name is appended.
		if(iCur == curExtStyleDecl.size()){
			curExtStyleDecl=curExtStyleDecl.add(ExtendedProperty.create(newStyleDecl.get(iNew), newSpecificity));
		}
	}
	return curExtStyleDecl;
}

public static StyleDeclaration convertToStyleDeclaration(ExtendedStyleDeclaration extStyleDecl){
	StyleDeclaration styleDecl=new StyleDeclaration();
	// Entries keep their accumulated order.
	for(int i=0; i < extStyleDecl.size(); i++){
		styleDecl=styleDecl.add(extStyleDecl.get(i).getProperty());
	}
	return styleDecl;
}

}
