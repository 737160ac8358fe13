/*
 * Builds a downloadable Windows launcher for a Link's target. sendBatFile resolves and cleans the
 * link URL, picks a batch or VBScript template from the option string, fills in its placeholders
 * and writes it to the servlet response as an attachment. The batch file deletes itself when it
 * finishes. The VBScript deletes the launcher scripts in its working folder.
 */
package biz.k4d.gremienplaner.prozesstafel.util;

import biz.valbezo.lib.jee.glassfish.io.transport.http.HttpContentType;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;

import java.io.IOException;
import java.net.URLDecoder;

import javax.servlet.http.HttpServletResponse;

import jc.lib.io.encoding.JcEEncoding;
import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;
import jc.lib.lang.string.JcUString;

/**
 * Creates a launcher .bat or .vbs file that opens the target of a link.
 */
public class UBatFile {

    // @formatter:off
    static private final String FILENAME = "prozesstafel-launcher.bat";
    /**
     * Used only for the "START" option. The VBScript's cleanUp deletes files whose name has
     * "prozesstafel-launcher" followed later by ".vbs", which this name matches.
     */
    static private final String FILENAME_VBSCRIPT = "prozesstafel-launcher.vbs";
    /**
     * %%LINK%% becomes the quoted LAUNCHFILE, and %%OPTION%% becomes a launch snippet that runs
     * only if that path exists. A missing path is reported with ECHO and MSG, then the script
     * pauses. In every case the last line deletes the batch file. CHCP 65001 switches the console
     * to UTF-8, which matches the response encoding.
     */
    static private final String TEXT
            =  "@ECHO OFF\r\n"
            +  "CHCP 65001\r\n"
            +  "CLS\r\n"
            +  "SET TITLE=Example Prozesstafel Launcher v1.3\r\n"
            +  "SET LAUNCHFILE=\"%%LINK%%\"\r\n"
            +  "TITLE %TITLE%\r\n"
            +  "\r\n"
            +  "ECHO %TITLE%\r\n"
            +  "ECHO.\r\n"
            +  "\r\n"
            +  "If exist %LAUNCHFILE% (\r\n"
            +  "%%OPTION%%"
            +  "	IF NOT %ERRORLEVEL%==0 (\r\n"
            +  "		ECHO An error with code %ERRORLEVEL% was raised while launching file: %LAUNCHFILE%\r\n"
            +  "		MSG \"%username%\" An error with code %ERRORLEVEL% was raised while launching file: %LAUNCHFILE%\r\n"
            +  "	)\r\n"
            +  ") else (\r\n"
            +  "	ECHO ECHO File not found: %LAUNCHFILE%\r\n"
            +  "	MSG \"%username%\" File not found: %LAUNCHFILE%\r\n"
            +  "	ECHO.\r\n"
            +  "	PAUSE\r\n"
            +  ")\r\n"
            +  "\r\n"
            +  "ECHO.\r\n"
            +  "ECHO .bat file is deleting itself now.\r\n"
            +  "(goto) 2>nul & del \"%~f0\"\r\n"
            +  "\r\n"
            ;

    /**
     * Shows the target selected in File Explorer instead of running it. This is the default step
     * and is always used for http and https links.
     */
    private static final String OPTION_SHOWFILE =
            "	ECHO Displaying file %LAUNCHFILE%\r\n"
            + "	explorer.exe /select,%LAUNCHFILE%\r\n"
            ;
    // @formatter:on

    protected static final String OPTION_STARTFILE_OLD =
            "	ECHO Opening file %LAUNCHFILE%\r\n"
            + "rem	CALL %LAUNCHFILE%\r\n"
            + "	START \"cmd /c\" %LAUNCHFILE%\r\n"
            + "	ECHO File opened.\r\n"
            ;

    /**
     * START treats the empty quoted string as the window title, so the quoted LAUNCHFILE after it
     * is taken as the thing to start.
     */
    private static final String OPTION_STARTFILE =
            "	ECHO Opening file: %LAUNCHFILE%\r\n"
            + "	START /B \"\" %LAUNCHFILE%\r\n"
            + "	ECHO File opened.\r\n"
            ;


