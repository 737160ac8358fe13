/*
 * Static helpers for servlet requests: default the request character encoding, rebuild the base
 * URL of the web application, read or locate files under the web content root, and dump every
 * request property as text. Each file helper has three overloads: one taking the ServletContext
 * does the work, one takes the request and uses its context, and one also takes the path from the
 * request's servlet path, so it reads the resource that matches the current request. The encoding
 * helpers chain down to the same three-argument method.
 */
package biz.valbezo.lib.jee.glassfish.servlets;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import jc.lib.collection.conversion.JcUEnumeration;
import jc.lib.io.stream.JcUInputStream;
import jc.lib.lang.JcUObject;
import jc.lib.lang.string.JcStringBuilder;
import jc.lib.lang.thread.JcUThread;

public class UHttpServletRequest {

    /**
     * Sets the encoding only when the request has none yet, so an encoding chosen by the client or
     * an earlier filter is kept. Under the servlet API this has no effect once parameters or the
     * body have been read, so call it first.
     */
    public static void setEncodingIfNotSet (final HttpServletRequest pReq, String pEncoding, boolean pThrowEx) {
        if (pReq.getCharacterEncoding() == null) {
            try {
                pReq.setCharacterEncoding(pEncoding);
            } catch (final Exception e) {
                // With pThrowEx false, a failure such as an unsupported encoding name is only
                // printed and the request keeps no encoding.
                if (pThrowEx) throw new RuntimeException(e);
                e.printStackTrace();
            }
        }
    }
    public static void setEncodingIfNotSet (final HttpServletRequest pReq, boolean pThrowEx) {
        // Defaults to UTF-8.
        setEncodingIfNotSet(pReq, "UTF-8", pThrowEx);
    }
    public static void setEncodingIfNotSet (final HttpServletRequest pReq) {
        setEncodingIfNotSet(pReq, false);
    }

    public static String getServerAddress (final HttpServletRequest pReq) {
        final String context = pReq.getContextPath();
        String target = pReq.getRequestURL().toString();
        final int pos = context.isEmpty() ? target.indexOf('/', 8) : target.indexOf(context, 8); // root context: cut after host:port
        // If nothing is found (pos -1), the whole request URL is kept and only "/" is appended.
        if (pos > 0) {
            target = target.substring(0, pos + context.length());
        }
        final String address = target + "/";
        return address;
    }

    /**
     * Per the servlet API, getResourceAsStream returns null when no resource exists at that path;
     * this method passes that null to its caller.
     */
    public static InputStream getFileIS (final ServletContext pContext, final String pFilenameRelativeToWebcontentDir) {
        return pContext.getResourceAsStream(pFilenameRelativeToWebcontentDir);
    }
    public static InputStream getFileIS (final HttpServletRequest pReq, final String pFilenameRelativeToWebcontentDir) {
        return getFileIS(pReq.getServletContext(), pFilenameRelativeToWebcontentDir);
    }
    public static InputStream getFileIS (final HttpServletRequest pReq) {
        return getFileIS(pReq.getServletContext(), pReq.getServletPath());
    }

    public static byte[] readFile_bytes (final ServletContext pContext, final String pFilenameRelativeToWebcontentDir) throws IOException {
        // Try-with-resources closes the stream once it has been read fully.
        try (final InputStream is = getFileIS(pContext, pFilenameRelativeToWebcontentDir)){
            final byte[] data = JcUInputStream.readAllBytes(is);
            return data;
        }
    }
    public static byte[] readFile_bytes (final HttpServletRequest pReq, final String pFilenameRelativeToWebcontentDir) throws IOException {
        return readFile_bytes(pReq.getServletContext(), pFilenameRelativeToWebcontentDir);
    }
    public static byte[] readFile_bytes (final HttpServletRequest pReq) throws IOException {
        return readFile_bytes(pReq.getServletContext(), pReq.getServletPath());
    }

