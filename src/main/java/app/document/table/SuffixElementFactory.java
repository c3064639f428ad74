/*
 * An ElementFactoryBase that keeps an optional base style, a label and two static suffix tables.
 * parse passes the factory and an input stream to DocumentParser, which returns the
 * ReportDocument. ElementCreator picks the Swing view for each element by its name.
 */
package app.document.table;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleContext;
import javax.swing.text.View;


import app.render.ConfigException;
import app.constants.DocumentParser;
import app.render.stamp.BulletRenderer;
import app.render.stamp.FloatItem;
import app.render.stamp.ParagraphView;
import app.ui.table.TableCell;
import app.ui.table.TableGrid;
import app.ui.table.TableRow;

import java.io.InputStream;
import java.util.Hashtable;

public class SuffixElementFactory extends ElementFactoryBase
{
  /**
   * Keys use regular-expression escapes for their parentheses. The last six keys are generic and
   * map a slash-marked suffix to the suffix alone, for example "/LAR" to "LAR".
   */
  public static final Hashtable pluralSuffixes;
  /**
   * Holds exactly the six word-specific keys of pluralSuffixes, each mapped to a shorter form.
   * Looking a key up in both tables gives two variants of the same entry.
   */
  public static final Hashtable stemSuffixes;
  /**
   * When non-null, getInputAttributes returns this style in place of the inherited input
   * attributes.
   */
  protected MutableAttributeSet baseStyle;
  public String label;
  
  public ReportDocument createRenderer(final StyleContext a0, final DefaultStyledDocument.ElementSpec[] array) {
    return new ReportDocument(a0, array);
  }
  
  public String getLabel() {
    return this.label;
  }
  
  public void setLabel(final String s) {
    this.label = s;
  }
  
  @Override
  public MutableAttributeSet getInputAttributes() {
    if (this.baseStyle != null) {
      return this.baseStyle;
    }
    return super.getInputAttributes();
  }
  
  /**
   * n is handed unchanged to DocumentParser.parseDocument. Failures surface as ConfigException.
   */
  public ReportDocument parse(final InputStream inputStream, final int n) throws ConfigException {
    final DocumentParser documentParser = new DocumentParser(this);
    return documentParser.parseDocument(inputStream, n);
  }
  
  public void setAlias(final String s) {
  }
  
  static {
    // Each table is filled in an anonymous subclass's instance initializer. The capacities 12 and
    // 6 equal the number of entries put.
    pluralSuffixes = new Hashtable(12) {
      {
        this.put("M\u00dcDAH\u0130L/?\\(LER\u0130\\)", "M\u00dcDAH\u0130LLER");
        this.put("SU\u00c7/SU\u00c7LAR", "SU\u00c7LAR");
        this.put("Su\u00e7u/\\(lar\u0131\\)", "Su\u00e7lar\u0131");
        this.put("ADAYI/?\\(LARI\\)", "ADAYLARI");
        this.put("MEMURU/?\\(LARI\\)", "MEMURLARI");
        this.put("VEK\u0130L\u0130/?\\(LER\u0130\\)", "VEK\u0130LLER\u0130");
        this.put("/?\\(LER\\)", "LER");
        this.put("/?\\(LAR\\)", "LAR");
        this.put("/LER", "LER");
        this.put("/LAR", "LAR");
        this.put("/ler", "ler");
        this.put("/lar", "lar");
      }
    };
    stemSuffixes = new Hashtable(6) {
      {
        this.put("M\u00dcDAH\u0130L/?\\(LER\u0130\\)", "M\u00dcDAH\u0130L");
        this.put("SU\u00c7/SU\u00c7LAR", "SU\u00c7");
        this.put("Su\u00e7u/\\(lar\u0131\\)", "Su\u00e7u");
        this.put("ADAYI/?\\(LARI\\)", "ADAYI");
        this.put("MEMURU/?\\(LARI\\)", "MEMURU");
        this.put("VEK\u0130L\u0130/?\\(LER\u0130\\)", "VEK\u0130L\u0130");
      }
    };
  }
  
  public class ElementCreator extends ElementFactoryBase.Context2
  {
    public ElementCreator() {
      super();
    }
    
    /**
     * Dispatches on the element name, which is "image" for sets AttributeParser tagged. "content"
     * and "field" both get ParagraphView. Sections, tables and cells are built with axis 1 (Y) and
     * rows with axis 0 (X). Names with no branch go to the inherited factory.
     */
    @Override
    public View create(final Element element) {
      final String name = element.getName();
      if ("content".equals(name)) {
        return new ParagraphView(element);
      }
      if ("space".equals(name)) {
        return new BulletRenderer(element);
      }
      if (name.equals("tab")) {
        return new FloatItem(element);
      }
      if (name.equals("paragraph")) {
        return new ParagraphElement(element);
      }
      if ("field".equals(name)) {
        return new ParagraphView(element);
      }
      if ("section".equals(name)) {
        return new SectionElement(element, 1);
      }
      if ("table".equals(name)) {
        return new TableGrid(element, 1);
      }
      if ("row".equals(name)) {
        return new TableRow(element, 0);
      }
      if ("cell".equals(name)) {
        return new TableCell(element, 1);
      }
      if ("image".equals(name)) {
        return new ImageElement(element);
      }
      "barcode".equals(name);
      return super.create(element);
    }
  }
}
