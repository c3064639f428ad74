/*
 * Resolves a per-user settings directory under the user's home and the settings file inside it,
 * creating the directory when it is missing. It also splits strings on a separator and walks a
 * chain of elements until a name matches.
 */
package app.render;

import org.jdom2.Element;


import app.util.codec.CodecRegistry;
import app.util.codec.ParseUtil;

import java.io.File;
import java.util.ArrayList;

public class AppPaths
extends ParseUtil {

	static {
		String signLib = getUserDir() + "\\signLib";
		String proxy = getUserDir() + "\\proxy";
	}
	
	/**
	 * Cuts a string into substrings after each occurrence of splitString;
	 * each substring keeps its trailing splitString.
	 */
	public static String[]
	split( String source, String splitString ) {
		String[] empty = { source };
		// A null source or separator yields a one-element array holding source; an empty source
		// skips the loop and yields an empty array.
		if ( source == null || splitString == null ) return empty;
		
		ArrayList strings = new ArrayList();
		
		int start = 0, end; ;
		while ( start < source.length() ) {
			end = source.indexOf(
				splitString, start
			);
			// No further separator, or one starting at the final character, ends the loop and adds
			// the remainder as the last piece; e.g. "a,b," with "," gives "a," then "b,".
			if ( end <= -1 || end >= source.length() - 1 ) {
				
				strings.add(
					source.substring( start, source.length() )
				);
				break;
				
			} // if
			
			strings.add(
				source.substring( start, end ) + splitString
			);
			
			start = end + splitString.length(); 
		} // while
		
		String[] result = new String[
			strings.size()
		];
		for ( int i = 0; i < strings.size(); i++ ) {
			result[i] = (String) strings.get( i ); 	
		} // for i
		
		return result;
	} // split
	
	public static String
	getConfigFile() {

		String userDir = getUserDir();
		// Null only when the user.home property is unset.
		if(userDir != null)
			return userDir+"/ayarlar.ini";
		
		return null;

	} // getConfigFile
	
	public static String
	getUserDir() {
		
		String userHome = System.getProperty("user.home");
		if(userHome == null) return null;
	
		// The directory is created when it is missing, and its absolute path is returned either
		// way.
		File dir = new File(userHome+"/.uki");
		if(!dir.isDirectory()) dir.mkdir();
		
		return dir.getAbsolutePath();
		
	}
	
	public static class
	NodeFinder {
		public static Element
		findNode( Element node, String name ) {
			// Replaces node with the value CodecRegistry.duplicate returns until it reaches a node
			// named name, a node with no name, or null, and returns that node.
			while ( node != null ) {
				if ( node.getName() == null ) {
					break;
				}
				if ( node.getName().equals( name ) ) {
					break;
				} // if
				node = CodecRegistry.duplicate( node );
			} // while
			return node;
		} // findNode
		
	} // class
	
} // class
