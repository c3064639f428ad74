/*
 * Defines attribute keys for document elements, with static helpers that read them from a Swing
 * AttributeSet and write them to a MutableAttributeSet. Getters return a fixed fallback when a key
 * is absent, such as 0, false, -1, null, negative infinity or black. Many setters remove the key
 * rather than store that fallback, so reading back an unset value gives the same answer. Nested
 * classes group the keys by element kind and inherit the helpers. A lazily built pair of tables
 * maps each registered key to a type-marking default and each key's text to the key; get and
 * getByName build them on first use.
 */
package app.doc.attributes;

import java.awt.Color;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;



import app.util.codec.BitFlags32;
import app.util.codec.ParseUtil;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Hashtable;

/**
 *  Attribute keys for document elements, with static accessors that read and write them on attribute sets.
 */
public class Attributes2 implements Serializable {
  /**
   *  Shared default values, registered per attribute key to mark the value type of the key.
   */
  public interface Defaults {
    /**
     * Registered against integer-valued keys in initialize; the 0 only marks the value type
     * Integer.
     */
    public static final Object defaultInteger = new Integer(0);

    /**
     * Marks string-valued keys; it is a separate String instance, so it is equal to "" but not
     * identical to it.
     */
    public static final Object defaultString = new String("");

    /**
     * Marks boolean keys in initialize; its value is Boolean.TRUE's value, but it is a separate
     * instance.
     */
    public static final Object defaultBoolean = new Boolean(true);

    /**
     * Not registered against any key in initialize; it equals defaultBoolean but is a different
     * object, so an identity (==) check tells the two apart.
     */
    public static final Object defaultFlag = new Boolean(true);

    public static final Object defaultFloat = new Float(0.0F);
    /**
     * Marks colour keys (foreground, background, page-number colour); new Color(0) is opaque
     * black.
     */
    public static final Object defaultColor = new Color(0);

    /**
     * Marks keys whose values have no single type, such as ResolveAttribute, image data and tab
     * sets.
     */
    public static final Object defaultObject = new Object();

    /**
     * Registered only for pageNumberSpec, the one key whose value is a BitFlags32.
     */
    public static final Object defaultLayout = new BitFlags32();
  }

  /**
   *  Marks attributes which reside in an external file
   */
  public static final Object externalKey = "external";

  public static final Object descriptionKey = "description";

  public static final Object formatIdKey = "format_id";
  public static final Object startOffsetKey = "startOffset";
  public static final Object lengthKey = "length";
  /**
   * Maps each key object to its type-marking default; null until initialize has run.
   */
  protected static Hashtable defaultValues;
  /**
   * Maps key text, taken from toString, back to the key object. For plain string keys such as
   * "width" the text and the key are the same; for StyleConstants keys the text is their toString.
   */
  protected static Hashtable keyByName;
  /**
   * Set only at the end of initialize, after both tables and knownNames are filled, so a later
   * call returns at once.
   */
  protected static boolean initialized;

  // The lookup tables are built on first lookup rather than on class load: a key class that
  // extends this one may be loading first, and its keys would still be null here.

  /**
   *  Check if tab by pass is turned on (off if not set)
   */
  public static boolean isTabByPass(AttributeSet attr) {
    // The cast expects a Boolean; a missing key reads as false.
    Boolean b = (Boolean) attr.getAttribute(ListAttributes.tabByPass);
    return b != null ? b.booleanValue() : false;
  }

  /**
   * A second key with the same toString text replaces the earlier entry in keyByName, while both
   * keys stay in defaultValues.
   */
  protected static void register(Object key, Object value) {
    final String name = key.toString();
    defaultValues.put(key, value);
    keyByName.put(name, key);
  }

  /**
   * Synchronized, so concurrent first callers build the tables only once. Each call after the
   * first returns at the flag check without rebuilding.
   */
  public static final synchronized void initialize() {
    if (initialized) {
      return;
    }
    defaultValues = new Hashtable(100);
    keyByName = new Hashtable(100);
    // Registrations are grouped by the type marker of their value; the order inside a group has no
    // effect beyond name collisions in keyByName.
    register(StyleConstants.FontSize, Defaults.defaultInteger);
    register(FieldAttributes.fieldType, Defaults.defaultInteger);
    register(StyleConstants.Alignment, Defaults.defaultInteger);
    register(TableAttributes.columnCount, Defaults.defaultInteger);
    register(PageAttributes.mediaSizeName, Defaults.defaultInteger);

    // "width" and "height" are plain string keys, the same strings that getWidth, setWidth,
    // getHeight and setHeight use.
    register("width", Defaults.defaultInteger);
    register("height", Defaults.defaultInteger);
    register(StyleConstants.NameAttribute, Defaults.defaultString);
    register(StyleConstants.FontFamily, Defaults.defaultString);
    register(FieldAttributes.fieldName, Defaults.defaultString);
    register(FieldAttributes.fieldGroupName, Defaults.defaultString);
    register(FieldAttributes.fieldGroupLayout, Defaults.defaultString);
    register(ListAttributes.groupName, Defaults.defaultString);
    register(TableAttributes.tableName, Defaults.defaultString);
    register(TableAttributes.columnSpans, Defaults.defaultString);

    // Plain string keys that RowAttributes reads and writes directly.
    register("rowType", Defaults.defaultString);
    register("rowName", Defaults.defaultString);

    register(TableAttributes.border, Defaults.defaultString);

    // page number distribution
    register(PageNumberAttributes.pageNumberAfterStr, Defaults.defaultString);
    register(PageNumberAttributes.pageNumberFontFace, Defaults.defaultString);
    register(PageNumberAttributes.pageNumberFontSize, Defaults.defaultString);
    register(PageNumberAttributes.pageNumberForeStr, Defaults.defaultString);
    register(PageNumberAttributes.pageNumberSeperator, Defaults.defaultString);
    register(descriptionKey, Defaults.defaultString);
    register(StyleConstants.Italic, Defaults.defaultBoolean);
    register(StyleConstants.Bold, Defaults.defaultBoolean);
    register(StyleConstants.Underline, Defaults.defaultBoolean);
    register(StyleConstants.Subscript, Defaults.defaultBoolean);
    register(StyleConstants.Superscript, Defaults.defaultBoolean);
    register(StyleConstants.StrikeThrough, Defaults.defaultBoolean);
    register(FieldAttributes.isList, Defaults.defaultBoolean);
    register(ListAttributes.bulleted, Defaults.defaultBoolean);
    register(ListAttributes.numbered, Defaults.defaultBoolean);
    register(FieldAttributes.header, Defaults.defaultBoolean);
    register(ListAttributes.repeatingLabel, Defaults.defaultBoolean);
    register(Attributes2.externalKey, Defaults.defaultBoolean);
    register(ListAttributes.bookmark, Defaults.defaultBoolean);

    register(PageNumberAttributes.pageNumberFontItalic, Defaults.defaultBoolean);
    register(PageNumberAttributes.pageNumberFontBold, Defaults.defaultBoolean);
    register(PageNumberAttributes.pageNumberFontUnderline, Defaults.defaultBoolean);
    // Float-valued keys, including the StyleConstants paragraph spacing and indent keys and the
    // page margins.
    register(StyleConstants.SpaceAbove, Defaults.defaultFloat);
    register(StyleConstants.SpaceBelow, Defaults.defaultFloat);
    register(StyleConstants.LeftIndent, Defaults.defaultFloat);
    register(StyleConstants.LineSpacing, Defaults.defaultFloat);
    register(StyleConstants.RightIndent, Defaults.defaultFloat);
    register(StyleConstants.FirstLineIndent, Defaults.defaultFloat);
    register(ListAttributes.hanging, Defaults.defaultFloat);
    register(PageAttributes.leftMargin, Defaults.defaultFloat); // Margin property
    register(PageAttributes.rightMargin, Defaults.defaultFloat); // Margin property
    register(PageAttributes.topMargin, Defaults.defaultFloat); // Margin property
    register(PageAttributes.bottomMargin, Defaults.defaultFloat); // Margin property
    register(PageAttributes.paperWidth, Defaults.defaultFloat); // PaperSize property
    register(PageAttributes.paperHeight, Defaults.defaultFloat); // PaperSize property
    register(FieldAttributes.shadow, Defaults.defaultFloat);
    register(StyleConstants.Foreground, Defaults.defaultColor);
    register(StyleConstants.Background, Defaults.defaultColor);
    register(PageNumberAttributes.pageNumberColor, Defaults.defaultColor);

    // Keys registered with the bare Object marker, which names no concrete value type.
    register(StyleConstants.ResolveAttribute, Defaults.defaultObject);
    register(FieldAttributes.imageData, Defaults.defaultObject);
    register(FieldAttributes.barcodeData, Defaults.defaultObject);
    register(StyleConstants.TabSet, Defaults.defaultObject);
    register(PageNumberAttributes.pageNumberSpec, Defaults.defaultLayout);
    // knownNames is filled inside the same synchronized call, so it exists whenever initialized is
    // true.
    initKnownNames();
    initialized = true;
  }