    public static String readFile_String (final ServletContext pContext, final String pFilenameRelativeToWebcontentDir) throws IOException {
        final String relFile;
        // Paths are made context-relative by forcing a leading '/'. A path without one is still
        // accepted, but a warning with the caller's stack trace is printed to stdout.
        if (pFilenameRelativeToWebcontentDir.startsWith("/")) {
            relFile = pFilenameRelativeToWebcontentDir;
        } else {
            relFile = "/" + pFilenameRelativeToWebcontentDir;
            System.out.println ("WARNING: You should prefix local file requests with '/': " + pFilenameRelativeToWebcontentDir +"\n"+ JcUThread.getStacktraceAsString(Thread.currentThread().getStackTrace(), "\t") );
        }
        try (final InputStream is = pContext.getResourceAsStream(relFile)){
            // A missing resource becomes a FileNotFoundException naming both the path and the
            // context, unlike the byte variant.
            if (is == null) throw new FileNotFoundException("Cannot find file " + relFile + " in context " + pContext.getContextPath());
            final String data = JcUInputStream.readAllString(is);
            return data;
        }
    }
    public static String readFile_String (final HttpServletRequest pReq, final String pFilenameRelativeToWebcontentDir) throws IOException {
        return readFile_String(pReq.getServletContext(), pFilenameRelativeToWebcontentDir);
    }
    public static String readFile_String (final HttpServletRequest pReq) throws IOException {
        return readFile_String(pReq.getServletContext(), pReq.getServletPath());
    }

    /**
     * Maps a web-content path to a file on disk. The servlet API returns null from getRealPath
     * when the container cannot make that mapping, and that case is reported as
     * FileNotFoundException.
     */
    public static File getWebContentPath (final ServletContext pContext, final String pFileName) throws FileNotFoundException {
        final String realPath = pContext.getRealPath(pFileName);
        if (realPath == null) throw new FileNotFoundException(pFileName);
        return new File(realPath);
    }
    public static File getWebContentPath (final HttpServletRequest pReq, final String pFileName) throws FileNotFoundException {
        return getWebContentPath(pReq.getServletContext(), pFileName);
    }
    public static File getWebContentPath (final HttpServletRequest pReq) throws FileNotFoundException {
        return getWebContentPath(pReq.getServletContext(), pReq.getServletPath());
    }

