/**
 * This is a worker thread that will execute the job passed
 * in its constructor.
 */
public class WorkerThread extends Thread
{
    protected Job job;
    final JobManager owner;

    public WorkerThread(JobManager owner, Job job)
    {
        super();
        this.owner = owner;
        this.job = job;
    }

    @Override
    public void run()
    {
        try
        {
            job.execute();
        } catch (Exception ex)
        {
            ErrorLog.log(ex);
        }
    }
    
}
