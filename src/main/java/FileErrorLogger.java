/*
 * Appends each reported exception's message as one line to logPath, reopening the file per call
 * and swallowing any write failure.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;

public class FileErrorLogger implements ErrorHandler
{
	String logPath;


	public FileErrorLogger(String logPath)
	{
		this.logPath = logPath;
	}


	@Override
	public void logError(Exception error)
	{
		try
		{
			PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(logPath, true)));
			pw.println(error.getMessage());
			pw.close();
		}
		catch (Exception ignored) { }
	}
}
