/*
 * Pages through either a text file or a set of images for a reader view. In text mode, openBook
 * maps the file read-only into buffer. nextPage and prevPage then move the byte offsets beginPos
 * and currentPos, splitting raw lines at the newline bytes of the current charset and wrapping
 * them with Paint.breakText into pageLines. drawPage renders those lines with a progress, clock,
 * battery and title footer. In image mode, openImages hands the paths to the native methods, which
 * draw each page into imgBitmap and return where the next page starts. imgPositions keeps each
 * visited page's start so prevPage can redraw it.
 */
package com.calbedor.esbook2012.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import com.calbedor.tools.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import unnamed.ErrorReporter;

// ---------------------------------------
// 读入文本文件，假设共 size 个字节
// 然后将数据映射到 buffer，按屏幕尺寸和字体大小逐页排版显示；
// 图片模式下由本地库生成页面图像。
public class  BookPageFactory {

	/**
	 * Native; its result is kept as imgFontCount, and nextPage stops advancing once imgPos reaches
	 * it.
	 */
	public native long JinitImgFont(String[] strings);
	
	/**
	 * Native; draws into bits32, a screenWidth by screenHeight pixel array copied from imgBitmap,
	 * and returns the start position of the following page.
	 */
	public native long JmakeImgFont( long logicW, long clientH, long imgPos, int[] bits32,
		float scaleWH);
	/**
	 * Called by close only when imgMode is set.
	 */
	public native void JfreeImgFont();
	

	static {
		// Runs once when the class loads and provides the three native methods above.
		System.loadLibrary("typhotophun");
	}
	private Context context;
	/**
	 * All positions below are byte offsets into this mapped buffer.
	 */
	private ByteBuffer buffer = null; // 存放文本文件内容
	private int fileLength = 0;
	/**
	 * beginPos is the offset of the first byte on the current page; currentPos is the offset just
	 * past the last byte laid out, where the next page starts.
	 */
	private int beginPos = 0;
	private int currentPos = 0;
	private int screenWidth, screenHeight;
	public  String filePath;

	private String charset = "utf-8"; // 默认编码是 utf-8
	private Bitmap bgBitmap = null;   // 背景图
	/**
	 * Static, so every instance shares one Paint, and each constructor call replaces it.
	 */
	private static Paint paint;      // 系统的画笔
	
	private Vector pageLines = new Vector(); // 用来存放要显示的文本行, 第一次显示时分解得到
	private float textWidth;  // 文本区宽度， 屏宽-2*边距
	private float textAreaHeight; // 文本区域高度= 屏高 -上,下边距
	/**
	 * With screenHeight 800: textAreaHeight is 756, and 756 / (24 + 5) gives 26 lines.
	 */
	private int linesPerPage;  // 每页行数
	/**
	 * Set to the first non-empty wrapped line of the most recent layout that produced one.
	 */
	private String firstLine = null; // 首行字符
	
	private int lineSpacing = 5; // 行间距, 实际上是 lineSpacing+ fontSize
	private int fontSize = 24;    // 字体大小, 按中文字的高度
	private int bgColor = 0;      // 背景颜色
	private int fontColor = Color.BLACK; // 字体颜色
	private int marginX = 15;  // X 边距
	private int topMargin = 22; // 上边距
	private int bottomMargin = 22; // 下边距
	
	/**
	 * Set only by page turns and openBook, and reports whether the last turn hit a boundary.
	 */
	private boolean atStart, atEnd;
	private String batteryString = "100%";
	private String pageTitle = null;   //标题(书名)

	RandomAccessFile randomAccessFile = null;
	
	/////////////// 支持图文显示
	
