/*
 * Turns the attributes of a JDOM element into a Swing SimpleAttributeSet. Each attribute name is
 * compared with StyleConstants key names, the literal names width and height, and FieldAttributes
 * names. The value is then converted to an int, boolean or string and stored through a
 * StyleConstants or Attributes2 setter. Image, barcode and background-image entries also store an
 * element name under "$ename". SuffixElementFactory.ElementCreator later dispatches views on that
 * name.
 */
package app.document.table;

import java.awt.Color;
import javax.imageio.ImageIO;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import org.jdom2.Attribute;
import org.jdom2.DataConversionException;
import org.jdom2.Element;

import app.doc.attributes.Attributes2;
import app.doc.attributes.Attributes2.FieldAttributes;
import app.document.DecodeKeys;




import java.io.ByteArrayInputStream;
import java.io.IOException;

public class AttributeParser
{
  /**
   * Names with no matching branch are skipped. An int or boolean value that JDOM cannot convert
   * throws DataConversionException, which is caught inside the loop, so only that one attribute is
   * lost. An IOException from ImageIO.read while decoding image data leaves the method.
   */
  public static AttributeSet parseAttributes(final Element element)
    throws IOException {
    new SimpleAttributeSet();
    final SimpleAttributeSet attributes = new SimpleAttributeSet();
    // Branches run in the element's attribute order. "$ename" can be set by several branches, and
    // SimpleAttributeSet.addAttribute replaces the old value, so the last such attribute read
    // wins.
    for (final Object item : element.getAttributes()) {
      try {
        final Attribute attribute = (Attribute)item;
        final String name = attribute.getName();
        if (name.equals(StyleConstants.Foreground.toString())) {
          // new Color(int) reads bits 16–23 as red, 8–15 as green and 0–7 as blue, and ignores the
          // top byte, so the colour is opaque. For example, 16711680 gives pure red.
          final int d = attribute.getIntValue();
          StyleConstants.setForeground(attributes, new Color(d));
        }
        else if (name.equals(StyleConstants.Background.toString())) {
          final int d2 = attribute.getIntValue();
          StyleConstants.setBackground(attributes, new Color(d2));
        }
        else if ("width".equals(name)) {
          final int value = attribute.getIntValue();
          Attributes2.setWidth(attributes, value);
        }
        else if ("height".equals(name)) {
          final int value = attribute.getIntValue();
          Attributes2.setHeight(attributes, value);
        }
        else if (name.equals(StyleConstants.FontSize.toString())) {
          final int value = attribute.getIntValue();
          StyleConstants.setFontSize(attributes, value);
        }
        else if (name.equals(StyleConstants.FontFamily.toString())) {
          final String value = attribute.getValue();
          StyleConstants.setFontFamily(attributes, value);
        }
        else if (name.equals(FieldAttributes.header.toString())) {
          final boolean value = attribute.getBooleanValue();
          Attributes2.setHeader(attributes, value);
        }
        else if (name.equals(StyleConstants.Italic.toString())) {
          final boolean value = attribute.getBooleanValue();
          StyleConstants.setItalic(attributes, value);
        }
        else if (name.equals(StyleConstants.Subscript.toString())) {
          final boolean value = attribute.getBooleanValue();
          StyleConstants.setSubscript(attributes, value);
        }
        else if (name.equals(StyleConstants.Superscript.toString())) {
          final boolean value = attribute.getBooleanValue();
          StyleConstants.setSuperscript(attributes, value);
        }
        else if (name.equals(StyleConstants.StrikeThrough.toString())) {
          final boolean value = attribute.getBooleanValue();
          StyleConstants.setStrikeThrough(attributes, value);
        }
        else if (name.equals(StyleConstants.Bold.toString())) {
          final boolean value = attribute.getBooleanValue();
          StyleConstants.setBold(attributes, value);
        }
        else if (name.equals(StyleConstants.Underline.toString())) {
          final boolean value = attribute.getBooleanValue();
          StyleConstants.setUnderline(attributes, value);
        }
        else if (name.equals(FieldAttributes.imageData.toString())) {
          // DecodeKeys.decode turns the textual value into the bytes of an encoded image, which
          // ImageIO reads. ImageIO.read returns null when no registered reader recognizes the
          // bytes, and that null is what gets stored.
          final byte[] imageBytes = DecodeKeys.decode(attribute.getValue());
          Attributes2.setImage(attributes, ImageIO.read(new ByteArrayInputStream(imageBytes)));
          // "$ename" is the key Swing's AbstractDocument uses for an element's name. Elements
          // built from this set report the name "image", which ElementCreator maps to
          // ImageElement.
          attributes.addAttribute("$ename", "image");
        }
        else if (name.equals(FieldAttributes.fieldName.toString())) {
          final String value = attribute.getValue();
          Attributes2.setFieldName(attributes, value);
        }
        else if (name.equals(FieldAttributes.fieldType.toString())) {
          // Narrowed to short, so values outside −32768..32767 wrap. For example, 65537 becomes 1.
          final short value = (short)attribute.getIntValue();
          Attributes2.setFieldType(attributes, value);
        }
        else if (name.equals(FieldAttributes.isList.toString())) {
          final boolean value = attribute.getBooleanValue();
          Attributes2.setList(attributes, value);
        }
        else if (name.equals(FieldAttributes.fieldGroupName.toString())) {
          final String value = attribute.getValue();
          Attributes2.setFieldGroupName(attributes, value);
        }
        else if (name.equals(FieldAttributes.fieldGroupLayout.toString())) {
          final String value = attribute.getValue();
          Attributes2.setFieldGroupLayout(attributes, value);
        }
        else if (name.equals(FieldAttributes.isSplitted.toString())) {
          final boolean value = attribute.getBooleanValue();
          Attributes2.setSplitted(attributes, value);
        }
        else if (name.equals(FieldAttributes.barcodeData.toString())) {
          final String value = attribute.getValue();
          Attributes2.setBarcodeData(attributes, value);
          attributes.addAttribute("$ename", "barcode");
        }
        else {
          // Every name not matched by an earlier branch reaches this test. Only bgImageData is
          // stored here; anything else moves on to the next attribute without touching the set.
          if (!name.equals(FieldAttributes.bgImageData.toString())) {
            continue;
          }
          final String value = attribute.getValue();
          Attributes2.setBgImageData(attributes, value);
          // ElementCreator has no branch for "bgImage", so such elements go to the inherited
          // factory.
          attributes.addAttribute("$ename", "bgImage");
        }
      }
      catch (DataConversionException ex) {}
    }
    return attributes;
  }
}
