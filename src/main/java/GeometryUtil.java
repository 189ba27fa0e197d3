/**
 * Tests whether a point lies strictly inside a rectangle; points on an edge count as outside.
 */
public final class GeometryUtil
{
	public static boolean isInside(int pointX, int pointY, int left, int top, int width, int height)
	{
		if (pointX > left && pointX < left + width &&
			pointY > top && pointY < top + height)  {return true;}
		else {return false;}
	}
}
