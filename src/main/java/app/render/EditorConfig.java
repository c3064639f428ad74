package app.render;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import org.jdom2.Element;



import app.constants.DocumentParser;
import app.doc.attributes.Attributes2;
import app.text.escape.EscapeCodec;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class EditorConfig
implements StyleSource {

	/**
	 * Shared by all instances; each constructor replaces it, so the last instance built decides
	 * the styles.
	 */
	protected static Hashtable styles = null;
	public static String configPath = "./resources/editorConf.ini";
	/**
	 * Set by each non-style key=value line that is read; null when the named style has not been
	 * parsed yet.
	 */
	public static AttributeSet currentStyle = null;

	protected StyleContext styleSheet; 
	private BufferedReader reader;

	public EditorConfig(boolean defaultToEditor) {
		reader = null;
		loadInOrder(defaultToEditor);
	} // EditorConfig

	private void loadInOrder(boolean toEditorFirst) {
		Hashtable levelStyles = new Hashtable();		 
		EditorConfig.styles = new Hashtable();
		this.styleSheet = new StyleContext();
		if(toEditorFirst) {
			// load editor config first to add editor styles to the style repository
			openEditorConf(); 
			readLines();
			
			// load user config to override editor styles if they have the same name
			// add others
			openUserConfig();			
			readLines();
		}else{
			// Reverse order: editor styles are read last and overwrite user styles of the same
			// name.
			openUserConfig();
			readLines();
			openEditorConf();
			readLines();
		}		
	}

	/**
	 * A line without two '='-separated tokens (a blank line, or one without '=') selects nothing.
	 * Only styles parsed earlier in reading order can be selected.
	 */
	private void selectStyle(String key_val_pair){
		StringTokenizer keyValue = new StringTokenizer(key_val_pair,"=");
		if(keyValue.countTokens() < 2) return;
		keyValue.nextToken();
		String val = keyValue.nextToken();		
		EditorConfig.currentStyle = (AttributeSet)
			EditorConfig.styles.get(val);
	} 

	public static Hashtable
	getStyles() {
		return EditorConfig.styles;
	} // getStyles

	public boolean readLines() {
		// False when no file was opened or a read fails; true once the end of input is reached.
		if(reader == null) return false;
		while(true){
			try{
				while(true){
					String line = reader.readLine();
					if(line == null){
						reader.close();
						return true;
					}
					// Tested on the raw line, before the EscapeCodec decoding that other lines
					// get.
					if (line.startsWith("style")){		
						parseStyleLine(line);
						continue;
					}
					line = EscapeCodec.decode( line );
					selectStyle(line);
					
				}

			}catch(IOException ex){
				// a failed read ends reading of this file
				try{
					reader.close();
				}catch(IOException closeEx){
				}
				return false;
			}
		}
	} // readLines
	 
	public boolean openUserConfig() {
		try{
			String userConfig = AppPaths.getConfigFile();			
			this.reader = new BufferedReader( new FileReader(userConfig));      
		}catch(FileNotFoundException ex ){
			// Clearing reader makes the following readLines return false instead of reusing the
			// previous reader.
			this.reader = null;
			return false;
		}
		return true;
	}

	/**
	 * Parses a style from the style string.
	 */
	protected void parseStyleLine( String line ) {
		
		// The name comes before the first '|' and key=value tokens follow, so "style=A|x=1|y=2"
		// gives style A with x and y. Without '=', the whole first token is the name.
		StringTokenizer lines = new StringTokenizer(line,"|");
		String styleName = lines.nextToken();
		styleName = styleName.substring(
			styleName.indexOf( "=" ) + 1
		);
		Element styleTree = new Element(
			styleName.trim()
		);
		while( lines.hasMoreTokens() ) {
			applyProperty(
				styleTree,
				lines.nextToken()
			);
		} // while
		MutableAttributeSet style = (MutableAttributeSet)
		DocumentParser.toAttributes(
			styleTree, this.styleSheet 
		);

		String styleKey = EscapeCodec.decode(
			styleTree.getName() 
		);
		style.addAttribute(
			StyleConstants.NameAttribute, styleKey
		);
		
		cleanStyle( style );
		
		// A later style with the same decoded name replaces this one, which is why load order
		// matters.
		styles.put(
			styleKey, style
		);

	} // parseStyleLine

	/**
	 * Makes sure that tags belonging to a document are removed from style attributes.
	 */
	public static MutableAttributeSet
	cleanStyle( MutableAttributeSet style ) {
		// Copies the name from "$ename" into z.b before "$ename" is removed below, so the name
		// survives. Mutates and returns the same instance.
		String eName = (String) style.getAttribute(StyleConstants.NameAttribute);
		
		// fall back to the "$ename" attribute when no name is set
		if ( eName == null ) {
			eName = (String) style.getAttribute("$ename");
		}
		if ( eName != null ) {
			style.addAttribute(StyleConstants.NameAttribute,eName);
		}
		
		
		style.removeAttribute("$ename");
		style.removeAttribute(Attributes2.externalKey);
		
		style.removeAttribute(Attributes2.ElementKeys.ANNOTATION);
		style.removeAttribute(Attributes2.ElementKeys.MARK);
		style.removeAttribute(Attributes2.ElementKeys.GROUP);
		style.removeAttribute(Attributes2.ElementKeys.FNAME);
		style.removeAttribute(Attributes2.ElementKeys.FTYPE);
		style.removeAttribute(Attributes2.ElementKeys.HEADER);
		style.removeAttribute(Attributes2.ElementKeys.IMAGEDATA);
		style.removeAttribute(Attributes2.ElementKeys.CODEDATA);
		style.removeAttribute(Attributes2.ElementKeys.EMBED);
		style.removeAttribute(Attributes2.ElementKeys.MARKER);
		style.removeAttribute(Attributes2.ElementKeys.SHADOW);
		style.removeAttribute(Attributes2.ElementKeys.LABEL);

		style.removeAttribute(Attributes2.ParagraphKeys.BULLETED);
		style.removeAttribute(Attributes2.ParagraphKeys.GROUPNO);
		style.removeAttribute(Attributes2.ParagraphKeys.LAYOUT);
		style.removeAttribute(Attributes2.ParagraphKeys.LAYOUT);
		style.removeAttribute(Attributes2.ParagraphKeys.NUMBERED);
		style.removeAttribute(Attributes2.ParagraphKeys.REPEATNO);		

		style.removeAttribute(Attributes2.CharacterKeys.BGC);
		style.removeAttribute(Attributes2.CharacterKeys.BAND);
		style.removeAttribute(Attributes2.CharacterKeys.TEXT);
		style.removeAttribute(Attributes2.CharacterKeys.FC);
		style.removeAttribute(Attributes2.CharacterKeys.BOLD);
		style.removeAttribute(Attributes2.CharacterKeys.FF);
		style.removeAttribute(Attributes2.CharacterKeys.ITALIC);
		style.removeAttribute(Attributes2.CharacterKeys.FS);
		style.removeAttribute(Attributes2.CharacterKeys.UNDERLINE);
		style.removeAttribute(Attributes2.CharacterKeys.ASTXT);
		style.removeAttribute(Attributes2.CharacterKeys.PAGENO);
		style.removeAttribute(Attributes2.CharacterKeys.SPEC);
		style.removeAttribute(Attributes2.CharacterKeys.BORDER);
		style.removeAttribute("hf-font");
		style.removeAttribute("hf-spec");
		style.removeAttribute(Attributes2.CharacterKeys.START);
		
		return style;
	}
	
	protected void applyProperty( Element style, String property ) {
		int index = property.indexOf("=");
		// A property without '=' is ignored. The split is at the first '=', so " a = b=c " gives
		// key "a" and value "b=c".
		if ( index <= -1 || index >= property.length() ) {
			return;
		} // if
		String key = property.substring( 0, index ).trim(); 
		String value = property.substring( index + 1 ).trim(); 
		style.setAttribute(key,value);
	} // applyProperty
	
	public boolean openEditorConf(){		
		try{
			// configPath is resolved against the process working directory.
			this.reader = new BufferedReader( new FileReader(configPath));      
		}catch(FileNotFoundException ex ){
			this.reader = null;
			return false;
		}
		return true;
	}
	
		

} // class
