package app.doc.attributes;

import e.a.g_2;
import e.a.n0;

import f.c.d.c_2;
import f.c.d.t;
import f.c.d.z;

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
    public static final Object defaultInteger = new Integer(0);

    public static final Object defaultString = new String("");

    /**
     * defaultBoolean and defaultFlag are separate instances. They are equal by equals() but not by
     * ==.
     */
    public static final Object defaultBoolean = new Boolean(true);

    public static final Object defaultFlag = new Boolean(true);

    public static final Object defaultFloat = new Float(0.0F);
    public static final Object defaultColor = new g_2(0);

    public static final Object defaultObject = new Object();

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
   * Maps each registered key to its Defaults marker. keyByName maps the key's text back to the key
   * object.
   */
  protected static Hashtable defaultValues;
  protected static Hashtable keyByName;
  protected static boolean initialized;

  static {
    // Runs on class load, so both lookup tables exist before any static accessor is called. A
    // later explicit call to initialize() is a no-op.
    initialize();
  }

  /**
   *  Check if tab by pass is turned on (off if not set)
   */
  public static boolean isTabByPass(c_2 attr) {
    // Absence reads as false. A present value must be a Boolean.
    Boolean b = (Boolean) attr.c(ListAttributes.tabByPass);
    return b != null ? b.booleanValue() : false;
  }

  /**
   * The name is the key's toString(). A second key with the same text replaces the earlier entry
   * in keyByName. Hashtable rejects null, so a null key or value throws NullPointerException.
   */
  protected static void register(Object key, Object value) {
    final String name = key.toString();
    defaultValues.put(key, value);
    keyByName.put(name, key);
  }

  /**
   * Synchronized and guarded by the flag, so concurrent or repeated calls build the tables once.
   * The flag is set only after initKnownNames(), so a thrown exception leaves it false and the
   * next call rebuilds from scratch.
   */
  public static final synchronized void initialize() {
    if (initialized) {
      return;
    }
    defaultValues = new Hashtable(100);
    keyByName = new Hashtable(100);
    register(z.g, Defaults.defaultInteger);
    register(FieldAttributes.fieldType, Defaults.defaultInteger);
    register(z.y, Defaults.defaultInteger);
    register(TableAttributes.columnCount, Defaults.defaultInteger);
    register(PageAttributes.mediaSizeName, Defaults.defaultInteger);

    register("width", Defaults.defaultInteger);
    register("height", Defaults.defaultInteger);
    register(z.b, Defaults.defaultString);
    register(z.f, Defaults.defaultString);
    register(FieldAttributes.fieldName, Defaults.defaultString);
    register(FieldAttributes.fieldGroupName, Defaults.defaultString);
    register(FieldAttributes.fieldGroupLayout, Defaults.defaultString);
    register(ListAttributes.groupName, Defaults.defaultString);
    register(TableAttributes.tableName, Defaults.defaultString);
    register(TableAttributes.columnSpans, Defaults.defaultString);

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
    register(z.i, Defaults.defaultBoolean);
    register(z.h, Defaults.defaultBoolean);
    register(z.j, Defaults.defaultBoolean);
    register(z.m, Defaults.defaultBoolean);
    register(z.l, Defaults.defaultBoolean);
    register(z.k, Defaults.defaultBoolean);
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
    register(z.w, Defaults.defaultFloat);
    register(z.x, Defaults.defaultFloat);
    register(z.t, Defaults.defaultFloat);
    register(z.v, Defaults.defaultFloat);
    register(z.u, Defaults.defaultFloat);
    register(z.s, Defaults.defaultFloat);
    register(ListAttributes.hanging, Defaults.defaultFloat);
    register(PageAttributes.leftMargin, Defaults.defaultFloat); // Margin property
    register(PageAttributes.rightMargin, Defaults.defaultFloat); // Margin property
    register(PageAttributes.topMargin, Defaults.defaultFloat); // Margin property
    register(PageAttributes.bottomMargin, Defaults.defaultFloat); // Margin property
    register(PageAttributes.paperWidth, Defaults.defaultFloat); // PaperSize property
    register(PageAttributes.paperHeight, Defaults.defaultFloat); // PaperSize property
    register(FieldAttributes.shadow, Defaults.defaultFloat);
    register(z.n, Defaults.defaultColor);
    register(z.o, Defaults.defaultColor);
    register(PageNumberAttributes.pageNumberColor, Defaults.defaultColor);

    register(z.c, Defaults.defaultObject);
    register(FieldAttributes.imageData, Defaults.defaultObject);
    register(FieldAttributes.barcodeData, Defaults.defaultObject);
    register(z.z, Defaults.defaultObject);
    // The spec key is typed by a BitFlags32 marker, matching what getSpec and setSpec store.
    register(PageNumberAttributes.pageNumberSpec, Defaults.defaultLayout);
    initKnownNames();
    initialized = true;
  }

  /**
   * Returns the registered marker, or null for an unregistered key. The same shared object comes
   * back on every call. Hashtable throws NullPointerException for a null key.
   */
  public static Object get(Object aK) {
    return Attributes2.defaultValues.get(aK);
  }

  public static void setList(t aCh, boolean aBx) {
    aCh.a(FieldAttributes.isList, Boolean.valueOf(aBx));
  }

  public static void setHeader(t aCh, boolean aBx) {
    aCh.a(FieldAttributes.header, Boolean.valueOf(aBx));
  }

  public static void setFieldGroupLayout(t aCh, String aNm) {
    aCh.a(FieldAttributes.fieldGroupLayout, aNm);
  }

  /**
   * Null turns the element into a "content" element and drops its field name, type and list flag.
   * A non-null name marks it "field" and keeps any existing type and list flag.
   */
  public static void setFieldName(t aCh, String aNm) {
    if (aNm == null) {
      aCh.a("$ename", "content");
      aCh.e(FieldAttributes.fieldName);
      aCh.e(FieldAttributes.fieldType);
      aCh.e(FieldAttributes.isList);
    } else {
      aCh.a("$ename", "field");
      aCh.a(FieldAttributes.fieldName, aNm);
    }
  }

  public static void setSplitted(t aCh, boolean aValue) {
    aCh.a(FieldAttributes.isSplitted, Boolean.valueOf(aValue));
  }

  /**
   * Absence reads as 0. The Integer is narrowed to short, so a stored 70000 reads back as 4464.
   */
  public static short getFieldType(c_2 aDt) {
    Integer i;
    return (i = (Integer) aDt.c(FieldAttributes.fieldType)) != null ? i.shortValue() : 0;
  }

  public static g_2 getColor(c_2 aDt) {
    return (g_2) aDt.c(z.n);
  }

  public static float getHanging(c_2 aDt) {
    Float f;
    return (f = (Float) aDt.c(ListAttributes.hanging)) != null ? f.floatValue() : 0;
  }

  /**
   * Negative infinity means unset, the same sentinel setHeight uses to remove the key. The value
   * is read through toString(), so both a Float and numeric text parse. Non-numeric text throws
   * NumberFormatException.
   */
  public static float getHeight(c_2 aDt) {
    if (aDt.d("height")) {
      Object o;
      if ((o = aDt.c("height")) != null) {
        return Float.parseFloat(o.toString());
      }
    }
    return Float.NEGATIVE_INFINITY;
  }

  public static myjava.awt.image.c_2 getImageData(c_2 aDt) {
    myjava.awt.image.c_2 i;
    return (i = (myjava.awt.image.c_2) aDt.c(FieldAttributes.imageData)) != null ? i : null;
  }

  public static String getMark(c_2 aDt) {
    return (String) aDt.c(FieldAttributes.mark);
  }

  /**
   * Same sentinel and parsing rule as getHeight, for "height_max".
   */
  public static float getHeightMax(c_2 aDt) {
    if (aDt.d("height_max")) {
      Object o;
      if ((o = aDt.c("height_max")) != null) {
        return Float.parseFloat(o.toString());
      }
    }
    return Float.NEGATIVE_INFINITY;
  }

  /**
   * Same sentinel and parsing rule as getHeight, for "width_max".
   */
  public static float getWidthMax(c_2 aDt) {
    if (aDt.d("width_max")) {
      Object o;
      if ((o = aDt.c("width_max")) != null) {
        return Float.parseFloat(o.toString());
      }
    }
    return Float.NEGATIVE_INFINITY;
  }

  /**
   * Same sentinel and parsing rule as getHeight, for "height_min".
   */
  public static float getHeightMin(c_2 aDt) {
    if (aDt.d("height_min")) {
      Object o;
      if ((o = aDt.c("height_min")) != null) {
        return Float.parseFloat(o.toString());
      }
    }
    return Float.NEGATIVE_INFINITY;
  }

  /**
   * Same sentinel and parsing rule as getHeight, for "width_min".
   */
  public static float getWidthMin(c_2 aDt) {
    if (aDt.d("width_min")) {
      Object o;
      if ((o = aDt.c("width_min")) != null) {
        return Float.parseFloat(o.toString());
      }
    }
    return Float.NEGATIVE_INFINITY;
  }

  public static float getShadow(c_2 aDt) {
    Float f;
    return (f = (Float) aDt.c(FieldAttributes.shadow)) != null ? f.floatValue() : 0;
  }

  /**
   * Same sentinel and parsing rule as getHeight, for "width".
   */
  public static float getWidth(c_2 aDt) {
    if (aDt.d("width")) {
      Object o;
      if ((o = aDt.c("width")) != null) {
        return Float.parseFloat(o.toString());
      }
    }
    return Float.NEGATIVE_INFINITY;
  }

  public static boolean isSpellError(c_2 aDt) {
    Boolean b;
    return (b = (Boolean) aDt.c(FieldAttributes.spellError)) != null ? b.booleanValue() : false;
  }

  public static boolean isBookmark(c_2 aDt) {
    Boolean b;
    return (b = (Boolean) aDt.c(ListAttributes.bookmark)) != null ? b.booleanValue() : false;
  }

  public static boolean isBulleted(c_2 aDt) {
    Boolean b;
    return (b = (Boolean) aDt.c(ListAttributes.bulleted)) != null ? b.booleanValue() : false;
  }

  public static boolean isList(c_2 aDt) {
    Boolean b;
    return (b = (Boolean) aDt.c(FieldAttributes.isList)) != null ? b.booleanValue() : false;
  }

  public static boolean isHeader(c_2 aDt) {
    Boolean b;
    return (b = (Boolean) aDt.c(FieldAttributes.header)) != null ? b.booleanValue() : false;
  }

  public static boolean isNumbered(c_2 aDt) {
    Boolean b;
    return (b = (Boolean) aDt.c(ListAttributes.numbered)) != null ? b.booleanValue() : false;
  }

  public static void setHanging(t aCh, float aF) {
    aCh.a(ListAttributes.hanging, new Float(aF));
  }

  public static void setDescription(t ch, String s) {
    if (s == null) {
      ch.e(Attributes2.descriptionKey);
    } else {
      ch.a(Attributes2.descriptionKey, s);
    }
  }

  /**
   * Clearing the group also clears its layout, so no layout is left behind without a group name.
   * Setting a name leaves any existing layout in place.
   */
  public static void setFieldGroupName(t aCh, String aNm) {
    if (aNm == null) {
      aCh.e(FieldAttributes.fieldGroupName);
      aCh.e(FieldAttributes.fieldGroupLayout);
    } else {
      aCh.a(FieldAttributes.fieldGroupName, aNm);
    }
  }

  /**
   * Turning numbering on removes bulleting, so both are never on together through these setters.
   * Turning it off stores an explicit false and leaves bulleting unchanged.
   */
  public static void setNumbered(t aCh, boolean aBx) {
    if (aBx && Attributes2.isBulleted(aCh)) {
      aCh.e(ListAttributes.bulleted);
    }
    aCh.a(ListAttributes.numbered, Boolean.valueOf(aBx));
  }

  /**
   * Clearing the group name also removes the repeating-label flag.
   */
  public static void setGroupName(t aCh, String aNm) {
    if (aNm != null) {
      aCh.a(ListAttributes.groupName, aNm);
    } else { // erase useless atts
      aCh.e(ListAttributes.groupName);
      aCh.e(ListAttributes.repeatingLabel);
    }
  }

  public static void setExternal(t aCh, boolean aBx) {
    aCh.a(Attributes2.externalKey, Boolean.valueOf(aBx));
  }

  public static void setTabByPass(t aCh, boolean aBx) {
    aCh.a(ListAttributes.tabByPass, Boolean.valueOf(aBx));
  }

  /**
   * Null for an unknown name. A null name throws NullPointerException.
   */
  public static Object getByName(String aSC) {
    return Attributes2.keyByName.get(aSC);
  }

  public static void setBorderStyle(t aCh, String aSt) {
    if (aSt == null) { // erase
      aCh.e("borderStyle");
    } else {
      aCh.a("borderStyle", aSt);
    }
  }

  /**
   * Passing negative infinity removes the key, so getHeight(setHeight(x)) gives x back for every
   * x, including the sentinel.
   */
  public static void setHeight(t aCh, float aF) {
    if (aF == Float.NEGATIVE_INFINITY) {
      aCh.e("height");
    } else {
      aCh.a("height", new Float(aF));
    }
  }

  protected static HashSet knownNames;

  /**
   * Replaces the set on every call, so repeated calls do not accumulate entries. It holds names
   * handled through plain string keys here, plus a few table and boundary keys.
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
    Attributes2.knownNames.add(TableAttributes.cellSpan);
    Attributes2.knownNames.add(TableAttributes.columnCount);
    Attributes2.knownNames.add(TableAttributes.columnSpans);
    Attributes2.knownNames.add(TableAttributes.tableName);
    Attributes2.knownNames.add(TableAttributes.border);
    Attributes2.knownNames.add(PageNumberAttributes.strokeBoundary);
  }

  /**
   * Same removal rule as setHeight. Negative infinity clears "width".
   */
  public static void setWidth(t aCh, float aF) {
    if (aF == Float.NEGATIVE_INFINITY) {
      aCh.e("width");
    } else {
      aCh.a("width", new Float(aF));
    }
  }

  /**
   * Zero when absent. setBorderWidth removes the key for 0, so a stored value is never 0. A
   * present key must hold a Float, or the cast throws.
   */
  public static float getBorderWidth(c_2 aDt) {
    if (aDt.d("borderWidth")) {
      return ((Float) aDt.c("borderWidth")).floatValue();
    } else {
      return 0;
    }
  }

  public static String getFieldName(c_2 aDt) {
    return (String) aDt.c(FieldAttributes.fieldName);
  }

  public static g_2 getBorderColor(c_2 aDt) {
    if (aDt.d("borderColor")) {
      return (g_2) aDt.c("borderColor");
    } else {
      return null;
    }
  }

  /**
   * Zero when absent. setBorderSpec removes the key for 0. A present value must be an Integer.
   */
  public static int getBorderSpec(c_2 aDt) {
    if (aDt.d("borderSpec")) {
      return ((Integer) aDt.c("borderSpec")).intValue();
    } else {
      return 0;
    }
  }

  public static String getBorderStyle(c_2 aDt) {
    if (aDt.d("borderStyle")) {
      return (String) aDt.c("borderStyle");
    } else {
      return null;
    }
  }

  public static String getFieldGroupName(c_2 aDt) {
    return (String) aDt.c(FieldAttributes.fieldGroupName);
  }

  public static void setRepeatingLabel(t aCh, boolean aBx) {
    aCh.a(ListAttributes.repeatingLabel, Boolean.valueOf(aBx));
  }

  /**
   * Whatever was stored before, the entry ends up holding aBx.
   */
  public static void setBookmark(t aCh, boolean aBx) {
    if (aBx && Attributes2.isBookmark(aCh)) {
      aCh.e(ListAttributes.bookmark);
    }
    aCh.a(ListAttributes.bookmark, Boolean.valueOf(aBx));
  }

  /**
   * Absence and any value of 0 or less both read as -1. For example, stored 0 reads -1 and stored
   * 5 reads 5.
   */
  public static int getAnnotation(c_2 aDt) {
    Integer i;
    return (i = (Integer) aDt.c(FieldAttributes.annotation)) != null && i.intValue() > 0 ? i : -1;
  }

  /**
   * Also renames the element to "image", so the data and the element name change together.
   */
  public static void setImage(t aCh, myjava.awt.image.c_2 aIm) {
    aCh.a("$ename", "image");
    aCh.a(FieldAttributes.imageData, aIm);
  }

  /**
   * Also renames the element to "barcode".
   */
  public static void setBarcodeData(t ch, String s) {
    ch.a("$ename", "barcode");
    ch.a(FieldAttributes.barcodeData, s);
  }

  /**
   * Stored widened to Integer, matching the Integer marker registered for fieldType.
   */
  public static void setFieldType(t aCh, short aSh) {
    aCh.a(FieldAttributes.fieldType, new Integer(aSh));
  }

  /**
   * Zero is represented by absence, never by a stored 0.
   */
  public static void setBorderSpec(t aCh, int aIn) {
    if (aIn == 0) {
      aCh.e("borderSpec");
    } else {
      aCh.a("borderSpec", new Integer(aIn));
    }
  }

  /**
   * Zero removes the key rather than storing it, matching the getter's default.
   */
  public static void setBorderWidth(t aCh, float aF) {
    if (aF == 0) {
      aCh.e("borderWidth");
    } else {
      aCh.a("borderWidth", new Float(aF));
    }
  }

  public static void setBorderColor(t aCh, g_2 aCo) {
    if (aCo == null) {
      aCh.e("borderColor");
    } else {
      aCh.a("borderColor", aCo);
    }
  }

  /**
   * Mirror of setNumbered. Turning bullets on removes numbering, and false is stored explicitly
   * rather than removed.
   */
  public static void setBulleted(t aCh, boolean aBx) {
    if (aBx && Attributes2.isNumbered(aCh)) {
      aCh.e(ListAttributes.numbered);
    }
    aCh.a(ListAttributes.bulleted, Boolean.valueOf(aBx));
  }

  public static void setWidthValue(t ch, float width) {
    z.a(ch, width);
  }

  /**
   * Also renames the element to "bgImage". The data is kept as the given text.
   */
  public static void setBgImageData(t aHandler, String imageBase64Data) {
    aHandler.a("$ename", "bgImage");
    aHandler.a(FieldAttributes.bgImageData, imageBase64Data);
  }

  public static g_2 getBackgroundColor(c_2 aDK) {
    return (g_2) aDK.c(z.o);
  }

  /**
   *  Attributes of page numbers and page boundaries
   */
  public static class PageNumberAttributes extends Attributes2 implements AttributeGroups.Basic {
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
     * Same key as getColor uses, so getColorValue and getColor read one entry.
     */
    public static final Object colorKey = z.n;

    // For Background Color.
    public static final Object bgColorKey = z.o;
    public static final Object colorBoundary = "color-boundary";
    public static final Object strokeBoundary = "stroke-boundary";
    public static final Object startPage = "startPage";
    public static final Object stopPage = "stopPage";

    public static g_2 getBgColor(c_2 aDK) {
      return (g_2) aDK.c(PageNumberAttributes.bgColorKey);
    }

    /**
     * The value is expected as decimal integer text. Non-numeric text throws
     * NumberFormatException. Absence gives null.
     */
    public static g_2 getColorBoundary(c_2 ptDataKeys) {
      if (ptDataKeys.c(PageNumberAttributes.colorBoundary) != null) {
        return new g_2(Integer.parseInt((String) ptDataKeys.c(PageNumberAttributes.colorBoundary)));
      } else {
        return null;
      }
    }

    public static n0 getStrokeBoundary(c_2 ptDataKeys) {
      return (n0) ptDataKeys.c(PageNumberAttributes.strokeBoundary);
    }

    public static g_2 getColorValue(c_2 aDK) {
      return (g_2) aDK.c(PageNumberAttributes.colorKey);
    }

    public static String getAfterStr(c_2 aDK) {
      return (String) aDK.c(PageNumberAttributes.pageNumberAfterStr);
    }

    /**
     * Stored as decimal text by setColor. For example, an int 255 is stored as "255" and read back
     * with new g_2(255). Absence gives g_2.j rather than null.
     */
    public static g_2 getPageNumberColor(c_2 ptDataKeys) {
      if (ptDataKeys.c(PageNumberAttributes.pageNumberColor) != null) {
        return new g_2(Integer.parseInt((String) ptDataKeys.c(PageNumberAttributes.pageNumberColor)));
      } else {
        return g_2.j;
      }
    }

    public static String getFontFace(c_2 aDK) {
      return (String) aDK.c(PageNumberAttributes.pageNumberFontFace);
    }

    /**
     * Stored as text by setFontSize, for example 12 as "12". Absence reads as 11, and non-numeric
     * text throws NumberFormatException.
     */
    public static int getFontSize(c_2 aDK) {
      if (aDK.c(PageNumberAttributes.pageNumberFontSize) != null) {
        return Integer.parseInt((String) aDK.c(PageNumberAttributes.pageNumberFontSize));
      } else {
        return 11;
      }
    }

    public static String getForeStr(c_2 aDK) {
      return (String) aDK.c(PageNumberAttributes.pageNumberForeStr);
    }

    public static boolean isFontBold(c_2 aDK) {
      if (aDK.c(PageNumberAttributes.pageNumberFontBold) != null) {
        return ((Boolean) aDK.c(PageNumberAttributes.pageNumberFontBold)).booleanValue();
      } else {
        return false;
      }
    }

    public static boolean isFontItalic(c_2 ptDataKeys) {
      if (ptDataKeys.c(PageNumberAttributes.pageNumberFontItalic) != null) {
        return ((Boolean) ptDataKeys.c(PageNumberAttributes.pageNumberFontItalic)).booleanValue();
      } else {
        return false;
      }
    }

    public static boolean isFontUnderline(c_2 ptDataKeys) {
      if (ptDataKeys.c(PageNumberAttributes.pageNumberFontUnderline) != null) {
        return ((Boolean) ptDataKeys.c(PageNumberAttributes.pageNumberFontUnderline)).booleanValue();
      } else {
        return false;
      }
    }

    public static String getSeperator(c_2 aDK) {
      return (String) aDK.c(PageNumberAttributes.pageNumberSeperator);
    }

    /**
     * Absence returns a new BitFlags32 on each call. Changes to it are not kept unless passed to
     * setSpec.
     */
    public static BitFlags32 getSpec(c_2 ptDataKeys) {
      Object ptSpec = ptDataKeys.c(PageNumberAttributes.pageNumberSpec);
      if (ptSpec != null) {
        return (BitFlags32) ptSpec;
      } else {
        return new BitFlags32();
      }
    }

    public static String getPageStartNumStr(c_2 aDK) {
      return (String) aDK.c(PageNumberAttributes.pageNumberPageStartNumStr);
    }

    /**
     * Reads -1 when absent. setStartPage removes the key for any value of 1 or less, so stored
     * values are 2 or more.
     */
    public static int getStartPage(c_2 ptDataKeys) {
      Integer val = (Integer) ptDataKeys.c(PageNumberAttributes.startPage);
      if (val != null) {
        return val.intValue();
      } else {
        return -1;
      }
    }

    /**
     * Reads -1 when absent. A stored value is 1 or more when set through setStopPage.
     */
    public static int getStopPage(c_2 ptDataKeys) {
      Integer val = (Integer) ptDataKeys.c(PageNumberAttributes.stopPage);
      if (val != null) {
        return val.intValue();
      } else {
        return -1;
      }
    }

    public static void setSpec(t ch, BitFlags32 aSpec) {
      if (aSpec == null) {
        ch.e(PageNumberAttributes.pageNumberSpec);
      } else {
        ch.a(PageNumberAttributes.pageNumberSpec, aSpec);
      }
    }

    /**
     * Stores the int from e() as decimal text, the form getPageNumberColor parses.
     */
    public static void setColor(t ch, g_2 aColor) {
      if (aColor == null) {
        ch.e(PageNumberAttributes.pageNumberColor);
      } else {
        ch.a(PageNumberAttributes.pageNumberColor, String.valueOf(aColor.e()));
      }
    }

    /**
     * A start of 1 or less is not stored. getStartPage then reads -1.
     */
    public static void setStartPage(t ch, int aStart) {
      if (aStart <= 1) {
        ch.e(PageNumberAttributes.startPage);
      } else {
        ch.a(PageNumberAttributes.startPage, new Integer(aStart));
      }
    }

    /**
     * Unlike setStartPage, 1 is stored here and only values below 1 are removed.
     */
    public static void setStopPage(t ch, int aStop) {
      if (aStop < 1) {
        ch.e(PageNumberAttributes.stopPage);
      } else {
        ch.a(PageNumberAttributes.stopPage, new Integer(aStop));
      }
    }

    public static void setAfterStr(t ch, String aStr) {
      if (aStr == null) {
        ch.e(PageNumberAttributes.pageNumberAfterStr);
      } else {
        ch.a(PageNumberAttributes.pageNumberAfterStr, aStr);
      }
    }

    public static void setFontFace(t ch, String aFont) {
      if (aFont == null) {
        ch.e(PageNumberAttributes.pageNumberFontFace);
      } else {
        ch.a(PageNumberAttributes.pageNumberFontFace, aFont);
      }
    }

    public static void setForeStr(t ch, String aForeStr) {
      if (aForeStr == null) {
        ch.e(PageNumberAttributes.pageNumberForeStr);
      } else {
        ch.a(PageNumberAttributes.pageNumberForeStr, aForeStr);
      }
    }

    public static void setFontUnderline(t ch, boolean aUnderline) {
      ch.a(PageNumberAttributes.pageNumberFontUnderline, new Boolean(aUnderline));
    }

    public static void setPageStartNumStr(t ch, String aPageStart) {
      if (aPageStart == null) {
        ch.e(PageNumberAttributes.pageNumberPageStartNumStr);
      } else {
        ch.a(PageNumberAttributes.pageNumberPageStartNumStr, aPageStart);
      }
    }

    public static void setSeperator(t ch, String aSeperator) {
      if (aSeperator == null) {
        ch.e(PageNumberAttributes.pageNumberSeperator);
      } else {
        ch.a(PageNumberAttributes.pageNumberSeperator, aSeperator);
      }
    }

    /**
     * Stored as text, not Integer, matching the String marker registered for this key.
     */
    public static void setFontSize(t ch, int aSize) {
      ch.a(PageNumberAttributes.pageNumberFontSize, "" + aSize);
    }

    public static void setFontBold(t ch, boolean aBold) {
      ch.a(PageNumberAttributes.pageNumberFontBold, new Boolean(aBold));
    }

    public static void setFontItalic(t ch, boolean aItalic) {
      ch.a(PageNumberAttributes.pageNumberFontItalic, new Boolean(aItalic));
    }

  }

  /**
   *  Attributes of fields
   */
  public static class FieldAttributes extends Attributes2 implements c_2.a_2 {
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
  }

  /**
   *  Attributes of content elements
   */
  public static class ContentAttributes extends FieldAttributes implements AttributeGroups.Mode {
    public static final Object pageImage = "pageImage";
    public static final Object text = "text";
    public static final Object textWidth = "textWidth";
    public static final Object imageType = "imageType";
    public static final Object tiltAngle = "tiltAngle";
    public static final Object paintStrategy = "paintStrategy";
    public static final Object isTiltCrossPage = "isTiltCrossPage";
    public static final Object className = "className";
    public static final Object splitGrid = "splitGrid";

    public static String getClassName(c_2 aDt) {
      return (String) aDt.c(ContentAttributes.className);
    }

    public static int getImageType(c_2 aDt) {
      Integer i;
      return (i = (Integer) aDt.c(ContentAttributes.imageType)) != null ? i.intValue() : 0;
    }

    public static int getPaintStrategy(c_2 aDt) {
      Integer i;
      return (i = (Integer) aDt.c(ContentAttributes.paintStrategy)) != null ? i.intValue() : 0;
    }

    /**
     * The grid is kept as text, written by ParseUtil.toText, and parsed again on every call. Any
     * non-String value reads as null.
     */
    public static Object getSplitGrid(c_2 aDt) {
      Object o = aDt.c(ContentAttributes.splitGrid);
      if (o instanceof String) {
        return ParseUtil.parseNestedArray((String)o);
      } else {
        return null;
      }
    }

    public static String getText(c_2 aDt) {
      return (String) aDt.c(ContentAttributes.text);
    }

    public static int getTextWidth(c_2 aDt) {
      Integer i;
      return (i = (Integer) aDt.c(ContentAttributes.textWidth)) != null ? i.intValue() : 0;
    }

    /**
     * Stored as a Double. setTiltAngle removes the key for 0, so absence and 0 read the same.
     */
    public static double getTiltAngle(c_2 aDt) {
      Double f;
      return (f = (Double) aDt.c(ContentAttributes.tiltAngle)) != null ? f.doubleValue() : 0;
    }

    public static boolean isTiltCrossPage(c_2 aDt) {
      Boolean b;
      return (b = (Boolean) aDt.c(ContentAttributes.isTiltCrossPage)) != null ? b.booleanValue() : false;
    }

    public static void setTiltAngle(t aCh, double aD) {
      if (aD == 0) {
        aCh.e(ContentAttributes.tiltAngle);
      } else {
        aCh.a(ContentAttributes.tiltAngle, new Double(aD));
      }
    }

    /**
     * Zero is represented by absence, matching getImageType's default of 0.
     */
    public static void setImageType(t aCh, int aIn) {
      if (aIn == 0) {
        aCh.e(ContentAttributes.imageType);
      } else {
        aCh.a(ContentAttributes.imageType, new Integer(aIn));
      }
    }

    /**
     * Zero is represented by absence, matching getPaintStrategy's default of 0.
     */
    public static void setPaintStrategy(t aCh, int aIn) {
      if (aIn == 0) {
        aCh.e(ContentAttributes.paintStrategy);
      } else {
        aCh.a(ContentAttributes.paintStrategy, new Integer(aIn));
      }
    }

    /**
     * Widths of 0 or less are removed, so getTextWidth reads 0 for them.
     */
    public static void setTextWidth(t aCh, int aIn) {
      if (aIn <= 0) {
        aCh.e(ContentAttributes.textWidth);
      } else {
        aCh.a(ContentAttributes.textWidth, new Integer(aIn));
      }
    }

    public static void setClassName(t aCh, String aNm) {
      if (aNm == null) {
        aCh.e(ContentAttributes.className);
      } else {
        aCh.a(ContentAttributes.className, aNm);
      }
    }

    public static void setText(t aCh, String aStr) {
      if (aStr == null) {
        aCh.e(ContentAttributes.text);
      } else {
        aCh.a(ContentAttributes.text, aStr);
      }
    }

    /**
     * Stores the text form, so getSplitGrid returns a freshly parsed object, not aSplitGrid
     * itself.
     */
    public static void setSplitGrid(t aCh, Object aSplitGrid) {
      if (aSplitGrid == null) {
        aCh.e(ContentAttributes.splitGrid);
      } else {
        aCh.a(ContentAttributes.splitGrid, ParseUtil.toText(aSplitGrid));
      }
    }

    public static void setTiltCrossPage(t ch, boolean isTiltCrossPage) {
      ch.a(ContentAttributes.isTiltCrossPage, Boolean.TRUE);
    }
  }

  /**
   *  Attributes of the page format
   */
  public static class PageAttributes extends Attributes2 implements AttributeGroups.Flags {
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
  public static class TableAttributes extends Attributes2 implements AttributeGroups.Custom {
    public static final Object cellSpan = "cellSpan";
    public static final Object columnCount = "columnCount";
    public static final Object columnSpans = "columnSpans";
    public static final Object tableName = "tableName";
    public static final Object border = "border";

    public static String getBorder(c_2 aDt) {
      return (String) aDt.c(TableAttributes.border);
    }

    public static String getColumnSpans(c_2 aDt) {
      return (String) aDt.c(TableAttributes.columnSpans);
    }

    /**
     * Reads -1 when absent. A present value must be a Float.
     */
    public static float getFillMajorSpace(c_2 aDt) {
      if (aDt.d("fillMajorSpace")) {
        return ((Float) aDt.c("fillMajorSpace")).floatValue();
      } else {
        return -1;
      }
    }

    public static String getTableName(c_2 aDt) {
      return (String) aDt.c(TableAttributes.tableName);
    }

    /**
     * Widened to Integer, matching the Integer marker registered for columnCount.
     */
    public static void setColumnCount(t aCh, short aSh) {
      aCh.a(TableAttributes.columnCount, new Integer(aSh));
    }

    public static void setBorder(t aCh, java.lang.String aSt) {
      aCh.a(TableAttributes.border, aSt);
    }

    public static void setColumnSpans(t aCh, java.lang.String aSt) {
      aCh.a(TableAttributes.columnSpans, aSt);
    }

    public static void setTableName(t aCh, java.lang.String aSt) {
      aCh.a(TableAttributes.tableName, aSt);
    }
    
    
    /**
     *  Attributes of table rows
     */
    public static class RowAttributes extends Attributes2 implements AttributeGroups.Extended {
      public static String getColumnSpans(c_2 aDt) {
        return (String) aDt.c(TableAttributes.columnSpans);
      }

      public static String getRowName(c_2 aDt) {
        return (String) aDt.c("rowName");
      }
      
      /**
       * Only two results are possible. A row with neither type nor name reads as "headerRow",
       * following isHeaderRow.
       */
      public static String getEffectiveRowType(c_2 aDt) {
      	if(RowAttributes.isHeaderRow(aDt)) {
      		return "headerRow";
      	}
      	return "dataRow";
      }

      /**
       * A null or explicit "headerRow" type is returned unchanged. Any other type is overridden to
       * "headerRow" when the row name starts with "header". For example, type "dataRow" with name
       * "header1" gives "headerRow".
       */
      protected static String resolveRowType(final c_2 aDt) {
      	String rowType = (String)aDt.c("rowType");
      	if(rowType == null || rowType.equals("headerRow")) {
      		return rowType;
      	}

      	// check for implicit header structure
      	final String rowName = getRowName(aDt);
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
      public static boolean isHeaderRow(final c_2 aDt) {      	
      	// Type "dataRow" with name "total" gives false. Type null with name "total" gives false.
      	// Type null with no name gives true.
      	String rowType = resolveRowType(aDt);
      	
      	if(rowType != null) {
      		return rowType.equals("headerRow");
      	} 
      	
      	// check for implicit header structure (rowType == null)
      	final String rowName = getRowName(aDt);
      	if(rowName != null) {
      		return isHeaderName(rowName);
      	}
      	
      	return true;
      }
      
      /**
       * The prefix test is case-sensitive, so "Header1" is not a header name. A null name throws
       * NullPointerException.
       */
      public static boolean isHeaderName(String aRowName) {
      	return aRowName.startsWith("header");
      }
      
      public static void setRowName(t aCh, java.lang.String aSt) {
        aCh.a("rowName", aSt);
      }

      public static void setRowType(t aCh, java.lang.String aSt) {
        aCh.a("rowType", aSt);
      }

    }
  }

  /**
   *  Attributes of lists and bookmarks
   */
  public static class ListAttributes extends Attributes2 implements c_2.d_2 {
    public static final Object bulleted = "Bulleted";
    public static final Object numbered = "Numbered";
    public static final Object hanging = "Hanging";
    public static final Object groupName = "GroupName";
    public static final Object repeatingLabel = "RepeatingLabel";
    public static final Object markId = "MarkID";
    public static final Object tabByPass = "TabByPass";

    public static final Object bookmark = "Bookmark";
  }

}