  /**
   * Returns the type marker for a registered key, or null for any other key. For example,
   * get(StyleConstants.Bold) returns defaultBoolean.
   */
  public static Object get(Object aK) {
    initialize();
    return Attributes2.defaultValues.get(aK);
  }

  public static void setList(MutableAttributeSet aCh, boolean aBx) {
    // Stores an explicit Boolean even for false, so isList then finds a value instead of falling
    // back.
    aCh.addAttribute(FieldAttributes.isList, Boolean.valueOf(aBx));
  }

  public static void setHeader(MutableAttributeSet aCh, boolean aBx) {
    aCh.addAttribute(FieldAttributes.header, Boolean.valueOf(aBx));
  }

  public static void setFieldGroupLayout(MutableAttributeSet aCh, String aNm) {
    aCh.addAttribute(FieldAttributes.fieldGroupLayout, aNm);
  }

  /**
   * A null name turns the element back into a content element: "$ename" becomes "content" and the
   * field name, type and list flag are dropped. fieldGroupName is left as it is.
   */
  public static void setFieldName(MutableAttributeSet aCh, String aNm) {
    if (aNm == null) {
      aCh.addAttribute("$ename", "content");
      aCh.removeAttribute(FieldAttributes.fieldName);
      aCh.removeAttribute(FieldAttributes.fieldType);
      aCh.removeAttribute(FieldAttributes.isList);
    } else {
      // A non-null name marks the element kind as "field" under the same "$ename" key that
      // setImage and setBarcodeData overwrite.
      aCh.addAttribute("$ename", "field");
      aCh.addAttribute(FieldAttributes.fieldName, aNm);
    }
  }

  public static void setSplitted(MutableAttributeSet aCh, boolean aValue) {
    aCh.addAttribute(FieldAttributes.isSplitted, Boolean.valueOf(aValue));
  }

  /**
   * setFieldType stores an Integer, which is narrowed back to short here; an absent key gives 0.
   */
  public static short getFieldType(AttributeSet aDt) {
    Integer i;
    // A value stored as any type other than Integer makes the cast throw ClassCastException.
    return (i = (Integer) aDt.getAttribute(FieldAttributes.fieldType)) != null ? i.shortValue() : 0;
  }

  public static Color getColor(AttributeSet aDt) {
    return (Color) aDt.getAttribute(StyleConstants.Foreground);
  }

  public static float getHanging(AttributeSet aDt) {
    Float f;
    return (f = (Float) aDt.getAttribute(ListAttributes.hanging)) != null ? f.floatValue() : 0;
  }

  /**
   * Reads the value through toString and parseFloat, so both the Float written by setHeight and a
   * numeric String work; "12.5" gives 12.5f. isDefined looks only at this set and not at its
   * resolve parent.
   */
  public static float getHeight(AttributeSet aDt) {
    if (aDt.isDefined("height")) {
      Object o;
      if ((o = aDt.getAttribute("height")) != null) {
        return Float.parseFloat(o.toString());
      }
    }
    // Negative infinity is the "not set" value, and setHeight treats it as a request to remove the
    // key.
    return Float.NEGATIVE_INFINITY;
  }

  public static BufferedImage getImageData(AttributeSet aDt) {
    BufferedImage i;
    // A value of any other type makes the cast throw; an absent key gives null.
    return (i = (BufferedImage) aDt.getAttribute(FieldAttributes.imageData)) != null ? i : null;
  }

  public static String getMark(AttributeSet aDt) {
    // Reads the key "Mark", which FieldAttributes.mark holds, capital M included.
    return (String) aDt.getAttribute(FieldAttributes.mark);
  }

  /**
   * Same parsing and fallback as getHeight, for the "height_max" key.
   */
  public static float getHeightMax(AttributeSet aDt) {
    if (aDt.isDefined("height_max")) {
      Object o;
      if ((o = aDt.getAttribute("height_max")) != null) {
        return Float.parseFloat(o.toString());
      }
    }
    return Float.NEGATIVE_INFINITY;
  }

  /**
   * Same parsing and fallback as getHeight, for the "width_max" key.
   */
  public static float getWidthMax(AttributeSet aDt) {
    if (aDt.isDefined("width_max")) {
      Object o;
      if ((o = aDt.getAttribute("width_max")) != null) {
        return Float.parseFloat(o.toString());
      }
    }
    return Float.NEGATIVE_INFINITY;
  }

