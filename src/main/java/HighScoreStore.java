/*
 * Keeps a five-entry local score table, the player's name and email, and play statistics in one
 * record store, packed as a single delimited string. The constructor fills names and scores with
 * defaults, then reads record 1 if it exists. It splits that string back into these fields and
 * into game and game.menuCanvas. save rebuilds the same string from the current values and writes
 * it to record 1. Each call opens the store and closes it again before returning.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class HighScoreStore
{
	private RecordStore store;
	private String savedData;
	
	/**
	 * Parallel arrays in which scores[i] belongs to names[i]; the defaults are the letters A..E
	 * with score 0.
	 */
	String[] names;
	int[] scores;
	
	private SuperStarDiving_N360_640 game;
	
	HighScoreStore(SuperStarDiving_N360_640 game)
	{
		this.game = game;
		
		store = null;
		names = new String[]{"A", "B", "C", "D", "E"};
		scores= new int[names.length];
		
		try 
		{
			// The store is created if absent; a new store has no records, so the defaults stay.
			store = RecordStore.openRecordStore("diving", true);
			
			if (store != null && store.getNumRecords() != 0)
			{
				byte[] rawData = store.getRecord(1);
				ByteArrayInputStream bis = new ByteArrayInputStream(rawData);
				DataInputStream dis = new DataInputStream(bis);

				// Record 1 holds one string, written with writeUTF by save.
				savedData = dis.readUTF();

				dis.close();
				bis.close();
			}
		} 
		catch (Exception e){}
		finally
		{
			try { if (store != null) store.closeRecordStore(); }
			catch (Exception e){}
		}
		
		if (savedData == null || savedData.equals("")){}
		else
		{
			try
			{
				// Layout:
				// name0@score0/name1*score1~name2^score2(name3)score3!name4#score4%playerName<email?diveCount>maxScore[minScore]averageScore{totalScore}hours&minutes=seconds_.
				// Each field is found by the first occurrence of its delimiters, so names and
				// email must not contain these characters.
				names[0]  = savedData.substring(0, savedData.indexOf('@'));
				names[1]  = savedData.substring(savedData.indexOf('/') + 1, savedData.indexOf('*'));
				names[2]  = savedData.substring(savedData.indexOf('~') + 1, savedData.indexOf('^'));
				names[3]  = savedData.substring(savedData.indexOf('(') + 1, savedData.indexOf(')'));
				names[4]  = savedData.substring(savedData.indexOf('!') + 1, savedData.indexOf('#'));
				// Fields are assigned in this order. If one fails to parse, the catch skips the
				// rest and keeps the fields already set.
				scores[0] = Integer.parseInt(savedData.substring(savedData.indexOf('@') + 1, savedData.indexOf('/')));
				scores[1] = Integer.parseInt(savedData.substring(savedData.indexOf('*') + 1, savedData.indexOf('~')));
				scores[2] = Integer.parseInt(savedData.substring(savedData.indexOf('^') + 1, savedData.indexOf('(')));
				scores[3] = Integer.parseInt(savedData.substring(savedData.indexOf(')') + 1, savedData.indexOf('!')));
				scores[4] = Integer.parseInt(savedData.substring(savedData.indexOf('#') + 1, savedData.indexOf('%')));
				game.playerName = savedData.substring(savedData.indexOf('%') + 1, savedData.indexOf('<'));
				game.playerEmail = savedData.substring(savedData.indexOf('<') + 1, savedData.indexOf('?'));
				// game.menuCanvas must already exist here; otherwise the NullPointerException is
				// swallowed and the statistics keep their current values.
				game.menuCanvas.diveCount = Integer.parseInt(savedData.substring(savedData.indexOf('?') + 1, savedData.indexOf('>')));
				game.menuCanvas.maxScore  = Integer.parseInt(savedData.substring(savedData.indexOf('>') + 1, savedData.indexOf('[')));
				game.menuCanvas.minScore  = Integer.parseInt(savedData.substring(savedData.indexOf('[') + 1, savedData.indexOf(']')));
				game.menuCanvas.averageScore = Integer.parseInt(savedData.substring(savedData.indexOf(']') + 1, savedData.indexOf('{')));
				game.menuCanvas.totalScore = Integer.parseInt(savedData.substring(savedData.indexOf('{') + 1, savedData.indexOf('}')));
				game.menuCanvas.hours = Integer.parseInt(savedData.substring(savedData.indexOf('}') + 1, savedData.indexOf('&')));
				game.menuCanvas.minutes = Integer.parseInt(savedData.substring(savedData.indexOf('&') + 1, savedData.indexOf('=')));
				game.menuCanvas.seconds = Integer.parseInt(savedData.substring(savedData.indexOf('=') + 1, savedData.indexOf('_')));
			}
			catch(Exception e) {}
		}
	}
	
	public final void save() 
	{
		try
		{
			store = RecordStore.openRecordStore("diving", true);
			
			try 
			{
				// Builds the same layout the constructor parses; the closing '_' is what ends the
				// seconds field there.
				String data = new StringBuffer(String.valueOf(names[0])).append('@').append(scores[0]).append('/').
				append(names[1]).append('*').append(scores[1]).append('~').append(names[2]).
				append('^').append(scores[2]).append('(').append(names[3]).append(')').append(scores[3]).
				append('!').append(names[4]).append('#').append(scores[4]).append('%').append(game.playerName).append('<').
				append(game.playerEmail).append('?').append(game.menuCanvas.diveCount).append('>').append(game.menuCanvas.maxScore).
				append('[').append(game.menuCanvas.minScore).append(']').append(game.menuCanvas.averageScore).
				append('{').append(game.menuCanvas.totalScore).append('}').append(game.menuCanvas.hours).append('&').
				append(game.menuCanvas.minutes).append('=').append(game.menuCanvas.seconds).append('_').toString();
				
				final ByteArrayOutputStream bos = new ByteArrayOutputStream();
				final DataOutputStream dos = new DataOutputStream(bos);
				// writeUTF writes a two-byte length and then the encoded text, so the encoded
				// string must stay under 65536 bytes or the save ends in an IOException.
				dos.writeUTF(data);
				
				final byte[] rawData = bos.toByteArray();

				// The first addRecord in a new store gets ID 1, which the constructor and later
				// saves read and replace.
				if (store != null && store.getNumRecords() != 0) 
					store.setRecord(1, rawData, 0, rawData.length);
				else 
					store.addRecord(rawData, 0, rawData.length);
				
				dos.close();
				bos.close();
			} 	
			catch (final IOException e) 
			{
				// Turning the IOException into a RecordStoreException lets one catch ignore both
				// kinds of failure, while the finally still closes the store.
				throw new RecordStoreException();
			}
		}
		catch (RecordStoreException e){}
		finally
		{
			try { if (store != null) store.closeRecordStore(); }
			catch (RecordStoreException e){}
		}
	} 
}
