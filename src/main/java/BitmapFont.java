/*
 * Renders text from one atlas image loaded as a resource, whose leading bytes say where each
 * character's glyph sits in that image. load calls the private constructor, which parses those
 * glyph records into a table indexed by character code and turns the remaining bytes into the
 * image. drawString measures the text with stringWidth and shifts the origin by the anchor.
 * drawGlyphs then paints each character by clipping to its box and drawing the whole atlas at an
 * offset, so only that glyph shows. wrapText uses charWidth to split text into lines that fit a
 * given width.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{
	private Image fontImage;
	/**
	 * Indexed by character code 0..255, where a null entry means there is no glyph. Each entry is
	 * {x in atlas, y in atlas, width, height, vertical offset below the drawing y}.
	 */
	private int[][] glyphs;
	/**
	 * Extra pixels added after each glyph's width, both when drawing and when measuring.
	 */
	private int spacing = 1;
  	/**
  	 * Taken from load's size argument: the text height used for vertical anchoring, and twice the
  	 * fallback width in charWidth.
  	 */
  	private int lineHeight;
  	
	private BitmapFont(String resourceName, int size)
	{
		lineHeight = size;
		
		InputStream fontFile;
		byte[] fontData;
		byte[] imageData;
		int available;
		int offset;
		int b;
		
		// A missing resource ends in an undeclared IOException through sneakyThrow. The throw
		// keyword there ends that branch, so fontData counts as assigned below.
		if((fontFile = getClass().getResourceAsStream(resourceName)) != null)
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Bytes are copied one at a time until end of stream; a read error stops the copy and
			// the bytes gathered so far are used.
			try { for(b = fontFile.read(); b != -1; b = fontFile.read()) bytes.write(b);} 
			catch (IOException e) {e.printStackTrace();}
			
			fontData = bytes.toByteArray();
			available = fontData.length;
			
			if (fontFile != null)
			{
				try { fontFile.close();} 
				catch(IOException e)  {e.printStackTrace();}
			}
		}
		else {throw sneakyThrow(new IOException());}
		
		glyphs = new int[256][]; 
		// Six-byte records are read until the fixed four-byte marker that starts the image data:
		// byte 0 is the character code and bytes 1..5 fill its entry. A repeated code overwrites
		// the earlier entry, and without the marker the scan runs off the array and throws
		// ArrayIndexOutOfBoundsException.
		for(offset=0; (fontData[offset]&0xff)!=0x89 || (fontData[offset+1]&0xff)!=0x50 || 
						(fontData[offset+2]&0xff)!=0x4e || (fontData[offset+3]&0xff)!=0x47; offset += 6)
		{
			b = fontData[offset]&0xff;
			glyphs[b] = new int[5];
			glyphs[b][0] = fontData[offset+1]&0xff;
			glyphs[b][1] = fontData[offset+2]&0xff;
			glyphs[b][2] = fontData[offset+3]&0xff;
			glyphs[b][3] = fontData[offset+4]&0xff;
			glyphs[b][4] = fontData[offset+5]&0xff;
		}
		
		// Everything from the marker onward, the marker included, goes to Image.createImage.
		imageData = new byte[available - offset];
		System.arraycopy(fontData, offset, imageData, 0, available - offset);
		fontImage = Image.createImage(imageData, 0, imageData.length);
	}
	
	public static BitmapFont load(String resourceName, int size) 
	{ 
		return new BitmapFont(resourceName, size); 
	}
	
	public final void drawString(Graphics g, String str, int x, int y, int anchor)
	{
		try
		{
			// Exactly one vertical flag must be set. Anchor 0, BASELINE or TOP|BOTTOM reach the
			// default branch and throw, and the catch below swallows that, so nothing is drawn.
			switch(anchor&Graphics.TOP|anchor&Graphics.VCENTER|anchor&Graphics.BOTTOM)
			{
			case Graphics.TOP:
			case Graphics.VCENTER:
			case Graphics.BOTTOM:
			    break;
			default:
			    throw new IllegalArgumentException();
			}
			// The same rule holds for the horizontal flags LEFT, HCENTER and RIGHT.
			switch(anchor&Graphics.LEFT|anchor&Graphics.HCENTER|anchor&Graphics.RIGHT)
			{
			case Graphics.LEFT:
			case Graphics.HCENTER:
			case Graphics.RIGHT:
			    break;
			default:
			    throw new IllegalArgumentException();
			}
			
			int stringWidth = stringWidth(str);
			int stringHeight = lineHeight; 
			int right = 0, bottom = 0;

			// Example: a string 40 wide moves x by -40 with RIGHT and by -20 with HCENTER; LEFT
			// keeps x.
			if((anchor&Graphics.RIGHT) != 0)
			    right = -stringWidth;
			else if((anchor&Graphics.HCENTER) != 0)
			    right = -(stringWidth>>1);

			x += right;
			
			// Vertical shift uses lineHeight, not glyph heights: with lineHeight 15, BOTTOM moves
			// y by -15 and VCENTER by -7 (15>>1).
			if((anchor&Graphics.BOTTOM) != 0)
			    bottom = -stringHeight;
			else if((anchor&Graphics.VCENTER) != 0)
			    bottom = -(stringHeight>>1);

			y += bottom;
			
			// A null str makes stringWidth throw NullPointerException, which is caught below like
			// a null g, so the call draws nothing.
			drawGlyphs(g, str, x, y, spacing);
		}
		catch(IllegalArgumentException iae){}
		catch(NullPointerException npe) {}
	}
	
	private void drawGlyphs(Graphics g, String str, int x, int y, int defSpace)
	{		
		// The caller's clip is saved because every glyph narrows it; it is restored after the
		// loop.
		int cliparray[] = new int[4];
		cliparray[0] = g.getClipX();
		cliparray[1] = g.getClipY();
		cliparray[2] = g.getClipWidth();
		cliparray[3] = g.getClipHeight();
		
		int i, penX = 0, ch;
		
		for (i = 0; i < str.length(); i++) {
			ch = str.charAt(i) & 0x7fffffff;
			
			try
			{
				// Glyph slots exist only for codes 0..255. Four code points above that are
				// remapped to ASCII punctuation, and any other is skipped without moving the pen.
				if(ch > 255)
				{
					if(ch == 8217){
						ch = 39;
					}else if(ch == 8211){
						ch = 45;
					}else if(ch == 8220){
						ch = 34;
					}else if(ch == 8221){
						ch = 34;
					}else{
						continue;
					}
				}
				
				// A space moves the pen 3 pixels before its own glyph, if the font has one, is
				// drawn and added.
				if(ch == 32){
					penX+=3;
				}
				
				int clipX = cliparray[0];
				int clipY = cliparray[1];
				int clipW = cliparray[2];
				int clipH = cliparray[3];
				int glyphX = x + penX;
				int glyphY = y + glyphs[ch][4];
				int glyphW = glyphs[ch][2];
				int glyphH = glyphs[ch][3];
				
				// intersect the glyph box with the original clip
				int glyphClip[] = new int[4];
				glyphClip[0] = clipX > glyphX ? clipX : glyphX;
				glyphClip[1] = clipY > glyphY ? clipY : glyphY;
				// Example: a clip of (0,0,100,100) and a glyph box at x 95 with width 8 give clip
				// x 95 and width min(100,103)-95 = 5.
				glyphClip[2] = (clipX + clipW < glyphX + glyphW ? clipX + clipW : glyphX + glyphW) - glyphClip[0];
				glyphClip[3] = (clipY + clipH < glyphY + glyphH ? clipY + clipH : glyphY + glyphH) - glyphClip[1];
				
				g.setClip(glyphClip[0], glyphClip[1], glyphClip[2], glyphClip[3]);
				// The atlas is placed so that the glyph's source point (glyphs[ch][0],
				// glyphs[ch][1]) lands on the box's top-left at (x+penX, y+glyphs[ch][4]).
				g.drawImage(fontImage, x + penX - glyphs[ch][0], y - glyphs[ch][1] + glyphs[ch][4], Graphics.TOP|Graphics.LEFT);
				
				// A character with no glyph throws NullPointerException before this line, so it
				// draws nothing and does not advance the pen.
				penX += glyphs[ch][2] + defSpace;
			}catch(NullPointerException npe) {}
		}
		g.setClip(cliparray[0], cliparray[1], cliparray[2], cliparray[3]);
	}
	
	/**
	 * Gives the widths that wrapText adds up. A space gets 3 extra pixels as in drawGlyphs. A code
	 * with no glyph, or one above 255, throws inside the try and counts as lineHeight/2.
	 */
	private int charWidth(char ch)
	{
		try
		{
			if(ch == ' ') return glyphs[ch][2] + spacing + 3;
			else return glyphs[ch][2] + spacing;
		}
		catch(Exception e){return lineHeight/2;}	
	}

	/**
	 * Counts a space as 3+spacing without its glyph, and skips codes above 0x7F and characters
	 * with no glyph.
	 */
	private int stringWidth(String text)
	{
		int width = 0;
		
		for(int j = 0; j < text.length(); j++)
		{
			try
			{
				if((text.charAt(j)&0x7fffffff) > 0x7F) { continue; }
				if(text.charAt(j) == ' ') width += 3 + spacing;
				else width += glyphs[text.charAt(j)&0x7fffffff][2] + spacing;
			}
			catch(NullPointerException npe){}
		}
		// The subtraction drops the trailing spacing: "AB" with glyph widths 5 and 4 gives
		// 5+1+4+1-1 = 10, and an empty string gives -1.
		return width - spacing;
	}
	
	/**
	 * A line ends once its summed charWidth reaches width, so it can end at or past width. The cut
	 * goes after the last space seen if the next character is neither a space nor a newline;
	 * otherwise it goes after the current character.
	 */
	public static String[] wrapText(String rawString, BitmapFont bitFont, int width)
	{
		int textLength = rawString.length();
		int position = -1;
		int prevSpace = -1;
		int textWidth = 0;
		int startPosition = 0;
		int endPosition = -1;
		
		Vector txtLines = new Vector();
		
		while(++position < textLength)
		{
			char ch;
			ch = rawString.charAt(position);
			// A newline forces a break and adds no width.
			if(ch == '\n') endPosition = position + 1;
			else 
			{
				textWidth += bitFont.charWidth(ch);
				if(ch == ' ') prevSpace = position;
			}
			if	(endPosition == -1 && textWidth >= width) 
			{
				if(position < textLength - 1 && rawString.charAt(position + 1) != ' ' && rawString.charAt(position + 1) != '\n' && 
																												prevSpace > -1) 
				{
					// Rewinding position makes the loop rescan from just after the space. Example:
					// with letters 5 wide, a space 8 wide and width 20, "ab cd" reaches 23 at 'c'.
					// endPosition becomes 3, "ab " is kept and scanning restarts at 'c'.
					endPosition = ++prevSpace; 
					position = endPosition - 1;
				}
				else {endPosition = position + 1;}
			}
			if(endPosition > 0)
			{
				int subStringEnd = endPosition;
				// The newline is left out of the line, and an empty segment adds no line, so blank
				// lines between two newlines are dropped.
				if(ch == '\n') subStringEnd--;
				if(startPosition < subStringEnd)
				{
					ch = rawString.charAt(startPosition);
					// A line that starts with a space loses that one space.
					if(ch == ' ') txtLines.addElement(rawString.substring(startPosition + 1, subStringEnd));
					else txtLines.addElement(rawString.substring(startPosition, subStringEnd));
				}
				 startPosition = endPosition; 
				 endPosition = -1; 
				 prevSpace = -1; 
				 textWidth = 0;
			}
		}
		
		// Text after the last break becomes the final line, under the same leading-space rule.
		if(startPosition < textLength)
		{
			char ch = rawString.charAt(startPosition);
			if(ch == ' ') txtLines.addElement(rawString.substring(startPosition + 1, textLength));
			else txtLines.addElement(rawString.substring(startPosition, textLength));
		}
		
		String stringArr[] = new String[txtLines.size()];
		txtLines.copyInto(stringArr);
		return stringArr;
	}
	
	// Throws a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// T is erased at run time, so the cast checks nothing and thrown leaves unchanged; the
		// method never returns normally.
		throw (T) thrown;
	}
}