  /**
   * Same parsing and fallback as getHeight, for the "height_min" key.
   */
  public static float getHeightMin(AttributeSet aDt) {
    if (aDt.isDefined("height_min")) {
      Object o;
      if ((o = aDt.getAttribute("height_min")) != null) {
        return Float.parseFloat(o.toString());
      }
    }
    return Float.NEGATIVE_INFINITY;
  }

  /**
   * Same parsing and fallback as getHeight, for the "width_min" key.
   */
  public static float getWidthMin(AttributeSet aDt) {
    if (aDt.isDefined("width_min")) {
      Object o;
      if ((o = aDt.getAttribute("width_min")) != null) {
        return Float.parseFloat(o.toString());
      }
    }
    return Float.NEGATIVE_INFINITY;
  }

  /**
   * Expects a Float under the shadow key; an absent key gives 0.
   */
  public static float getShadow(AttributeSet aDt) {
    Float f;
    return (f = (Float) aDt.getAttribute(FieldAttributes.shadow)) != null ? f.floatValue() : 0;
  }

  /**
   * Mirrors getHeight for "width": numeric text or a Float is accepted, text that isn't a number
   * throws NumberFormatException, and an absent key gives negative infinity.
   */
  public static float getWidth(AttributeSet aDt) {
    if (aDt.isDefined("width")) {
      Object o;
      if ((o = aDt.getAttribute("width")) != null) {
        return Float.parseFloat(o.toString());
      }
    }
    return Float.NEGATIVE_INFINITY;
  }

  /**
   * Each boolean getter here falls back to false when the key is absent and expects a Boolean when
   * it is present.
   */
  public static boolean isSpellError(AttributeSet aDt) {
    Boolean b;
    return (b = (Boolean) aDt.getAttribute(FieldAttributes.spellError)) != null ? b.booleanValue() : false;
  }

  public static boolean isBookmark(AttributeSet aDt) {
    Boolean b;
    return (b = (Boolean) aDt.getAttribute(ListAttributes.bookmark)) != null ? b.booleanValue() : false;
  }

  public static boolean isBulleted(AttributeSet aDt) {
    Boolean b;
    return (b = (Boolean) aDt.getAttribute(ListAttributes.bulleted)) != null ? b.booleanValue() : false;
  }

  public static boolean isList(AttributeSet aDt) {
    Boolean b;
    return (b = (Boolean) aDt.getAttribute(FieldAttributes.isList)) != null ? b.booleanValue() : false;
  }

  public static boolean isHeader(AttributeSet aDt) {
    Boolean b;
    return (b = (Boolean) aDt.getAttribute(FieldAttributes.header)) != null ? b.booleanValue() : false;
  }

  public static boolean isNumbered(AttributeSet aDt) {
    Boolean b;
    return (b = (Boolean) aDt.getAttribute(ListAttributes.numbered)) != null ? b.booleanValue() : false;
  }

  /**
   * Stores a Float, the type that getHanging casts to.
   */
  public static void setHanging(MutableAttributeSet aCh, float aF) {
    aCh.addAttribute(ListAttributes.hanging, new Float(aF));
  }

  /**
   * A null description removes the key instead of storing null, since attribute sets hold values
   * rather than nulls.
   */
  public static void setDescription(MutableAttributeSet ch, String s) {
    if (s == null) {
      ch.removeAttribute(Attributes2.descriptionKey);
    } else {
      ch.addAttribute(Attributes2.descriptionKey, s);
    }
  }

  /**
   * Clearing the group name also removes fieldGroupLayout, so a layout is never kept without its
   * group.
   */
  public static void setFieldGroupName(MutableAttributeSet aCh, String aNm) {
    if (aNm == null) {
      aCh.removeAttribute(FieldAttributes.fieldGroupName);
      aCh.removeAttribute(FieldAttributes.fieldGroupLayout);
    } else {
      aCh.addAttribute(FieldAttributes.fieldGroupName, aNm);
    }
  }

  /**
   * Numbered and bulleted are kept apart: turning numbering on clears a bulleted flag. Turning it
   * off stores an explicit false and leaves bulleted unchanged.
   */
  public static void setNumbered(MutableAttributeSet aCh, boolean aBx) {
    if (aBx && Attributes2.isBulleted(aCh)) {
      aCh.removeAttribute(ListAttributes.bulleted);
    }
    aCh.addAttribute(ListAttributes.numbered, Boolean.valueOf(aBx));
  }

  public static void setGroupName(MutableAttributeSet aCh, String aNm) {
    if (aNm != null) {
      // A null group name also removes repeatingLabel, which is only kept alongside a group.
      aCh.addAttribute(ListAttributes.groupName, aNm);
    } else { // erase useless atts
      aCh.removeAttribute(ListAttributes.groupName);
      aCh.removeAttribute(ListAttributes.repeatingLabel);
    }
  }

  public static void setExternal(MutableAttributeSet aCh, boolean aBx) {
    aCh.addAttribute(Attributes2.externalKey, Boolean.valueOf(aBx));
  }

  public static void setTabByPass(MutableAttributeSet aCh, boolean aBx) {
    aCh.addAttribute(ListAttributes.tabByPass, Boolean.valueOf(aBx));
  }

  /**
   * Looks the text up in keyByName. For example, getByName("width") returns the "width" key, and
   * an unregistered name returns null.
   */
  public static Object getByName(String aSC) {
    initialize();
    return Attributes2.keyByName.get(aSC);
  }

  public static void setBorderStyle(MutableAttributeSet aCh, String aSt) {
    if (aSt == null) { // erase
      // Border setters remove their key for their "unset" value (null here), matching the fallback
      // that the border getters return.
      aCh.removeAttribute("borderStyle");
    } else {
      aCh.addAttribute("borderStyle", aSt);
    }
  }

  /**
   * Negative infinity removes the key, matching getHeight's fallback. Any other value is stored as
   * a Float: setHeight(ch, 10f) then getHeight reads "10.0" back as 10.0f.
   */
  public static void setHeight(MutableAttributeSet aCh, float aF) {
    if (aF == Float.NEGATIVE_INFINITY) {
      aCh.removeAttribute("height");
    } else {
      aCh.addAttribute("height", new Float(aF));
    }
  }

  /**
   * Holds the plain-string attribute names and the table and boundary key names; it is null until
   * initialize has run.
   */
  protected static HashSet knownNames;

