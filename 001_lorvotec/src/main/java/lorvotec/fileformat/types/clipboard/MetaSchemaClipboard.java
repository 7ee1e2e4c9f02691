package lorvotec.fileformat.types.clipboard;

import lorvotec.fileformat.types.document.MetaSchemaDocument;
import lorvotec.fileformat.types.erschema.MetaSchemaERSchema;
import lorvotec.fileformat.types.query.MetaSchemaRSQuery;

import schema.runtime.types.ExternTypeRef;
import schema.runtime.types.Field;
import schema.runtime.types.FieldArray;
import schema.runtime.types.Hint;
import schema.runtime.types.HintArray;
import schema.runtime.types.JavaHint;
import schema.runtime.types.JavaSimpleTypeHint;
import schema.runtime.types.JavaTypeHint;
import schema.runtime.types.PrimitiveTypeHint;
import schema.runtime.types.Schema;
import schema.runtime.types.SchemaRef;
import schema.runtime.types.SchemaStructValue;
import schema.runtime.types.SchemaValue;
import schema.runtime.types.Type;
import schema.runtime.types.TypeDef;
import schema.runtime.types.TypeDefMap;
import schema.runtime.types.VariantLabel;
import schema.runtime.types.VariantLabelArray;
import schema.runtime.types.XmlHint;

/**
 * This class holds the "Clipboard" schema definition used by ContentClipboard and CutParClipboard
 * through their SCHEMA fields. Building SCHEMA reads MetaSchemaDocument.SCHEMA,
 * MetaSchemaRSQuery.SCHEMA and MetaSchemaERSchema.SCHEMA, so those classes are initialized while
 * this one is being initialized.
 */
