package com.alsaro.framework.novel;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Stack;

import javax.swing.JFrame;
import javax.swing.JTextArea;

public class Reader extends JFrame
{
	JTextArea content = new JTextArea();
	
	String fileName = "d:\\503.txt";
	
	RandomAccessFile file;
	
	int filePos =0;
	
	// where each page read so far starts, so that Up can step back a page at a time
	Stack<Integer> pageStarts = new Stack<Integer>();

	public Reader(Window pw)
	{
		try
		{
			file = new RandomAccessFile(fileName, "r");
			jbInit();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	private void jbInit() throws Exception
	{
		content.setOpaque(true);
		content.setText("");
		content.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				content_keyPressed(e);
			}
		});
		
		this.getContentPane().add(content, BorderLayout.CENTER);
		this.setSize(300, 60);

		content.setEditable(false);
		read();

		setVisible(true);

	}

	/**
	 * Reads the next two display lines of text; a multi-byte character's
	 * second byte is read along with its first.
	 */
	void read()
	{
		// At most 80 bytes are read per page; the spare slots hold a second byte read after the
		// limit and an inserted line break.
		byte[] b = new byte[83];
		int i=0;
		byte c=0;
		int returnNum=0;
		int start=filePos;
		try
		{
			while(i<80&&returnNum<2&&filePos<file.length())
			{
	    		c = (byte)file.read();
	    		b[i]=c;
	    		i++;
	    		filePos++;
	    		// A byte with the high bit set starts a two-byte character, so its second byte is
	    		// read too.
	    		if (c<0)
	    		{
	    			b[i]=file.readByte();
	    			i++;
	    			filePos++;
	    		}
	    		// i advances by one or two, so both 39 and 40 are checked to break the line once.
	    		if((i==39||i==40)&&c!=10&&c!=13)
	    		{
	    			b[i]=10;
	    			i++;
	    			returnNum++;
	    		}
	    		if(c==10)
	    		{
	    			returnNum++;
	    		}
	    		
			}
			if(i>0)
			{
				pageStarts.push(start);
			}
			// Unused slots stay zero, and trim removes them.
			String text = new String(b).trim();
				
			if(!text.equals(""))
			{
				content.setText(text);
			}
			
		} catch (IOException ex)
		{
			ex.printStackTrace();
		}

	}

	public static void main(String[] args)
	{
		new Reader(null);
	}

	void content_keyPressed(KeyEvent e)
	{
		System.out.println(e.getKeyCode());
		switch(e.getKeyCode())
		{
			case KeyEvent.VK_UP:
				try
				{
					// Steps back to the start of the page before the one shown.
					if(pageStarts.size()>1)
					{
						pageStarts.pop();
					}
					if(!pageStarts.empty())
					{
						filePos = pageStarts.pop();
					}
					file.seek(filePos);
				} catch (IOException ex)
				{
				}
				read();
				break;
			case KeyEvent.VK_DOWN:
				read();
				break;
			case KeyEvent.VK_H:
				toBack();
				break;
		} 
	}
}
