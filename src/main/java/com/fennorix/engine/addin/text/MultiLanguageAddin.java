/*
 * Loads the game's base texts and an optional translation table, then serves text by index. onLoad
 * reads the base text resource line by line into a list, so a line's position is its text id. It
 * then reads the resource's language name, a list of text indices and, when the engine's language
 * differs, one translated string per index, keyed by the base text. getText fetches a base line by
 * index and passes it through translateText, which falls back to the original when no translation
 * is stored.
 */
package com.fennorix.engine.addin.text;

import com.fennorix.CIL.util.Observable;
import com.fennorix.engine.addin.Addin;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.platform.device.ResourceMaster;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiLanguageAddin extends Addin 
{
	private List<String> texts;
	private HashMap<String, String> translationData;
	
	public void update(Observable arg0, Object arg1) 
	{
		
	}
	
	public void onLoad(GameEngine ge) 
	{
		loadBaseText();
		loadMultiLanguage(ge);
	}
	
	private void loadBaseText()
	{
		// The text file path is built into a fresh StringBuilder and taken as a String.
		String file_textbin = ResourceMaster.getFile_textbin(new StringBuilder()).toString();
		InputStream is = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferdReader = null;
		
		this.texts = new ArrayList<String>();
		
		try {
			is = ResourceMaster.getResourceAsStream(file_textbin);
			inputStreamReader = new InputStreamReader(is, "UTF-8");
			
			bufferdReader = new BufferedReader(inputStreamReader);
			String val = bufferdReader.readLine();
			// The first line is added before the loop, and each later read is appended until
			// readLine returns null.
			this.texts.add(val);
			while (val != null) 
			{
				val = bufferdReader.readLine();
				this.texts.add(val);
			}
			
			bufferdReader.close();
			inputStreamReader.close();
			is.close();
		}
		catch(Exception e) 
		{
			// A failed read is only printed, so texts may stay empty or partly filled and getText
			// can then fail on a missing index.
			e.printStackTrace();
		}
	}
	
	private void loadMultiLanguage(GameEngine ge)
	{
		InputStream is = null;
		DataInputStream dis = null;

		String rsFile = null;
		String default_language = ge.getLanguage();
		
		StringBuilder folderName = new StringBuilder();
		
		folderName = ResourceMaster.getFile_multilanguagebin(folderName);
		rsFile = folderName.toString();
		// The same builder is cleared and reused for each path built below.
		folderName.delete(0, folderName.length());
		
		try {
			int[] extracted = null;
			
			is = ResourceMaster.getResourceAsStream(rsFile);
			dis = new DataInputStream(is);
			
			// The multilanguage file holds only the resource language name, and it decides which
			// index file is opened next.
			String res_language = dis.readUTF();
			dis.close();
			is.close();
			
			folderName = ResourceMaster.getFolder(folderName, (byte) 4);
			folderName.append(res_language);
			
			is = ResourceMaster.getResourceAsStream(folderName.toString());
			folderName.delete(0, folderName.length());
			
			if (is != null) 
			{
				dis = new DataInputStream(is);
				
				// The index file starts with a count, then that many int indices into texts,
				// naming the lines that have translations.
				int extract_number = dis.readInt();
				extracted = new int[extract_number];
				// Creating the map here means translateText works from a map, possibly empty, only
				// once this index file was found.
				this.translationData = new HashMap<String, String>(extract_number);
				
				for (int i = 0; i < extract_number; i++) 
					extracted[i] = dis.readInt();
				
				dis.close();
				is.close();
			}
			
			// When the engine language equals the resource language, no translation is loaded and
			// every text is returned unchanged.
			if (!default_language.equals(res_language)) 
			{
				folderName = ResourceMaster.getFolder(folderName, (byte) 4);
				folderName.append(default_language);
				
				is = ResourceMaster.getResourceAsStream(folderName.toString());
				
				if (is != null) 
				{
					dis = new DataInputStream(is);
					
					// The translation file is read as one UTF string per extracted index, in the
					// same order as the indices.
					for (int i : extracted)
					{
						String str = dis.readUTF();
						// Keys are the base strings, not indices, so two lines with identical base
						// text share the last translation read.
						translationData.put(texts.get(i), str);
					}
					
					dis.close();
					is.close();
				}
			}
			
			dis = null;
			is = null;
			extracted = null;
		}
		catch(Exception e) 
		{
			e.printStackTrace();
		}
		
		folderName = null;
	}
	
	public String getText(int idx) 
	{
		// An index of -1 means no text and gives an empty string without touching the list.
		if (idx == -1) return "";
		return this.translateText(this.texts.get(idx));
	}
	
	/**
	 * 원본 텍스트를 입력받아서 번역된 텍스트를 반환한다. 
	 */
	public String translateText(String text)
	{
		if (this.translationData == null) return text;
		String mlText = this.translationData.get(text);
		// Unknown texts fall back to themselves, so callers always get a usable string.
		return mlText != null ? mlText : text;
	}
	
	public void dispose() 
	{
		this.texts.clear();
		this.texts = null;
		
		if (this.translationData != null)
		{
			this.translationData.clear();
			this.translationData = null;
		}
	}
}
