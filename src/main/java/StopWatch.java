/*
 * Counts play time in seconds, minutes and hours, one second per run while running is set,
 * carrying at 60.
 */
import java.util.TimerTask;

final class StopWatch extends TimerTask
{
	int seconds;
	int minutes;
	int hours;
	
	boolean running;
	
	StopWatch(SuperStarDiving_N360_640 midlet)
	{
		/* The midlet reference is not kept */
	}
	
	public final void run()
	{
		if(!running) return;
		
		if(++seconds == 60)
		{
			seconds = 0; 
			
			if(++minutes == 60)
			{
				minutes = 0;
				hours++;
			}
		}
	}
}
