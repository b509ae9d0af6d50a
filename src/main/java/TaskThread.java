/**
 * Runs one Task on its own thread; an Exception from execute is reported through ErrorLog and ends
 * the thread instead of propagating.
 */
public class TaskThread extends Thread
{
    public TaskThread(Host owner, Task task)
    {
        super();
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run()
    {
        try
        {
            task.execute();
        }
        catch(Exception e)
        {
            ErrorLog.report(e);
        }
    }
    
    protected Task task;
    final Host owner;
}
