/*
 * Turns the XML attributes of one JDOM element into a Swing attribute set. buildAnnotation walks
 * the element's attributes and passes each to applyAttribute, which finds the matching key in
 * Attributes2 and converts the text according to the type of that key's default value. Keys whose
 * default is the object marker come back to buildAnnotation, which handles style resolution, tab
 * sets, image, barcode and background image data by attribute name. After the loop a few keys are
 * stripped, and "$ename" falls back to the element's own name unless a data branch already set it.
 */
package app.constants;

import java.awt.Color;
import javax.imageio.ImageIO;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;
import org.jdom2.Attribute;
import org.jdom2.DataConversionException;
import org.jdom2.Element;




import app.doc.attributes.Attributes2;
import app.util.codec.BitFlags32;
import app.util.codec.ParseUtil;
import app.document.DecodeKeys;
import app.document.table.ReportDocument;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public class AnnotationReader {
	
	static {
		new HashSet(3)
	    {{
			add("content");
			add("space");
			add("tab");
		}};
		
		new HashSet(2)
	    {{
			add(ReportDocument.primaryStyleName);
			add(ReportDocument.secondaryStyleName);
			
		}};
	}
	
	
	/**
	 * Stores one converted attribute in base under the key that Attributes2 maps its name to.
	 * Returns null for unknown names so the caller skips them, and otherwise returns the key's
	 * default so the caller can see when it must handle the value itself. A malformed number
	 * throws DataConversionException before anything is added.
	 */
	protected static Object applyAttribute(MutableAttributeSet base, Attribute attr) 
			throws DataConversionException{
        Object key = Attributes2.getByName(attr.getName());
        if (key == null) {
            return null;
        }
        Object defaultValue = Attributes2.get(key);
        // Defaults are compared with ==, so the branch chosen depends on which Defaults instance
        // the key holds; colors are read as packed RGB integers, for example 16711680 gives pure
        // red.
        if (defaultValue == Attributes2.Defaults.defaultString) {
            // String
            base.addAttribute(key, attr.getValue());
           
        } else if (defaultValue == Attributes2.Defaults.defaultBoolean) {
            // Boolean
            base.addAttribute(key, Boolean.valueOf(attr.getBooleanValue()));
            
        } else if (defaultValue == Attributes2.Defaults.defaultInteger) {
            // Integer
            base.addAttribute(key, new Integer(attr.getIntValue()));
           
        } else if (defaultValue == Attributes2.Defaults.defaultFloat) {
            // Float
            base.addAttribute(key, new Float(attr.getFloatValue()));
            
        } else if (defaultValue == Attributes2.Defaults.defaultColor) {
            // Color
            base.addAttribute(key, new Color(attr.getIntValue()));
            
        } else if (defaultValue == Attributes2.Defaults.defaultObject) {
            // ignore for this processing
        } else if (defaultValue == Attributes2.Defaults.defaultFlag) {
            // Only the exact text "0" gives false; "1" or "true" both give true.
            base.addAttribute(key, 
                    Boolean.valueOf(!attr.getValue().equals("0")));
           
            	
        } else if (defaultValue == Attributes2.Defaults.defaultLayout) {
        	
            // The integer is stored wrapped in a BitFlags32 rather than as an Integer.
            BitFlags32 layout = new BitFlags32(attr.getIntValue());
        	base.addAttribute(key, layout);
         
        }
        // Returned even when no branch matched, so the caller compares it itself.
        return defaultValue;
    }
    
    /**
     * Builds an attribute set from the attributes of the given element.
     *
     * @param annotation element whose attributes are read
     * @param atributeFactory resolves named styles, may be null
     * @return the collected attributes
     */
    public static AttributeSet buildAnnotation(Element annotation, StyleContext atributeFactory) {
        SimpleAttributeSet base = new SimpleAttributeSet();
        // Attributes are read in element order, and a later attribute with the same key replaces
        // the earlier value in the set.
        Iterator iterator = annotation.getAttributes().listIterator();
        while (iterator.hasNext()) {
            // The try sits inside the loop, so a bad number or unreadable image drops only that
            // attribute and the rest are still read.
            try {
                Attribute attr = (Attribute) iterator.next();
                Object defaultValue = applyAttribute(base, attr);
                
                if (defaultValue == Attributes2.Defaults.defaultObject) {
                    // Name

                    String attrName = attr.getName();
                    // A style is resolved only when a factory was given; without one the name
                    // falls through to the other checks.
                    if (atributeFactory != null && 
                    		ParseUtil.equalsNullable(StyleConstants.ResolveAttribute.toString(), attrName)) {
                        Style w =
                                atributeFactory.getStyle(attr.getValue());

                        base.addAttribute(AttributeSet.ResolveAttribute, w);
                        continue;
                    }
                    // The value is a comma-separated list of location:alignment:leader entries;
                    // "72:0:0,144:1:0" yields two TabStops at 72 and 144, the second with
                    // alignment 1.
                    if (ParseUtil.equalsNullable(StyleConstants.TabSet.toString(), attrName)) {
                        String raw = attr.getValue();
                        List list = new LinkedList();
                        // The empty array only supplies the element type for toArray.
                        TabStop[] sentries = new TabStop[0];
                        StringTokenizer tokenizer =
                                new StringTokenizer(raw, ",");
                        while (tokenizer.hasMoreElements()) {
                            String stentry = (String) tokenizer.nextElement();
                            String[] parsed = stentry.split(":");
                            float location = Float.parseFloat(parsed[0]);
                            int sFontSize = Integer.parseInt(parsed[1]);
                            int fFontSize = Integer.parseInt(parsed[2]);
                            list.add(new TabStop(location, sFontSize, fFontSize));
                        }
                        StyleConstants.setTabSet(base, new TabSet((TabStop[]) list.toArray(sentries)));
                        continue;
                    }
                    // The text is decoded to bytes and read as an image, and "$ename" is set to
                    // "image".
                    if (ParseUtil.equalsNullable(Attributes2.FieldAttributes.imageData.toString(), attrName)) {
                        byte[] data =
                                DecodeKeys.decode(attr.getValue());
                        Attributes2.setImage(base,
                                ImageIO.read(new ByteArrayInputStream(data)));
                        base.addAttribute("$ename", "image");
                        continue;
                    }
                    // These last branches need no continue because nothing follows them in the
                    // loop.
                    if (ParseUtil.equalsNullable(Attributes2.FieldAttributes.barcodeData.toString(), attrName)) {
                        String d = attr.getValue();
                        Attributes2.setBarcodeData(base, d);
                        base.addAttribute("$ename", "barcode");
                    } else if (ParseUtil.equalsNullable(Attributes2.FieldAttributes.bgImageData.toString(), attrName)
                            ) {
                        String d = attr.getValue();
                        Attributes2.setBgImageData(base, d);

                        base.addAttribute("$ename", "bgImage");


                    }
                }
            } catch (DataConversionException ice) {

                ice.printStackTrace();
            } catch (IOException ioe) {

                ioe.printStackTrace();
            }
        }
        // Name, description and length are removed after the loop, so they never reach the result
        // even if the element carried them.
        base.removeAttribute(StyleConstants.NameAttribute);
        base.removeAttribute(Attributes2.descriptionKey);
        base.removeAttribute(Attributes2.lengthKey);

        // Example: a paragraph element with no image, barcode or background data gets "$ename" =
        // "paragraph".
        if (!base.isDefined("$ename")) {
            base.addAttribute("$ename", annotation.getName());
        }
        return base;
    }

}
