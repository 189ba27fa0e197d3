/*
 * Sends one score to the online high-score service over HTTP. setScore formats the integer score
 * and stores the name. submit then builds the request from these and the email held by
 * game.scoreSubmitForm, and on success returns the game to menu screen 2.
 */
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class ScoreSubmitter 
{
	private String score;
	private String name;
	public int state;
	private SuperStarDiving_N360_640 game;
	
	ScoreSubmitter(SuperStarDiving_N360_640 game)
	{
		this.game = game;
		state = 0;
	}
	
	final void submit() 
	{
		HttpConnection connection = null;
		try
			{
				String url;
				
				// Spaces in the name become underscores before percent-encoding, and score is sent
				// as it is.
				url = "http://www.scores.example/backend/scoresubmission.asp?game=diving&name=" + HighScoreLoader.encode(name.replace
															(' ', '_')) + "&score=" + score + "&series=M3" + "&email=" + HighScoreLoader.encode(game.scoreSubmitForm.email);

				connection=(HttpConnection)Connector.open(url);
				// getResponseCode carries out the request; the reply body is never read. A failure
				// only resets the loop state and keeps the current screen.
				connection.getResponseCode();
				game.menuCanvas.screen = 2;
				game.gameLoop.state = 0;
				game.display.setCurrent(game.menuCanvas);
			}
		catch (Exception e)
		{
			game.gameLoop.state = 0;
			e.printStackTrace();
		}
		finally
		{
			try { if(connection != null) connection.close(); }
			catch (Exception e) {}
		}
	}
	
	final void setScore(int newScore, String newName)
	{
		// The integer is read as tenths: 7 gives "00.7", 45 gives "04.5" and 1234 gives "123.4".
		if (newScore < 10) score = ("00." + newScore);
		else if (newScore >= 10 && newScore < 100) 
		{
			score = String.valueOf(newScore);
			score = ("0" + Integer.parseInt(score.substring(0, 1)) + "." + Integer.parseInt(score.substring(1)));
		} 
		else 
		{
			score = String.valueOf(newScore);
			score = (Integer.parseInt(score.substring(0, score.length() - 1)) + "." + Integer.parseInt(score.substring(score.length()-1)));
		}
		
		state = 0;
	    name = new String(newName);
	}
}
