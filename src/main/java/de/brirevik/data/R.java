package de.brirevik.data;

/**
 * Resource ids used by the data module.
 */
public final class R { 
	
	public static final class string{ 
		
		public final static int locale_language = 2131427648;
		
		public final static int app_name = 2131427445;
		
		public final static int venue_title = 2131427908;
	}
	
	public static final class drawable{ 
		
		public final static int ic_launcher= 2130837605;
		
	}

}