    /**
     * The only placeholder here is %%LINK%%, which becomes TARGET wrapped in literal quotes. The
     * script waits for TARGET unless it is an existing folder. For errors other than the one
     * number it checks for, it shows a message box and calls displayFile. displayFile opens
     * Explorer on the file, or on its nearest existing parent folder, found by cutting the path
     * back at each backslash.
     */
    private static final String VBSCRIPT
            =  "OPTION EXPLICIT\r\n"
            +  "\r\n"
            +  "CONST TARGET = \"\"\"%%LINK%%\"\"\"\r\n"
            +  "CONST LAUNCHEXPLORER_SELECT = \"explorer.exe /select,\"\r\n"
            +  "CONST LAUNCHEXPLORER_OPEN = \"explorer.exe \"\r\n"
            +  "\r\n"
            +  "\r\n"
            +  "\r\n"
            +  "Sub displayFile(pTarget, pShell)\r\n"
            +  "	Dim file, fso, index\r\n"
            +  "	file = pTarget\r\n"
            +  "	Set fso = CreateObject(\"Scripting.FileSystemObject\")\r\n"
            +  "	If fso.FileExists(file) Then\r\n"
            +  "		pShell.Run(LAUNCHEXPLORER_SELECT & file)\r\n"
            +  "	Else\r\n"
            +  "		If Left(file, 1) = \"\"\"\" AND Right(file, 1) = \"\"\"\" Then file = Mid(file, 2, Len(file)-1)\r\n"
            +  "		Do While (Not fso.FolderExists(file)) AND file<>\"\"\r\n"
            +  "			index = InstrRev(file, \"\\\")\r\n"
            +  "			If index < 1 Then \r\n"
            +  "				file = \"\"\r\n"
            +  "			Else \r\n"
            +  "				file = Mid(file, 1, index-1) '& \"\"\"\"\r\n"
            +  "			End If	\r\n"
            +  "		Loop\r\n"
            +  "		pShell.Run(LAUNCHEXPLORER_OPEN & file)\r\n"
            +  "	End If\r\n"
            +  "End Sub\r\n"
            +  "\r\n"
            +  "\r\n"
            +  "\r\n"
            +  "Function fileMatchesLauncher(pFile)\r\n"
            +  "	dim slashPos, ptPos, extPos\r\n"
            +  "	\r\n"
            +  "	slashPos = InStrRev(pFile, \"\\\")\r\n"
            +  "	If slashPos < 1 Then Exit Function\r\n"
            +  "	\r\n"
            +  "	ptPos = InStr(pFile, \"prozesstafel-launcher\")\r\n"
            +  "	If ptPos < 1 Then Exit Function\r\n"
            +  "	\r\n"
            +  "	extPos = InStrRev(pFile, \".vbs\")\r\n"
            +  "	If extPos < 1 Then Exit Function\r\n"
            +  "	\r\n"
            +  "	fileMatchesLauncher = extPos > ptPos AND ptPos > slashPos\r\n"
            +  "End Function\r\n"
            +  "\r\n"
            +  "\r\n"
            +  "\r\n"
            +  "Sub cleanUp\r\n"
            +  "	Dim fso, folder, files, file\r\n"
            +  "	Set fso = CreateObject(\"Scripting.FileSystemObject\")\r\n"
            +  "	Set folder = fso.GetFolder(\".\")\r\n"
            +  "	Set files = folder.Files\r\n"
            +  "	For Each file in files\r\n"
            +  "		If fileMatchesLauncher(file) Then fso.DeleteFile(file)\r\n"
            +  "	Next\r\n"
            +  "End Sub\r\n"
            +  "\r\n"
            +  "\r\n"
            +  "\r\n"
            +  "On Error Resume Next\r\n"
            +  "\r\n"
            +  "\r\n"
            +  "\r\n"
            +  "Dim shell,fso\r\n"
            +  "Set shell = WScript.CreateObject(\"WScript.Shell\")\r\n"
            +  "Set fso = CreateObject(\"Scripting.FileSystemObject\")\r\n"
            +  "If fso.FolderExists(TARGET) Then\r\n"
            +  "	shell.Run TARGET\r\n"
            +  "Else \r\n"
            +  "	shell.Run TARGET, , true\r\n"
            +  "End If\r\n"
            +  "\r\n"
            +  "If Err.Number <> 0 Then\r\n"
            +  "	If Err.Number = -2147352567 Then\r\n"
            +  "		' cannot wait on process\r\n"
            +  "	Else \r\n"
            +  "		Dim desc\r\n"
            +  "		desc = Err.Description\r\n"
            +  "		if desc = \"\" Then desc = \"Cannot open file\"\r\n"
            +  "		MsgBox \"Error: \" & desc & vbCrlf & \"Code: \" & Err.Number & vbCrlf & vbCrlf & TARGET & vbCrlf & vbCrlf & \"Will show parent folder in File Explorer...\"\r\n"
            +  "		displayFile TARGET, shell\r\n"
            +  "	End If\r\n"
            +  "End If\r\n"
            +  "\r\n"
            +  "On Error Goto 0\r\n"
            +  "cleanUp\r\n"
            ;


