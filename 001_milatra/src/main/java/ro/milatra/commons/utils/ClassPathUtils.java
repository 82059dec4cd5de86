/*
 * Reads the Class-Path attribute from a jar's manifest and checks that each listed library is
 * present under the dependency folder beside the jar. getClassPaths parses the attribute into
 * files, getClasspathFolder takes the leading directory of the first entry, and checkDependencies
 * joins that directory to the jar's own folder, lists its jars with FileWalker and compares file
 * names.
 */
package ro.milatra.commons.utils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

import org.apache.commons.io.FilenameUtils;

public class ClassPathUtils {	
	public static List<File> getClassPaths(String jarFilePath) throws Exception{
		Manifest manifest;
		try (JarInputStream jarStream = new JarInputStream(new FileInputStream(jarFilePath))) {
			manifest = jarStream.getManifest();
		}
		Attributes attributes = manifest.getMainAttributes();
		String classPath = attributes.getValue("Class-Path");
		// Strips two characters from the whole attribute, so "./lib/a.jar ./lib/b.jar" becomes
		// "lib/a.jar ./lib/b.jar"; only the first entry loses them.
		if(classPath.length()>2){
			classPath = classPath.substring(2);
		}
		
		List<String> jarClassPaths = Arrays.asList(classPath.split(" "));	
		List<File> classPaths = new ArrayList<File>();
		for (String jarClass : jarClassPaths) {
			classPaths.add(new File(jarClass));
		}		
		return classPaths;
	}	
	
	public static String getClasspathFolder(String jarFilePath) throws Exception{		
		// Takes the text before the first separator of the first entry, e.g. "lib/a.jar" gives
		// "lib" where the separator is "/".
		return getClassPaths(jarFilePath).get(0).toString().substring(0,getClassPaths(jarFilePath).get(0).toString().indexOf(File.separator));
	}	
		    
	public static void checkDependencies(String jarFilePath) throws Exception{			
		String dependencyFolder = FilenameUtils.getFullPath(jarFilePath)+getClasspathFolder(jarFilePath);
		if(!new File(dependencyFolder).exists()){
			throw new Exception("Nu gasit catalogul: "+dependencyFolder);	
		}		
		List<File> classPaths = getClassPaths(jarFilePath);
		List<File> files = FileWalker.walkDirectory(FilenameUtils.normalize(dependencyFolder), "*.jar");
		
		// Gathers every missing name so one exception reports them all.
		List<String> errMsg = new ArrayList<String>();
		
		for (File file : classPaths) {
			// Keeps only name and extension, e.g. "lib/x/a.jar" gives "a.jar".
			String classPath = FilenameUtils.getBaseName(file.getAbsolutePath())+"."+FilenameUtils.getExtension(file.getAbsolutePath());		
			
			boolean found = false;				
			for (File trg : files) {
				String target = FilenameUtils.getBaseName(trg.getAbsolutePath())+"."+FilenameUtils.getExtension(trg.getAbsolutePath());				
				// The file name must match whole, anywhere under the folder.
				if (target.equals(classPath)) {
					found = true;
					break;	
				}
			}
			if (!found) {
				errMsg.add("'"+classPath+"'");
			}
		}
		
		if(!errMsg.isEmpty()){	
			StringBuilder sb = new StringBuilder();
			
			sb.append("Urmatorul lib-uri nu a gasit din catalogul:\n"+dependencyFolder+System.lineSeparator());

			for(String msg : errMsg){
				sb.append(msg+System.lineSeparator());			
			}
			
			throw new Exception(sb.toString());
		}		
	}
}