  /**
   * Builds a new set on each call; in this class only initialize calls it, under its guard.
   */
  protected static final void initKnownNames() {
    knownNames = new HashSet(20);
    Attributes2.knownNames.add("borderColor");
    Attributes2.knownNames.add("borderSpec");
    Attributes2.knownNames.add("borderStyle");
    Attributes2.knownNames.add("width");
    Attributes2.knownNames.add("height");
    Attributes2.knownNames.add("width_min");
    Attributes2.knownNames.add("width_max");
    Attributes2.knownNames.add("height_min");
    Attributes2.knownNames.add("height_max");

    Attributes2.knownNames.add("fillMajorSpace");
    Attributes2.knownNames.add("rowName");
    Attributes2.knownNames.add("rowType");
    // The TableAttributes and strokeBoundary keys are plain strings too, so every entry is a
    // String.
    Attributes2.knownNames.add(TableAttributes.cellSpan);
    Attributes2.knownNames.add(TableAttributes.columnCount);
    Attributes2.knownNames.add(TableAttributes.columnSpans);
    Attributes2.knownNames.add(TableAttributes.tableName);
    Attributes2.knownNames.add(TableAttributes.border);
    Attributes2.knownNames.add(PageNumberAttributes.strokeBoundary);
  }

  /**
   * Same rule as setHeight: negative infinity removes "width", any other value is stored as a
   * Float.
   */
  public static void setWidth(MutableAttributeSet aCh, float aF) {
    if (aF == Float.NEGATIVE_INFINITY) {
      aCh.removeAttribute("width");
    } else {
      aCh.addAttribute("width", new Float(aF));
    }
  }

  /**
   * Only a Float stored directly in this set is read; a value of another type makes the cast
   * throw, and an absent key gives 0, the value that setBorderWidth removes.
   */
  public static float getBorderWidth(AttributeSet aDt) {
    if (aDt.isDefined("borderWidth")) {
      return ((Float) aDt.getAttribute("borderWidth")).floatValue();
    } else {
      return 0;
    }
  }

  public static String getFieldName(AttributeSet aDt) {
    return (String) aDt.getAttribute(FieldAttributes.fieldName);
  }

  public static Color getBorderColor(AttributeSet aDt) {
    // Only a Color stored directly in this set is read; setBorderColor(null) removes the key, so
    // null here means no border colour.
    if (aDt.isDefined("borderColor")) {
      return (Color) aDt.getAttribute("borderColor");
    } else {
      return null;
    }
  }

  public static int getBorderSpec(AttributeSet aDt) {
    // Expects the Integer that setBorderSpec writes; 0 means unset on both sides.
    if (aDt.isDefined("borderSpec")) {
      return ((Integer) aDt.getAttribute("borderSpec")).intValue();
    } else {
      return 0;
    }
  }

  public static String getBorderStyle(AttributeSet aDt) {
    if (aDt.isDefined("borderStyle")) {
      return (String) aDt.getAttribute("borderStyle");
    } else {
      return null;
    }
  }

  public static String getFieldGroupName(AttributeSet aDt) {
    return (String) aDt.getAttribute(FieldAttributes.fieldGroupName);
  }

  /**
   * Stores an explicit Boolean for either value.
   */
  public static void setRepeatingLabel(MutableAttributeSet aCh, boolean aBx) {
    aCh.addAttribute(ListAttributes.repeatingLabel, Boolean.valueOf(aBx));
  }

  public static void setBookmark(MutableAttributeSet aCh, boolean aBx) {
    // When the flag is being turned on and is already on, the old entry is removed before the key
    // is written; in every case the key ends up holding Boolean aBx.
    if (aBx && Attributes2.isBookmark(aCh)) {
      aCh.removeAttribute(ListAttributes.bookmark);
    }
    aCh.addAttribute(ListAttributes.bookmark, Boolean.valueOf(aBx));
  }

  /**
   * Only positive values come back: stored 3 gives 3, while stored 0, a negative value or an
   * absent key gives -1. The Integer is unboxed to int.
   */
  public static int getAnnotation(AttributeSet aDt) {
    Integer i;
    return (i = (Integer) aDt.getAttribute(FieldAttributes.annotation)) != null && i.intValue() > 0 ? i : -1;
  }

  public static void setImage(MutableAttributeSet aCh, BufferedImage aIm) {
    // Marks the element kind as "image" under "$ename" before attaching the image.
    aCh.addAttribute("$ename", "image");
    aCh.addAttribute(FieldAttributes.imageData, aIm);
  }

  public static void setBarcodeData(MutableAttributeSet ch, String s) {
    // Marks the element kind as "barcode" and stores the string under barcodeData.
    ch.addAttribute("$ename", "barcode");
    ch.addAttribute(FieldAttributes.barcodeData, s);
  }

  public static void setFieldType(MutableAttributeSet aCh, short aSh) {
    // Widens the short to an Integer, the type getFieldType reads back and narrows again.
    aCh.addAttribute(FieldAttributes.fieldType, new Integer(aSh));
  }

  public static void setBorderSpec(MutableAttributeSet aCh, int aIn) {
    // 0 removes the key, matching getBorderSpec's fallback for an absent key.
    if (aIn == 0) {
      aCh.removeAttribute("borderSpec");
    } else {
      aCh.addAttribute("borderSpec", new Integer(aIn));
    }
  }

  public static void setBorderWidth(MutableAttributeSet aCh, float aF) {
    // 0 removes the key; any other width, negative ones included, is stored as a Float.
    if (aF == 0) {
      aCh.removeAttribute("borderWidth");
    } else {
      aCh.addAttribute("borderWidth", new Float(aF));
    }
  }

  public static void setBorderColor(MutableAttributeSet aCh, Color aCo) {
    if (aCo == null) {
      aCh.removeAttribute("borderColor");
    } else {
      aCh.addAttribute("borderColor", aCo);
    }
  }

  public static void setBulleted(MutableAttributeSet aCh, boolean aBx) {
    // The mirror of setNumbered: turning bullets on clears a numbered flag.
    if (aBx && Attributes2.isNumbered(aCh)) {
      aCh.removeAttribute(ListAttributes.numbered);
    }
    aCh.addAttribute(ListAttributes.bulleted, Boolean.valueOf(aBx));
  }

  public static void setWidthValue(MutableAttributeSet ch, float width) {
    // Stores the value as StyleConstants.FirstLineIndent; the "width" key read by getWidth is not
    // touched.
    StyleConstants.setFirstLineIndent(ch, width);
  }

  public static void setBgImageData(MutableAttributeSet aHandler, String imageBase64Data) {
    // Marks the element kind as "bgImage" and stores the given string under bgImageData.
    aHandler.addAttribute("$ename", "bgImage");
    aHandler.addAttribute(FieldAttributes.bgImageData, imageBase64Data);
  }

  public static Color getBackgroundColor(AttributeSet aDK) {
    // Reads the standard StyleConstants.Background key, the same key as
    // PageNumberAttributes.bgColorKey.
    return (Color) aDK.getAttribute(StyleConstants.Background);
  }

