/*
 * Fetches the global ranking over HTTP and fills the game's rankingEntries and rankingLines
 * arrays. download builds the request from the player's percent-encoded name and email, reads the
 * whole body into response and passes it to parseEntries. parseEntries splits it on "~~" and runs
 * each piece through decodeEscapes. A failure while connecting or reading sets the menu and loop
 * state back and clears rankingShown.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class HighScoreLoader
{
	private String response;
	
	private SuperStarDiving_N360_640 game;
	
	HighScoreLoader(SuperStarDiving_N360_640 game)
	{
		this.game = game;
	}
	
	public final void download()
	{
		HttpConnection connection = null;
		DataInputStream inputStream = null;
		try
		{
			// New arrays are made before connecting, so a failed download leaves every slot null
			// and a partial parse leaves later slots null.
			game.rankingEntries = new String[game.rankingSize];
			game.rankingLines = new String[game.rankingSize];
				
			int contentLength;
			byte[] buffer;
			
			String url;

			url = "http://www.scores.example/backend/globalhighscore1.asp?game=diving&name=" + encode(game.playerName) + "&email=" + encode(game.playerEmail);

			response = "";
			
			connection = (HttpConnection)Connector.open(url);
			inputStream = connection.openDataInputStream();
			
			connection.getType();
			contentLength = (int)connection.getLength();
			connection.getResponseCode();
			
			// HttpConnection.getLength returns -1 when the length is unknown; in that case the
			// body is read byte by byte until end of stream.
			if(contentLength > 0)
			{
				buffer = new byte[contentLength];
				inputStream.readFully(buffer);
				
				for(int i = 0; i < buffer.length; i++)
				{
					response += (char)buffer[i];
				}
			}
			else
			{	
				int ch;
				while((ch = inputStream.read()) != -1){ response += (char)ch; }
			}

			parseEntries();
		}
		catch (Exception e)
		{
			// Any error while connecting or reading returns to menu screen 2 with loop state 0.
			// Errors inside parseEntries are caught there and never reach this block.
			game.menuCanvas.screen = 2;
			game.gameLoop.state = 0;
			game.rankingShown = false;
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if(inputStream != null) inputStream.close();
				if(connection != null) connection.close();
			}
			catch (IOException e) {}
		}
	}
	
	// Percent-encodes the UTF-8 bytes of a query value, all but letters, digits and -_.~
	static String encode(String text) throws IOException
	{
		// Example: "Ann B" becomes "Ann%20B", and each byte of a multi-byte character is escaped
		// on its own, so é becomes "%C3%A9".
		StringBuffer result = new StringBuffer();
		byte[] bytes = text.getBytes("UTF-8");
		for(int i = 0; i < bytes.length; i++)
		{
			int b = bytes[i] & 0xff;
			if((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || b == '-' || b == '_' || b == '.' || b == '~')
				result.append((char)b);
			else
				result.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
		}
		return result.toString();
	}
	
	private void parseEntries()
	{
		try
		{
			int count = 0;
			while(true)
			{
				// Each segment that ends in "~~" fills the slot at count. count stops at
				// rankingSize-1, so later segments keep overwriting the last slot, and text after
				// the final "~~" is dropped. With a rankingSize of 0 the first store throws and is
				// caught below.
				if(response.indexOf("~~") != -1)
				{
					game.rankingEntries[count] = response.substring(0, response.indexOf("~~"));
					game.rankingLines[count] = decodeEscapes(game.rankingEntries[count]);
					response = response.substring(response.indexOf("~~")+2);
					if(count < game.rankingSize -1 )
					{
						count++;
					}
				}
				else
				{
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// Replaces backslash-u escape sequences (four hex digits) with the characters they stand for.
	private String decodeEscapes(String text)
	{
		StringBuffer result = new StringBuffer();
		int start = -2;
		int next = text.indexOf("\\u", -2);
		
		// indexOf treats the negative start as 0. Each pass copies from start up to next, which is
		// the following escape or the end of the text. A piece that begins with an escape has its
		// four hex digits turned into one char, and the rest of the piece is copied. Example: for
		// A, backslash-u, 00e9, B, the first pass copies "A" and the second gives "éB". The loop
		// stops when start reaches next at the end.
		while(start != next)
		{
			if(next == -1)
			{
				result.append(text);
				break;
			}
			if(start < 0)
			{
				start = 0;
			}
			if(next == 0)
			{
				next = text.indexOf("\\u", start + 2);
			}
			if(next == -1)
			{
				next = 0;
			}
			
			String part = text.substring(start, next);
			if(part.indexOf("\\u") >= 0)
			{
				// An escape followed by fewer than four hex digits throws here. That stops
				// parseEntries, leaving this slot's rankingLines value and all later slots null.
				String hex = part.substring(2, 6);
				String rest = part.substring(6, part.length());
				char ch = (char)Integer.parseInt(hex, 16);
				result.append(new Character(ch).toString());
				result.append(rest);
			}
			else
			{
				result.append(part);
			}
			
			start = next;
			if((next = text.indexOf("\\u", start + 2)) == -1)
			{
				next = text.length();
			}
		}
		return result.toString();
	}
}
