/*
 * Shows a form that asks for name and email before a score is saved locally and, if pending is
 * set, sent online. OK with both fields filled copies them into game and saves the record store.
 * It then either hands the score to scoreSubmitter or returns to menu screen 2. Cancel returns to
 * the menu without saving.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class ScoreSubmitForm extends Form implements CommandListener
{
	private Command okCommand, cancelCommand;
	private TextField nameField, emailField;
	private int score;
	
	String email;
	String playerName;
	boolean pending;
	
	final SuperStarDiving_N360_640 game;
	
	ScoreSubmitForm(SuperStarDiving_N360_640 game)
	{
		super("Submit your score");
		
		this.game = game;
		
		okCommand     = new Command("OK", Command.SCREEN, 1);
		cancelCommand = new Command("Cancel", Command.CANCEL, 1);
		
		// The fields hold at most 15 and 30 characters; a saved value longer than that makes
		// setString throw IllegalArgumentException.
		nameField  = new TextField("Your name:", "", 15, TextField.ANY);
		emailField = new TextField("Email:", "", 30, TextField.ANY);

		nameField.setString(game.playerName);
		emailField.setString(game.playerEmail);
		
		addCommand(okCommand);
		addCommand(cancelCommand);
		
		append(nameField);
		append(emailField);
		
		setCommandListener(this);
		
	}
    
	public final void commandAction(final Command command, final Displayable displayable) 
	{
		if (command == okCommand) 
		{
		   if (nameField.getString().length() == 0 || emailField.getString().length() == 0)
		   {
				// Making an Alert current shows it for 3 seconds and then returns to this form, so
				// the fields can be corrected.
				Alert alert = new Alert("ERROR");
				alert.setString("Name and email can not be null");
				alert.setType(AlertType.ERROR);
				alert.setTimeout(3000);
				game.display.setCurrent(alert);
		   }
		   else
		   {
			   // The score is read from gameCanvas when OK is pressed, not when the form opens.
			   score = game.gameCanvas.score;
			   playerName  = game.playerName = nameField.getString();
			   email = game.playerEmail = emailField.getString();
			   game.highScoreStore.save();
			   game.menuCanvas.menuIndex = 0;
			   game.menuCanvas.screen = 60;
			   game.gameLoop.state = 0;
			   // With pending set, loop state 3 replaces the 0 set above. setScore stores the
			   // formatted score and name, which ScoreSubmitter.submit needs before it runs.
			   if(pending)
			   {
				   	game.gameLoop.state = 3;
					game.scoreSubmitter.setScore(score, playerName);
			   }
			   else
			   {
				   game.menuCanvas.screen = 2;
			   }
		   }
	    }
	    else if(command == cancelCommand)
	    {
	    	game.menuCanvas.screen = 2;
	    	game.display.setCurrent(game.menuCanvas);
	    }
    }
}