  /**
   *  Attributes of page numbers and page boundaries
   */
  public static class PageNumberAttributes extends Attributes2 implements Constants.Basic {
    /**
     * Page-number keys share the "pageNumber-" prefix; the boundary and page-range keys below do
     * not.
     */
    public static final Object pageNumberFontFace = "pageNumber-fontFace";
    public static final Object pageNumberSpec = "pageNumber-spec";
    public static final Object pageNumberColor = "pageNumber-color";
    public static final Object pageNumberForeStr = "pageNumber-foreStr";
    public static final Object pageNumberPageStartNumStr = "pageNumber-pageStartNumStr";
    public static final Object pageNumberAfterStr = "pageNumber-afterStr";
    public static final Object pageNumberSeperator = "pageNumber-seperator";
    public static final Object pageNumberFontSize = "pageNumber-fontSize";
    public static final Object pageNumberFontBold = "pageNumber-fontBold";
    public static final Object pageNumberFontItalic = "pageNumber-fontItalic";
    public static final Object pageNumberFontUnderline = "pageNumber-fontUnderline";
    /**
     * The same key object as StyleConstants.Foreground, so getColorValue and Attributes2.getColor
     * read the same entry.
     */
    public static final Object colorKey = StyleConstants.Foreground;

    // For Background Color.
    public static final Object bgColorKey = StyleConstants.Background;
    /**
     * The boundary colour is stored as decimal text of a packed RGB int, not as a Color.
     */
    public static final Object colorBoundary = "color-boundary";
    public static final Object strokeBoundary = "stroke-boundary";
    public static final Object startPage = "startPage";
    public static final Object stopPage = "stopPage";

    public static Color getBgColor(AttributeSet aDK) {
      // Expects a Color under the standard Background key; null when absent.
      return (Color) aDK.getAttribute(PageNumberAttributes.bgColorKey);
    }

    public static Color getColorBoundary(AttributeSet ptDataKeys) {
      // Parses the stored decimal text with Integer.parseInt; new Color(int) ignores the alpha
      // byte, so the colour comes back opaque. An absent key gives null.
      if (ptDataKeys.getAttribute(PageNumberAttributes.colorBoundary) != null) {
        return new Color(Integer.parseInt((String) ptDataKeys.getAttribute(PageNumberAttributes.colorBoundary)));
      } else {
        return null;
      }
    }

    public static Stroke getStrokeBoundary(AttributeSet ptDataKeys) {
      // Expects a Stroke object; null when absent.
      return (Stroke) ptDataKeys.getAttribute(PageNumberAttributes.strokeBoundary);
    }

    public static Color getColorValue(AttributeSet aDK) {
      return (Color) aDK.getAttribute(PageNumberAttributes.colorKey);
    }

    public static String getAfterStr(AttributeSet aDK) {
      return (String) aDK.getAttribute(PageNumberAttributes.pageNumberAfterStr);
    }

    public static Color getPageNumberColor(AttributeSet ptDataKeys) {
      // setColor writes getRGB() as text, which for opaque colours is negative: opaque red is
      // stored as "-65536" and read back as red. Alpha is dropped on the way back, and an absent
      // key gives black.
      if (ptDataKeys.getAttribute(PageNumberAttributes.pageNumberColor) != null) {
        return new Color(Integer.parseInt((String) ptDataKeys.getAttribute(PageNumberAttributes.pageNumberColor)));
      } else {
        return Color.BLACK;
      }
    }

    public static String getFontFace(AttributeSet aDK) {
      return (String) aDK.getAttribute(PageNumberAttributes.pageNumberFontFace);
    }

    public static int getFontSize(AttributeSet aDK) {
      // setFontSize stores the size as text, so it is parsed here: "14" gives 14. An absent key
      // gives 11, and text that isn't a number throws NumberFormatException.
      if (aDK.getAttribute(PageNumberAttributes.pageNumberFontSize) != null) {
        return Integer.parseInt((String) aDK.getAttribute(PageNumberAttributes.pageNumberFontSize));
      } else {
        return 11;
      }
    }

    public static String getForeStr(AttributeSet aDK) {
      return (String) aDK.getAttribute(PageNumberAttributes.pageNumberForeStr);
    }

    public static boolean isFontBold(AttributeSet aDK) {
      // The three font-style getters expect a Boolean and fall back to false when the key is
      // absent.
      if (aDK.getAttribute(PageNumberAttributes.pageNumberFontBold) != null) {
        return ((Boolean) aDK.getAttribute(PageNumberAttributes.pageNumberFontBold)).booleanValue();
      } else {
        return false;
      }
    }

    public static boolean isFontItalic(AttributeSet ptDataKeys) {
      if (ptDataKeys.getAttribute(PageNumberAttributes.pageNumberFontItalic) != null) {
        return ((Boolean) ptDataKeys.getAttribute(PageNumberAttributes.pageNumberFontItalic)).booleanValue();
      } else {
        return false;
      }
    }

    public static boolean isFontUnderline(AttributeSet ptDataKeys) {
      if (ptDataKeys.getAttribute(PageNumberAttributes.pageNumberFontUnderline) != null) {
        return ((Boolean) ptDataKeys.getAttribute(PageNumberAttributes.pageNumberFontUnderline)).booleanValue();
      } else {
        return false;
      }
    }

    public static String getSeperator(AttributeSet aDK) {
      return (String) aDK.getAttribute(PageNumberAttributes.pageNumberSeperator);
    }

    public static BitFlags32 getSpec(AttributeSet ptDataKeys) {
      // When no spec is stored, a new BitFlags32 is returned, and it is not added to the set.
      Object ptSpec = ptDataKeys.getAttribute(PageNumberAttributes.pageNumberSpec);
      if (ptSpec != null) {
        return (BitFlags32) ptSpec;
      } else {
        return new BitFlags32();
      }
    }

    public static String getPageStartNumStr(AttributeSet aDK) {
      return (String) aDK.getAttribute(PageNumberAttributes.pageNumberPageStartNumStr);
    }

    public static int getStartPage(AttributeSet ptDataKeys) {
      // setStartPage removes values up to 1, so an absent key, read here as -1, stands for
      // starting at the first page.
      Integer val = (Integer) ptDataKeys.getAttribute(PageNumberAttributes.startPage);
      if (val != null) {
        return val.intValue();
      } else {
        return -1;
      }
    }

    public static int getStopPage(AttributeSet ptDataKeys) {
      // setStopPage removes values below 1, so -1 here means no stop page.
      Integer val = (Integer) ptDataKeys.getAttribute(PageNumberAttributes.stopPage);
      if (val != null) {
        return val.intValue();
      } else {
        return -1;
      }
    }

