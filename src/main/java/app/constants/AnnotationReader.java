package app.constants;

import e.a.g_2;

import f.c.d.a0;
import f.c.d.f0;
import f.c.d.g0;
import f.c.d.t;
import f.c.d.w;
import f.c.d.y;
import f.c.d.z;

import g.c.i;
import g.c.m;

import app.doc.attributes.Attributes2;
import app.util.codec.BitFlags32;
import app.util.codec.ParseUtil;
import app.core.text.editor.format.reader.document.DataDecoder;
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
	 * Stores attr under its mapped key, converted by the kind of that key's default. Returns null
	 * and stores nothing for an unknown name. For defaultObject it stores nothing and returns the
	 * default so the caller can handle it.
	 */
	protected static Object applyAttribute(t base, g.c.a_2 attr) 
			throws i{
        Object key = Attributes2.getByName(attr.getName());
        if (key == null) {
            return null;
        }
        Object defaultValue = Attributes2.get(key);
        // Matched with ==, so only these exact default instances select a conversion.
        if (defaultValue == Attributes2.Defaults.defaultString) {
            // String
            base.a(key, attr.i());
           
        } else if (defaultValue == Attributes2.Defaults.defaultBoolean) {
            // Boolean
            base.a(key, Boolean.valueOf(attr.a()));
            
        } else if (defaultValue == Attributes2.Defaults.defaultInteger) {
            // Integer
            base.a(key, new Integer(attr.d()));
           
        } else if (defaultValue == Attributes2.Defaults.defaultFloat) {
            // Float
            base.a(key, new Float(attr.c()));
            
        } else if (defaultValue == Attributes2.Defaults.defaultColor) {
            // Color
            base.a(key, new g_2(attr.d()));
            
        } else if (defaultValue == Attributes2.Defaults.defaultObject) {
            // ignore for this processing
        } else if (defaultValue == Attributes2.Defaults.defaultFlag) {
            // Any text other than "0" counts as true, including an empty string.
            base.a(key, 
                    Boolean.valueOf(!attr.i().equals("0")));
           
            	
        } else if (defaultValue == Attributes2.Defaults.defaultLayout) {
        	
            BitFlags32 layout = new BitFlags32(attr.d());
        	base.a(key, layout);
         
        }
        return defaultValue;
    }
    
    /**
     * Builds an attribute set from the attributes of the given element.
     *
     * @param annotation element whose attributes are read
     * @param atributeFactory resolves named styles, may be null
     * @return the collected attributes
     */
    public static f.c.d.c_2 buildAnnotation(m annotation, a0 atributeFactory) {
        // A failing attribute is printed and skipped, so the remaining attributes are still read.
        w base = new w();
        Iterator iterator = annotation.d().listIterator();
        while (iterator.hasNext()) {
            try {
                g.c.a_2 attr = (g.c.a_2) iterator.next();
                Object defaultValue = applyAttribute(base, attr);
                
                // Only defaultObject keys reach the name-specific handling below.
                if (defaultValue == Attributes2.Defaults.defaultObject) {
                    // Name

                    String attrName = attr.getName();
                    // A named style is resolved only when a factory is given. Without one, the
                    // name falls through to the later checks.
                    if (atributeFactory != null && 
                    		ParseUtil.equalsNullable(z.c.toString(), attrName)) {
                        y w =
                                atributeFactory.a(attr.i());

                        base.a(f.c.d.c_2.x0, w);
                        continue;
                    }
                    // Value is comma-separated "location:sFontSize:fFontSize" entries. For
                    // example, "0.5:10:12,1.0:8:9" yields two g0 entries. A short or non-numeric
                    // entry throws out of this method, since only i and IOException are caught.
                    if (ParseUtil.equalsNullable(z.z.toString(), attrName)) {
                        String raw = attr.i();
                        List list = new LinkedList();
                        // Empty array only supplies the type; toArray allocates one of the list's
                        // size.
                        g0[] sentries = new g0[0];
                        StringTokenizer tokenizer =
                                new StringTokenizer(raw, ",");
                        while (tokenizer.hasMoreElements()) {
                            String stentry = (String) tokenizer.nextElement();
                            String[] parsed = stentry.split(":");
                            float location = Float.parseFloat(parsed[0]);
                            int sFontSize = Integer.parseInt(parsed[1]);
                            int fFontSize = Integer.parseInt(parsed[2]);
                            list.add(new g0(location, sFontSize, fFontSize));
                        }
                        z.a(base, new f0((g0[]) list.toArray(sentries)));
                        continue;
                    }
                    // Decoded bytes are read as an image. An IOException skips just this
                    // attribute.
                    if (ParseUtil.equalsNullable(Attributes2.FieldAttributes.imageData.toString(), attrName)) {
                        byte[] data =
                                DataDecoder.decode(attr.i());
                        Attributes2.setImage(base,
                                f.a.b_2.a(new ByteArrayInputStream(data)));
                        base.a("$ename", "image");
                        continue;
                    }
                    // Barcode and background image data are stored as the raw string, without
                    // decoding.
                    if (ParseUtil.equalsNullable(Attributes2.FieldAttributes.barcodeData.toString(), attrName)) {
                        String d = attr.i();
                        Attributes2.setBarcodeData(base, d);
                        base.a("$ename", "barcode");
                    } else if (ParseUtil.equalsNullable(Attributes2.FieldAttributes.bgImageData.toString(), attrName)
                            ) {
                        String d = attr.i();
                        Attributes2.setBgImageData(base, d);

                        base.a("$ename", "bgImage");


                    }
                }
            } catch (i ice) {

                ice.printStackTrace();
            } catch (IOException ioe) {

                ioe.printStackTrace();
            }
        }
        base.e(z.b);
        base.e(Attributes2.descriptionKey);
        base.e(Attributes2.lengthKey);

        base.a("$ename", annotation.getName());
        return base;
    }

}