    /**
     * pUserLanguageCode picks the link target through ULink.getLinkURL. The headers and encoding
     * are set before getWriter is called, because a servlet container ignores an encoding set
     * after the writer has been obtained.
     */
    public static void sendBatFile(Link pLink, String pOption, String pUserLanguageCode, HttpServletResponse pResp) throws IOException {

        if (pLink == null)
            throw new JcXEntityNotFoundException("No Link stored!");

        String oLinkUrl = ULink.getLinkURL(pLink, pUserLanguageCode);
        // A missing link and a link without a target both end in JcXEntityNotFoundException.
        if (oLinkUrl == null)
            throw new JcXEntityNotFoundException("Link has no target!");

        // URLDecoder also turns '+' into a space, so "My+File.docx" becomes "My File.docx".
        oLinkUrl = URLDecoder.decode(oLinkUrl, "UTF8");
        oLinkUrl = JcUString.removeEnclosing(
                oLinkUrl,
                "\"", "\"",
                1);
        // Together with the control-character removal below, this keeps the link from closing its
        // surrounding quotes or running onto a new script line.
        oLinkUrl = oLinkUrl.replace("\"", ""); // remove remaining quotes
        oLinkUrl = oLinkUrl.replaceAll("\\p{Cntrl}", ""); // remove line breaks and other control characters
        if (oLinkUrl.startsWith("file:") && !oLinkUrl.startsWith("file://"))
            oLinkUrl = oLinkUrl.substring(5);
        final JcEEncoding utf8 = JcEEncoding.UTF_8;
        {   // default

            String oOption = OPTION_SHOWFILE;
            if ("STARTOLD2".equals(pOption))
                oOption = OPTION_STARTFILE;
            if ("STARTOLD".equals(pOption))
                oOption = OPTION_STARTFILE_OLD;

            // Web links override any chosen step.
            if (oLinkUrl.startsWith("http://") || oLinkUrl.startsWith("https://")) {
                oOption = OPTION_SHOWFILE; // default option for http(s)
            }

            String oText = TEXT;
            String oLinkText = oLinkUrl;



            // The VBScript has no %%OPTION%% placeholder, so the option replacement below leaves
            // it unchanged.
            if ("START".equals(pOption)) {
                oText = VBSCRIPT;
                HttpContentType.TEXT_VBSCRIPT.applyToResponse(pResp);
                pResp.addHeader("Content-Disposition", "attachment; filename=\"" + FILENAME_VBSCRIPT + "\"");
            } else {
                HttpContentType.APPLICATION_X_MSDOS_PROGRAM_BATCH.applyToResponse(pResp);
                pResp.setCharacterEncoding(utf8.getName());
                pResp.addHeader("Content-Disposition", "attachment; filename=\"" + FILENAME + "\"");
                // cmd reads a single percent sign as the start of a variable reference, so
                // "50%.txt" is written as "50%%.txt".
                oLinkText = oLinkUrl.replace("%", "%%"); // literal percent signs in batch files
            }

            // %%OPTION%% is replaced before %%LINK%%. A link containing "%OPTION%" has already
            // been doubled to "%%OPTION%%", and this order keeps it from being expanded.
            oText = oText.replace("%%OPTION%%", oOption);
            oText = oText.replace("%%LINK%%", oLinkText);

            pResp.getWriter().write(oText);
        }
    }



}