    public static void setSpec(MutableAttributeSet ch, BitFlags32 aSpec) {
      // A null spec removes the key; getSpec then returns a new BitFlags32.
      if (aSpec == null) {
        ch.removeAttribute(PageNumberAttributes.pageNumberSpec);
      } else {
        ch.addAttribute(PageNumberAttributes.pageNumberSpec, aSpec);
      }
    }

    public static void setColor(MutableAttributeSet ch, Color aColor) {
      if (aColor == null) {
        ch.removeAttribute(PageNumberAttributes.pageNumberColor);
      } else {
        // Stores the packed ARGB int as decimal text, the format that getPageNumberColor parses.
        ch.addAttribute(PageNumberAttributes.pageNumberColor, String.valueOf(aColor.getRGB()));
      }
    }

    public static void setStartPage(MutableAttributeSet ch, int aStart) {
      // Unlike setStopPage, a value of 1 is removed here too: setStartPage(ch, 1) leaves no key,
      // and getStartPage returns -1.
      if (aStart <= 1) {
        ch.removeAttribute(PageNumberAttributes.startPage);
      } else {
        ch.addAttribute(PageNumberAttributes.startPage, new Integer(aStart));
      }
    }

    public static void setStopPage(MutableAttributeSet ch, int aStop) {
      // 1 and above are stored; 0 and negatives remove the key.
      if (aStop < 1) {
        ch.removeAttribute(PageNumberAttributes.stopPage);
      } else {
        ch.addAttribute(PageNumberAttributes.stopPage, new Integer(aStop));
      }
    }

    public static void setAfterStr(MutableAttributeSet ch, String aStr) {
      // The string setters in this class remove their key for null and otherwise store the text
      // unchanged.
      if (aStr == null) {
        ch.removeAttribute(PageNumberAttributes.pageNumberAfterStr);
      } else {
        ch.addAttribute(PageNumberAttributes.pageNumberAfterStr, aStr);
      }
    }

    public static void setFontFace(MutableAttributeSet ch, String aFont) {
      if (aFont == null) {
        ch.removeAttribute(PageNumberAttributes.pageNumberFontFace);
      } else {
        ch.addAttribute(PageNumberAttributes.pageNumberFontFace, aFont);
      }
    }

    public static void setForeStr(MutableAttributeSet ch, String aForeStr) {
      if (aForeStr == null) {
        ch.removeAttribute(PageNumberAttributes.pageNumberForeStr);
      } else {
        ch.addAttribute(PageNumberAttributes.pageNumberForeStr, aForeStr);
      }
    }

    public static void setFontUnderline(MutableAttributeSet ch, boolean aUnderline) {
      // Always stores an explicit Boolean, even false.
      ch.addAttribute(PageNumberAttributes.pageNumberFontUnderline, new Boolean(aUnderline));
    }

    public static void setPageStartNumStr(MutableAttributeSet ch, String aPageStart) {
      if (aPageStart == null) {
        ch.removeAttribute(PageNumberAttributes.pageNumberPageStartNumStr);
      } else {
        ch.addAttribute(PageNumberAttributes.pageNumberPageStartNumStr, aPageStart);
      }
    }

    public static void setSeperator(MutableAttributeSet ch, String aSeperator) {
      if (aSeperator == null) {
        ch.removeAttribute(PageNumberAttributes.pageNumberSeperator);
      } else {
        ch.addAttribute(PageNumberAttributes.pageNumberSeperator, aSeperator);
      }
    }

    public static void setFontSize(MutableAttributeSet ch, int aSize) {
      // Stores the size as decimal text: 14 becomes "14", which getFontSize parses back.
      ch.addAttribute(PageNumberAttributes.pageNumberFontSize, "" + aSize);
    }

    public static void setFontBold(MutableAttributeSet ch, boolean aBold) {
      ch.addAttribute(PageNumberAttributes.pageNumberFontBold, new Boolean(aBold));
    }

    public static void setFontItalic(MutableAttributeSet ch, boolean aItalic) {
      ch.addAttribute(PageNumberAttributes.pageNumberFontItalic, new Boolean(aItalic));
    }

  }

  /**
   *  Attributes of fields
   */
  public static class FieldAttributes extends Attributes2 implements AttributeSet.CharacterAttribute {
    /**
     * Keys are plain strings; FieldAttributes.mark uses "Mark" with a capital M.
     */
    public static final Object imageData = "imageData";
    public static final Object fieldName = "fieldName";
    public static final Object fieldType = "fieldType";
    public static final Object isList = "isList";
    public static final Object fieldGroupName = "fieldGroupName";
    public static final Object fieldGroupLayout = "fieldGroupLayout";
    public static final Object header = "header";
    public static final Object isSplitted = "isSplitted";
    public static final Object shadow = "shadow";
    public static final Object annotation = "annotation";

    public static final Object mark = "Mark";
    public static final Object spellError = "spellError";
    public static final Object barcodeData = "barcodeData";
    public static final Object bgImageData = "bgImageData";
    /**
     * NAME_KEY is the same object as fieldName, not a separate key.
     */
    public static final Object NAME_KEY = fieldName;
  }

  /**
   *  Attributes of content elements
   */
  public static class ContentAttributes extends FieldAttributes implements Constants.Mode {
    /**
     * Content keys are read and written only through the helpers of this class.
     */
    public static final Object pageImage = "pageImage";
    public static final Object text = "text";
    public static final Object textWidth = "textWidth";
    public static final Object imageType = "imageType";
    public static final Object tiltAngle = "tiltAngle";
    public static final Object paintStrategy = "paintStrategy";
    public static final Object isTiltCrossPage = "isTiltCrossPage";
    public static final Object className = "className";
    public static final Object splitGrid = "splitGrid";

    public static String getClassName(AttributeSet aDt) {
      // Absent gives null; a non-String value makes the cast throw.
      return (String) aDt.getAttribute(ContentAttributes.className);
    }

    public static int getImageType(AttributeSet aDt) {
      Integer i;
      // Expects an Integer; absent gives 0, the value setImageType removes.
      return (i = (Integer) aDt.getAttribute(ContentAttributes.imageType)) != null ? i.intValue() : 0;
    }

    public static int getPaintStrategy(AttributeSet aDt) {
      Integer i;
      // Expects an Integer; absent gives 0, the value setPaintStrategy removes.
      return (i = (Integer) aDt.getAttribute(ContentAttributes.paintStrategy)) != null ? i.intValue() : 0;
    }

    public static Object getSplitGrid(AttributeSet aDt) {
      // Only a String value is parsed with ParseUtil.parseNestedArray; an absent key or a value of
      // any other type gives null.
      Object o = aDt.getAttribute(ContentAttributes.splitGrid);
      if (o instanceof String) {
        return ParseUtil.parseNestedArray((String)o);
      } else {
        return null;
      }
    }

    public static String getText(AttributeSet aDt) {
      return (String) aDt.getAttribute(ContentAttributes.text);
    }