    /**
     * Builds a multi-line report with one "name:<tabs>value" line for each request getter.
     * Multi-valued properties (attributes, cookies, headers, locales, parameters) follow with one
     * entry per line, indented by SEP2.
     */
    public static String getRequestDetailsString (final HttpServletRequest pReq) throws IllegalArgumentException, IllegalAccessException {
        final String SEP1 = ":\t\t\t";
        final String SEP2 = "\t\t\t\t\t\t\t";
        final StringBuilder sb = new StringBuilder();
        sb.append("HTTP Servelt Request Details\n");
        sb.append ("getAuthType" + SEP1 + pReq.getAuthType() + "\n");
        sb.append ("getCharacterEncoding" + SEP1 + pReq.getCharacterEncoding() + "\n");
        sb.append ("getContentLengthLong" + SEP1 + pReq.getContentLengthLong() + "\n");
        sb.append ("getContentType" + SEP1 + pReq.getContentType() + "\n");
        sb.append ("getContextPath" + SEP1 + pReq.getContextPath() + "\n");
        sb.append ("getLocalAddr" + SEP1 + pReq.getLocalAddr() + "\n");
        sb.append ("getLocalName" + SEP1 + pReq.getLocalName() + "\n");
        sb.append ("getLocalPort" + SEP1 + pReq.getLocalPort() + "\n");
        sb.append ("getMethod" + SEP1 + pReq.getMethod() + "\n");
        sb.append ("getPathInfo" + SEP1 + pReq.getPathInfo() + "\n");
        sb.append ("getPathTranslated" + SEP1 + pReq.getPathTranslated() + "\n");
        sb.append ("getProtocol" + SEP1 + pReq.getProtocol() + "\n");
        sb.append ("getQueryString" + SEP1 + pReq.getQueryString() + "\n");
        sb.append ("getRemoteAddr" + SEP1 + pReq.getRemoteAddr() + "\n");
        sb.append ("getRemoteHost" + SEP1 + pReq.getRemoteHost() + "\n");
        sb.append ("getRemotePort" + SEP1 + pReq.getRemotePort() + "\n");
        sb.append ("getRemoteUser" + SEP1 + pReq.getRemoteUser() + "\n");
        sb.append ("getRequestedSessionId" + SEP1 + pReq.getRequestedSessionId() + "\n");
        sb.append ("getRequestURI" + SEP1 + pReq.getRequestURI() + "\n");
        sb.append ("getScheme" + SEP1 + pReq.getScheme() + "\n");
        sb.append ("getServerName" + SEP1 + pReq.getServerName() + "\n");
        sb.append ("getServerPort" + SEP1 + pReq.getServerPort() + "\n");
        sb.append ("getServletPath" + SEP1 + pReq.getServletPath() + "\n");
        // The header line prints the Enumeration object itself; the loop asks for a fresh
        // Enumeration, because one can be walked only once.
        sb.append ("getAttributeNames" + SEP1 + pReq.getAttributeNames() + "\n");
        for (final String attr : JcUEnumeration.toIterable(pReq.getAttributeNames())) {
            sb.append (SEP2 + attr + "\n");
        }
        sb.append ("getCookies" + SEP1 + pReq.getCookies() + "\n");
        // getCookies() returns null when the request carries no cookies
        if (pReq.getCookies() != null) {
            for (final Cookie c : pReq.getCookies()) {
                // Each cookie is shown by introspection, one level deep, instead of by its
                // toString.
                sb.append (SEP2 + JcUObject.toString_introspect(c, 1) + "\n");
            }
        }
        sb.append ("getDispatcherType" + SEP1 + pReq.getDispatcherType() + "\n");
        sb.append ("getHeaderNames" + SEP1 + pReq.getHeaderNames() + "\n");
        for (final String hn : JcUEnumeration.toIterable(pReq.getHeaderNames())) {
            // A header can appear more than once, so each name lists all its values, joined with
            // ", " inside brackets.
            sb.append (SEP2 + hn + " => [" + JcStringBuilder.buildFromIterable(", ", JcUEnumeration.toIterable(pReq.getHeaders(hn))) + "]\n");
        }
        sb.append ("getHttpServletMapping" + SEP1 + pReq.getHttpServletMapping() + "\n");
        sb.append ("getLocale" + SEP1 + pReq.getLocale() + "\n");
        sb.append ("getLocales" + SEP1 + pReq.getLocales() + "\n");
        for (final Locale l : JcUEnumeration.toIterable(pReq.getLocales())) {
            sb.append (SEP2 + l + "\n");
        }
        sb.append ("getParameterMap" + SEP1 + pReq.getParameterMap() + "\n");
        for (final Map.Entry<String, String[]> e : pReq.getParameterMap().entrySet()) {
            sb.append (SEP2 + e.getKey() + " => [" + JcStringBuilder.buildFromArray(", ", e.getValue()) + "]\n");
        }
        sb.append ("getParameterNames" + SEP1 + pReq.getParameterNames() + "\n");
        for (final String l : JcUEnumeration.toIterable(pReq.getParameterNames())) {
            sb.append (SEP2 + l + "\n");
        }
        sb.append ("getRequestURL" + SEP1 + pReq.getRequestURL() + "\n");
        sb.append ("getServletContext" + SEP1 + JcUObject.toString_introspect(pReq.getServletContext(), 1) + "\n");
        // Under the servlet API, getSession() with no argument creates a session if the request
        // has none, so producing this report can create one.
        sb.append ("getSession" + SEP1 + pReq.getSession() + "\n");
        sb.append ("getTrailerFields" + SEP1 + pReq.getTrailerFields() + "\n");
        sb.append ("getUserPrincipal" + SEP1 + pReq.getUserPrincipal() + "\n");
        sb.append (" - " + "\n");
        final String result = sb.toString();
        return result;
    }

    /**
     * Writes the report to stdout without adding a trailing newline, because the report already
     * ends with one.
     */
    public static void printRequestDetails (final HttpServletRequest pReq) throws IllegalArgumentException, IllegalAccessException {
        System.out.print(getRequestDetailsString(pReq));
    }
}// class
