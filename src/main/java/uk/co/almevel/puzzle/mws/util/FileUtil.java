/*
 * Maps two-letter language codes to language names, opens per-language text resources, and turns
 * Serializable objects into Base64 strings and back. getFileHandle looks up the map built once in
 * the static block to pick a fallback file name. fromString reverses toString, using Java object
 * serialization wrapped in libGDX's Base64 coder.
 */
package uk.co.almevel.puzzle.mws.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Base64Coder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FileUtil {
	
	private static Map<String, String> localeMap;
	
	static {
		String[] languages = {"English", "German", "Spanish", "French", "Italian", "Polish", "Portuguese", "Russian", "Turkish", "Czech", "Dutch", "Finnish", "Ukrainian", "Croatian", "Danish", "Greek", "Norwegian", "Swedish", "Romanian"};
		// These codes pair by index with the names above, so both arrays must keep the same length
		// and order; "de" at index 1 maps to "German".
		String[] langShort = {"en", "de", "es", "fr", "it", "pl", "pt", "ru", "tr", "cs", "nl", "fi", "uk", "hr", "da", "el", "no", "sv", "ro"};
		
		localeMap = new HashMap<String, String>();
		for (int i = 0; i < languages.length; i++) {
			localeMap.put(langShort[i], languages[i]);
		}
	}
	
	public static InputStream getFileHandle(String language, String topic) {
		// For language "de" and topic "words" this opens "data//de//words.txt" as an internal
		// asset.
		FileHandle fileHandle = Gdx.files.internal("data//" + language + "//" + topic + ".txt");
		
		if (!fileHandle.exists()) {
			// If the plain file is absent, the language name is appended instead, giving
			// "data//de//words_German.txt".
			fileHandle = Gdx.files.internal("data//" + language + "//" + topic + "_" + localeMap.get(language) + ".txt");
		}
			
		// The caller owns the returned stream and must close it.
		return fileHandle.read();
	}
	
    /** Read the object from Base64 string. */
    public static Object fromString( String s ) throws IOException ,
                                                        ClassNotFoundException {
        byte [] data = Base64Coder.decode( s );
        ObjectInputStream ois = new ObjectInputStream( 
                                        new ByteArrayInputStream(  data ) );
        // The caller must cast the result to the type that was passed to toString.
        Object o  = ois.readObject();
        ois.close();
        return o;
    }

    /** Write the object to a Base64 string. */
    public static String toString( Serializable o ) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream( baos );
        oos.writeObject( o );
        // Closing before toByteArray flushes the object stream's buffered bytes into baos, so the
        // encoded string is complete.
        oos.close();
        return new String( Base64Coder.encode( baos.toByteArray() ));
    }
}
