/*
 * Helpers that read an uploaded multipart part from a request. uploadFile copies it into a new,
 * randomly named .tmp file under a relative temp folder and returns that file, while
 * getFileDataOpt and getFileData load it into memory. The request must carry multipart data, since
 * every path calls getPart.
 */
package biz.valbezo.lib.jee.glassfish.servlets;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

import jc.lib.io.stream.JcUInputStream;

public class UHttpFileUploadServlet {

	public static final String DEFAULT_FILE_PARAMETER = "file[]";

	private static final SecureRandom RANDOM = new SecureRandom();

	public static File uploadFile(final HttpServletRequest request) throws ServletException, IOException {
		return uploadFile(request, DEFAULT_FILE_PARAMETER);
	}

	public static File uploadFile(final HttpServletRequest request, final String pFileParamName) throws ServletException, IOException {
		final String fileName;
		final File tempFolder = new File("temp/");
		// The folder is resolved against the process working directory.
		if (!tempFolder.exists()) tempFolder.mkdirs();
		System.out.println("Parts:");
		for (final Part part : request.getParts()) System.out.println(" - " + part.getName());
		final Part filePart = request.getPart(pFileParamName); // Retrieves the <input type="file"> part
		// A missing part is an error here, unlike getFileDataOpt, which returns null.
		if (filePart == null) throw new IllegalArgumentException("Missing parameter '"+pFileParamName+"' in request!");

		File outFile;
		// createNewFile returns false when the name already exists, so a new random name such as
		// 1234.tmp is drawn until one is created; the file then exists, empty, before any data is
		// written.
		do {
			outFile = new File(tempFolder, Long.toUnsignedString(RANDOM.nextLong()) + ".tmp");
		} while (!outFile.createNewFile());
		fileName = outFile.getName();
		try (OutputStream out = new FileOutputStream(outFile); InputStream filecontent = filePart.getInputStream()) {

			final byte[] buffer = new byte[20 * 1024]; // use 20KB buffer to save contents
			int read;
			// read returns -1 only at end of stream; each chunk of up to 20 KB is written with its
			// actual length.
			while ((read = filecontent.read(buffer)) >= 0) {
				out.write(buffer, 0, read);
			}
		}
		return outFile;
	}

	/**
	 * Can return null!
	 */
	public static byte[] getFileDataOpt(final HttpServletRequest request, final String pFileParamName) throws ServletException, IOException {
		final Part filePart = request.getPart(pFileParamName); // Retrieves the <input type="file"> part
		if (filePart == null) return null;
		final byte[] bytes = JcUInputStream.readAllBytes(filePart.getInputStream());
		return bytes;
	}

	public static byte[] getFileData(final HttpServletRequest request, final String pFileParamName) throws ServletException, IOException {
		final byte[] ret = getFileDataOpt(request, pFileParamName);
		if (ret == null) throw new IllegalArgumentException("Missing filename parameter '"+pFileParamName+"' in request!");
		return ret;
	}

}