    /**
     * Expects an Integer; absent gives 0, which setTextWidth never stores.
     */
    public static int getTextWidth(AttributeSet aDt) {
      Integer i;
      return (i = (Integer) aDt.getAttribute(ContentAttributes.textWidth)) != null ? i.intValue() : 0;
    }

    /**
     * Expects a Double, the type setTiltAngle writes; absent gives 0.
     */
    public static double getTiltAngle(AttributeSet aDt) {
      Double f;
      return (f = (Double) aDt.getAttribute(ContentAttributes.tiltAngle)) != null ? f.doubleValue() : 0;
    }

    public static boolean isTiltCrossPage(AttributeSet aDt) {
      Boolean b;
      return (b = (Boolean) aDt.getAttribute(ContentAttributes.isTiltCrossPage)) != null ? b.booleanValue() : false;
    }

    public static void setTiltAngle(MutableAttributeSet aCh, double aD) {
      // An angle of exactly 0 removes the key, and getTiltAngle reads that back as 0.
      if (aD == 0) {
        aCh.removeAttribute(ContentAttributes.tiltAngle);
      } else {
        aCh.addAttribute(ContentAttributes.tiltAngle, new Double(aD));
      }
    }

    public static void setImageType(MutableAttributeSet aCh, int aIn) {
      if (aIn == 0) {
        aCh.removeAttribute(ContentAttributes.imageType);
      } else {
        aCh.addAttribute(ContentAttributes.imageType, new Integer(aIn));
      }
    }

    public static void setPaintStrategy(MutableAttributeSet aCh, int aIn) {
      if (aIn == 0) {
        aCh.removeAttribute(ContentAttributes.paintStrategy);
      } else {
        aCh.addAttribute(ContentAttributes.paintStrategy, new Integer(aIn));
      }
    }

    public static void setTextWidth(MutableAttributeSet aCh, int aIn) {
      // Zero and negative widths remove the key, so a stored width is always positive.
      if (aIn <= 0) {
        aCh.removeAttribute(ContentAttributes.textWidth);
      } else {
        aCh.addAttribute(ContentAttributes.textWidth, new Integer(aIn));
      }
    }

    public static void setClassName(MutableAttributeSet aCh, String aNm) {
      if (aNm == null) {
        aCh.removeAttribute(ContentAttributes.className);
      } else {
        aCh.addAttribute(ContentAttributes.className, aNm);
      }
    }

    public static void setText(MutableAttributeSet aCh, String aStr) {
      if (aStr == null) {
        aCh.removeAttribute(ContentAttributes.text);
      } else {
        aCh.addAttribute(ContentAttributes.text, aStr);
      }
    }

    /**
     * The grid is stored as the text from ParseUtil.toText, the form that getSplitGrid parses
     * back; null removes the key.
     */
    public static void setSplitGrid(MutableAttributeSet aCh, Object aSplitGrid) {
      if (aSplitGrid == null) {
        aCh.removeAttribute(ContentAttributes.splitGrid);
      } else {
        aCh.addAttribute(ContentAttributes.splitGrid, ParseUtil.toText(aSplitGrid));
      }
    }

    public static void setTiltCrossPage(MutableAttributeSet ch, boolean isTiltCrossPage) {
      // Always stores an explicit Boolean, even false.
      ch.addAttribute(ContentAttributes.isTiltCrossPage, Boolean.valueOf(isTiltCrossPage));
    }
  }

  /**
   *  Attributes of the page format
   */
  public static class PageAttributes extends Attributes2 implements Constants.Flags {
    /**
     * Page-format keys; initialize registers the margin and paper-size keys as Float and
     * mediaSizeName as Integer.
     */
    public static final Object pageFormat = "pageFormat";
    public static final Object paperWidth = "paperWidth";
    public static final Object paperHeight = "paperHeight";
    public static final Object leftMargin = "leftMargin";
    public static final Object rightMargin = "rightMargin";
    public static final Object topMargin = "topMargin";
    public static final Object bottomMargin = "bottomMargin";
    public static final Object mediaSizeName = "mediaSizeName";
    public static final Object paperOrientation = "paperOrientation";

  }

  /**
   *  Attributes of tables
   */
  public static class TableAttributes extends Attributes2 implements Constants.Custom {
    /**
     * Table keys are plain strings, and all five are also in knownNames.
     */
    public static final Object cellSpan = "cellSpan";
    public static final Object columnCount = "columnCount";
    public static final Object columnSpans = "columnSpans";
    public static final Object tableName = "tableName";
    public static final Object border = "border";

    public static String getBorder(AttributeSet aDt) {
      // Absent gives null; a non-String value makes the cast throw.
      return (String) aDt.getAttribute(TableAttributes.border);
    }

    public static String getColumnSpans(AttributeSet aDt) {
      return (String) aDt.getAttribute(TableAttributes.columnSpans);
    }

    /**
     * Only a Float stored directly in this set is read; absent gives -1.
     */
    public static float getFillMajorSpace(AttributeSet aDt) {
      if (aDt.isDefined("fillMajorSpace")) {
        return ((Float) aDt.getAttribute("fillMajorSpace")).floatValue();
      } else {
        return -1;
      }
    }

    public static String getTableName(AttributeSet aDt) {
      return (String) aDt.getAttribute(TableAttributes.tableName);
    }

    public static void setColumnCount(MutableAttributeSet aCh, short aSh) {
      // Widens the short to an Integer, the type registered for columnCount.
      aCh.addAttribute(TableAttributes.columnCount, new Integer(aSh));
    }

    /**
     * Unlike the null-checking setters, these table setters pass a null argument straight to
     * addAttribute.
     */
    public static void setBorder(MutableAttributeSet aCh, java.lang.String aSt) {
      aCh.addAttribute(TableAttributes.border, aSt);
    }

    public static void setColumnSpans(MutableAttributeSet aCh, java.lang.String aSt) {
      aCh.addAttribute(TableAttributes.columnSpans, aSt);
    }

    public static void setTableName(MutableAttributeSet aCh, java.lang.String aSt) {
      aCh.addAttribute(TableAttributes.tableName, aSt);
    }
    
    
    /**
     *  Attributes of table rows
     */
    public static class RowAttributes extends Attributes2 implements Constants.Extended {
      /**
       * Reads the same columnSpans key that TableAttributes uses, so rows and tables share one
       * spans entry.
       */
      public static String getColumnSpans(AttributeSet aDt) {
        return (String) aDt.getAttribute(TableAttributes.columnSpans);
      }

      public static String getRowName(AttributeSet aDt) {
        // Reads the plain "rowName" key that setRowName writes.
        return (String) aDt.getAttribute("rowName");
      }
      
