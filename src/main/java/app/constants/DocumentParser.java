package app.constants;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledEditorKit;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

import app.doc.attributes.Attributes2;
import app.doc.attributes.BeanModel;
import app.document.table.ReportDocument;
import app.document.table.TextBlockFactory;
import app.render.ConfigException;

/**
 * Reads the content.xml of a document into a ReportDocument. The root holds the text in a
 * <code>content</code> child, named styles in an optional <code>styles</code> child and the
 * element tree (a <code>section</code> with paragraphs, tables and their leaves, or those
 * directly) in an <code>elements</code> child, the page format in an optional
 * <code>properties/pageFormat</code>. Every leaf names its text range with
 * <code>startOffset</code> and <code>length</code>; a branch spans its children.
 */
public class DocumentParser {

	protected StyledEditorKit kit;

	protected StyleContext styles;

	protected String text;

	public DocumentParser(StyledEditorKit kit) {
		this.kit = kit;
	}

	/**
	 * Converts the attributes of an XML element into an attribute set typed by the Attributes2
	 * registry; named styles are looked up in the given context.
	 */
	public static AttributeSet toAttributes(Element element, StyleContext styles) {
		return AnnotationReader.buildAnnotation(element, styles);
	}

	public ReportDocument parseDocument(InputStream in, int flags) throws ConfigException {
		Document xml;
		try {
			xml = new SAXBuilder().build(in);
		} catch (JDOMException | IOException e) {
			throw new ConfigException(e.getMessage());
		}
		Element root = xml.getRootElement();
		styles = new StyleContext();
		Element styleList = root.getChild("styles");
		if (styleList != null) {
			for (Iterator it = styleList.getChildren().iterator(); it.hasNext();) {
				Element styleElement = (Element) it.next();
				String name = styleElement.getAttributeValue(StyleConstants.NameAttribute.toString());
				Style style = styles.addStyle(name, null);
				style.addAttributes(toAttributes(styleElement, styles));
			}
		}
		Element content = root.getChild("content");
		text = content != null ? content.getText() : "";
		List specs = new ArrayList();
		Element elements = root.getChild("elements");
		if (elements != null) {
			// The engine builds the tree under one root section: a lone section child is that
			// section; otherwise the children, with each section's children in its place, go into
			// one, so that no section is nested.
			Element section = elements.getChild("section");
			Element wrapper = new Element("section");
			for (Iterator it = elements.getChildren().iterator(); it.hasNext();) {
				Element child = (Element) it.next();
				wrapper.addContent(child.getName().equals("section") ? child.cloneContent()
						: Collections.singletonList(child.clone()));
			}
			addSpecs(section != null && elements.getChildren().size() == 1 ? section : wrapper, specs);
		}
		ReportDocument document = new ReportDocument(styles,
				(DefaultStyledDocument.ElementSpec[]) specs.toArray(new DefaultStyledDocument.ElementSpec[specs.size()]));
		Element properties = root.getChild("properties");
		Element page = properties != null ? properties.getChild(Attributes2.PageAttributes.pageFormat.toString()) : null;
		if (page != null) {
			document.setProperty(BeanModel.PROP_NAME, TextBlockFactory.createTextBlock(
					pageValue(page, Attributes2.PageAttributes.leftMargin, "72"),
					pageValue(page, Attributes2.PageAttributes.rightMargin, "72"),
					pageValue(page, Attributes2.PageAttributes.topMargin, "72"),
					pageValue(page, Attributes2.PageAttributes.bottomMargin, "72"),
					(int) pageValue(page, Attributes2.PageAttributes.paperOrientation, "1"),
					(int) pageValue(page, Attributes2.PageAttributes.mediaSizeName, "5")));
		}
		return document;
	}

	/**
	 * An attribute of the page format; a missing one keeps the default page's value (Letter,
	 * portrait, one-inch margins).
	 */
	protected static double pageValue(Element page, Object key, String missing) {
		return Double.parseDouble(page.getAttributeValue(key.toString(), missing));
	}

	/**
	 * A branch gives a start tag, its children and an end tag; a leaf gives its text range.
	 */
	protected void addSpecs(Element element, List specs) {
		AttributeSet attrs = toAttributes(element, styles);
		List children = element.getChildren();
		if (children.isEmpty()) {
			int start = Integer.parseInt(element.getAttributeValue(Attributes2.startOffsetKey.toString(), "0"));
			int length = Integer.parseInt(element.getAttributeValue(Attributes2.lengthKey.toString(), "0"));
			specs.add(new DefaultStyledDocument.ElementSpec(attrs, DefaultStyledDocument.ElementSpec.ContentType,
					text.substring(start, start + length).toCharArray(), 0, length));
			return;
		}
		specs.add(new DefaultStyledDocument.ElementSpec(attrs, DefaultStyledDocument.ElementSpec.StartTagType));
		for (Iterator it = children.iterator(); it.hasNext();) {
			addSpecs((Element) it.next(), specs);
		}
		specs.add(new DefaultStyledDocument.ElementSpec(attrs, DefaultStyledDocument.ElementSpec.EndTagType));
	}
}
