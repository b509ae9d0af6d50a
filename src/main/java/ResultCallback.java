/**
 * Callback that receives a single BaseElement through onResult; what happens with it is up to each
 * implementer.
 */
public abstract interface ResultCallback
{
  public abstract void onResult(BaseElement element);
}
