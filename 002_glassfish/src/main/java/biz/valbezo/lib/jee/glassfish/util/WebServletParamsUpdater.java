/*
 * Scans the files found under a target directory for Java servlets that read request parameters
 * through a JcHttpAndJsonParamResolver variable named resolver. For each such servlet it rewrites
 * the @WebServletParams({ ... }) list so that it matches the parameters the code actually reads.
 * main runs two passes. collectEditableFiles selects the files that carry both the tag and the
 * resolver, and a raised warning flag stops the run. updateFiles then, for each selected file,
 * extracts the parameter names, derives one quoted descriptor per name and swaps the tag contents,
 * writing to disk only when -commit is given.
 */
package biz.valbezo.lib.jee.glassfish.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import jc.lib.collection.list.JcList;
import jc.lib.io.files.finder.JcFileFinder;
import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;
import jc.lib.lang.JcUFile;
import jc.lib.lang.string.JcStringBuilder;
import jc.lib.lang.string.JcUString;

public class WebServletParamsUpdater {

	public static final String	NAME						= "WebServletParamsUpdater";
	/**
	 * A source file containing this marker anywhere is skipped, whatever else it contains.
	 */
	public static final String	IGNORE_MISUSE				= NAME + ":ignoreMisuse";
	/**
	 * Text after this marker, on the same line as a parameter's resolver call, is used verbatim as
	 * that parameter's descriptor instead of an inferred one.
	 */
	public static final String	DESCRIPTION					= NAME + ":description";

	public static final String	WEB_SERVLET_PARAMS			= "@WebServletParams";
	public static final String	RESOLVER					= "JcHttpAndJsonParamResolver";
	/**
	 * The command patterns below hard-code "resolver.", so a file must declare the resolver under
	 * exactly this name to be analyzable.
	 */
	public static final String	RESOLVER_VARNAME			= RESOLVER + " resolver";

	/**
	 * Together with COMMAND_1_END, this delimits the name in resolver.get("name").getXxx(...); the
	 * text after ".get" up to "(" is the type suffix.
	 */
	public static final String	COMMAND_1_START				= "resolver.get(\"";
	public static final String	COMMAND_1_END				= "\").get";

	/**
	 * getAsJsonElement calls carry no typed getter, so their names can only be described through a
	 * DESCRIPTION marker.
	 */
	public static final String	COMMAND_2_START				= "resolver.getAsJsonElement(\"";
	public static final String	COMMAND_2_END				= "\")";

	public static final String	COMMAND_3_END_FIXED			= "()";
	/**
	 * Whatever stands between these brackets in the getter call is taken as the parameter's
	 * default value.
	 */
	public static final String	COMMAND_3_END_OPTIONAL_OPEN	= "(";
	public static final String	COMMAND_3_END_OPTIONAL_CLOSE= ")";

	/**
	 * Searches use the trimmed forms, so an existing tag written with or without these spaces is
	 * matched; rewrites use the spaced forms.
	 */
	public static final String	WEB_SERVLET_PARAMS_CONTENT_START	= WEB_SERVLET_PARAMS+"({ ";
	public static final String	WEB_SERVLET_PARAMS_CONTENT_END		= " })";


	/** Usage: java -jar WebServletParamsUpdater.jar target-dir [-commit]
	 **/
	public static void main(String[] args) throws IOException, IllegalStateException {
		System.err.println ( "JC " + NAME + ": java -jar " + NAME + ".jar target-dir [-commit]" );
		if ( args.length < 1 ) {
			System.err.println ( "You need to specify target-dir as first parameter!" );
			return;
		}
		final File	baseDir		= new File ( args[0] );
		// Any second argument other than exactly "-commit" leaves the run a dry run that only
		// prints.
		final boolean	commitChanges	= args.length > 1 && args[1].equals( "-commit" );

		// Scan all files

		System.err.println( "Searching files in " + baseDir + "..." );
		final JcList<File>	allFiles	= JcFileFinder.findInDir( baseDir, true );

		// Find out what files need to be changed

		System.err.println ( "Analyzing files:" );
		final ArrayList<File> changeFiles	= new ArrayList<File>(allFiles.getItemCount());
		boolean warning= collectEditableFiles( baseDir, allFiles, changeFiles );
		System.err.println ( "\t" + (warning
				? "Got warnings, aborting"
				: "OK, " + changeFiles.size() + " found."
				));
		// Nothing is checked or written when any file raised the warning flag.
		if(warning)return;
		String operationName = commitChanges ? "Updating" : "Checking";
		System.err.println ( operationName + " " + changeFiles.size() + " files..." );
		updateFiles( baseDir, changeFiles, commitChanges );
	}


