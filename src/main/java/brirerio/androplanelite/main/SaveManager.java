/*
 * Saves and restores progress as one colon-separated text in app-private storage. The text holds
 * the last unlocked level, one star count per level up to LevelManager.NBLEVELS, then the
 * references of the selected airplane, gun and missile. saveGame builds the whole text from the
 * level and menu managers before writing it. loadGame reads it back into the same managers, so
 * both must already exist, with levels, airplanes and weapons loaded. File and parse failures are
 * printed and otherwise ignored.
 */
package brirerio.androplanelite.main;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import brirerio.androplanelite.model.Level;

public class SaveManager extends Manager
{

	private String FILENAME = "androplane_save.txt";

	private int lastLevelUnlocked;
	private String dataToSave = "";
	private StringBuffer dataLoaded;

	public int getLastLevelUnlocked()
	{
		return lastLevelUnlocked;
	}

	public void setLastLevelUnlocked(int lastLevelUnlocked)
	{
		this.lastLevelUnlocked = lastLevelUnlocked;
	}

	public void saveGame()
	{
		try
		{
			// Example with two levels, three stars on the first and none on the second, level 1
			// unlocked and references 0, 4 and 7 selected: lastlevel:1:3:0:0:4:7:
			dataToSave = "lastlevel:" + lastLevelUnlocked + ":";

			Level buffer;
			// A missing level is saved as 0 stars.
			for (int i = 0; i < LevelManager.NBLEVELS; i++)
			{
				buffer = AndroplaneActivity.levelManager.getLevel(i);
				if (buffer == null)
				{
					dataToSave += "0:";
				}
				else
				{
					dataToSave += buffer.getmStarObtained() + ":";
				}
			}

			// Saving selected
			dataToSave += (AndroplaneActivity.menuManager.getAirplaneSelected().getmRef()) + ":";
			// The three selections must be non-null here. A null one throws NullPointerException,
			// which neither catch below handles.
			dataToSave += (AndroplaneActivity.menuManager.getGunSelected().getmRef()) + ":";
			dataToSave += (AndroplaneActivity.menuManager.getMissileSelected().getmRef()) + ":";

			// MODE_PRIVATE replaces any previous save entirely, so the file is opened only once
			// the text is built.
			try (FileOutputStream fos = Activity.openFileOutput(FILENAME, android.content.Context.MODE_PRIVATE))
			{
				fos.flush();
				fos.write(dataToSave.getBytes());
			}
		}
		catch (FileNotFoundException e)
		{
			// NOTHING TO DO
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void loadGame()
	{
		int value = 0;
		// A missing file, as before the first save, lands in the FileNotFoundException catch and
		// leaves every value as it was.
		try (FileInputStream fis = Activity.openFileInput(FILENAME))
		{
			dataLoaded = new StringBuffer();
			// Reads one byte at a time until end of stream. The final -1 is also appended, as the
			// character U+FFFF, and becomes the last token after the trailing colon.
			while (value != -1)
			{
				value = fis.read();
				char c = (char) value;
				dataLoaded.append(c);
			}
			String data = dataLoaded.toString();
			StringTokenizer token = new StringTokenizer(data);
			// Skips the lastlevel label; nextToken(":") also fixes the delimiter for the calls
			// that follow.
			token.nextToken(":");
			this.lastLevelUnlocked = Integer.parseInt(token.nextToken(":"));
			Level buffer;
			int nbstars = -1;
			// Each level consumes one token even when getLevel returns null. A token that is not a
			// number leaves that level unchanged, and reading moves on to the next level.
			for (int i = 0; i < LevelManager.NBLEVELS; i++)
			{
				try
				{
					nbstars = Integer.parseInt(token.nextToken(":"));
					buffer = AndroplaneActivity.levelManager.getLevel(i);
					if (buffer != null)
					{
						buffer.setmStarObtained(nbstars);
					}
				}
				catch (NumberFormatException exc)
				{}
			}
			// The U+FFFF tail is always one token, so more than one remaining means the three
			// selections were saved. A save that ends after the star counts falls to the defaults
			// instead.
			if (token.countTokens() > 1)
			{
				AndroplaneActivity.menuManager.setAirplaneSelected(AndroplaneActivity.levelManager.getAirplane(Integer
						.parseInt(token.nextToken(":"))));
				AndroplaneActivity.menuManager.setGunSelected(AndroplaneActivity.levelManager.getWeapon(Integer
						.parseInt(token.nextToken(":"))));
				AndroplaneActivity.menuManager.setMissileSelected(AndroplaneActivity.levelManager.getWeapon(Integer
						.parseInt(token.nextToken(":"))));
			}
			else
			{
				// Defaults used when no selections follow the star counts.
				AndroplaneActivity.menuManager.setAirplaneSelected(AndroplaneActivity.levelManager.getAirplane(LevelManager.PLAYERAIRPLANE_MIRAGE2000));
				AndroplaneActivity.menuManager.setGunSelected(AndroplaneActivity.levelManager.getWeapon(LevelManager.GUN_GIATDEFA_30MM));
				AndroplaneActivity.menuManager.setMissileSelected(AndroplaneActivity.levelManager.getWeapon(LevelManager.MISSILE_AIM9));
			}
		}
		catch (FileNotFoundException e)
		{
			// NOTHING TO DO
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchElementException | NumberFormatException e)
		{
			// A save cut short keeps what was read before the cut. What comes after it keeps
			// its current value.
			e.printStackTrace();
		}
	}
}
