public final class GeometryUtil
{
	public static boolean isInside(int pointX, int pointY, int centerX, int centerY, int width, int height)
	{
		if (pointX > centerX && pointX < centerX + width &&
			pointY > centerY && pointY < centerY + height)  {return true;}
		else {return false;}
	}
}