	private static boolean collectEditableFiles(final File pBaseDir, final JcList<File> pAllFiles, final ArrayList<File> pChangeFiles) throws IOException {
		// Only a file lacking the 'resolver' variable name sets this to true; the other reported
		// cases keep it false, so they print but do not stop the run.
		boolean warnings=false;


		checkFile:
		for ( final File file :pAllFiles ) {
			// focus on classes
			if(!file.getName().endsWith(".java")) continue checkFile;

			final String content= JcUFile.loadString( file );

			// check for edit commands
			final boolean containsWebServletParam= content.contains( WEB_SERVLET_PARAMS );
			final boolean containsJcHttpAndJsonParamResolver= content.contains( RESOLVER );
			final boolean containsJcHttpAndJsonParamResolverVarName= content.contains( RESOLVER_VARNAME );
			final boolean containsIgnoreMisuse= content.contains( IGNORE_MISUSE );

			final String relPath = JcUFile.getRelativePath( pBaseDir, file );

			// false positives
			if( containsIgnoreMisuse ) {
				System.err.println("\tWarning: file configured to ignore, skipping: " + file);
				continue checkFile;
			}
			// Files with neither the tag nor the resolver are ordinary sources and are skipped
			// silently.
			if ( !containsWebServletParam && !containsJcHttpAndJsonParamResolver) {
				continue checkFile;
			}
			if ( !containsWebServletParam && containsJcHttpAndJsonParamResolver) {
				System.err.println ( "Using JcHttpAndJsonParamResolver without carrying @WebServletParams tag: " + relPath );
				System.err.println( getLocation( content, file ));
				warnings=false;
				continue checkFile;
			}
			if ( containsWebServletParam && !containsJcHttpAndJsonParamResolver) {
				System.err.println ( "Carrying @WebServletParams tag without using JcHttpAndJsonParamResolver: " + relPath );
				System.err.println( getLocation( content, file ));
				warnings=false;
				continue checkFile;
			}
			if ( !containsJcHttpAndJsonParamResolverVarName) {
				System.err.println ( "Not using variable name 'resolver': " + relPath );
				warnings=true;
				continue checkFile;
			}

			// Only files with the tag, the resolver and the variable name resolver reach this
			// point.
			pChangeFiles.add(file);
		}
		return warnings;
	}


	private static void updateFiles(File pBaseDir, ArrayList<File> pChangeFiles, boolean pCommitChanges) throws IOException, IllegalStateException {
		// Update every file and find out what will be / has been changed

		int	commitCounter	= 0;

		updateFile:
		for ( final File file: pChangeFiles ) {

			final String relPath = JcUFile.getRelativePath( pBaseDir, file );
			System.err.println( "\tChecking file " + relPath );
			// Line breaks are normalized because a call's line is cut at "\n" when looking for a
			// description, and defaults containing "\n" are discarded.
			String content= JcUString.toNLineBreak(JcUFile.loadString(file));
			// find used parameters
			final ArrayList<String> paramNames= findUsedParameters(content);

			final ArrayList<String> paramsAndType;
			paramsAndType= getUsedParametersAndType(content, paramNames);

			// getUsedParametersAndType adds exactly one entry per name or throws, so the sizes
			// differ only if that contract is broken.
			if(paramNames.size()!=paramsAndType.size()) throw new IllegalStateException("Different list size of untyped and typed arguments!");

			// replace in file
			final String newCode= replaceParamDescription(content, paramsAndType, file);
			// Null means the tag already lists exactly these descriptors; such a file is not
			// counted.
			if(newCode==null) continue updateFile;
			if ( pCommitChanges ) {
				JcUFile.writeString(file,newCode);
				System.err.println("\t\tUpdated.");
			}
			// Counted in dry runs as well, which is why the summary can say "Would change".
			commitCounter++;
		}

		System.err.println ( commitCounter < 1 ? "No pending changes." : ( pCommitChanges ? "Changed " : "Would change " ) + commitCounter + " files." );
	}



	/**
	 * All names read with resolver.get come first, followed by those read with getAsJsonElement,
	 * in the order the two scans return them.
	 */
	private static ArrayList<String> findUsedParameters(final String pContent) {
		// find pattern like resolver.get("param") so we know there is a parameter called "param"

		ArrayList<String> all= JcUString.getBetweenMultiple(pContent, COMMAND_1_START, COMMAND_1_END, 0);
		all.addAll(JcUString.getBetweenMultiple(pContent, COMMAND_2_START, COMMAND_2_END, 0));
		return all;
	}


