package com.alsaro.framework.lollop.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileReplace
{

	/**
	 * Characters that may follow a match for it to be replaced.
	 */
	String separator = "() ,'''\"{}=-+/%*!><^&|;.?][";
	
	String parent;
	String fileExt= ".jsp";
	public FileReplace()
	{

	}

	public void replaceDirectory(String directory,String src,String des)
			throws IOException
	{
		if (directory == null || directory.trim().equals(""))
			return;
		File file = new File(directory);
		File[] subFiles = file.listFiles();
		if (subFiles == null)
			throw new FileNotFoundException(directory);
		for (int i = 0; i < subFiles.length; i++)
		{
			File temp = subFiles[i];
			if (!temp.isDirectory())
			{
				if(JSPFileFilter.accept(temp.getName(), fileExt))
					replace(temp,src,des);
			} else
			{
				replaceDirectory(temp.getPath(), src, des);
			}
		}
	}

	public void replace(File file, String src, String des)
			throws java.io.IOException
	{
		RandomAccessFile raf = null;
		StringBuffer fileBuffer = new StringBuffer();
		try
		{
			raf = new RandomAccessFile(file, "rw");
		} catch (FileNotFoundException ex)
		{
			ex.printStackTrace();
			return;
		}
		char srcStartChar = src.charAt(0);
		String line = null;
		while ((line = raf.readLine()) != null)
		{
			int pos = 0, subStrStartPos = 0, subStrEndPos = 0;
			int replacedCount = 0;
			StringBuffer lineSB = new StringBuffer(line);
			boolean isChanged = false;
			while ((pos = line.indexOf(src, pos)) >= 0)
			{
				subStrStartPos = pos;
				pos += src.length();
				char c = '\u0000';
				if (pos < line.length())
				{
					// only replace when the match is followed by a separator
					c = line.charAt(pos);
				} else
				{
					// position in lineSB, shifted by earlier replacements
					subStrEndPos = subStrStartPos + replacedCount
							* (des.length() - src.length());
					lineSB.delete(subStrEndPos, subStrEndPos + src.length());
					lineSB.insert(subStrEndPos, des);
					replacedCount++;
					isChanged = true;
					continue;
				}

				if (separator.indexOf(c) < 0)
				{
					pos++;
					continue;
				} else
				{
					subStrEndPos = subStrStartPos + replacedCount
							* (des.length() - src.length());
					lineSB.delete(subStrEndPos, subStrEndPos + src.length());
					lineSB.insert(subStrEndPos, des);
					replacedCount++;
					isChanged = true;
				}
			}
			if (isChanged)
			{
				fileBuffer.append(lineSB);
			} else
			{
				fileBuffer.append(line);
			}
			fileBuffer.append("\n");
		}
		raf.close();
		FileOutputStream out = new FileOutputStream(file);
		out.write((new String(fileBuffer)).getBytes("iso8859-1"));
		out.flush();
		out.close();
	}

	public static void main(String argv[])
	{
		FileReplace fp = new FileReplace();
		try
		{
			fp.replaceDirectory("D:/resin-2.1.6/doc", ".do", ".go");
		} catch (IOException ex)
		{
			ex.printStackTrace();
		}

	}
	
	public  void setFileExt(String fileExt){
		this.fileExt=fileExt;
	}

}