    public long imgFontCount = 0;
	public int imgIndex = 0; // 当前显示的页
	public long imgPos = 0; // 下一页的起始位置
	public boolean imgMode = false;
	/**
	 * Entry i holds the start position of image page i, so its size is the count of pages visited
	 * so far.
	 */
	public List imgPositions = null;
	public float imgScale = 1.0f;
	private Bitmap imgBitmap = null;
	/**
	 * Set by openImages so that the next drawPage renders page imgIndex before drawing.
	 */
	private boolean needsRedraw = false;

	
	//构造页面类
	public BookPageFactory(Context context, int screenWidth, int screenHeight,
            float imgScale) {
        super();
        
        this.context = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setTextAlign(Align.LEFT);
        this.paint.setTextSize(fontSize);
        this.paint.setColor(fontColor);

        this.textWidth = screenWidth- marginX * 2;
        this.textAreaHeight = screenHeight - bottomMargin - topMargin;
        // Uses the default fontSize; setFontSize recomputes it.
        this.linesPerPage = (int) (textAreaHeight / (fontSize + lineSpacing));

        imgPositions = new ArrayList();
        this.imgScale = imgScale;
	}
	
	/**
	 * Needs imgBitmap from openImages. Pixels are copied out, drawn by the native side, and
	 * written back; the result is the next page's start.
	 */
	private long makeImgPage(long imgPos) {
        clearBitmap(this.imgBitmap);

        int[] bits32 = new int[screenWidth * screenHeight];
        this.imgBitmap.getPixels(bits32, 0, screenWidth, 0, 0, 
            screenWidth, screenHeight);
        long reply = JmakeImgFont(screenWidth, screenHeight, imgPos, bits32, imgScale);
        this.imgBitmap.setPixels(bits32, 0, screenWidth, 0, 0, 
            screenWidth, screenHeight);
        return reply;
	}

