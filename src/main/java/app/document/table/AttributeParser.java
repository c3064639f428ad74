package app.document.table;

import app.doc.attributes.Attributes2;
import app.doc.attributes.Attributes2.FieldAttributes;
import app.document.DecodeKeys;

import e.a.g_2;

import f.a.b_2;
import f.c.d.c_2;
import f.c.d.w;
import f.c.d.z;

import g.c.a_2;
import g.c.i;
import g.c.m;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Builds an attribute set from an element's attributes; the value type read (int, string or
 * boolean) depends on the attribute name.
 */
public class AttributeParser
{
  /**
   * Names matching no branch are skipped. An attribute whose read throws i is dropped and the loop
   * carries on. IOException can only come from reading image data.
   */
  public static c_2 parseAttributes(final m element)
    throws IOException {
    new w();
    final w attributes = new w();
    for (final Object item : element.d()) {
      try {
        final a_2 attribute = (a_2)item;
        final String name = attribute.getName();
        if (name == z.n.toString()) {
          final int d = attribute.d();
          z.b(attributes, new g_2(d));
        }
        else if (name == z.o.toString()) {
          final int d2 = attribute.d();
          z.a(attributes, new g_2(d2));
        }
        else if ("width".equals(name)) {
          final int value = attribute.d();
          Attributes2.setWidth(attributes, value);
        }
        else if ("height".equals(name)) {
          final int value = attribute.d();
          Attributes2.setHeight(attributes, value);
        }
        else if (name == z.g.toString()) {
          final int value = attribute.d();
          z.b(attributes, value);
        }
        else if (name == z.f.toString()) {
          final String value = attribute.i();
          z.a(attributes, value);
        }
        else if (name == FieldAttributes.header.toString()) {
          final boolean value = attribute.a();
          Attributes2.setHeader(attributes, value);
        }
        else if (name == z.i.toString()) {
          final boolean value = attribute.a();
          z.b(attributes, value);
        }
        else if (name == z.m.toString()) {
          final boolean value = attribute.a();
          z.d(attributes, value);
        }
        else if (name == z.l.toString()) {
          final boolean value = attribute.a();
          z.e(attributes, value);
        }
        else if (name == z.k.toString()) {
          final boolean value = attribute.a();
          z.c(attributes, value);
        }
        else if (name.equals(z.h.toString())) {
          final boolean value = attribute.a();
          z.a(attributes, value);
        }
        else if (name == z.j.toString()) {
          final boolean value = attribute.a();
          z.f(attributes, value);
        }
        else if (name == FieldAttributes.imageData.toString()) {
          // Image data arrives as a string, is decoded to bytes by DecodeKeys, then read into an
          // image.
          final byte[] imageBytes = DecodeKeys.decode(attribute.i());
          Attributes2.setImage(attributes, b_2.a(new ByteArrayInputStream(imageBytes)));
          // Only the image, barcode and bgImage branches set $ename; the attribute set records
          // which of these kinds the element is.
          attributes.a("$ename", "image");
        }
        else if (name == FieldAttributes.fieldName.toString()) {
          final String value = attribute.i();
          Attributes2.setFieldName(attributes, value);
        }
        else if (name == FieldAttributes.fieldType.toString()) {
          // fieldType is narrowed to short, so values outside its range wrap; 70000 becomes 4464.
          final short value = (short)attribute.d();
          Attributes2.setFieldType(attributes, value);
        }
        else if (name == FieldAttributes.isList.toString()) {
          final boolean value = attribute.a();
          Attributes2.setList(attributes, value);
        }
        else if (name == FieldAttributes.fieldGroupName.toString()) {
          final String value = attribute.i();
          Attributes2.setFieldGroupName(attributes, value);
        }
        else if (name == FieldAttributes.fieldGroupLayout.toString()) {
          final String value = attribute.i();
          Attributes2.setFieldGroupLayout(attributes, value);
        }
        else if (name == FieldAttributes.isSplitted.toString()) {
          final boolean value = attribute.a();
          Attributes2.setSplitted(attributes, value);
        }
        else if (name == FieldAttributes.barcodeData.toString()) {
          final String value = attribute.i();
          Attributes2.setBarcodeData(attributes, value);
          attributes.a("$ename", "barcode");
        }
        else {
          // Any name not matched above is skipped.
          if (name != FieldAttributes.bgImageData.toString()) {
            continue;
          }
          final String value = attribute.i();
          Attributes2.setBgImageData(attributes, value);
          attributes.a("$ename", "bgImage");
        }
      }
      catch (i ex) {}
    }
    return attributes;
  }
}