	/**
	 * Returns one descriptor per entry of pParamNames, in the same order.
	 */
	private static ArrayList<String> getUsedParametersAndType(String pContent, ArrayList<String> pParamNames) throws IllegalStateException {
		ArrayList<String> ret= new ArrayList<>(pParamNames.size());

		//for every param (un-updated/generalized/non-typed) find their wanted type resolver.get("param").get TYPE(enforce)()

		findType:
		for(String paramName: pParamNames) {
			// A DESCRIPTION marker overrides type inference for this parameter.
			String foundDescription= findDescription(pContent, paramName);
			if(foundDescription!=null) {
				ret.add(paramName+foundDescription);
				continue findType;
			}
			String start= COMMAND_1_START+paramName+COMMAND_1_END;
			// For resolver.get("id").getInt(5) the start text is resolver.get("id").get, so the
			// found type is "Int".
			String foundType= JcUString.getBetween(pContent, start, COMMAND_3_END_OPTIONAL_OPEN);
			// allow last argument specify optional parameter
			String foundOptional= JcUString.getBetween(pContent, start+foundType+COMMAND_3_END_OPTIONAL_OPEN, COMMAND_3_END_OPTIONAL_CLOSE);
			// Strips quote characters, so a string default written as "abc" becomes abc.
			foundOptional= UString.trim(foundOptional,"\"");
			// getInt() gives an empty default and so ""; getInt(5) gives ":5"; a bracket content
			// spanning lines counts as no default.
			final String optional=
					foundOptional==null
					|| foundOptional.trim().length()<1
					|| foundOptional.trim().contains( "\n" )
					? ""
					: ":"+foundOptional.trim();
			String varDeclaration= getVarDeclaration(paramName, foundType, pContent, optional);
			// getIntR(5) builds "id" + "*" + "*=[int:5]", and collapsing "**" yields
			// "id*=[int:5]", the same star as a plain optional parameter.
			ret.add(varDeclaration.replace("**","*"));
		}

		return ret;
	}

	private static String findDescription(final String pContent, final String pParamName) {
		String command1= findDescription_(pContent, pParamName, COMMAND_1_START, COMMAND_1_END);
		if(command1!=null) return command1;
		String command2= findDescription_(pContent, pParamName, COMMAND_2_START, COMMAND_2_END);
		if(command2!=null) return command2;

		//nothing found
		return null;
	}

	/**
	 * Only the first occurrence of the call is examined, and the marker must follow it on that
	 * same line.
	 */
	private static String findDescription_(final String pContent, final String pParamName, String pCommandStart, String pCommandEnd) {
		String searchStart= pCommandStart+pParamName+pCommandEnd;
		String searchEnd= "\n";

		String restLine= JcUString.getBetween(pContent, searchStart, searchEnd);
		if(restLine==null) return null;
		String type= JcUString.trim(JcUString.right(restLine, DESCRIPTION));

		return type;
	}



	private static String getVarDeclaration(String pParamName, String pFound, String pContent, String pDefaultValue) throws IllegalStateException {
		// Without a typed getter suffix, the descriptor must come from a DESCRIPTION marker;
		// otherwise the whole run stops with an exception.
		if(pFound==null) {
			String type= findDescription(pContent, pParamName);
			if(JcUString.isInvalid(type,true)) {
				throw new IllegalStateException("Cannot find line containing description for param '"+pParamName+"'! Missing tag '"+DESCRIPTION+"'?");
			}
			return pParamName+type;
		}
		// A default value marks the parameter with "*", e.g. getInt(5) gives "id*=[int:5]", while
		// getInt() gives "id=[int]".
		String optionalSpacer= pDefaultValue.length()<1?"":"*";
		switch (pFound) {
		case "Short":		return pParamName+optionalSpacer+"=[short"+pDefaultValue+"]";
		case "Int":			return pParamName+optionalSpacer+"=[int"+pDefaultValue+"]";
		case "Float":		return pParamName+optionalSpacer+"=[float"+pDefaultValue+"]";
		case "Bool":		return pParamName+optionalSpacer+"=[bool"+pDefaultValue+"]";
		case "String":		return pParamName+optionalSpacer+"=[string"+pDefaultValue+"]";
		case "Date":		return pParamName+optionalSpacer+"=[date"+pDefaultValue+"]";
		case "Long":		return pParamName+optionalSpacer+"=[long"+pDefaultValue+"]";
		case "Double":		return pParamName+optionalSpacer+"=[double"+pDefaultValue+"]";
		case "Byte":		return pParamName+optionalSpacer+"=[byte"+pDefaultValue+"]";
		// R and Var suffixes put their own "*" before "=", even without a default.
		case "FloatR":		return pParamName+optionalSpacer+"*=[float"+pDefaultValue+"]";
		case "IntR":		return pParamName+optionalSpacer+"*=[int"+pDefaultValue+"]";
		case "BoolR":		return pParamName+optionalSpacer+"*=[bool"+pDefaultValue+"]";
		case "ByteR":		return pParamName+optionalSpacer+"*=[byte"+pDefaultValue+"]";
		case "DoubleR":		return pParamName+optionalSpacer+"*=[double"+pDefaultValue+"]";
		case "LongR":		return pParamName+optionalSpacer+"*=[long"+pDefaultValue+"]";
		case "DateR":		return pParamName+optionalSpacer+"*=[date"+pDefaultValue+"]";
		case "StringR":		return pParamName+optionalSpacer+"*=[string"+pDefaultValue+"]";
		case "ShortR":		return pParamName+optionalSpacer+"*=[short"+pDefaultValue+"]";
		case "IntVar":		return pParamName+optionalSpacer+"*=[int"+pDefaultValue+"]";
		case "FloatVar":		return pParamName+optionalSpacer+"*=[float"+pDefaultValue+"]";
		case "BoolVar":		return pParamName+optionalSpacer+"*=[bool"+pDefaultValue+"]";
		case "ByteVar":		return pParamName+optionalSpacer+"*=[byte"+pDefaultValue+"]";
		case "DoubleVar":		return pParamName+optionalSpacer+"*=[double"+pDefaultValue+"]";
		case "LongVar":		return pParamName+optionalSpacer+"*=[long"+pDefaultValue+"]";
		case "DateVar":		return pParamName+optionalSpacer+"*=[date"+pDefaultValue+"]";
		case "StringVar":		return pParamName+optionalSpacer+"*=[string"+pDefaultValue+"]";
		case "ShortVar":		return pParamName+optionalSpacer+"*=[short"+pDefaultValue+"]";
		case "StringArrayVar":		return pParamName+optionalSpacer+"*=[string array"+pDefaultValue+"]";
		// An unlisted getter suffix aborts the run rather than producing a guessed descriptor.
		default:throw new JcXNotImplementedCaseException(pFound);
		}
	}