	/**
	 * Zeroes every pixel, which is fully transparent in ARGB; null is ignored.
	 */
	private static void clearBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            int[] bits32 = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(bits32, 0, bitmap.getWidth(), 0, 0, 
                bitmap.getWidth(), bitmap.getHeight());
            for (int i = 0; i < bits32.length; i++) {
                bits32[i] = 0;
            }
            bitmap.setPixels(bits32, 0, bitmap.getWidth(), 0, 0, 
                bitmap.getWidth(), bitmap.getHeight());
        }
	}
	
	/**
	 * Walks back from end to the newline before the line ending at end, and returns the bytes from
	 * just after it up to end. For "ab\ncd\n" with end 6, the newline at 5 is the line's own
	 * terminator and is skipped; the one at 2 gives begin 3, and "cd\n" is returned. If no newline
	 * is found, the line starts at 0. Any exception yields an empty array.
	 */
	private byte[] previousLineBytes(int end) {
		byte[] strbuf;
		try {
			int begin;
			if (charset.equals("UTF-16LE")) {
				// UTF-16LE stores a newline as 0A 00; the scan steps one byte at a time.
				for (begin = end - 2; begin > 0; begin--) {
					byte b1 = buffer.get(begin);
					byte b2 = buffer.get(begin + 1);
					if (b1 == 0x0A && b2 == 0x00) {
						if (begin != (end - 2)) { //排除  \r\n 后无文本
							begin += 2;
							break;
						}
					}
				}
			} else if (charset.equals("UTF-16BE")) {
				for (begin = end - 2; begin > 0; begin--) {
					byte b1 = buffer.get(begin);
					byte b2 = buffer.get(begin + 1);
					if (b1 == 0x00 && b2 == 0x0A) {
						if (begin != (end - 2)) { //排除  \r\n 后无文本
							begin += 2;
							break;
						}
					}
				}
			} else {
				for (begin = end - 1; begin > 0; begin--) {
					byte b1 = buffer.get(begin);
					if (b1 == 0x0A) {
						if (begin != (end - 1)) { //排除  \r\n 后无文本
							begin += 1;
							break;
						}
					}
				}
			}
			// When end is 0 or 1, the loop body never runs and begin starts negative.
			if (begin < 0)
				begin = 0;
			strbuf = new byte[end - begin];
			for (int i = 0; i < end - begin; i++)
				strbuf[i] = buffer.get(begin + i);
			return strbuf;
		} catch (Exception e) {
			return new byte[0];
		}
	}

	/**
	 * Returns the bytes from begin through the next newline, or up to end of file if none is
	 * found. The UTF-16 branches read two bytes per step, so begin must sit on a code-unit
	 * boundary.
	 */
	private byte[] nextLineBytes(int begin) {
		int end;
		if (charset.equals("UTF-16LE")) {
			// Stops while two bytes remain, so a trailing odd byte is never read.
			for (end = begin; end < fileLength - 1;) {
				byte b1 = buffer.get(end++);
				byte b2 = buffer.get(end++);
				if (b1 == 0x0A && b2 == 0x00)
					break;
			}
		} else if (charset.equals("UTF-16BE")) {
			for (end = begin; end < fileLength - 1;) {
				byte b1 = buffer.get(end++);
				byte b2 = buffer.get(end++);
				if (b1 == 0x00 && b2 == 0x0A)
					break;
			}
		} else {
			for (end = begin; end < fileLength; end++) {
				byte b1 = buffer.get(end);
				if (b1 == 0x0A) {
					end++;
					break;
				}
			}
		}
		byte[] strbuf = new byte[end - begin];
		for (int i = 0; i < end - begin; i++) {
			try {
				if (end > fileLength)
					break;
				strbuf[i] = buffer.get(begin + i);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		return strbuf;
	}

	// 读取页面显示所需要的行, 根据 fileLength, currentPos 及屏参数
	private Vector layoutNextPage() {

		// Fills a page by taking whole raw lines forward from currentPos and wrapping each to
		// textWidth.
		Vector vector = new Vector(); // 用来存放显示的文本行
		String strParagraph = "";// 新行:应该以 \r\n 为标志
		boolean firstLineFound = false;

		while (vector.size() < linesPerPage && currentPos < fileLength) {
			byte[] bParagraph = nextLineBytes(currentPos);
			int nSize = bParagraph.length;
			// Moves past the whole raw line first; any part that does not fit is given back below.
			currentPos += nSize;

			try {
				strParagraph = new String(bParagraph, charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String strReturn = "";
			// Keeps the removed terminator so the byte count given back below includes it.
			if (strParagraph.indexOf("\r\n") != -1) { // 去掉换行标志
				strReturn = "\r\n";
				strParagraph = strParagraph.replaceAll("\r\n", "");
			} else if (strParagraph.indexOf("\n") != -1) {
				strReturn = "\n";
				strParagraph = strParagraph.replaceAll("\n", "");
			} else if (strParagraph.indexOf("\r") != -1) {
				strReturn = "\r";
				strParagraph = strParagraph.replaceAll("\r", "");
			}

			// An empty line still takes one of the linesPerPage slots.
			if (strParagraph.length() == 0) {
				vector.add(strParagraph); // 加空行
			}

			try {
				while (strParagraph.length() > 0) { // 如果新行去掉\r\n 后的长度>0
					// Gives the count of leading characters whose width fits textWidth. If 10
					// characters fit, a 25-character paragraph becomes lines of 10, 10 and 5.
					int nBreak = paint.breakText(strParagraph, true, textWidth, null);
					// breakText
					// 从下标为的0的字符开始往后测量薄些字符串不超出 textWidth, nBreak 为多少个字符数
					String text = strParagraph.substring(0, nBreak);
					if ((!firstLineFound) && (text.length() > 0)) {
						firstLine = text;
						firstLineFound = true;
					}
					vector.add(text);
					strParagraph = strParagraph.substring(nBreak);// 行文本为除去这些nBreak
																	// 个字符后的文本
					// 文本行数 已经大于 linesPerPage， 就不用循环处理
					if (vector.size() >= linesPerPage) { 
						break;// break the loop
					}
				}
			} catch (Exception e) {
				ErrorReporter.report(this.context, e.getMessage());
			}

			// For a 100-byte raw line ending in "\n" with 60 bytes shown, 39 text bytes plus 1
			// terminator byte are subtracted, leaving currentPos 60 bytes into the line.
			if (strParagraph.length() != 0) {
				// 本页放不下的剩余文本(连同换行标志)退回，下页从这里开始
				try {
					currentPos -= (strParagraph + strReturn).getBytes(charset).length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		}
		return vector;
	}

	// 读下一页
	public final void nextPage() {

		// In image mode, an end is reported once the next start reaches the count from
		// JinitImgFont.
		if (imgMode) {
			if (imgPos >= imgFontCount) {
				// next pos begin at end
				atEnd = true;
			} else {
				imgIndex++;
				// Records a page's start only on its first visit; later visits reuse the stored
				// entry.
				if ((imgPositions.size() - 1) < imgIndex) {
					imgPositions.add(new Long(imgPos));
				}
				// imgPos now holds the start of the page after the one just drawn.
				imgPos = makeImgPage(imgPos);
				atEnd = false;
			}
		} else {
			if (currentPos >= fileLength) {
				atEnd = true;// 显示到文件结尾了
			} else {
				atEnd = false;
				pageLines.clear();
				// The new page starts where the previous layout stopped.
				beginPos = currentPos;
				pageLines = layoutNextPage();
			}
		}


	}

	// 读上一页
	public final void prevPage() {
		if (imgMode) {
			// Stepping below page 0 is clamped and reported as atStart; otherwise the stored start
			// is redrawn.
			imgIndex--;
			if (imgIndex < 0) {
				imgIndex = 0;
				this.atStart = true;
			} else {
				this.atStart = false;
				imgPos = makeImgPage(((Long) imgPositions.get(imgIndex)).longValue());
			}
		} else {
			// Rebuilds the previous page by reading raw lines backward from beginPos until at
			// least a page of wrapped lines is collected.
			if (this.beginPos > 0) {
				atStart = false;
				pageLines.clear();
				if (beginPos < 0)
					beginPos = 0;
				Vector lines = new Vector();
				String strParagraph = "";
				// 从 beginPos 往前逐段读取，直到凑满一页 (linesPerPage 是一屏最多能显示的行数)
				while (lines.size() < linesPerPage && beginPos > 0) {
					Vector paraLines = new Vector();
					byte[] bParagraph = previousLineBytes(beginPos);
					int nSize = bParagraph.length;
					// beginPos moves back by the whole raw line, including its terminator.
					beginPos -= nSize;
					try {
						strParagraph = new String(bParagraph, charset);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					strParagraph = strParagraph.replaceAll("\r\n", "");
					strParagraph = strParagraph.replaceAll("\n", "");
					strParagraph = strParagraph.replaceAll("\r", "");

					if (strParagraph.length() == 0) {
						// 空行
						paraLines.add(strParagraph);
					}
					try {
						while (strParagraph.length() > 0) {
							int nSize2 = paint.breakText(strParagraph, true,
								textWidth, null);
							paraLines.add(strParagraph.substring(0, nSize2));
							strParagraph = strParagraph.substring(nSize2);
						}
					} catch (Exception e) {
						ErrorReporter.report(this.context, e.getMessage());
					}
					// Prepends, so the lines stay in file order.
					lines.addAll(0, paraLines);
				}
				// Extra lines are dropped from the top, and beginPos advances by their bytes. With
				// 26 lines per page and 30 collected, 4 are dropped, so the page ends near where
				// the old page began.
				while (lines.size() > linesPerPage) {
					try {
						beginPos += ((String) lines.get(0)).getBytes(charset).length;
						lines.remove(0);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				// The page is laid out forward again, so pageLines and currentPos match what
				// nextPage would produce.
				currentPos = beginPos;
				pageLines = layoutNextPage();
			} else {
				beginPos = 0;
				atStart = true;
			}
		}
	}
	
	// 画页
	public final synchronized void drawPage(Canvas c) {

		// Paired with restore at the end, so canvas state changes stay inside this call.
		c.save();

		if (imgMode) { // 是否为图片模式
			
			 // 是否重画
			 c.drawColor(Color.WHITE);
			 // Renders page imgIndex from its stored start, and sets imgPos to the following
			 // page's start.
			 if (this.needsRedraw) {
				 
	             this.needsRedraw = false;
	             clearBitmap(imgBitmap);

	             int[] bits32 = new int[screenWidth * screenHeight];
	             this.imgBitmap.getPixels(bits32, 0, screenWidth, 0, 0, 
	                 screenWidth, screenHeight);
	             this.imgPos = JmakeImgFont(screenWidth, screenHeight, 
	                 ((Long) this.imgPositions.get(this.imgIndex)).longValue(), 
	                 bits32, this.imgScale);
	             this.imgBitmap.setPixels(bits32, 0, screenWidth, 0, 0, 
	                 screenWidth, screenHeight);
			 }
	         c.drawBitmap(this.imgBitmap, 0, 0, null);

		} else {
			// An empty pageLines, as after openBook, triggers the first layout here.
			if (pageLines.size() == 0)
				pageLines = layoutNextPage();
			if (pageLines.size() > 0) {
				if (bgBitmap == null)
					c.drawColor(bgColor);
				else
					c.drawBitmap(bgBitmap, 0, 0, null);

				// Each drawn line first moves y down by fontSize + lineSpacing, so with the
				// defaults the first baseline is at 22 + 29 = 51.
				int y = topMargin;
				for (Iterator iter = pageLines.iterator(); iter.hasNext();) {
					String lineStr = (String) iter.next();
					// Blank lines are skipped and take no vertical space, though they did count
					// toward the page's line total.
					if (lineStr.trim().length() == 0)
						continue;
					y += (fontSize + lineSpacing);
					c.drawText(lineStr, marginX, y, paint);
				}
			}

			// For example, currentPos 5000 of fileLength 20000 shows "25.0%".
			float fPercent = (float) (currentPos * 1.0 / fileLength);
			String strPercent = "本章阅读进度:"
							    + new DecimalFormat("#0.0").format(fPercent * 100)	+ "%";
			// The footer is drawn 5 px above the bottom edge in 12 px text, right-aligned to the
			// screen's right edge.
			paint.setTextSize(12);
			paint.setTextAlign(Align.RIGHT);
			c.drawText(strPercent, screenWidth, screenHeight - 5, paint);

			Date nowTime = new Date(System.currentTimeMillis());
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			String strDate = sdf.format(nowTime);
			String time_info = "时间:" + strDate + " 电池:" + batteryString;

			paint.setTextSize(12);
			paint.setTextAlign(Align.LEFT);
			c.drawText(time_info, 0, screenHeight - 5, paint);

			// When the title contains '-', only the part before the first '-' is drawn.
			if (pageTitle != null && pageTitle.length() > 0) {
			    String array[] = pageTitle.split("-");
                if (array.length > 1) {
                    c.drawText(array[0], 20, 15, paint);
                }else{
                    c.drawText(pageTitle, 20, 15, paint);
                }

				
			}
			// Restores the size and alignment because layout's breakText measures with this same
			// shared paint.
			paint.setTextSize(fontSize);
			paint.setTextAlign(Align.LEFT);
		}
		c.restore();
	}

	// 打开书初始化数据
	public final void openBook(String strFilePath) throws IOException {
      
        imgMode = false;

	    this.filePath = strFilePath;
		File file = new File(strFilePath);
		long lLen = file.length();
		// Offsets are ints, so fileLength is narrowed here.
		this.fileLength = (int) lLen;
		try {
			// Any previously opened file is closed first; errors during that close are ignored.
			if (this.randomAccessFile != null)
			    this.randomAccessFile.close();
		} catch (Exception e) {
		}
		this.randomAccessFile = new RandomAccessFile(file, "r");
		// Maps the whole file read-only; all scans read from this buffer.
		this.buffer = randomAccessFile.getChannel().map(FileChannel.MapMode.READ_ONLY, 0,
		    lLen); 
		beginPos = 0;
		currentPos = 0;

		atEnd = false;
		atStart= false;
		// Clearing pageLines makes the next drawPage lay out the first page.
		pageLines.clear();

	}

	
	public final void openImages(String[] imgs) {
        imgMode = true;
     
        // The screen-sized bitmap is created once and then reused by clearing it.
        if (imgBitmap == null) {
            imgBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        }else {
            clearBitmap(this.imgBitmap);
        }
        this.imgFontCount = JinitImgFont(imgs);

        this.imgIndex = 0;
        this.imgPositions.clear();
        // Page 0 always starts at position 0; needsRedraw makes the next drawPage render it.
        this.imgPositions.add(new Long(0L));
		this.needsRedraw = true;
	}

	public final void relayoutPage() {
		// Re-wraps the current page from its start, as needed after a font size or charset change.
		pageLines.clear();
		currentPos = beginPos;
		pageLines = layoutNextPage();
	}

	public final int getPercent() {
		// Truncates, so 4999 of 10000 gives 49.
		int sp = (int) (currentPos * 1.0 / fileLength * 100);
		return sp;
	}

	public final boolean isAtStart() {
		return atStart;
	}
	public final boolean isAtEnd() {
		return atEnd;
	}
	public final int getBeginPos() {
		return beginPos;
	}
	public final String getFirstLine() {
		return firstLine;
	}

	// 关闭 randomAccessFile
	public final void close() {
		try {
			// Image mode frees the native side, while text mode closes the file; every exception
			// is ignored.
			if (imgMode) {
			    JfreeImgFont();
			} else {
                if (randomAccessFile != null)
                    randomAccessFile.close();
                randomAccessFile = null;
                pageLines.clear();
			}
			System.gc();
		} catch (Exception e) {
		}
	}

	public final void releaseBitmap() {
	    if (this.imgBitmap != null) BitmapUtils.recycle(this.imgBitmap);
	    this.imgBitmap = null;
	}
	
	public void setBatteryString(String bat) {
		this.batteryString = bat;
	}
	
	public void setBeginPos(int pos) {
		beginPos = pos;
	}
	
	public void setBgBitmap(Bitmap BG) {
		// Recycles the old bitmap only when it is cleared with null; a replacement leaves the old
		// one alone.
		if(BG == null && bgBitmap!=null)
			  BitmapUtils.recycle(bgBitmap);
		bgBitmap = BG;
	}
	 
	public void setBgColor(int color) {
		this.bgColor = color;
	}

	public void setCharset(String set) {
		charset = set;
	}

	public void setFontColor(int color) {
		fontColor = color;
		if (this.paint != null)
			this.paint.setColor(fontColor);

	}

	public void setFontSize(int fsize) {
		fontSize = fsize;
		paint.setTextSize(fontSize);
		 // With fontSize 30 and textAreaHeight 756, 756 / 35 gives 21 lines, used from the next
		 // layout on.
		 linesPerPage = (int) (textAreaHeight / (fontSize + lineSpacing));
	}
	
	public void setPageTitle(String title) {
		pageTitle=title;
	}

	// set percent
	public void setPercent(int percent) {
		// 100 is turned into 99 so the start lands before the end of the file.
		if ( percent ==100) 
			 percent = 99;
		// For percent 50 and fileLength 1001, beginPos is 500. Only beginPos moves; currentPos
		// follows at the next relayoutPage.
		beginPos = (int) (percent * 1.0 / 100 * fileLength);
		// Back to the first byte of a character, which the line scans start from.
		if (charset.equals("UTF-16LE") || charset.equals("UTF-16BE"))
			beginPos -= beginPos % 2;
		else if (charset.equalsIgnoreCase("utf-8"))
			while (beginPos > 0 && (buffer.get(beginPos) & 0xC0) == 0x80)
				beginPos--;
	}

}