@SuppressWarnings("all")
public class MetaSchemaClipboard {
  public static final Schema SCHEMA =
    Schema.create(
      //Schema name:
      "Clipboard",
    
      //Type definitions:
      TypeDefMap.EMPTY.put(TypeDef.create(
        ".aType1",
      
        //Referenced type structure:
        Type.createExtern(ExternTypeRef.create(
        
          //Referenced type schema reference:
          SchemaRef.EMPTY.add("lorvotec").add("fileformat").add("types").add("document"),
        
          //Referenced to schema:
          MetaSchemaDocument.SCHEMA,
        
          //Referenced type name in its schema
          "RSEntityParams"
        )),
      
        //Hints:
        HintArray.EMPTY,
      
        //Comment:
        "params"
      )).put(TypeDef.create(
        ".aType2",
      
        //Referenced type structure:
        Type.createExtern(ExternTypeRef.create(
        
          //Referenced type schema reference:
          SchemaRef.EMPTY.add("lorvotec").add("fileformat").add("types").add("query"),
        
          //Referenced to schema:
          MetaSchemaRSQuery.SCHEMA,
        
          //Referenced type name in its schema
          "RSQueryValueParams"
        )),
      
        //Hints:
        HintArray.EMPTY,
      
        //Comment:
        "vparams"
      )).put(TypeDef.create(
        ".aType3",
      
        //Referenced type structure:
        Type.createExtern(ExternTypeRef.create(
        
          //Referenced type schema reference:
          SchemaRef.EMPTY.add("lorvotec").add("fileformat").add("types").add("document"),
        
          //Referenced to schema:
          MetaSchemaDocument.SCHEMA,
        
          //Referenced type name in its schema
          "RSContent"
        )),
      
        //Hints:
        HintArray.EMPTY,
      
        //Comment:
        "content"
      )).put(TypeDef.create(
        ".aType4",
      
        //Referenced type structure:
        Type.createExtern(ExternTypeRef.create(
        
          //Referenced type schema reference:
          SchemaRef.EMPTY.add("lorvotec").add("fileformat").add("types").add("document"),
        
          //Referenced to schema:
          MetaSchemaDocument.SCHEMA,
        
          //Referenced type name in its schema
          "RSContent"
        )),
      
        //Hints:
        HintArray.EMPTY,
      
        //Comment:
        "content"
      )).put(TypeDef.create(
        ".aType5",
      
        //Referenced type structure:
        Type.createExtern(ExternTypeRef.create(
        
          //Referenced type schema reference:
          SchemaRef.EMPTY.add("lorvotec").add("fileformat").add("types").add("erschema"),
        
          //Referenced to schema:
          MetaSchemaERSchema.SCHEMA,
        
          //Referenced type name in its schema
          "EntityRef"
        )),
      
        //Hints:
        HintArray.EMPTY,
      
        //Comment:
        null
      )).put(TypeDef.create(
        ".aType6",
      
        //Referenced type structure:
        Type.createExtern(ExternTypeRef.create(
        
          //Referenced type schema reference:
          SchemaRef.EMPTY.add("lorvotec").add("fileformat").add("types").add("erschema"),
        
          //Referenced to schema:
          MetaSchemaERSchema.SCHEMA,
        
          //Referenced type name in its schema
          "EntityRef"
        )),
      
        //Hints:
        HintArray.EMPTY,
      
        //Comment:
        "entity"
      )).put(TypeDef.create(
        ".aType7",
      
        //Referenced type structure:
        Type.createExtern(ExternTypeRef.create(
        
          //Referenced type schema reference:
          SchemaRef.EMPTY.add("lorvotec").add("fileformat").add("types").add("erschema"),
        
          //Referenced to schema:
          MetaSchemaERSchema.SCHEMA,
        
          //Referenced type name in its schema
          "AttrRef"
        )),
      
        //Hints:
        HintArray.EMPTY,
      
        //Comment:
        "attribute"
      )).put(TypeDef.create(
        ".aType8",
      
        //Referenced type structure:
        Type.createExtern(ExternTypeRef.create(
        
          //Referenced type schema reference:
          SchemaRef.EMPTY.add("lorvotec").add("fileformat").add("types").add("erschema"),
        
          //Referenced to schema:
          MetaSchemaERSchema.SCHEMA,
        
          //Referenced type name in its schema
          "DataType"
        )),
      
        //Hints:
        HintArray.EMPTY,
      
        //Comment:
        null
      )).put(TypeDef.create(
        "AttributeClipboard",
      
        //Referenced type structure:
        Type.createStruct(FieldArray.EMPTY.add(Field.create(
          "entity",   //Field name:
          ".aType6",  //Field type:
          false,      //Is optional?
          HintArray.EMPTY    //Field hints:
    
        )).add(Field.create(
          "attribute",   //Field name:
          ".aType7",     //Field type:
          false,         //Is optional?
          HintArray.EMPTY    //Field hints:
    
        ))),
      
        //Hints:
        HintArray.EMPTY,
      
        //Comment:
        null
      )).put(TypeDef.create(
        "ClipboardDataContextOld",
      
        //Referenced type structure:
        Type.createStruct(FieldArray.EMPTY.add(Field.create(
          "params",   //Field name:
          ".aType1",  //Field type:
          false,      //Is optional?
          HintArray.EMPTY    //Field hints:
    
        )).add(Field.create(
          "vparams",   //Field name:
          ".aType2",   //Field type:
          false,       //Is optional?
          HintArray.EMPTY.add(Hint.createXml(XmlHint.createDefaultValue(SchemaValue.createStruct(SchemaStructValue.EMPTY)))) //Field hints:
    
        ))),
      
        //Hints:
        HintArray.EMPTY,
      
        //Comment:
        null
      )).put(TypeDef.create(
        "ContentClipboard",
      
        //Referenced type structure:
        Type.createStruct(FieldArray.EMPTY.add(Field.create(
          "context",                    //Field name:
          "ClipboardDataContextOld",   //Field type:
          false,                          //Is optional?
          HintArray.EMPTY                    //Field hints:
    
        )).add(Field.create(
          "content",   //Field name:
          ".aType3",   //Field type:
          false,       //Is optional?
          HintArray.EMPTY    //Field hints:
    
        ))),
      
        //Hints:
        HintArray.EMPTY,
      
        //Comment:
        null
      )).put(TypeDef.create(
        "CutParClipboard",
      
        //Referenced type structure:
        Type.createStruct(FieldArray.EMPTY.add(Field.create(
          "context",                    //Field name:
          "ClipboardDataContextOld",   //Field type:
          false,                          //Is optional?
          HintArray.EMPTY                    //Field hints:
    
        )).add(Field.create(
          "content",   //Field name:
          ".aType4",   //Field type:
          false,       //Is optional?
          HintArray.EMPTY    //Field hints:
    
        ))),
      
        //Hints:
        HintArray.EMPTY,
      
        //Comment:
        null
      )).put(TypeDef.create(
        "RSClipboardOld",
      
        //Referenced type structure:
        Type.createVariant(VariantLabelArray.EMPTY.add(VariantLabel.create(
          "empty",            //Variant label:
          null,               //Related declared type:
          HintArray.EMPTY            //Variant label hints:
    
        )).add(VariantLabel.create(
          "content",                    //Variant label:
          "ContentClipboard",          //Related declared type:
          HintArray.EMPTY                    //Variant label hints:
    
        )).add(VariantLabel.create(
          "cutPar",                     //Variant label:
          "CutParClipboard",           //Related declared type:
          HintArray.EMPTY                    //Variant label hints:
    
        )).add(VariantLabel.create(
          "entity",     //Variant label:
          ".aType5",    //Related declared type:
          HintArray.EMPTY    //Variant label hints:
    
        )).add(VariantLabel.create(
          "attribute",                 //Variant label:
          "AttributeClipboard",        //Related declared type:
          HintArray.EMPTY                    //Variant label hints:
    
        )).add(VariantLabel.create(
          "value",      //Variant label:
          ".aType8",    //Related declared type:
          HintArray.EMPTY    //Variant label hints:
    
        ))),
      
        //Hints:
        HintArray.EMPTY,
      
        //Comment:
        null
      )).put(TypeDef.create(
        "bool",
      
        //Referenced type structure:
        Type.createPrimitive(),
      
        //Hints:
        HintArray.EMPTY.add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(
          JavaSimpleTypeHint.createBoolean(),         //Simple type or array of it:
          false

        ))))),  //Java type hint:
      
        //Comment:
        null
      )).put(TypeDef.create(
        "int",
      
        //Referenced type structure:
        Type.createPrimitive(),
      
        //Hints:
        HintArray.EMPTY.add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(
          JavaSimpleTypeHint.createInt(),             //Simple type or array of it:
          false

        ))))),  //Java type hint:
      
        //Comment:
        null
      )).put(TypeDef.create(
        "string",
      
        //Referenced type structure:
        Type.createPrimitive(),
      
        //Hints:
        HintArray.EMPTY.add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(
          JavaSimpleTypeHint.createString(),          //Simple type or array of it:
          false

        ))))),  //Java type hint:
      
        //Comment:
        null
      )),
    
      //Java generation
      HintArray.EMPTY.add(Hint.createJava(JavaHint.createGenerateMeta()))
    );
}
