/*
 * Accepts a rectangle only if it intersects none already placed, then stores it grown by padding
 * on every side; reset empties the placed set but keeps the allocated objects for reuse.
 */
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class RectanglePacker
{
	protected ArrayList<Rectangle2D.Float> placed;
	protected int count;
	protected Rectangle2D.Float probe;

	public float padding;

	public RectanglePacker()
	{			
		placed = new ArrayList<Rectangle2D.Float>();
		count = 0;
		probe = new Rectangle2D.Float();
		padding = 6.0f;
	}

	/**
	 * Only the first count entries are tested. With padding 6, accepting (10,10,20,5) stores
	 * (4,4,32,17), so later rectangles must stay clear of that margin.
	 */
	public boolean tryPlace(float x, float y, float width, float height)
	{
		try {
			probe.x = x;
			probe.y = y;
			probe.width = width;
			probe.height = height;

			int i = 0;
			while (true) {
				if ((i < count) == false) break;

				Rectangle2D.Float rectangle2D = placed.get(i);

				try {
					if ( !( rectangle2D.intersects(probe) == false ) ) {
						return false;
					}
					i += 1;
				} catch (Exception e) {
					throw e;			}
			}

			// reuse a previously allocated rectangle when one is free
			Rectangle2D.Float next = null;

			if ( !( count < placed.size() ) ) {
				next = new Rectangle2D.Float();
				placed.add(next);
				count = placed.size();
			} else {
				next = placed.get(count);
				count += 1;}
			next.x = x - padding;
			next.y = y - padding;
			next.width = width + 2.0f * padding;
			next.height = height + 2.0f * padding;
     
			return true;
		} catch (Exception e) {
			ErrorLog.report(e);
			return false;
		}
	}

	/**
	 * Lowering count is enough because entries past it are overwritten by later tryPlace calls.
	 */
	public void reset()
   {
      try
      {
         count = 0;
      }
      catch (Exception e)
      {
         ErrorLog.report(e);
      }
   }

}
