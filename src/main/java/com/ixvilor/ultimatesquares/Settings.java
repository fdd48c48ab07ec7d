/*
 * Holds the player's options in static fields with built-in defaults, and reads and writes them as
 * Key=value lines in a local settings.txt file using StringTable.encoding. loadSettings and
 * saveSettings share the same keys. Each returns false when local storage is unavailable, when
 * reading or writing fails, or when closing a stream fails.
 */
package com.ixvilor.ultimatesquares;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.mappings.Ouya;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class Settings {
	
	public static int musicVolume = 1;
	public static boolean soundsEnabled = true;
	public static boolean vibrationEnabled = true;
	public static String nickname = "";
	public static boolean facebookConnected = false;
	public static int adjustScreenValue = 999999;
	public static int cursor = 1;
	
	/**
	 * Forces vibration off only on an Ouya. If this runs before loadSettings, a saved Vibration=1
	 * switches vibration back on.
	 */
	public static void disableVibrationIfOuya() {
		if (Ouya.isRunningOnOuya()) {
			vibrationEnabled = false;
		}
	}
	
	public static boolean loadSettings() {
		String line;
		BufferedReader in = null;
		InputStream is = null;
		InputStreamReader inr = null;
		// Without the file nothing is read, the defaults stay, and the method returns false.
		if ((Gdx.files.isLocalStorageAvailable() == true) && Gdx.files.local("settings.txt").exists()) {
			boolean result = true;
			try {
				is = Gdx.files.local("settings.txt").read();
				inr = new InputStreamReader(is, StringTable.encoding);
				in = new BufferedReader(inr);
				while ((line = in.readLine()) != null) {
					// Splits at the first '=', so a nickname containing '=' keeps it. Lines
					// without '=' and unknown keys are skipped, and booleans are true only for the
					// exact value 1.
					int i = line.indexOf('=');
					if (i > -1) {
						String preLeft = line.substring(0, i);
						String preRight = line.substring(i+1);					
						if (preLeft.equals("Music")) {
							// Music, AdjustScreenValue and Cursor must hold decimal integers:
							// Integer.parseInt throws NumberFormatException otherwise, and only
							// IOException is caught.
							musicVolume = Integer.parseInt(preRight);
						}
						else if (preLeft.equals("Sounds")) {
							soundsEnabled = (preRight.equals("1") ? true:false);
						}
						else if (preLeft.equals("Vibration")) {
							vibrationEnabled = (preRight.equals("1") ? true:false);
						}
						else if (preLeft.equals("Nickname")) {
							nickname = preRight;
						}
						else if (preLeft.equals("FacebookWasConnected")) {
							facebookConnected = (preRight.equals("1") ? true:false);
						}
						else if (preLeft.equals("AdjustScreenValue")) {
							adjustScreenValue = Integer.parseInt(preRight);
						}
						else if (preLeft.equals("Cursor")) {
							cursor = Integer.parseInt(preRight);
						}
					}
				}
		    } catch (IOException e) {
		    	e.printStackTrace();	
		    	// The finally block still closes the streams before this false is returned.
		    	return false;
		    }
		    finally {
		    	if (in != null) {
		    		try {
		    			in.close();
		    		} catch (IOException e) {
		    			e.printStackTrace();
		    			result = false;
		    		}
		    	}
		    	if (inr != null) {
		    		try {
		    			inr.close();
		    		} catch (IOException e) {
		    			e.printStackTrace();
		    			result = false;
		    		}
		    	}		    	
		    	if (is != null) {
		    		try {
		    			is.close();
		    		} catch (IOException e) {
		    			e.printStackTrace();
		    			result = false;
		    		}
				}
		    }
			return result;
		}
		return false;
	}
	
	public static boolean saveSettings() {
		BufferedWriter out = null;
		OutputStream os = null;
		OutputStreamWriter osr = null;
		if (Gdx.files.isLocalStorageAvailable() == true) {
			boolean result = true;
			try {
				// write(false) truncates, so the file holds only the seven lines below.
				os = Gdx.files.local("settings.txt").write(false);
				osr = new OutputStreamWriter(os, StringTable.encoding);
				out = new BufferedWriter(osr);
				out.write("Music=" + musicVolume + "\n");
				out.write("Sounds=" + (soundsEnabled ? "1":"0") + "\n");
				out.write("Vibration=" + (vibrationEnabled ? "1":"0") + "\n");
				out.write("Nickname=" + nickname + "\n");
				out.write("FacebookWasConnected=" + (facebookConnected ? "1":"0") + "\n");
				out.write("AdjustScreenValue=" + adjustScreenValue + "\n");
				out.write("Cursor=" + cursor + "\n");
		    } catch (IOException e) {
		    	e.printStackTrace();
		    	return false;
		    }
			finally {
		    	// Closing the BufferedWriter flushes the buffered lines, so a failure here marks
		    	// the save as failed.
		    	if (out != null) {
		    		try {
		    			out.close();
		    		} catch (IOException e) {
		    			e.printStackTrace();
		    			result = false;
		    		}
		    	}
		    	if (osr != null) {
		    		try {
		    			osr.close();
		    		} catch (IOException e) {
		    			e.printStackTrace();
		    			result = false;
		    		}
		    	}		    	
		    	if (os != null) {
		    		try {
		    			os.close();
		    		} catch (IOException e) {
		    			e.printStackTrace();
		    			result = false;
		    		}
				}
		    }
			return result;
		}
		return false;
	}
	
}