      public static String getEffectiveRowType(AttributeSet aDt) {
      	// Any row that isHeaderRow accepts, including a row with neither type nor name set,
      	// reports "headerRow"; every other row reports "dataRow".
      	if(RowAttributes.isHeaderRow(aDt)) {
      		return "headerRow";
      	}
      	return "dataRow";
      }

      /**
       * Returns null when no rowType is set, leaving the name check to isHeaderRow. An explicit
       * "headerRow" comes back unchanged. Any other type becomes "headerRow" when the row name
       * starts with "header".
       */
      protected static String resolveRowType(final AttributeSet aDt) {
      	String rowType = (String)aDt.getAttribute("rowType");
      	if(rowType == null || rowType.equals("headerRow")) {
      		return rowType;
      	}

      	// check for implicit header structure
      	final String rowName = getRowName(aDt);
      	// For example, rowType "dataRow" with rowName "header1" resolves to "headerRow", while
      	// rowName "body" keeps "dataRow".
      	if(rowName != null && isHeaderName(rowName)) {
      		return "headerRow";
      	}
      	return rowType;
      }
      
      /**
       * Check if row is explicitly or implicitly defined as header row
       * @param aDt attributes
       * @return true if rowType == "headerRow", or rowName starts with "header", or neither is set
       */
      public static boolean isHeaderRow(final AttributeSet aDt) {      	
      	String rowType = resolveRowType(aDt);
      	
      	// A resolved type decides on its own: "headerRow" gives true and any other text gives
      	// false.
      	if(rowType != null) {
      		return rowType.equals("headerRow");
      	} 
      	
      	// check for implicit header structure (rowType == null)
      	final String rowName = getRowName(aDt);
      	// Reached only when no rowType is set, so the row name alone decides: "headerTop" gives
      	// true, "row3" gives false.
      	if(rowName != null) {
      		return isHeaderName(rowName);
      	}
      	
      	// With neither rowType nor rowName set, the row counts as a header.
      	return true;
      }
      
      public static boolean isHeaderName(String aRowName) {
      	// The prefix check is case-sensitive, so "Header1" does not match, and a null argument
      	// throws; both callers check for null first.
      	return aRowName.startsWith("header");
      }
      
      public static void setRowName(MutableAttributeSet aCh, java.lang.String aSt) {
        // Stores the text as given, including null, under the plain "rowName" key.
        aCh.addAttribute("rowName", aSt);
      }

      public static void setRowType(MutableAttributeSet aCh, java.lang.String aSt) {
        aCh.addAttribute("rowType", aSt);
      }

    }
  }

  /**
   *  Attributes of lists and bookmarks
   */
  public static class ListAttributes extends Attributes2 implements AttributeSet.ParagraphAttribute {
    /**
     * List key strings are capitalised, unlike the field and table keys.
     */
    public static final Object bulleted = "Bulleted";
    public static final Object numbered = "Numbered";
    public static final Object hanging = "Hanging";
    public static final Object groupName = "GroupName";
    public static final Object repeatingLabel = "RepeatingLabel";
    public static final Object markId = "MarkID";
    public static final Object tabByPass = "TabByPass";

    public static final Object bookmark = "Bookmark";
  }


  /** Named styles every document has. */
  public static class Styles {
    /**
     * The same object as StyleContext.DEFAULT_STYLE, the name of Swing's default style.
     */
    public static final Object DEFAULT = StyleContext.DEFAULT_STYLE;
  }

  /** Keys an element carries about itself: its kind, name and text range. */
  public static class ElementAttributes {
    /**
     * "$ename" is the string that setFieldName, setImage, setBarcodeData and setBgImageData write
     * the element kind under.
     */
    public static final Object TYPE_KEY = "$ename";
    public static final Object NAME_KEY = StyleConstants.NameAttribute;
    /**
     * The same objects as startOffsetKey and lengthKey above; only "endOffset" is defined here
     * alone.
     */
    public static final Object START_KEY = startOffsetKey;
    public static final Object END_KEY = "endOffset";
    public static final Object LENGTH_KEY = lengthKey;
  }

  /** Keys of a document's elements that a named style must not carry. */
  public static class ElementKeys {
    /**
     * Each entry is the same object as the key it names, so it can be used wherever that key is
     * expected.
     */
    public static final Object ANNOTATION = FieldAttributes.annotation;
    public static final Object MARK = FieldAttributes.mark;
    public static final Object GROUP = FieldAttributes.fieldGroupName;
    public static final Object FNAME = FieldAttributes.fieldName;
    public static final Object FTYPE = FieldAttributes.fieldType;
    public static final Object HEADER = FieldAttributes.header;
    public static final Object IMAGEDATA = FieldAttributes.imageData;
    public static final Object CODEDATA = FieldAttributes.barcodeData;
    public static final Object EMBED = externalKey;
    public static final Object MARKER = ListAttributes.markId;
    public static final Object SHADOW = FieldAttributes.shadow;
    public static final Object LABEL = descriptionKey;
  }

  /** List keys of a paragraph. */
  public static class ParagraphKeys {
    /**
     * Each entry is the same object as the list or layout key it names.
     */
    public static final Object BULLETED = ListAttributes.bulleted;
    public static final Object GROUPNO = ListAttributes.groupName;
    public static final Object LAYOUT = FieldAttributes.fieldGroupLayout;
    public static final Object NUMBERED = ListAttributes.numbered;
    public static final Object REPEATNO = ListAttributes.repeatingLabel;
  }

  /** Page-number text keys of a header or footer. */
  public static class CharacterKeys {
    /**
     * BGC is the boundary-colour key and BORDER the boundary-stroke key; the rest are the
     * page-number keys of PageNumberAttributes.
     */
    public static final Object BGC = PageNumberAttributes.colorBoundary;
    public static final Object BAND = PageNumberAttributes.pageNumberSeperator;
    public static final Object TEXT = PageNumberAttributes.pageNumberForeStr;
    public static final Object FC = PageNumberAttributes.pageNumberColor;
    public static final Object BOLD = PageNumberAttributes.pageNumberFontBold;
    public static final Object FF = PageNumberAttributes.pageNumberFontFace;
    public static final Object ITALIC = PageNumberAttributes.pageNumberFontItalic;
    public static final Object FS = PageNumberAttributes.pageNumberFontSize;
    public static final Object UNDERLINE = PageNumberAttributes.pageNumberFontUnderline;
    public static final Object ASTXT = PageNumberAttributes.pageNumberAfterStr;
    public static final Object PAGENO = PageNumberAttributes.pageNumberPageStartNumStr;
    public static final Object SPEC = PageNumberAttributes.pageNumberSpec;
    public static final Object BORDER = PageNumberAttributes.strokeBoundary;
    public static final Object START = PageNumberAttributes.startPage;
  }
}