	private static String replaceParamDescription(final String pContent, final ArrayList<String> pParamsAndType, final File pFile) throws IllegalStateException {
		// Joins items with ", ", e.g. "id=[int]", "name*=[string:x]".
		JcStringBuilder newDetailsSb= new JcStringBuilder(", ");
		// for every parameter
		for(String paramAndType: pParamsAndType) {
			newDetailsSb.appendItem('"'+paramAndType+'"');
		}
		final String newDetails= newDetailsSb.toString();

		// find current description within @WebServletParams({ ... })
		String findOld= JcUString.getBetween(pContent, WEB_SERVLET_PARAMS_CONTENT_START.trim(), WEB_SERVLET_PARAMS_CONTENT_END.trim());
		if(findOld==null) throw new IllegalStateException("Cannot find "+WEB_SERVLET_PARAMS+"({ ... }) in file "+pFile+"! Probably missing brackets {}"+"\n"+getLocation(pContent, pFile));
		// Compared after trimming, so a difference only in surrounding spaces does not count as a
		// change.
		if(findOld.trim().equals(newDetails.trim())) return null;
		System.err.println(getLocation(pContent, pFile));
		System.err.println("\t\tOLD:\t"+findOld);
		System.err.println("\t\tNEW:\t"+newDetails);

		// build old and replacement brackets {}
		String replaceOld= WEB_SERVLET_PARAMS_CONTENT_START.trim()+findOld+WEB_SERVLET_PARAMS_CONTENT_END.trim();
		String replaceNew= WEB_SERVLET_PARAMS_CONTENT_START+newDetails+WEB_SERVLET_PARAMS_CONTENT_END;

		// replace old with new
		String newCode= pContent.replace(replaceOld, replaceNew);
		return newCode;
	}




	/**
	 * Formats the position like a stack trace frame: "at pkg.Class.<clinit>(Class.java:N)", where
	 * N is the tag's line.
	 */
	private static String getLocation(String pContent, File pFile) {
		String pkg= getPackage(pContent);
		String className= pFile.getName().substring(0,pFile.getName().length()-".java".length());
		// The returned index is 1-based, matching editor line numbers.
		int lineIndex= getLineIndex(pContent, WEB_SERVLET_PARAMS);
		final String location= "\t\tat "+pkg+className+".<clinit>("+pFile.getName()+":"+lineIndex+")";
		return location;
	}

	private static String getPackage(String pContent) {
		final String[] lines= JcUString.toLines(pContent);
		for(String line:lines) {
			if(line.trim().startsWith("package ")) {
				return JcUString.getBetween(line, "package ", ";")+".";
			}
		}
		// No package line yields an empty prefix, i.e. the class sits in the default package.
		return"";
	}

	private static int getLineIndex(String pContent, String pWebServletParams) {
		final String[] lines= JcUString.toLines(pContent);
		for(int i=0;i<lines.length;i++) {
			String line= lines[i];
			if(line.trim().startsWith(pWebServletParams)) return i+1;
		}
		return 1;
	}
}
