/* Small replacement of the missing com.xwohi.framework framework, written from its callers:
 * the file upload of the generic add action. */
package com.xwohi.framework.common.service;

import com.xwohi.framework.common.XWohiConfigration;
import com.xwohi.framework.common.security.po.Operator;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.multipart.MultiPartRequestWrapper;
import org.apache.struts2.dispatcher.multipart.UploadedFile;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class Actions {

	/**
	 * Stores each file of the current multipart request in the folder of the setting upload.path
	 * and sets the vo property named by its field (vo.photo -> photo) to the stored file's name.
	 * Returns one message per file that could not be stored or names no property of vo.
	 */
	public static ArrayList uploadFile(Object vo, Operator user) {
		ArrayList errors = new ArrayList();
		HttpServletRequest request = ServletActionContext.getRequest();
		if (!(request instanceof MultiPartRequestWrapper)) return errors;
		MultiPartRequestWrapper multi = (MultiPartRequestWrapper) request;
		File folder = new File(XWohiConfigration.getProperty("upload.path"));
		BeanWrapper bean = new BeanWrapperImpl(vo);
		for (Enumeration<String> fields = multi.getFileParameterNames(); fields.hasMoreElements();) {
			String field = fields.nextElement();
			String property = field.startsWith("vo.") ? field.substring(3) : field;
			UploadedFile[] files = multi.getFiles(field);
			String[] names = multi.getFileNames(field);
			for (int i = 0; i < files.length; i++) {
				if (!bean.isWritableProperty(property)) {
					errors.add("No property " + property + " for the file " + names[i]);
					continue;
				}
				String stored = System.currentTimeMillis() + "_" + new File(names[i]).getName();
				try {
					folder.mkdirs();
					Files.copy(new File(files[i].getAbsolutePath()).toPath(), new File(folder, stored).toPath());
					bean.setPropertyValue(property, stored);
				} catch (Exception ex) {
					errors.add("The file " + names[i] + " cannot be stored: " + ex);
				}
			}
		}
		return errors;
	}
}
