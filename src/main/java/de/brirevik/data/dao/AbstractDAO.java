/*
 * Supplies shared lookup tables and ORMLite Where-building helpers for the data access classes
 * that extend it. Three static maps are filled on first request: each letter to its accented
 * variants, each letter to a character-class regex built from those variants, and a numbered part
 * of the day to start and end time templates. The variant lists feed getAlphabetMapSection, which
 * turns them into OR-ed LIKE prefix tests, and the day-part templates feed getDayTimeMapSection,
 * which turns them into a BETWEEN range. Because the maps are static, every subclass instance sees
 * the same contents once they are loaded.
 */
package de.brirevik.data.dao;

import android.content.Context;
import android.util.Pair;

import com.j256.ormlite.stmt.Where;

import de.brirevik.data.util.DateUtil;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

public abstract class AbstractDAO {
	

	protected Context context;
	
	/**
	 * Keyed by plain upper-case letter; each array begins with that letter, followed by its
	 * accented forms.
	 */
	private static final HashMap<String, String[]> alphabetMap = new HashMap<String, String[]>();
	/**
	 * Built from alphabetMap and null until first requested, unlike the other two maps, which are
	 * created empty and filled in place.
	 */
	private static HashMap<String, String> letterReplacementRegexMap;
	/**
	 * Keys 1 to 4 name parts of the day; each pair holds a start and an end template whose
	 * placeholder prefix is later replaced by a day string.
	 */
	private static final HashMap<Integer, Pair<String, String>> dayTimeMap = new HashMap<Integer, Pair<String,String>>();
	
	
	
	
	
	/**
	 * Constructor
	 */
	public AbstractDAO(Context context){
		this.context = context;
	}
	
	/**
	 * Get alphabet map
	 */
	public HashMap<String, String[]> getAlphabetMap() {
		// An empty map marks the not-yet-loaded state, so the table is filled on the first call
		// from any instance.
		if(alphabetMap.size() == 0){
			loadAlphabetMap();
		}
		return alphabetMap;
	}

	/**
	 * Gets HashMap for replacement expressions in the query builder. 
	 */
	public HashMap<String, String> getLetterReplacementRegexMap() {
		if(letterReplacementRegexMap == null){
			loadLetterReplacementRegexMap();
		}
		return letterReplacementRegexMap;
	}
	
	/**
	 * Get time day map
	 */
	public HashMap<Integer, Pair<String, String>> getDayTimeMap(){
		if(dayTimeMap.size() == 0){
			loadDayTimeMap();
		}
		return dayTimeMap;
	}
	
	/**
	 * Load alphabet
	 */
	private void loadAlphabetMap(){
		// Add all alphabetic letters
		
		// A-Z all
		alphabetMap.put("A", new String[]{"A", "Ä", "À", "Á", "Â", "Æ", "Ã", "Å", "Ā"});
		alphabetMap.put("B", new String[]{"B"});
		alphabetMap.put("C", new String[]{"C"});
		alphabetMap.put("D", new String[]{"D"});
		alphabetMap.put("E", new String[]{"E", "É", "È", "Ê", "Ë", "Ė"});
		alphabetMap.put("F", new String[]{"F"});
		alphabetMap.put("G", new String[]{"G"});
		alphabetMap.put("H", new String[]{"H"});
		alphabetMap.put("I", new String[]{"I", "Î", "Ï", "Í", "Ī", "Ì"});
		alphabetMap.put("J", new String[]{"J"});
		alphabetMap.put("K", new String[]{"K"});
		alphabetMap.put("L", new String[]{"L"});
		alphabetMap.put("M", new String[]{"M"});
		alphabetMap.put("N", new String[]{"N"});
		alphabetMap.put("O", new String[]{"O", "Ö", "Ô", "Ò", "Ó", "Œ", "Ø", "Ō"});
		alphabetMap.put("P", new String[]{"P"});
		alphabetMap.put("Q", new String[]{"Q"});
		alphabetMap.put("R", new String[]{"R"});	
		alphabetMap.put("S", new String[]{"S", "Ś", "Š"});
		alphabetMap.put("T", new String[]{"T"});
		alphabetMap.put("U", new String[]{"U", "Ü", "Û", "Ū", "Ù", "Ú"});
		alphabetMap.put("V", new String[]{"V"});
		alphabetMap.put("W", new String[]{"W"});
		alphabetMap.put("X", new String[]{"X"});
		alphabetMap.put("Y", new String[]{"Y", "Ÿ"});
		alphabetMap.put("Z", new String[]{"Z"});

	}
	
	/**
	 * Load the replacement expressions that we map into the query builder.
	 */
	private void loadLetterReplacementRegexMap() {
		letterReplacementRegexMap = new HashMap<String, String>();
		// Goes through the getter so the alphabet is loaded first when it is still empty.
		HashMap<String, String[]> map = getAlphabetMap();
		Set<String> keys = map.keySet();
		String regex;
		for (String letter : keys) {
			String[] variants = map.get(letter);
			// Letters with a single variant get no entry, so a lookup for "B" returns null while
			// "S" maps to "[SŚŠ]".
			if(variants.length > 1){
				regex = "[";
				for(String variant : variants){
					regex += variant;
				}
				regex += "]";
				letterReplacementRegexMap.put(letter, regex);	
			}
		}
		
	}
	
	/**
	 * Load day time map
	 */	
	private void loadDayTimeMap(){

		dayTimeMap.put(1, new Pair<String, String>("%start 08:00:00", "%end 11:59:59"));	  // morning 8-11:59	
		dayTimeMap.put(2, new Pair<String, String>("%start 12:00:00", "%end 14:59:59"));	// midday 12-14:59
		dayTimeMap.put(3, new Pair<String, String>("%start 15:00:00", "%end 17:59:59"));	 // evening 15-17:59
		dayTimeMap.put(4, new Pair<String, String>("%start 18:00:00", "%end 21:59:59"));	 // night 18-21:59
		
	}
	
	/**
	 * get alphabet mapping in query builder.
	 * @throws SQLException
	 */
	public Where getAlphabetMapSection(Where where, String field, String[] alphabet) throws SQLException{
		// Each variant becomes a prefix LIKE test; for {"E","É"} the clause reads field LIKE 'E%'
		// OR field LIKE 'É%'. An empty array adds nothing and returns where unchanged.
		for (int i = 0; i < alphabet.length; i++){
			where.like(field, alphabet[i]+"%");
			if(alphabet.length > 1){
				// or() is placed only between two tests, never after the last one, so each or()
				// has a clause on both sides.
				if (i < alphabet.length - 1 ){
					where.or();	
				} 
			}			
		}
		return where;	
	}
	
	 public Where getDayTimeMapSection(Where where, String field, String startOfDay, Pair<String, String> time) throws Exception{
		// Both placeholders are replaced by the same day string, so the range lies within one day,
		// e.g. for key 2 from that day's 12:00:00 to 14:59:59.
		Date start = DateUtil.DATABASE_DATETIME.parse(time.first.replace("%start", startOfDay));
		// The and() that follows joins the range to the clause already in where, so the caller
		// must have added one before calling this.
		Date end = DateUtil.DATABASE_DATETIME.parse(time.second.replace("%end", startOfDay));
		where.and().between(field, start, end);
		return where;
	}

}
